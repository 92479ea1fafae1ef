/*
 * Forwards action events from the cancel button of SPCallBackOrig to jButton3_actionPerformed,
 * which hides the window and ends the JVM.
 */
package cz.solrero.dokserv.client.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SPCallBackOrig_jButton3_actionAdapter implements ActionListener {
  SPCallBackOrig adaptee;

  SPCallBackOrig_jButton3_actionAdapter(SPCallBackOrig adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
