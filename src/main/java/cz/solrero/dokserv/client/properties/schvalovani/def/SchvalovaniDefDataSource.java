/*
 * Defines the table model for approval definition rows: hidden integer ID and TYPE columns, and a
 * name column whose display values come from a pick list. Rows cannot be edited: the edit mode is
 * set to EDIT_MODE_NO, the name column is not editable, and canEditRow returns false for every
 * row.
 */
package cz.solrero.dokserv.client.properties.schvalovani.def;

import cz.solrero.db.Column;
import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.dokserv.client.dao.DSPickList;

public class SchvalovaniDefDataSource extends DataSource 
{
    
    private boolean readOnly;
    
    public SchvalovaniDefDataSource(DataServer dataServer, boolean readOnly)
    {
        super (dataServer);
        this.readOnly = readOnly;
        
        Column c = new Column();
        c.setColumnClass(Integer.class);
        c.setCaption("ID");
        c.setColumnName("ID");
        c.setVisible(false);
        addColumn(c);
        
        c = new Column();
        c.setColumnClass(Integer.class);
        c.setCaption("TYPE");
        c.setColumnName("TYPE");
        c.setVisible(false);
        addColumn(c);       
        
        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Jméno");
        c.setColumnName("JMEN");
        c.setEditable(false);
        // Display values for this column come from the pick list built by
        // DSPickList.nameItemSchvalovaniDef.
        c.setPickList(DSPickList.nameItemSchvalovaniDef());
        addColumn(c);
        
        getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
        
    }

    /* (non-Javadoc)
     * @see cz.solrero.db.DataSource#canEditRow(int)
     */
    public boolean canEditRow(int row) 
    {
        return false;
    }

    public boolean isActualCanDel ()
    {
        // With no rows there is no current row to read, so false is returned before getValueAt is
        // reached.
        if (getRowCount() == 0) return false;
        else return ((Boolean)getValueAt(getCurrentRow(), "DEL")).booleanValue();
    }    
    
    
    
}
