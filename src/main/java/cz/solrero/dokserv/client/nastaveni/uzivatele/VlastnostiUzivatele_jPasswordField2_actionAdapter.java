package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener on jPasswordField2 that forwards Enter presses to
 * jPasswordField2_actionPerformed, which checks the confirmation against jPasswordField1 and then
 * records or restores the password.
 */
class VlastnostiUzivatele_jPasswordField2_actionAdapter implements ActionListener {
  VlastnostiUzivatele adaptee;
  VlastnostiUzivatele_jPasswordField2_actionAdapter(VlastnostiUzivatele adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPasswordField2_actionPerformed(e);
  }
}
