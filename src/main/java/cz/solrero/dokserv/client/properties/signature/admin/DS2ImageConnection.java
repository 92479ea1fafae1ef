/*
 * Keeps an ImageTemplate preview in step with a DataSource. The constructor registers this object
 * as an MD listener on the source. Each mdChanged event reads the named column of the current row
 * and passes that value to setImage.
 */
package cz.solrero.dokserv.client.properties.signature.admin;

import cz.solrero.db.DataSource;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;

/** Spojeni mezi DataSource a ImageTemplate */
public class DS2ImageConnection extends MDConnection{

    DataSource masterDataSource;

    String column;

    ImageTemplate imTemplate;

    public DS2ImageConnection(DataSource master, String column, ImageTemplate imTemplate){
        masterDataSource= master;
        this.column= column;
        this.imTemplate= imTemplate;

        master.addMDListener(this);
    }

//===============================
// IMPLEMENTOVANE METODY
//===============================

    public void mdChanged(MDEvent evt) {
        Object obr=  masterDataSource.getActualValue(column);

        imTemplate.setImage(obr);
    }


}
