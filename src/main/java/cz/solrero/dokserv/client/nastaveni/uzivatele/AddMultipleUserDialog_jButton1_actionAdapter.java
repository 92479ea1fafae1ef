/*
 * Passes action events from the bulk dialog's transfer button to that dialog's package-private
 * jButton1_actionPerformed handler.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMultipleUserDialog_jButton1_actionAdapter implements ActionListener {
    AddMultipleUserDialog adaptee;

    AddMultipleUserDialog_jButton1_actionAdapter(AddMultipleUserDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
