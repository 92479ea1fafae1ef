/*
 * Exports a document's template element values to a tab-separated text file that the user picks.
 * The values are loaded per item, and the shared values stored under key 0 are merged into every
 * item. Each item then becomes one CRLF-ended line. Its columns follow the comma-separated key
 * list in the template's EXPORT setting. The keys SIGNATURES, STAMPS and INITIALS expand into
 * counted lists that are read from the database for the document. A success or error dialog
 * reports the result.
 */
package cz.solrero.dokserv.client.template;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportData {

	/**
	 * Configuration key for the chooser's start directory. getSelecteFile starts in it (default
	 * "//") and stores the parent of each chosen file back under it.
	 */
	private static final String KEY_FILECHOOSER = "dokserv.filechooser.generate.text.from.template";
	/**
	 * These three column keys are replaced by generated parts instead of being looked up in the
	 * item map.
	 */
	private static final String KEY_SIGNATURES="SIGNATURES";
	private static final String KEY_STAMPS="STAMPS";
	private static final String KEY_INITIALS="INITIALS";
	


	/**
	 * Written for a null or blank value, and for a signature or initial whose image data is
	 * missing or empty.
	 */
	private static final String EMPTY_SYMBOL = "#";

	/**
	 * The file is chosen before any data is loaded, so a cancelled chooser loads and writes
	 * nothing. Profiler times only the load, transform and save.
	 */
	public static void showFactory(Integer dokpid) {
		ExportData exportData = new ExportData(dokpid);
		File file = ExportData.getSelecteFile();
		if (file == null)
			return;
		Profiler.addItem("ExportData");
		Map text = DefaultDAO.getDataDokumentuDAO().valueTemplateElementWithoutFormat(dokpid);
		transformData(text);
		exportData.saveText(text, file);
		Profiler.writeItemTime("ExportData");
	}
	
	
	/**
	 * Concatenated straight into every SQL query of this instance.
	 */
	private Integer dokpid=null;
	
	private ExportData(Integer dokpid) {
		this.dokpid = dokpid;
	}
	
	private static File getSelecteFile() {
		JFileChooser fch = new JFileChooser();
		fch.setMultiSelectionEnabled(false);
		fch.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fch.setCurrentDirectory(new File(SPConfigure.getConfig().get(KEY_FILECHOOSER,"//")));
		fch.setDialogTitle("Vyberte soubor");
		// Only an approved choice counts; a file highlighted before Cancel is not used.
		if (fch.showOpenDialog(AppManager.getAppManager().getAppFrame()) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = fch.getSelectedFile();
		System.out.println("file=" + file);
		if (file == null)
			return null;
		// Remembers the chosen file's directory so the next export opens there.
		SPConfigure.getConfig().set(KEY_FILECHOOSER, file.getParent());
		return file;
	}

	// Entry under key 0 holds shared values; they are removed and merged into every other entry
	private static void transformData(Map data){
		Integer pomNullInt = new Integer(0);
		Map saggValue = new HashMap();
		Iterator iter = data.keySet().iterator();
		while (iter.hasNext()){
			Object key = iter.next();
			// Only a key equal to Integer 0 matches. If there is none, saggValue stays empty and
			// the merge below adds nothing.
			if (key.equals(pomNullInt)){
				saggValue = (Map) data.get(key);
				// The entry is removed through the iterator, so the key set can change during
				// iteration without a ConcurrentModificationException.
				iter.remove();
			}
		}
		iter = data.keySet().iterator();
		// Every remaining value must be a HashMap, or the cast fails. Shared values overwrite
		// same-named item values.
		while (iter.hasNext()){
			Object key = iter.next();
			((HashMap) data.get(key)).putAll(saggValue);
		}
	}
	
	/**
	 * The file is opened for writing before the text is built, so an empty result still leaves an
	 * emptied file behind along with the error dialog.
	 */
	private void saveText(Map items, File file) {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file));
			String text = createText(items);
			out.write(text);
			if (text.equals("")) {
				ExportData.showErrorSave();
			} else {
				ExportData.showAccessSave(file);
			}
		} catch (IOException ex) {
			ExportData.showErrorSave();
			ex.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
	}
	/**
	 * Builds one line per item map, in the iteration order of items. getSortKey runs its query
	 * once per row and again for every column. The special parts query the database per row, and
	 * every row gets the same document-level lists. Example with keys "A,SIGNATURES", an item
	 * {A="x"}, dokpid 5, and two signers N1 (image, user 7) and N2 (no image):
	 * "x\t2\tN1\t5_7_1\tN2\t#\t\r\n".
	 */
	private String createText(Map items) {
	
		StringBuffer text = new StringBuffer();
		Iterator iterList = items.values().iterator();
		while (iterList.hasNext()) {
			Map itemList = (Map) iterList.next();
			int size = getSortKey().size();
			// No keys aborts the whole export with "". An empty items map also yields "" because
			// no row is built.
			if (size==0)
				return "";
			for (int i = 0; i < size; i++) {
				String key = (String) getSortKey().get(i);
				if (key.equals(KEY_SIGNATURES)){
					text.append(generateSignaturePart());
				}else if (key.equals(KEY_STAMPS)){
					text.append(generateStampsPart());
				}else if (key.equals(KEY_INITIALS)){
					text.append(generateInitialsPart());
				}else{
					text.append(formatString((String) itemList.get(key)) + "\t");
				}
			}
			text.append("\r\n");
		}
		return text.toString();
	}

	private static void showAccessSave(File file) {
		SPDialog.confirmStr(AppManager.getAppManager().getAppFrame(),
				"Textová data byla úspěšně exportována.",
				"",
				"OK",
				JOptionPane.INFORMATION_MESSAGE);
	}

	private static void showErrorSave() {
		SPDialog.confirmStr(AppManager.getAppManager().getAppFrame(),
				"Textová data nebyla exportována.",
				"",
				"OK",
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Rows are name, image bytes (null when the left join finds no D019SIGNATURE row) and user id.
	 * They are limited to D021DOCSIG rows of this document with D901_ID 1.
	 */
	private Object[] getIDsSignature(){
		String sql = "SELECT G001_JMEN, D019SIGNATURE.D019_SIGNATURE,ID_G001 " +
				" FROM G001UZIV, D021DOCSIG left join D019SIGNATURE on " +
				"(D019SIGNATURE.G001_ID = D021DOCSIG.G001_ID and D019SIGNATURE.D901_ID = D021DOCSIG.D901_ID )" +
				" WHERE (DOKPID = " +dokpid+"  AND D021DOCSIG.D901_ID=1 AND G001UZIV.ID_G001 = D021DOCSIG.G001_ID)";
		DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
		return result.getData();
	}
	
	/**
	 * Same join as getIDsSignature, but without the name column and with D901_ID 2. Rows are image
	 * bytes and user id.
	 */
	private Object[] getIDsInits(){
		String sql = "SELECT D019SIGNATURE.D019_SIGNATURE,ID_G001 " +
				" FROM G001UZIV, D021DOCSIG left join D019SIGNATURE on " +
				"(D019SIGNATURE.G001_ID = D021DOCSIG.G001_ID and D019SIGNATURE.D901_ID = D021DOCSIG.D901_ID )" +
				" WHERE (DOKPID = " +dokpid+"  AND D021DOCSIG.D901_ID=2 AND G001UZIV.ID_G001 = D021DOCSIG.G001_ID)";
		DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
		return result.getData();
	}
	
	/**
	 * One row per D022DOCSTAMP entry of the document, holding only its G006_ID.
	 */
	private Object[] getIDsStamps(){
		String sql = "SELECT G006_ID " +
		" FROM D022DOCSTAMP " +
		" WHERE DOKPID = " +dokpid;
		DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
		return result.getData();
	}

	/**
	 * Emits the row count, then each name and either a reference "dokpid_userid_1" or "#". Zero
	 * rows gives just "0\t".
	 */
	private String generateSignaturePart(){
		Object[] signatures =getIDsSignature();
		if (signatures.length==0)
			return "0" + "\t";
		StringBuffer sigString = new StringBuffer();
		sigString.append(signatures.length+"\t");
		for (int i = 0; i < signatures.length; i++){
			Object[] item = (Object[])signatures[i];
			sigString.append(item[0]+"\t");
			// A null from the left join and a zero-length byte array are both treated as no image.
			if ((item[1]==null) || (((byte[])item[1]).length==0))
				sigString.append(getEmptySymbol());
			else
				sigString.append(dokpid+"_"+item[2]+"_1");
			sigString.append("\t");
		}
		return sigString.toString();
	}
	
	/**
	 * Like generateSignaturePart, but without names, and the reference omits dokpid. For example,
	 * user 7 with image data as the only row gives "1\t7_2\t".
	 */
	private String generateInitialsPart(){
		Object[] initials =getIDsInits();
		if (initials.length==0)
			return "0" + "\t";
		StringBuffer sigString = new StringBuffer();
		sigString.append(initials.length+"\t");
		for (int i = 0; i < initials.length; i++){
			Object[] item = (Object[])initials[i];
			if ((item[0]==null) || (((byte[])item[0]).length==0))
				sigString.append(getEmptySymbol());
			else
				sigString.append(item[1]+"_2");
			sigString.append("\t");
		}
		return sigString.toString();
	}
	
	/**
	 * Emits the count and then each stamp id. For example, stamps 3 and 9 give "2\t3\t9\t".
	 */
	private String generateStampsPart(){
		Object[] stamps =getIDsStamps();
		if (stamps.length==0)
			return "0" + "\t";
		StringBuffer stamString = new StringBuffer();
		stamString.append(stamps.length+"\t");
		for (int i = 0; i < stamps.length; i++){
			Object[] item = (Object[])stamps[i];
			stamString.append(item[0]+"\t");
		}
		return stamString.toString();
	}

	private static String getEmptySymbol(){
		return EMPTY_SYMBOL;
	}
	/**
	 * Whitespace-only counts as empty, but any other value is written untrimmed and as is.
	 */
	private static String formatString(String string) {
		if ((string == null) || (string.trim().equals(""))) {
			return getEmptySymbol();
		} else
			return string;
	}
	
	/**
	 * Keys are the first column of the first EXPORT row, split on commas without trimming, so
	 * spaces around a name become part of the key.
	 */
	private List getSortKey() {
		Object[] keysSQL = getKeys();
		List keysArray = new ArrayList();

		if (keysSQL.length == 0)
			return keysArray;
		String keys = (String) ((Object[]) keysSQL[0])[0];
		// String.split drops trailing empty strings, so "A,B," yields two keys. "A,,B" yields an
		// empty key in the middle, which is looked up like any other.
		String[] pom = keys.split(",");
		for (int i = 0; i < pom.length; i++) {
			keysArray.add(pom[i]);
		}
		return keysArray;
	}
	/**
	 * Settings are read under the document's template id, not under the document id; only the
	 * EXPORT setting holds the column keys (the template has other settings, e.g. MULTILIST).
	 */
	private Object[] getKeys() {
		// getSortKey reads only the first column of the first returned row.
		String sql = "SELECT D020DOCSETT.D020_VALUE "
				+ " FROM D020DOCSETT,D002DOKU "
				+ " WHERE D002DOKU.DOKPID = " + dokpid + " AND D020DOCSETT.DOKPID=D002DOKU.D002_IDSABLONY"
				+ " AND D020DOCSETT.D020_KEY='EXPORT'";
		DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
		return result.getData();
	}
	
	
}
