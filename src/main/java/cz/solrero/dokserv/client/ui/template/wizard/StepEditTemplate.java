/*
 * The second wizard page, which holds the template editor frame. init either reuses a frame passed
 * in by the wizard, or writes the template's stored bytes to a temp file and builds a new frame
 * from it. When a document ID is given, the new frame is filled from that document. The wizard
 * reads the edited model back through getTemplateModel when finishing.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.util.FileUtil;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;

public class StepEditTemplate extends JPanel
{
	TemplateFrame templateFrame = null;

	public StepEditTemplate()
	{
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
	}

	public void init(Integer idSablona, Integer idDokumentu, TemplateFrame cacheTemplateFrame)
	{
		// Clears the previous frame so that only one editor is shown after repeated init calls.
		removeAll();
		if(cacheTemplateFrame == null)
		{
			System.out.println("Volano ini ve step Editttemplate idSablona:" + idSablona + "idDokumentu :" + idDokumentu);
			File fileTMP = DSUtil.getTemplateFile();
			// The template bytes must be in the temp file before createDokument reads it.
			FileUtil.writeByteArrayToFile(fileTMP, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(idSablona)); //nahraje šablonu do temp
			// A pattern document ID loads that document's saved content into the new frame; null
			// starts from the bare template.
			if(idDokumentu != null)
			{ //editace
				TemplateModel templateModel = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(idDokumentu);
				System.out.println("V StepEditTemplate:" + templateModel);
				templateFrame = Template.createDokument(fileTMP, templateModel, idSablona);
			}
			else
			{
				templateFrame = Template.createDokument(fileTMP, idSablona);
			}

			//todo další možné parametry dokumentu db id nazev dokumentu
			this.add(templateFrame, BorderLayout.CENTER);
		}
		else
		{
			// In the wizard's use, the cached frame is the one this page already holds in
			// templateFrame, so the getters stay consistent.
			this.add(cacheTemplateFrame, BorderLayout.CENTER); // tím neuložim změny
		}
	}

	public TemplateModel getTemplateModel()
	{
		// Needs init to have built or received a frame first.
		return templateFrame.getTemplModel();
	}

	public TemplateFrame getTemplateFrame()
	{
		return templateFrame;
	}

	public void setTemplateFrame(TemplateFrame templateFrame)
	{
		this.templateFrame = templateFrame;
	}
}
