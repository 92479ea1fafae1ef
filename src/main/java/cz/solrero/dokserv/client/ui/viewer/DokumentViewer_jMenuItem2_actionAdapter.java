/*
 * Passes clicks on the "Uložit jako..." menu item to DokumentViewer.jMenuItem2_actionPerformed,
 * which calls the viewer's saveAs.
 */
package cz.solrero.dokserv.client.ui.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DokumentViewer_jMenuItem2_actionAdapter implements ActionListener
{
  DokumentViewer adaptee;

  DokumentViewer_jMenuItem2_actionAdapter(DokumentViewer adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
