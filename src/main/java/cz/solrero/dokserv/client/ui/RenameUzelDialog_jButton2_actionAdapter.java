/*
 * Forwards the Storno button's action events to RenameUzelDialog.jButton2_actionPerformed, which
 * calls cancel().
 */
package cz.solrero.dokserv.client.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameUzelDialog_jButton2_actionAdapter implements ActionListener {
    RenameUzelDialog adaptee;

    RenameUzelDialog_jButton2_actionAdapter(RenameUzelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
