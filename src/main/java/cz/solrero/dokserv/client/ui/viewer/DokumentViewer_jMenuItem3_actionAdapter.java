/*
 * Passes clicks on the "Zavřít" menu item to DokumentViewer.jMenuItem3_actionPerformed, which
 * closes the viewer and frame.
 */
package cz.solrero.dokserv.client.ui.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DokumentViewer_jMenuItem3_actionAdapter implements ActionListener
{
  DokumentViewer adaptee;

  DokumentViewer_jMenuItem3_actionAdapter(DokumentViewer adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}
