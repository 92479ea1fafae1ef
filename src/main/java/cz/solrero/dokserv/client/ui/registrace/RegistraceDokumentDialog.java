/*
 * Modal dialog for registering a file as a document under a parent node. The choose button opens a
 * files-only chooser, and an existing selection fills both text fields. Its folder is also saved
 * to configuration, so that later choosers start there. apply() requires a chosen file that still
 * exists and a non-blank display name, then passes both with the parent to DataModel.addDokument.
 * ok() closes the dialog only when apply() succeeds.
 */
package cz.solrero.dokserv.client.ui.registrace;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Description:
 * Dialog pro registraci noveho dokumentu.
 * 
 */
public class RegistraceDokumentDialog extends CenterDialog {
	
	/**
	 * Created once per dialog, so it reads the saved start folder only when the dialog is built.
	 */
	RegistraceDokumentuFileChooser fc = new RegistraceDokumentuFileChooser(); //filechooser
	
	private Uzel parent;
	File file = null;
	
	private JPanel mainPanel = new JPanel();
	
	JLabel nazevSouboruJL = new JLabel();
	JTextField nazevSoboruTF = new JTextField();
	JTextField souborTF = new JTextField();
	JButton choosFileJB = new JButton();
	
	public RegistraceDokumentDialog(Uzel parent) {
		super(AppManager.getAppManager().getAppFrame(), "Registruj dokument", true, 3);
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Offsets from the screen centre, e.g. on a 1920 by 1080 screen the window is placed at
		// 760, 390.
		this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 200, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 150);
		this.setSize(310, 150);
		mainPanel.setLayout(null);
		souborTF.setEditable(false);
		//Labely
		nazevSouboruJL.setText("Zobrazovaný název");
		//Buttony
		choosFileJB.setText("Vyber soubor");
		//Rozmery..
		nazevSouboruJL.setBounds(new Rectangle(5, 33, 110, 21));
		nazevSoboruTF.setBounds(new Rectangle(108, 33, 190, 21));
		souborTF.setBounds(new Rectangle(5, 5, 167, 21));
		choosFileJB.setBounds(new Rectangle(175, 3, 123, 25));
		//Listnery..
		choosFileJB.addActionListener(new RegistraceDokumentDialog_choosFileJB_actionAdapter(this));
		//Rozmisteni..
		mainPanel.add(nazevSouboruJL);
		mainPanel.add(souborTF);
		mainPanel.add(choosFileJB);
		mainPanel.add(nazevSoboruTF);
		this.getContentPane().add(mainPanel,  BorderLayout.CENTER);
	}
	
	public void ok() {
		if (apply()) {
			dispose();
		}
	}
	
	public boolean apply() {
		// The file is checked again here, because it may have been removed after it was chosen.
		// The display name is checked trimmed but passed as typed.
		if (file == null || nazevSoboruTF.getText().trim().equals("") || file.exists() == false) {
			return false;
		}
		DataModel.instanceOf().addDokument(parent, nazevSoboruTF.getText(), file, "O", null);
		return true;
	}
	
	public void choosFileJB_actionPerformed(ActionEvent e) {
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// A chosen file that does not exist clears both fields and the selection.
			file = fc.getSelectedFile();
			if (file.exists() == false) {
				souborTF.setText("");
				nazevSoboruTF.setText("");
				file = null;
				return;
			}
			souborTF.setText(file.getName());
			nazevSoboruTF.setText(file.getName());
			// This key is the one RegistraceDokumentuFileChooser reads for its start folder.
			SPConfigure.getConfig().set("dokserv.filechooser.dokument.registration",file.getParent());
		}
		else {
			// Cancelling drops the selection but leaves the text fields as they were, so apply()
			// then returns false even if a name is shown.
			file = null;
		}
	}

	
}
