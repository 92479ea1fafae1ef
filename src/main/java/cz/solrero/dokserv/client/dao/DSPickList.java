/*
 * Factory methods that build PickList objects, most of them backed by a DSDBDataServer running a
 * query made by DSDB.createBuilder. Each query-backed method registers a prepare, opens the
 * server, hides the id column, and binds the data source to a pick list whose pick column is that
 * id while the name columns are shown. Each method gives its pick list its own string id. If open
 * fails, the exception is only printed and the pick list gets a null data source, because ds is
 * assigned only after open succeeds.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.PickList;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.dao.picklist.SchvalovaniDefPickListClick;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.client.security.SecurityUtil;

public class DSPickList {

	private DSPickList() {
		
	}
	
	public static PickList stavSchvalovani() {
		PickList plStavSchvalovani = new PickList();
 		
		// Selects id and description from D900SCHVALST; the where argument and the remaining
		// arguments are empty, so every row is read.
		SQLBuilder builder = DSDB.createBuilder("D900_ID,D900_POPIS", "D900SCHVALST","", "", "");
		DBDataServer server = new DSDBDataServer(builder);
		DefaultDataSourcePrepare prepare = new DefaultDataSourcePrepare(new String[] {"D900_ID", "D900_POPIS"});
		// The prepare is registered before open, so it is in place when the server loads its rows.
		server.addPrepare(prepare);
		DataSource ds = null;
		try {
			server.open();
			ds = server.getDataSource();
			ds.getColumn("D900_ID").setVisible(false);
			// Editing is switched off here and in jmenoUzivatele, but not in autorDokumentu.
			ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
		plStavSchvalovani.setDataSource(ds);
		plStavSchvalovani.setPickListColumn("D900_ID");
		// Dialog mode is set here and in jmenoUzivatele; autorDokumentu leaves the default mode.
		plStavSchvalovani.setPickListMode(PickList.MODE_DIALOG);
		plStavSchvalovani.setShowColumns(new String[] {"D900_POPIS"}); 
		plStavSchvalovani.setId("dokserv.picklist.stav.schvalovani");
		
 		return plStavSchvalovani; 
		
	}
	
	/**
	 * Only sets a click handler and an id; there is no data source, pick column or shown columns.
	 */
	public static PickList nameItemSchvalovaniDef(){  
  		PickList pickList = new PickList();
  		pickList.setPickListClick(new SchvalovaniDefPickListClick());
  		pickList.setId("dokserv.picklist.schvalovani.def.name");
  		return pickList;
		
	}
	
	public static PickList autorDokumentu() {
		PickList plAutorDokumentu = new PickList(); 
  		
		// Keeps the current user, plus users for whom the current user is ID_G001_KDO in a CREATE
		// row. The id is concatenated into the SQL text: for user 7 the filter reads
		// G001UZIV.ID_G001=7 OR (D301_TYP='CREATE' AND D301PODPRADZA.ID_G001_KDO=7 AND
		// G001UZIV.ID_G001 = D301PODPRADZA.ID_G001_ZA_KOHO).
		StringBuffer where = new StringBuffer();
		where.append("G001UZIV.ID_G001=");
		where.append(SecurityUtil.getUser().getId());
		where.append(" OR ");
		where.append(" (D301_TYP='CREATE' AND D301PODPRADZA.ID_G001_KDO=");
		where.append(SecurityUtil.getUser().getId()).append(" AND G001UZIV.ID_G001 = D301PODPRADZA.ID_G001_ZA_KOHO)");

		// Both tables are joined, so DISTINCT keeps each user once. Rows are sorted by
		// G001UZIV.G001_JMEN.
		SQLBuilder builder = DSDB.createBuilder("distinct ID_G001,G001_JMEN", "G001UZIV LEFT JOIN D301PODPRADZA ON G001UZIV.ID_G001 = D301PODPRADZA.ID_G001_ZA_KOHO",where.toString(),"", "G001UZIV.G001_JMEN");
		DBDataServer server = new DSDBDataServer(builder);
		DefaultDataSourcePrepare prepare = new DefaultDataSourcePrepare(new String[] {"ID_G001", "G001_JMEN"});
		server.addPrepare(prepare);
		DataSource ds = null;
		try {
			server.open();
			ds = server.getDataSource();
			ds.getColumn("ID_G001").setVisible(false);
  		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
		plAutorDokumentu.setDataSource(ds);
		plAutorDokumentu.setPickListColumn("ID_G001");
		plAutorDokumentu.setShowColumns(new String[] {"G001_JMEN"}); 
		plAutorDokumentu.setId("dokserv.picklist.dokument.autor");
 		return plAutorDokumentu; 
		
	}
	
	public static PickList jmenoUzivatele(){
		PickList picklist = new PickList(); 
  		
	
 		SQLBuilder builder = DSDB.createBuilder("ID_G001,G001_JMEN,G001_PRIJM", "G001UZIV","", "", "");
		DBDataServer server = new DSDBDataServer(builder);
		// Only the two name columns are given to the prepare, while ID_G001 is still selected and
		// hidden below.
		DefaultDataSourcePrepare prepare = new DefaultDataSourcePrepare(new String[] {"G001_PRIJM", "G001_JMEN"});
		server.addPrepare(prepare);
		DataSource ds = null;
		try {
			server.open();
			ds = server.getDataSource();
			ds.getColumn("ID_G001").setVisible(false);
 			ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
 		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		picklist.setDataSource(ds);
		picklist.setPickListColumn("ID_G001");
		picklist.setPickListMode(PickList.MODE_DIALOG);
		// Both first and last name are shown; the value picked is the hidden ID_G001.
		picklist.setShowColumns(new String[] {"G001_JMEN", "G001_PRIJM"}); 
		picklist.setId("dokserv.picklist.properties.signature.admin.user.name");
 		return picklist;
 	}

}
