/*
 * Forwards action events from the OK button to RegistraceAdresarDialog.jButton2_actionPerformed,
 * which confirms the dialog through ok().
 */
package cz.solrero.dokserv.client.ui.registrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistraceAdresarDialog2_jButton2_actionAdapter implements ActionListener {
  RegistraceAdresarDialog adaptee;

  RegistraceAdresarDialog2_jButton2_actionAdapter(RegistraceAdresarDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
