/*
 * Key listener on dBTextField3 that passes each key press to dBTextField3_keyPressed on the form
 * given at construction.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VlastnostiUzivatele_dBTextField3_keyAdapter extends KeyAdapter {
  VlastnostiUzivatele adaptee;
  VlastnostiUzivatele_dBTextField3_keyAdapter(VlastnostiUzivatele adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.dBTextField3_keyPressed(e);
  }
}
