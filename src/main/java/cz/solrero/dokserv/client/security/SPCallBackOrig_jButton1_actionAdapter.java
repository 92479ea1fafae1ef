/*
 * Forwards action events from the OK button of SPCallBackOrig to jButton1_actionPerformed, which
 * stores the entered name and password.
 */
package cz.solrero.dokserv.client.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SPCallBackOrig_jButton1_actionAdapter implements ActionListener {
  SPCallBackOrig adaptee;

  SPCallBackOrig_jButton1_actionAdapter(SPCallBackOrig adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
