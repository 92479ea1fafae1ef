/*
 * Forwards action events from the dialog's Storno button to jButton2_actionPerformed, which
 * cancels, so the stored value becomes null.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplDBTreeRenameDialog_jButton2_actionAdapter implements ActionListener {
  TemplDBTreeRenameDialog adaptee;

  TemplDBTreeRenameDialog_jButton2_actionAdapter(TemplDBTreeRenameDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
