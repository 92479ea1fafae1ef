/*
 * Modal dialog that creates a new folder under a parent node. The user edits a pre-filled name and
 * confirms with OK or Enter, and apply() checks the name and passes it with the parent to
 * DataModel.addAresar. The constructor that takes a parent first runs the no-arg one, which builds
 * the UI in jbInit, and only then replaces the placeholder label text. Button and field events
 * reach the package-private handlers through three small adapter classes.
 */
package cz.solrero.dokserv.client.ui.registrace;

import com.borland.jbcl.layout.VerticalFlowLayout;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Description:
 * Dialog pro registraci adresare.
 * 
 */
public class RegistraceAdresarDialog extends CenterDialog {
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JTextField jTextField1 = new JTextField();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	Border border1;
	Border border2;
	/**
	 * Node the folder is created in; when it is null the constructor disables OK, which also makes
	 * Enter in the name field do nothing.
	 */
	Uzel parent = null;

	/**
	 * Leaves parent null and the placeholder label in place. A failure in jbInit is only printed.
	 */
	public RegistraceAdresarDialog() {
		super(AppManager.getAppManager().getAppFrame(), "Nová složka", true, 0);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Must follow this() so that its label text replaces the placeholder that jbInit sets.
	 */
	public RegistraceAdresarDialog(Uzel parent) {
		this();
		this.parent = parent;
		if (parent == null ) {
			jLabel2.setText("Cílová složka není platná");
			jButton2.setEnabled(false);
		}
		else {
			jLabel2.setText("Vytvořit složku v '" + parent.getNazev() + "'...");
		}		
	}
	
	/**
	 * The blank check trims, but the name is passed untrimmed: "   " is rejected with a warning,
	 * while " Docs " is stored with its spaces.
	 */
	public boolean apply() {
		if (jTextField1.getText() == null || jTextField1.getText().trim().equals("")) {
			SPDialog.messageStr("Zadaný název složky není platný.", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		DataModel.instanceOf().addAresar(parent, jTextField1.getText());
		return true;
	}
	
	/**
	 * Icon goes on the west, the label above the name field in the center, and OK above Storno on
	 * the east. The window is fixed at 400 by 93.
	 */
	private void jbInit() throws Exception {
		this.setSize(400,93);
		this.setResizable(false);
		border1 = BorderFactory.createEmptyBorder(19,0,6,0);
		border2 = BorderFactory.createEmptyBorder(15,8,5,8);
		this.getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(verticalFlowLayout1);
		jButton1.setText("Storno");
		jButton1.addActionListener(new RegistraceAdresarDialog2_jButton1_actionAdapter(this));
		jButton2.setText("OK");
		jButton2.addActionListener(new RegistraceAdresarDialog2_jButton2_actionAdapter(this));
		jPanel1.setPreferredSize(new Dimension(90, 65));
		jPanel2.setLayout(borderLayout2);
		jLabel2.setBorder(border1);
		jLabel2.setText("Nová složka v 'blee'");
		jPanel3.setLayout(borderLayout3);
		jPanel4.setLayout(verticalFlowLayout2);
		jTextField1.setText("Nová složka");
		jTextField1.addActionListener(new RegistraceAdresarDialog2_jTextField1_actionAdapter(this));
		verticalFlowLayout2.setHgap(0);
		verticalFlowLayout2.setVgap(0);
		verticalFlowLayout1.setHgap(7);
		verticalFlowLayout1.setVgap(7);
		jLabel1.setBorder(border2);
		jPanel1.add(jButton2, null);
		jPanel1.add(jButton1, null);
		this.getContentPane().add(jPanel3,  BorderLayout.CENTER);
		jPanel3.add(jLabel2, BorderLayout.NORTH);
		jPanel3.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jTextField1, null);
		this.getContentPane().add(jPanel2, BorderLayout.WEST);
		jPanel2.add(jLabel1, BorderLayout.WEST);
		this.getContentPane().add(jPanel1, BorderLayout.EAST);
		
		// A missing icon only leaves the label without an image; the exception is swallowed so
		// that the dialog still opens.
		try {
			jLabel1.setIcon(new ImageIcon(this.getClass().getResource("/resource/img/folder32.png")));
		}
		catch (Exception x) {
			//nevadi
		}
		
		//Oznaceni celeho textu
		SwingUtilities.invokeLater(new Runnable() {
			// Queued on the event thread, so the default name ends up selected and the first
			// keystroke replaces it.
			public void run() {
				jTextField1.selectAll();
			}
		});
	}
	
	void jButton1_actionPerformed(ActionEvent e) {
		cancel();
	}
	
	void jButton2_actionPerformed(ActionEvent e) {
		ok();
	}
	
	/**
	 * Enter in the name field confirms the dialog like OK, and only while OK is enabled.
	 */
	void jTextField1_actionPerformed(ActionEvent e) {
		if (jButton2.isEnabled())
			ok();
	}
	
}
