/*
 * Property model with a single String column, KEY_NAZEV, used for table nodes; getInstance creates
 * one shared instance on its first call and returns that instance afterwards.
 */
package cz.solrero.postmistr.showdb;

import cz.solrero.explorer.properties.ElementProperty;
import cz.solrero.explorer.properties.ElementPropertyModel;

public class TableModel extends ElementPropertyModel {
    static ElementPropertyModel instance;
    public static String KEY_NAZEV = "NAZEV";

    public void init() {
        setModelName("tableModel");
        p = add(new ElementProperty(KEY_NAZEV, "Název", String.class));
        p.setDisplayName(KEY_NAZEV);
        // The table view of this model shows only this one column.
        this.setTableColumns(new String[]{KEY_NAZEV});
    }

    public static ElementPropertyModel getInstance() {
        if(instance == null) {
            instance = new TableModel();
        }
        return instance;
    }

}
