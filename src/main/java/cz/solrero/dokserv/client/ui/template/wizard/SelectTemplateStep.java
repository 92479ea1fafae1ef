/*
 * The first wizard page: it hosts the template tree in a scroll pane and sets the wizard's Next
 * button from whether a template is already chosen. The tree is built once and reused, and
 * getTemplatePair forwards the tree's current template/pattern ID pair to the wizard.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.ui.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SelectTemplateStep extends JPanel
{
	Wizard wizard = null;
	Uzel node = null;
	JPanel downPanel = new JPanel();
	JScrollPane mainPanel = new JScrollPane();
	SelectTemplateTree selectTemplate = null;
	boolean vyberVzoru = false;

	public SelectTemplateStep(Wizard wizard, Uzel node)
	{
		this.wizard = wizard;
		this.node = node;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Called with null so that Next starts disabled until a tree leaf is selected.
		init(null);
	}

	private void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		this.add(downPanel, BorderLayout.SOUTH);
		downPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		mainPanel.getViewport().setBackground(Color.ORANGE);
		this.add(mainPanel, BorderLayout.CENTER);
	}

	public void init(Integer idDefaultSablona)
	{
		// A non-null ID means a template was chosen on an earlier visit, so Next is enabled
		// straight away.
		if(idDefaultSablona == null)
		{
			wizard.setNextEnabled(false);
		}
		else
		{
			wizard.setNextEnabled(true);
		}
		// A viewport holds one view, so adding the same cached tree again replaces it instead of
		// stacking copies.
		mainPanel.getViewport().add(getSablonaTree());
		System.out.println("mainPanel.getViewport().add(getSablonaTree())");
	}

	public void setVyberVzoru(boolean vyberVzoru)
	{
		this.vyberVzoru = vyberVzoru;
	}

	private SelectTemplateTree getSablonaTree()
	{
		if(selectTemplate == null)
		{
			selectTemplate = new SelectTemplateTree(wizard, node);
		}
		return selectTemplate;
	}

	public Integer[] getTemplatePair()
	{
		// selectTemplate is built by the init call in the constructor, so it is set before any
		// caller can reach this method.
		return selectTemplate.getPair();
	}
}
