/*
 * Forwards every action event, such as pressing Enter, to jPasswordField1_actionPerformed on the
 * given LoginForm; a null form throws on the first event.
 */
package cz.solrero.dokserv.client.security.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginForm_jPasswordField1_actionAdapter implements ActionListener {
  LoginForm adaptee;

  LoginForm_jPasswordField1_actionAdapter(LoginForm adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jPasswordField1_actionPerformed(e);
  }

}
