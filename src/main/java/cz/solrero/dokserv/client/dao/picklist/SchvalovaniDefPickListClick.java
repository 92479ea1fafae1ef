/*
 * Supplies the display text for a pick-list column of approval definitions. For each row it reads
 * the row's TYPE and turns the stored integer id into either a role name or a user's name. The
 * two-argument getShowValue returns an empty string and managePickListClick returns null, so a
 * click changes nothing.
 */
package cz.solrero.dokserv.client.dao.picklist;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.PickList;
import cz.solrero.db.PickListClick;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefRole;
import cz.solrero.dokserv.client.dao.DefaultDAO;

public class SchvalovaniDefPickListClick implements PickListClick{

	public String getShowValue(PickList source, Object value, Column column, int rowIndex, DataSource ds) {
	    
		// Rows whose TYPE equals TYPE_ROLE are resolved as role names; any other TYPE value is
		// treated as a user id.
		if(ds.getValueAt(rowIndex,"TYPE").equals(SchvalovaniDefDataModel.TYPE_ROLE)){
	        return getNameRole((Integer)value);            
	    }
	    else{
	        return getNameUser((Integer)value);
	    }

	}
	public String getShowValue(PickList source, Object value) {
	    
	     return "";
	  
	}

	public Object managePickListClick(PickList source, DataSource ds, int rowIndex, String value) {   
	     return null;
	}

    private static String getNameUser (Integer idUser){        
        // Each shown cell makes its own lookup through the user DAO.
        return DefaultDAO.getUserDAO().getUserById(idUser).getJmeno();
    }    


    private static String getNameRole (Integer idRole){     
        return SchvalovaniDefRole.getName(idRole);
    }         

	public static void main(String[] args) {
		new SchvalovaniDefPickListClick();
	}
}
