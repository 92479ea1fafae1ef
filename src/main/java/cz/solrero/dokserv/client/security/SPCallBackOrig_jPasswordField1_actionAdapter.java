/*
 * Forwards Enter presses in the password field of SPCallBackOrig to
 * jPasswordField1_actionPerformed, which submits the values like the OK button.
 */
package cz.solrero.dokserv.client.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SPCallBackOrig_jPasswordField1_actionAdapter
implements ActionListener {
    SPCallBackOrig adaptee;

    SPCallBackOrig_jPasswordField1_actionAdapter(SPCallBackOrig adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jPasswordField1_actionPerformed(e);
    }
}
