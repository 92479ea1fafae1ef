/*
 * The last wizard page, holding a document-name field and an author combo box. Each key release in
 * the name field re-checks the text and enables the wizard's Finish button only when the trimmed
 * name is non-empty. The wizard later reads the name and the author ID through the two getters.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.db.ui.DBComboBox;
import cz.solrero.dokserv.client.dao.ComboBox;
import cz.solrero.ui.Wizard;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FinishStep extends JPanel
{
	JLabel jLabelNameFile = new JLabel("Název");
	JTextField jTextFieldNameFile = new JTextField();
	JLabel jLabelAutor = new JLabel("Vytvořit dokument jménem");
	Wizard wizard = null;
	/**
	 * The combo box's data source holds the selected row, and getVytvoril reads that row's ID
	 * column.
	 */
	DBComboBox autorComboBox = ComboBox.autorDokumentu();

	public FinishStep(Wizard wizard)
	{
		this.wizard = wizard;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// With a null layout, every child needs the absolute bounds set below or it will not be
		// visible.
		this.setLayout(null);
		jTextFieldNameFile.setPreferredSize(new Dimension(120, 20));
		// Wires the name field to jTextField1_keyTyped through the adapter class, so Finish tracks
		// the field's current text.
		jTextFieldNameFile.addKeyListener(new cz.solrero.dokserv.client.ui.template.wizard.FinishStep_jTextField1_keyAdapter(this));
		jLabelNameFile.setBounds(new Rectangle(40, 60, 130, 21));
		jTextFieldNameFile.setBounds(new Rectangle(173, 60, 152, 21));
		jLabelAutor.setBounds(new Rectangle(40, 86, 130, 15));
		autorComboBox.setBounds(new Rectangle(173, 84, 152, 21));
		this.add(jLabelNameFile, null);
		this.add(jTextFieldNameFile, null);
		this.add(jLabelAutor, null);
		this.add(autorComboBox, null);
	}

	public String getNazevDokumentu()
	{
		// Returns the raw, untrimmed text, so leading or trailing spaces reach the saved document
		// name.
		return jTextFieldNameFile.getText();
	}

	public Integer getVytvoril()
	{
		// The cast expects the ID column to hold an Integer; if the data source returns null, the
		// result is null.
		return (Integer)autorComboBox.getDataSource().getActualValue("ID");
	}

	public void jTextField1_keyTyped(KeyEvent e)
	{
		// Whitespace-only text counts as empty: "  " disables Finish, while " a" enables it.
		if(jTextFieldNameFile.getText().trim().equals(""))
		{
			wizard.setFinishEnabled(false);
		}
		else
		{
			wizard.setFinishEnabled(true);
		}
	}

}
