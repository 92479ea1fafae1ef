/*
 * Key listener on dBTextField1 that passes each key press to dBTextField1_keyPressed on the form
 * given at construction.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VlastnostiUzivatele_dBTextField1_keyAdapter extends KeyAdapter {
  VlastnostiUzivatele adaptee;
  VlastnostiUzivatele_dBTextField1_keyAdapter(VlastnostiUzivatele adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.dBTextField1_keyPressed(e);
  }
}
