/*
 * Modal dialog with absolute positioning for creating a folder under a parent node, with all texts
 * taken from PropertiesUtil. ok() closes the dialog only after apply() succeeds. apply() takes the
 * name from a formatted field and passes it with the parent to DataModel.addAresar.
 */
package cz.solrero.dokserv.client.ui.registrace;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.dokserv.util.FormatText;
import cz.solrero.ui.CenterDialog;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatter;

/**
 * Dialog registrace adresare.
 * 
 */
public class RegistraceAdresarDialogOld extends CenterDialog {
	
	/**
	 * Must be non-null, because jbInit reads its name; an exception there is only printed by the
	 * constructor.
	 */
	private Uzel parent;
	private JLabel labelParent = new JLabel();
	private JLabel nazevLabel = new JLabel();
	private JFormattedTextField nazevJTF = new JFormattedTextField(new DefaultFormatter());

	public RegistraceAdresarDialogOld(Uzel parent) {
		super(AppManager.getAppManager().getAppFrame(), PropertiesUtil.instanceOf().getText("registration.dir"), true, 3);
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * If apply() fails, the dialog stays open so that the user can correct the name.
	 */
	public void ok() {
		if (apply()) {
			dispose();
		}
	}
	
	public boolean apply() {
		// getValue returns the last committed value, and that value is null until an edit has been
		// committed, so an untouched field makes this return false.
		if (nazevJTF.getValue() == null) {
			return false;
		}
		DataModel.instanceOf().addAresar(parent, nazevJTF.getValue().toString());
		return true;
	}
	
	private void jbInit() throws Exception {
		this.setModal(true);
		this.setSize(new Dimension(260, 150));
		labelParent.setText(FormatText.getStringWithHtmlTags(PropertiesUtil.instanceOf().getText("registration.dir.add.to") + "  " +parent.getNazev() + "</b>"));
		nazevLabel.setText(PropertiesUtil.instanceOf().getText("registration.dir.name"));
		// A null layout means every component needs the explicit bounds set below.
		this.getContentPane().setLayout(null);
		labelParent.setBounds(new Rectangle(10, 5, 228, 21));
		nazevJTF.setBounds(new Rectangle(44, 29, 195, 21));
		nazevLabel.setBounds(new Rectangle(10, 29, 34, 21));
		this.getContentPane().add(labelParent, null);
		this.getContentPane().add(nazevLabel);
		this.getContentPane().add(nazevJTF);
	}
	
}
