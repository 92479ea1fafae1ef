/*
 * Extends the db library's table colour model by keeping the table's DataSource, read once in the
 * constructor. getDataSource keeps returning that same object even if the table's source changes
 * later.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.db.DataSource;
import cz.solrero.db.ui.DBTable;
import cz.solrero.db.ui.DBTableColorModel;

public class DefaultTableColorModel extends DBTableColorModel {
    private DataSource dataSource = null;
    public DefaultTableColorModel(DBTable table) {
        super(table);
        dataSource = this.getDbTable().getDataSource();
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
