/*
 * Forwards each ActionEvent it receives to mesto_actionPerformed on the AdresarEditPanel given to
 * its constructor.
 */
package cz.solrero.dokserv.client.kontakty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdresarEditPanel_mesto_actionAdapter implements ActionListener {
	AdresarEditPanel adaptee;

	AdresarEditPanel_mesto_actionAdapter(AdresarEditPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.mesto_actionPerformed(e);
	}
}
