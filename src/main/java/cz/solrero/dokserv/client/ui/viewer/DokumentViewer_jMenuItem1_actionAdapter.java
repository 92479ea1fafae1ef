/*
 * Passes clicks on the "Otevřít v počítači" menu item to
 * DokumentViewer.jMenuItem1_actionPerformed, which opens the document in the system.
 */
package cz.solrero.dokserv.client.ui.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DokumentViewer_jMenuItem1_actionAdapter implements ActionListener
{
  DokumentViewer adaptee;

  DokumentViewer_jMenuItem1_actionAdapter(DokumentViewer adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
