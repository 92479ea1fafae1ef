/*
 * A selection dialog that shows the address records of N001ADRES in a read-only, searchable table
 * and passes the chosen rows to every registered KontaktAddListener. init() must run before the
 * dialog is shown, because it builds the data server, the data source, the search forms and the
 * toolbar. Each chosen row is turned by getElement into a map of formatted strings under the keys
 * NAZEV, N001_ULICE, MESTO_PSC and ID_N001. Rows are delivered in two ways: apply() sends every
 * selected row, and a left double-click sends only the current row.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.search.QuickSearchForm;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.template.fotext.FOXML;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPToolBar;
import cz.solrero.ui.SPToolBarButton;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChooseKontakt extends CenterDialog implements MouseListener {
	
	DBComplexTable table = new DBComplexTable();
	
	ArrayList vybraneZaznamy = new ArrayList();
	

	public ChooseKontakt() {
		super("OK CANCEL");
	}
	
	DataSource ds = null;
	
	public void init() {

	setTitle("Výběr uživatele");
		// Selects all columns ("*") of N001ADRES.
		SQLBuilder builder = DSDB.createBuilder("*", "N001ADRES","","","");
		DSDBDataServer server = new cz.solrero.dokserv.client.model.DSDBDataServer(builder);
		server.addPrepare(new DefaultDataSourcePrepare(new String[] {"id_n001","n001_naz1",
				"n001_naz2","n001_ulice","n001_mesto","n001_psc"}));
		// A second prepare step that marks the ID_N001 column as a sequence column.
		server.addPrepare(new DefaultDataSourcePrepare() {
			public void prepareColumn(Column c) {
				if(c.isIdentifiedBy("ID_N001")) {
						c.setSequence(true);
				}
			}
		});
		
		try {
			server.open();
			ds = server.getDataSource();

			// Puts the data source in no-editing mode, so the table is only used for picking rows.
			ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
			ds.getColumn("id_n001").setVisible(false);
		
			QuickSearchForm form = new QuickSearchForm();
			// The {$search} placeholder stands for the user's text, which is matched
			// case-insensitively as a substring of either name column.
			form.setSearchStringTemplate("(((upper(N001_NAZ1) like upper('%{$search}%'))) OR ((upper(N001_NAZ2) like upper('%{$search}%'))))");
			form.setCaption("Hledat");
			ds.addSearchForm(form);
			
			form = new QuickSearchForm();
			form.setSearchStringTemplate("(upper(N001_MESTO) like upper('%{$search}%'))");
			form.setCaption("Hledat: Město");
			ds.addSearchForm(form);
		
			table.setId("adresar.wizard");
			table.setDataSource(ds);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		// Listens on the inner table so that mouseClicked can catch double-clicks.
		ds.getTable().addMouseListener(this);
		SPToolBar toolBar = new SPToolBar();
		for(int i = 0;i < table.getToolBarButtons().size();i++) {
			toolBar.add(((SPToolBarButton)table.getToolBarButtons().get(i)));
		}
		toolBar.setFloatable(false);
		toolBar.viewSmall();
	
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(table, BorderLayout.CENTER);

	}
	
	/**
	 * Maps null to an empty string, so a missing part never shows up as "null" in the joined
	 * texts.
	 */
	private static String returnString(Object value) {
		if(value == null) {
			return "";
		}
		return value.toString();
	}
	
	/**
	 * Builds one map per selected row, in the order getSelectedRows gives, and notifies the
	 * listeners. With no row selected, the listeners get an empty list.
	 */
	public boolean apply() {
		List pole = new ArrayList();
		int rows[] = table.getDBTable().getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			pole.add(getElement(rows[i]));
		}
		
		fireChooserSelected(pole);
		
		return true;
	}

	/**
	 * Reads the row from the table's data source. For example, N001_NAZ1 "Novak" and a null
	 * N001_NAZ2 give "Novak " for NAZEV, and PSC "11000" with MESTO "Praha" give "11000  Praha"
	 * (two spaces). Each value then goes through FOXML.defaultFormatString.
	 */
	private Map getElement(int idRow) {
		Map item = new HashMap();
		DataSource ds = table.getDataSource();
		item.put("NAZEV",FOXML.defaultFormatString(returnString((String)ds.getValueAt(idRow,"N001_NAZ1"))+" "+returnString((String)ds.getValueAt(idRow,"N001_NAZ2"))));
		item.put("N001_ULICE",FOXML.defaultFormatString(returnString((String)ds.getValueAt(idRow, "N001_ULICE"))));
		item.put("MESTO_PSC", FOXML.defaultFormatString(returnString(ds.getValueAt(idRow, "N001_PSC"))+"  "
				+returnString(ds.getValueAt(idRow, "N001_MESTO"))));
		item.put("ID_N001", FOXML.defaultFormatString(returnString(ds.getValueAt(idRow, "ID_N001").toString())));

		return item;
	}

	/**
	 * Holds the KontaktAddListener instances. It is transient, so it is left out when the dialog
	 * is serialized.
	 */
	transient Vector  kontaktAddListener = new Vector();
	
	public synchronized void addkontaktAddListener(KontaktAddListener l) {
		kontaktAddListener.add(l);
	}

	public synchronized void removekontaktAddListener(KontaktAddListener l) {
		kontaktAddListener.remove(l);
	}

	/**
	 * Calls choose on each listener in the order they were registered, using the same list for all
	 * of them.
	 */
	protected void fireChooserSelected(List value) {
		Vector listeners = kontaktAddListener;
		for(int i = 0, count = listeners.size(); i < count; i++)
			((KontaktAddListener)listeners.elementAt(i)).choose(value);
	}

	/**
	 * Sends only the row under the selection, then calls cancel() instead of ok(), so the row is
	 * passed on here and not through apply().
	 */
	public void mouseClicked(MouseEvent e) {
		if ((e.getButton() == MouseEvent.BUTTON1)&&(e.getClickCount()>=2))
		{
			//vyber zaznam
			Map value = getElement(table.getDBTable().getSelectedRow());
			List rowsValue = new ArrayList();
			rowsValue.add(value);
			fireChooserSelected(rowsValue);
			cancel();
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
