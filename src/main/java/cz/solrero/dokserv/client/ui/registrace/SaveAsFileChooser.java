/*
 * Files-only chooser whose private constructor forces callers through instanceOf(), and each call
 * returns a fresh instance.
 */
package cz.solrero.dokserv.client.ui.registrace;

import javax.swing.JFileChooser;

public class SaveAsFileChooser extends JFileChooser {
	
	private SaveAsFileChooser() {
		myInit();
	}
	
	public static SaveAsFileChooser instanceOf() {
		return new SaveAsFileChooser();
	}
	private void myInit() {
		this.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	
}
