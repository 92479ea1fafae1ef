/*
 * Forwards action events from the tree popup's first item to jMenuItem1_actionPerformed, which
 * creates a child under the selection.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplDBTree_jMenuItem1_actionAdapter implements ActionListener {
  TemplDBTree adaptee;

  TemplDBTree_jMenuItem1_actionAdapter(TemplDBTree adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
