/*
 * Forwards every action event to jComboBox1_actionPerformed on the LoginForm given at
 * construction; a null form throws on the first event.
 */
package cz.solrero.dokserv.client.security.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginForm_jComboBox1_actionAdapter implements ActionListener {
  LoginForm adaptee;

  LoginForm_jComboBox1_actionAdapter(LoginForm adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jComboBox1_actionPerformed(e);
  }

}
