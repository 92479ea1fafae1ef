/*
 * Loads the stamp images linked to a document by joining D022DOCSTAMP and D018STAMP on G006_ID,
 * writes each one to a new client file with a random .gif name, and returns the list. apply
 * returns null without calling getStamp, so only a direct call to getStamp reaches the database.
 * main prints a backslash-doubling test.
 */
package cz.solrero.dokserv.client.ui.template.filtr;

import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.file.ClientFileType;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.util.RandomUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Dokserv</p>
 * 
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class StampFilter implements ITemplateFiltr {
	public static final String ID = "STAMP";
	private final Integer idDocument;

	public StampFilter(Integer aIdDocument) {
		idDocument = aIdDocument;
	}

	public String apply(String xml, XMLFiltr xmlFiltr) {
		return null;
	}


	public List getStamp() {
		List files = new ArrayList();
		// Column names are qualified by table here because both tables have G006_ID.
		String where = "D022DOCSTAMP.DOKPID"
				+ "=" + idDocument + " AND "+
				"D022DOCSTAMP.G006_ID" +" =" +
		"D018STAMP.G006_ID" ;
		// The select list names the qualified column D018STAMP.G006_STAMP, while the loop reads
		// the value by the unqualified name G006_STAMP.
		SQLBuilder builder = DSDB.createBuilder("D018STAMP.G006_STAMP",
				" D022DOCSTAMP" + ","+
                                "D018STAMP", where, "", "");
		DSDBDataServer server = new DSDBDataServer(builder);
		try {
			// A server or query error goes on to the caller; the errors caught here are only printed.
			server.open();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		DataSource dataSource = server.getDataSource();
		for (int i = 0; i < dataSource.getRowCount(); i++) {
			// Stamps are stored with the SIGNATURE file type, the same as signatures.
			files.add(ClientFile.saveFile(ClientFileType.SIGNATURE, RandomUtil
					.randomString()
					+ ".gif", (byte[]) dataSource.getValue(
					"G006_STAMP", i)));
		}
                // The count is printed to standard output, and 0 means no stamp rows were found.
                System.out.println("StampFiltr vraci :"+files.size()+" razitek");
		return files;
	}

	public static void main(String[] args) {
		String test = "ASDdas\\DA";
		System.out.println("sd" + test);
		System.out.println("File.pathSeparator=" + File.separator);
		System.out.println("test.r"
				+ test.replaceAll("\\\\", "\\\\\\\\"));

	}
}
