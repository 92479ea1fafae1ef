/*
 * Forwards the OK button's action events to RenameUzelDialog.jButton1_actionPerformed, which calls
 * ok().
 */
package cz.solrero.dokserv.client.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameUzelDialog_jButton1_actionAdapter implements ActionListener {
    RenameUzelDialog adaptee;

    RenameUzelDialog_jButton1_actionAdapter(RenameUzelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
