/*
 * Forwards Enter in the name field to RegistraceAdresarDialog.jTextField1_actionPerformed, which
 * confirms only while the OK button is enabled.
 */
package cz.solrero.dokserv.client.ui.registrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistraceAdresarDialog2_jTextField1_actionAdapter implements ActionListener {
  RegistraceAdresarDialog adaptee;

  RegistraceAdresarDialog2_jTextField1_actionAdapter(RegistraceAdresarDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jTextField1_actionPerformed(e);
  }
}
