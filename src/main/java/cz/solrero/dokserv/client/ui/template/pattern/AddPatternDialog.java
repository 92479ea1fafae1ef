/*
 * An OK/Cancel dialog with one text field for a pattern name. apply() copies the trimmed field
 * text into namePattern and returns true, so it accepts any input, including an empty name.
 * Callers read the result through getNamePattern().
 */
package cz.solrero.dokserv.client.ui.template.pattern;

import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddPatternDialog extends CenterDialog
{
	/**
	 * Stays null until apply() or setNamePattern() runs, so reading it before either call returns
	 * null.
	 */
	private String namePattern = null;
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JLabel jLabel1 = new JLabel("Název vzoru");
	private JTextField namePatternField = new JTextField();

	public AddPatternDialog()
	{
		super(CenterDialog.OK | CenterDialog.CANCEL);
		setTitle("Přidat vzor");
		setSize(new Dimension(300, 150));
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public boolean apply()
	{
		// Trimming turns whitespace-only input such as "   " into an empty string rather than
		// null.
		namePattern = namePatternField.getText().trim();
		return true;
	}

	private void jbInit() throws Exception
	{
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		namePatternField.setBounds(new Rectangle(79, 27, 139, 21));
		// With a null layout, each child is placed only by its absolute bounds. The field starts
		// at x=79, just right of the label, which ends at 10+64=74.
		jPanel1.setLayout(null);
		jLabel1.setBounds(new Rectangle(10, 27, 64, 21));
		jPanel1.add(jLabel1);
		jPanel1.add(namePatternField);
	}

	public String getNamePattern()
	{
		return namePattern;
	}

	public void setNamePattern(String namePattern)
	{
		this.namePattern = namePattern;
	}
}
