/*
 * Action listener that forwards each action event to dBTextField2_actionPerformed, which
 * regenerates the login while dBTextField1 is enabled.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VlastnostiUzivatele_dBTextField2_actionAdapter implements ActionListener {
  VlastnostiUzivatele adaptee;
  VlastnostiUzivatele_dBTextField2_actionAdapter(VlastnostiUzivatele adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.dBTextField2_actionPerformed(e);
  }
}
