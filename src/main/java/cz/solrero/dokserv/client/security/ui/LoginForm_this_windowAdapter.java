/*
 * Forwards only window-closing events to this_windowClosing on the given LoginForm; other window
 * events fall to WindowAdapter's empty defaults.
 */
package cz.solrero.dokserv.client.security.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginForm_this_windowAdapter extends WindowAdapter {
  LoginForm adaptee;

  LoginForm_this_windowAdapter(LoginForm adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }

}
