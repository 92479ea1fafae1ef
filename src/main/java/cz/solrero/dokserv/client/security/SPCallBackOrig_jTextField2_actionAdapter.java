/*
 * Forwards Enter presses in the name field of SPCallBackOrig to jTextField2_actionPerformed, which
 * only moves focus to the password field.
 */
package cz.solrero.dokserv.client.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SPCallBackOrig_jTextField2_actionAdapter implements ActionListener {
  SPCallBackOrig adaptee;

  SPCallBackOrig_jTextField2_actionAdapter(SPCallBackOrig adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jTextField2_actionPerformed(e);
  }
}
