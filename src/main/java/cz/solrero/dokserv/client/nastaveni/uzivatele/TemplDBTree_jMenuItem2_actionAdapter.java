/*
 * Forwards action events from the tree popup's second item to jMenuItem2_actionPerformed, which
 * renames the selected node.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplDBTree_jMenuItem2_actionAdapter implements ActionListener {
  TemplDBTree adaptee;

  TemplDBTree_jMenuItem2_actionAdapter(TemplDBTree adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
