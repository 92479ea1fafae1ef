/*
 * Files-only chooser for document registration. It opens in the folder last saved under the
 * configuration key that RegistraceDokumentDialog writes, and falls back to "//" when nothing is
 * stored.
 */
package cz.solrero.dokserv.client.ui.registrace;

import cz.solrero.tools.SPConfigure;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Description:
 * FileChooser pro otevirani souboru pri registraci dokumentu.
 * 
 */
public class RegistraceDokumentuFileChooser extends JFileChooser {
	
	public RegistraceDokumentuFileChooser() {
		myInit();
	}
	
	private void myInit() {
		this.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.setCurrentDirectory(new File(SPConfigure.getConfig().get("dokserv.filechooser.dokument.registration", "//")));
	}
	
	
}
