/*
 * A four-page wizard that creates a document from a template: pick a template or pattern, edit it,
 * set approval, then name it and choose the author. setPage resizes the window for each page and
 * feeds the template IDs chosen on page 0 into the editor on page 1. It also caches the editor
 * frame so that returning to the same template keeps the edits. On commit, getReturnValue calls
 * finishWizard, which gathers each page's result and stores the document either through the
 * DataModel singleton or directly through the node DAO.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.ui.DefaultWizardContent;
import cz.solrero.ui.Wizard;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TemplateWizard extends Wizard
{
	Uzel parent;
	/**
	 * The return value triggers saving only when the wizard was committed; otherwise it is null.
	 */
	DefaultWizardContent content = new DefaultWizardContent()
	{

		public Object getReturnValue()
		{
			if(TemplateWizard.this.isCommited())
			{
				return TemplateWizard.this.finishWizard();
			}
			else
			{
				return null;
			}
		}
	};

	/**
	 * cacheTemplateFrame and cacheIdSablona remember the last editor frame and its template ID
	 * across page changes.
	 */
	private TemplateFrame cacheTemplateFrame = null;
	private Integer cacheIdSablona = null;

	public TemplateWizard(JFrame frame, Uzel parent)
	{
		super(frame, "Vytvoření dokumentu podle šablony", true);
		this.parent = parent;
		// finishWizard and setPage fetch pages by index 0 to 3, so they depend on the order in
		// which pages are added here.
		content.addPanel(new SelectTemplateStep(this, parent), "Výběr šablony", "");
		content.addPanel(new StepEditTemplate(), "Editace šablony", "");
		content.addPanel(
			new SchvalovaniWizardStep(
				this,
				parent,
				DefaultDAO.getSchvalovaniDAO().loadModelSchvalovaniByIdUser(SecurityUtil.getUser().getId())),
			"Schvalování dokumentu",
			"");
		content.addPanel(new FinishStep(this), "Uložení dokumentu", "");
		setWizardContent(content);
		// Next stays disabled until the tree selects a leaf, and Finish until FinishStep sees a
		// non-empty name.
		setNextEnabled(false);
		setFinishEnabled(false);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public Object finishWizard()
	{
		//Uložení dokumentu
		Integer[] pomIdSablonaPair = ((SelectTemplateStep)content.getStep(0)).getTemplatePair();
		// Only pair[0], the template ID, is passed on; a chosen pattern has already shaped the
		// model on the editing page.
		ulozMeziclanek(
			pomIdSablonaPair[0],
			((StepEditTemplate)content.getStep(1)).getTemplateModel(),
			((SchvalovaniWizardStep)content.getStep(2)).getSchvalovaniModel(),
			((FinishStep)content.getStep(3)).getNazevDokumentu(),
			((FinishStep)content.getStep(3)).getVytvoril());
		// Always returns null, so the wizard's return value is null whether or not it was
		// committed.
		return null;
	}

	void ulozMeziclanek(
		Integer idSablona,
		TemplateModel templModel,
		SchvalovaniDataModel schvalovaniModel,
		String nazevDokumentu,
		Integer vytvorilZa)
	{
		// With a DataModel instance, the document is added through it. Otherwise a Dokument is
		// built here with version 1.0, structure "S", type "sablona", the current user as creator
		// and the chosen author as vytvorilZa, and it is saved under parent in the default tree.
		if(DataModel.hasInstance())
		{
			DataModel.instanceOf().addDokumentTemplate(
				parent,
				nazevDokumentu,
				templModel,
				idSablona,
				schvalovaniModel,
				vytvorilZa);
		}
		else
		{
			Dokument newDokument = new Dokument(); //TODO namapovat všechny vlastnosti které přijdou

			newDokument.setVerze(1.0);
			newDokument.setNazev(nazevDokumentu);
			newDokument.setStrukturaDokumentu("S");
			newDokument.setTypDokumentu("sablona"); //připadně dáme do libovolné složky
			newDokument.setSablona(idSablona);
			newDokument.setVytvoril(SecurityUtil.getUser().getId());
			newDokument.setVytvorilZa(vytvorilZa);
			DefaultDAO.getUzelDAO().addDokumentTemplate(
				newDokument,
				parent.getId(),
				Tree.DEFAULT_TREE,
				templModel,
				schvalovaniModel);
			parent.setChildren(null);
		}
	}

	private void jbInit() throws Exception
	{
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	public void centerOnScreen()
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		// A 1920x1080 screen and an 800x660 window give the location (560, 210).
		setLocation((screen.width - this.getWidth()) / 2, (screen.height - this.getHeight()) / 2);
	}

	public void setPage(int index)
	{
		System.out.println("set Page index: " + index);
		// Page 1, the editor, gets 800x660, pages 0 and 2 get 400x400, and page 3 keeps the
		// current size.
		if(index == 0)
		{
			setSize(400, 400);
		}
		if(index == 1)
		{
			setSize(800, 660);
		}
		if(index == 2)
		{
			setSize(400, 400);
		}
		// The size is set and the window centred before switching, so the new page lays out at its
		// final size; the revalidation is queued to run after the switch.
		centerOnScreen();
		super.setPage(index);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				TemplateWizard.this.invalidate();
				TemplateWizard.this.validate();
				TemplateWizard.this.repaint();
			}
		});
		// Returning to page 0 passes the cached template ID, so Next is re-enabled when a template
		// was chosen before.
		if(index == 0)
		{
			((SelectTemplateStep)getWizardContent().getStep(0)).init(cacheIdSablona);
		}
		// Entering page 2 stores the editor's current frame so that a later return to page 1 with
		// the same template can reuse it.
		if(index == 2)
		{
			cacheTemplateFrame = ((StepEditTemplate)getWizardContent().getStep(1)).getTemplateFrame();
		}

		if(index == 1)
		{
			Integer[] pair = ((SelectTemplateStep)getWizardContent().getStep(0)).getTemplatePair();

			System.out.println("idSalony=" + pair[0]);
			System.out.println("pattern" + pair[1]);
			// reuse the already edited frame when the same template is chosen again
			if(pair[0] != null && pair[0].equals(cacheIdSablona))
			{
				cacheTemplateFrame = ((StepEditTemplate)getWizardContent().getStep(1)).getTemplateFrame();
			}
			else
			{
				cacheTemplateFrame = null;
			}
			// Recorded after the comparison, so the next visit to page 1 compares against this
			// choice.
			cacheIdSablona = pair[0];
			((StepEditTemplate)getWizardContent().getStep(1)).init(cacheIdSablona, pair[1], cacheTemplateFrame);
		}
	}

	public TemplateFrame getCacheTemplateFrame()
	{
		return cacheTemplateFrame;
	}

	public void setCacheTemplateFrame(TemplateFrame cacheTemplateFrame)
	{
		this.cacheTemplateFrame = cacheTemplateFrame;
	}
}
