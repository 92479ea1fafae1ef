/*
 * Lets the user pick one or more roles from a read-only table with a hidden ID column and a
 * visible name column, filled from SchvalovaniDefRole.getData(). init must run before the dialog
 * is shown: it loads rows into a SimpleDataServer, attaches a DataSource with the two columns, and
 * places the table. apply copies each selected row into pole as an Object[2] {ID, name}, and
 * getData hands that list to the caller. A left double-click on the table calls ok().
 */
package cz.solrero.dokserv.client.properties.schvalovani.def;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefRole;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

public class ChooseRole extends CenterDialog implements MouseListener 
{

	DBComplexTable table = new DBComplexTable();
	ArrayList vybraneZaznamy = new ArrayList();
	
	/**
	 * Holds the result of the last apply. It starts empty, so getData returns an empty list if
	 * apply never ran.
	 */
	public List pole = new ArrayList();
	
	SimpleDataServer sds;
	DataSource dataSource = null;   

	
	public ChooseRole()
	{
		super("OK CANCEL");
	}
	
	public void init() 
	{
		setTitle("Výběr role");
		table.setId("dokserv.complextable.schvalovani.role");
		sds = new SimpleDataServer();
		initData();	
		dataSource = new DataSource( sds);
		
		Column col = new Column();
		col.setColumnName("ID");
		col.setVisible(false);
		col.setColumnClass(Integer.class);
		dataSource.addColumn(col);
				
		col = new Column();
		col.setColumnName("Jméno");
		col.setColumnClass(String.class);
		dataSource.addColumn(col);
		
		sds.setDataSource(dataSource);		
		try { 
			sds.open();
			// Editing is switched off because the table is only used for choosing rows.
			dataSource.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
			table.setDataSource(dataSource);
		} catch(Exception ex) { ex.printStackTrace(); }
		
		getContentPane().add(table, BorderLayout.CENTER);
		dataSource.getTable().addMouseListener(this);
		
	}
	
	
	private void initData()
	{
			// Each element must itself be an Object[] row in column order (ID, name), because it
			// is cast and added to the server as it is.
			Object[] data = SchvalovaniDefRole.getData();
			for (int i = 0; i < data.length; i++) 
			{
				sds.add((Object[])data[i]);
			}
			// When called from init, no data source is attached yet, so this event is skipped. The
			// guard only matters if rows are loaded after setDataSource.
			if (sds.getDataSource()!=null) sds.getDataSource().fireTableChanged(null);
	}	
	
	public boolean apply()
	{
		// A fresh list is made on each call, so a repeated apply replaces the earlier selection
		// instead of adding to it.
		pole = new ArrayList();
		int [] rows = table.getDBTable().getSelectedRows();
		DataSource ds = table.getDataSource();
		for (int i = 0; i < rows.length; i++) 
		{
				Object[] item = new Object [2];
				item[0] = ds.getValueAt(rows[i], 0);
				item[1] = ds.getValueAt(rows[i], 1);
				pole.add(item);
		}
		return true;
	}		
    
    public List getData()
    {
        return pole;
    }

	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1)
			if (e.getClickCount() >= 2)
				ok();		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
	}

	

}
