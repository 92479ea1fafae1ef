/*
 * Builds a combo box over a one-row, in-memory data source that holds the current user's id.
 * DSPickList.autorDokumentu is attached as the pick list of that ID column.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.ui.DBComboBox;
import cz.solrero.dokserv.client.security.SecurityUtil;

public class ComboBox {

	private ComboBox() {
		
	}
	
	public static DBComboBox autorDokumentu() {
		DBComboBox combo = new DBComboBox();
 
		SimpleDataServer server = new SimpleDataServer();
		server.add(new Object[] {SecurityUtil.getUser().getId()});
 		DataSource ds  = new DataSource(server);
		
 		Column col = new Column();
		col.setColumnClass(Integer.class);
		col.setColumnName("ID");
  		col.setPickList(DSPickList.autorDokumentu());
		
 				
		ds.addColumn(col);
 		server.setDataSource(ds);
		// The data source is attached to the server and made non-editable before open. If open
		// fails, the exception is only printed and the combo is still bound and returned.
		ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
 
 		try {
			server.open();
 		} catch (Exception e) {
 			e.printStackTrace();
		}
		
 		combo.setDataSourceField(ds, "ID");
		
 		return combo;
		
	}


 }
