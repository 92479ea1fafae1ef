/*
 * Forwards action events from the tree popup's third item to jMenuItem3_actionPerformed, which
 * deletes the selected subtree.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplDBTree_jMenuItem3_actionAdapter implements ActionListener {
  TemplDBTree adaptee;

  TemplDBTree_jMenuItem3_actionAdapter(TemplDBTree adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}
