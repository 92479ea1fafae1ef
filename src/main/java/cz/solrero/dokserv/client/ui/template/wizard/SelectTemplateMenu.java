/*
 * A popup menu for a template-tree node with a single properties item. Choosing the item opens a
 * modal properties dialog, flagged as a template, for the node held by this menu, over the
 * application frame. The popup and action listener methods here have empty bodies, so only the
 * listener attached in jbInit reacts to the item.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.ui.DefaultPopupMenu;
import cz.solrero.dokserv.client.ui.vlastnosti.VlastnostiDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class SelectTemplateMenu extends DefaultPopupMenu implements PopupMenuListener, ActionListener
{
	JMenuItem properties = new JMenuItem("Vlastnosti");
	Uzel node;

	public SelectTemplateMenu(Uzel node)
	{
		add(properties);
		this.node = node;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Listener probuzený při zobrazení menu<br>
	 *
	 * @param evt
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
	{
	}

	/**
	 * Listener probuzený při skrytí menu<br>
	 *
	 * @param evt
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
	{
	}

	/**
	 * Listener probuzený při zrušení menu<br>
	 *
	 * @param evt
	 */
	public void popupMenuCanceled(PopupMenuEvent evt)
	{
	}

	/* (Bez JavaDoc dokumentace)
	  * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	  */
	public void actionPerformed(ActionEvent e)
	{
	}

	private void jbInit() throws Exception
	{
		properties.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Uses the node captured in the constructor, so each menu instance opens the
				// properties of the node it was built for.
				properties(node);
			}
		});
	}

	private static void properties(Uzel node)
	{
		VlastnostiDialog vlastnosti = new VlastnostiDialog(AppManager.getAppManager().getAppFrame(), node);
		// setModal(true) makes show() block until the dialog closes, so setTemplate and init must
		// run before it.
		vlastnosti.setModal(true);
		vlastnosti.setTemplate(true);
		vlastnosti.init();
		vlastnosti.show();
	}
}
