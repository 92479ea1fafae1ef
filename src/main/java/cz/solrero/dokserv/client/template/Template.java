/*
 * Opens document templates in a TemplateFrame in a chosen state: generation view with a document
 * id, creation from a template, or editing in a modal dialog. For editing, the document is locked
 * for the current user and the template data is written to a file. The document's model is loaded,
 * and OK or Cancel saves or unlocks it. saveTemplate builds a generation view off-screen and
 * writes each page it yields as a PDF into a directory.
 */
package cz.solrero.dokserv.client.template;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.GenerovaniFoTemplate;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.util.DSLogger;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.exception.DocumentIsLockException;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.ui.CenterDialog;

import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class Template {
	/**
	 * Only static methods are used, so instances are not needed.
	 */
	private Template() {
	}

	/**
	 * Each factory here sets the state, and for views the document id, before calling init().
	 */
	public static TemplateFrame viewDokument(File file, TemplateModel model, Integer idDocument) {
		TemplateFrame template = new TemplateFrame(file, model);
		template.setStav(TemplateFrame.STAV_GEN);
		template.setIdDocument(idDocument);
		template.init();
		return template;
	}

	public static TemplateFrame createDokument(File file, Integer idSablona) {
		System.out.println("createDokument idSablona" + idSablona);
		TemplateFrame template = new TemplateFrame(file, idSablona);
		template.setStav(TemplateFrame.STAV_CREATE);
		template.init();
		return template;
	}
	
	public static TemplateFrame createDokument(File file, TemplateModel templateModel, Integer idSablona){
		TemplateFrame template = new TemplateFrame(file, templateModel, idSablona);
		template.setStav(TemplateFrame.STAV_CREATE);
		template.init();
		return template;
	}

	/**
	 * The lock is taken before any data is read. Unlocking happens in the dialog's cancel() or in
	 * a successful ok(), so the lock is released only when the dialog closes through one of them.
	 */
	public static void edit(final Uzel uzel) {

		DefaultDAO.getUzelDAO().lockDokument(SecurityUtil.getUser().getId(), uzel.getDokument());
		File file = DSUtil.getTemplateFile();
		FileUtil.writeByteArrayToFile(file, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(
				((Dokument) uzel.getUserObject()).getSablona()));
		TemplateModel model = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(uzel.getDokument());
		final TemplateFrame templateFrame = new TemplateFrame(file, model, ((Dokument) uzel.getUserObject()).getSablona());
		templateFrame.setIdDocument(uzel.getDokument());
		// Only the creator gets STAV_EDIT. Anyone else gets STAV_SUGG, where ok() stores only the
		// suggestions.
		if (((Dokument) uzel.getUserObject()).getVytvoril().equals(SecurityUtil.getUser().getId())) {
			templateFrame.setStav(TemplateFrame.STAV_EDIT);
		} else {
			templateFrame.setStav(TemplateFrame.STAV_SUGG);
		}
		templateFrame.init();
		// Modal dialog, so show() below blocks until ok() or cancel() disposes it.
		CenterDialog dialog = new CenterDialog(AppManager.getAppManager().getAppFrame(),
				"Editace šablony", true, CenterDialog.OK | CenterDialog.CANCEL) {
			public void cancel() {
				
				DefaultDAO.getUzelDAO().unLockDokument(uzel.getDokument());
				dispose();
			}

			public void ok() {
				// Removing every sheet is refused with a warning, and the dialog stays open.
				if (templateFrame.getTemplateModel().getListSize() != 0) {
					Integer pom = null;
					System.out.println("dostal jsem se sem");
					if (templateFrame.getStav() == TemplateFrame.STAV_EDIT) {
						System.out.println("Ukladam dokument");
						pom = Template.editaceDokumentu(uzel.getDokument(), templateFrame.getTemplModel(), SecurityUtil.getUser()
								.getId());
						// Null means the document was locked by another user: the dialog stays open
						// with the edits, so OK can be tried again or the edits cancelled.
						if (pom == null) {
							return;
						}
					} else {
						// In STAV_SUGG only the model's suggestions are stored, and the node keeps
						// its current document id.
						DefaultDAO.getUzelDAO().editSuggestions(uzel.getDokument(), uzel.getDokument(),
								templateFrame.getTemplateModel().getSuggections());
						System.out.println("Ukladam pouze poznamky");
					}
					// Runs only when the dialog closes, before the node may be repointed, so it
					// unlocks the document that edit() locked.
					DefaultDAO.getUzelDAO().unLockDokument(uzel.getDokument());
					// The edit may return a different document id. The node is then repointed to
					// it and its user object reloaded.
					if (pom != null) {
						uzel.setDokument(pom);
						uzel.setUserObject(DefaultDAO.getUzelDAO().getDokument(uzel.getDokument()));
					}
					dispose();
				} else {
					JOptionPane.showConfirmDialog(AppManager.getAppManager().getAppFrame(), "Nemůžete smazat všechny listy",
							"Varování", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		dialog.getContentPane().add(templateFrame);
		dialog.setSize(new Dimension(900, 800));
		dialog.show();
		dialog = null;
		// Reached only after the modal dialog has closed.
		templateFrame.close();
	}

	/**
	 * Returns the id given by editDokumentTemplate. On DocumentIsLockException it shows a warning
	 * and returns null, which ok() treats as keep editing.
	 */
	private static Integer editaceDokumentu(Integer dokpid, TemplateModel model, Integer autorZa) {
		try {
			return DefaultDAO.getUzelDAO().editDokumentTemplate(dokpid, model, autorZa);
		} catch (DocumentIsLockException ex) {
			DSLogger.info("Byla chycena vyjimka");
			JOptionPane.showConfirmDialog(AppManager.getAppManager().getAppFrame(),
					"Dokument se bohužel nepodařilo editovat, protože je uzamknut proti zapisu.", "Cyba",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	/**
	 * file is used as a directory. Each page key becomes "<key>.pdf", so page 2 is written to
	 * file/2.pdf. The frame comes from viewDokument but is never placed in a dialog.
	 */
	public static void saveTemplate(Dokument document, File file){
		File fileXML = DSUtil.getTemplateFile();
		FileUtil.writeByteArrayToFile(fileXML, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(document.getSablona()));
		TemplateModel templateModel = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(document.getId());
		TemplateFrame templateFrame = Template.viewDokument(fileXML, templateModel, document.getId());
		GenerovaniFoTemplate generovaniFoTemplate = new GenerovaniFoTemplate(templateFrame);
		Iterator iter = generovaniFoTemplate.getKeysPages().iterator();
		while (iter.hasNext()){
			Integer item = (Integer) iter.next();
			File pomFile = new File(file,item+".pdf");
			FileUtil.writeByteArrayToFile(pomFile, generovaniFoTemplate.getPDFList(item));
		}
		
	}
	

	public static void main(String[] args) {
		new Template();
	}
}
