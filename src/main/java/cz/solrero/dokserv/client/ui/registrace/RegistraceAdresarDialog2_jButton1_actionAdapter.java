/*
 * Forwards action events from the Storno button to
 * RegistraceAdresarDialog.jButton1_actionPerformed, which cancels the dialog.
 */
package cz.solrero.dokserv.client.ui.registrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistraceAdresarDialog2_jButton1_actionAdapter implements ActionListener{
	RegistraceAdresarDialog adaptee;

	RegistraceAdresarDialog2_jButton1_actionAdapter(RegistraceAdresarDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
