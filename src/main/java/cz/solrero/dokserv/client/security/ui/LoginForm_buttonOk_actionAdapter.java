/*
 * Forwards every action event to buttonOk_actionPerformed on the LoginForm given at construction;
 * a null form throws on the first event.
 */
package cz.solrero.dokserv.client.security.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginForm_buttonOk_actionAdapter implements ActionListener {
  LoginForm adaptee;

  LoginForm_buttonOk_actionAdapter(LoginForm adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonOk_actionPerformed(e);
  }

}
