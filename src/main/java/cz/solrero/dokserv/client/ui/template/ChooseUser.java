/*
 * A dialog for picking users from G001UZIV, shown in a read-only table with one name search.
 * init() must run first to set up the data source, the search form and the toolbar. apply() turns
 * the selected rows into User objects and keeps them in pole, where the caller reads them through
 * getData(). A left double-click calls ok(), so it follows the same confirm path as the OK button.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.search.QuickSearchForm;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPToolBar;
import cz.solrero.ui.SPToolBarButton;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

public class ChooseUser extends CenterDialog implements MouseListener {

	DBComplexTable table = new DBComplexTable();

	ArrayList vybraneZaznamy = new ArrayList();

	/**
	 * Holds the result of the last apply(). It stays empty until apply() runs, and each apply()
	 * replaces it with a new list.
	 */
	public List pole = new ArrayList();

	public ChooseUser() {
		super("OK CANCEL");
	}

	DataSource ds = null;

	public void init() {

		setTitle("Výběr osoby");
		SQLBuilder builder = DSDB.createBuilder("ID_G001,G001_JMEN",
				"G001UZIV", "", "", "G001_JMEN");
		DSDBDataServer server = new cz.solrero.dokserv.client.model.DSDBDataServer(
				builder);
		server.addPrepare(new DefaultDataSourcePrepare(new String[] { "ID_G001",
				"G001_JMEN"}));

		try {
			server.open();
			ds = server.getDataSource();
			ds.getColumn("ID_G001").setVisible(false);
			ds.getEditModeModel().setModeType(
					EditModeModel.EDIT_MODE_NO_EDITING);
			QuickSearchForm form = new QuickSearchForm();
			form
					.setSearchStringTemplate("(upper(G001_JMEN) like upper('%{$search}%'))");
			form.setCaption("Hledat: Jméno");
			ds.addSearchForm(form);

			table.setId("user.wizard");
			table.setDataSource(ds);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		SPToolBar toolBar = new SPToolBar();
		for (int i = 0; i < table.getToolBarButtons().size(); i++) {
			toolBar.add(((SPToolBarButton) table.getToolBarButtons().get(i)));
		}
		toolBar.setFloatable(false);
		toolBar.viewSmall();

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(table, BorderLayout.CENTER);

		// Registers for double-clicks on the inner table.
		ds.getTable().addMouseListener(this);
	}

	/**
	 * Maps a null name to an empty string.
	 */
	private static String returnString(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Starts a new list on each call, so any earlier selection is dropped. With no rows selected,
	 * pole ends up empty. The id is also printed to standard output.
	 */
	public boolean apply() {
		pole = new ArrayList();
		int rows[] = table.getDBTable().getSelectedRows();
		DataSource ds = table.getDataSource();
		for (int i = 0; i < rows.length; i++) {
			User user = new User();
			System.out.println("id" + ds.getValueAt(rows[i], "ID_G001"));
			// The ID_G001 value must be an Integer, otherwise the cast fails.
			user.setId((Integer) ds.getValueAt(rows[i], "ID_G001"));
			user.setJmeno(returnString((String) ds.getValueAt(rows[i],
					"G001_JMEN")));
			pole.add(user);
		}
		return true;
	}

	/**
	 * Returns the list built by the last apply().
	 */
	public List getData() {
		return pole;
	}

	public void mouseClicked(MouseEvent e) {
		if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() >= 2)) {
			// vyber zaznam
			ok();
		}
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

}
