/*
 * Describes the columns of a database table so its rows can be shown. init runs a select of all
 * columns under a condition that never holds, reads the column names from the result metadata and
 * adds one String property per column in result order. getInstance keeps one model per trimmed
 * table name in a static map and builds it on the first request.
 */
package cz.solrero.postmistr.showdb;

import cz.solrero.db.SQLBuilder;
import cz.solrero.explorer.properties.ElementProperty;
import cz.solrero.explorer.properties.ElementPropertyModel;
import cz.solrero.postmistr.api.PostmistrAPI;

import java.sql.ResultSet;
import java.util.HashMap;

public class RowModel extends ElementPropertyModel {
    private String nameTable = null;
    private String[] columnNames = null;
    private static HashMap<String, RowModel> cache = new HashMap<String, RowModel>();

    public RowModel(String nameTable) {
        this.nameTable = nameTable;
        init();
    }

    public void init() {
        if(nameTable == null) {
            return;
        }

        try {
            // The 1=2 condition returns no rows, so only the metadata is fetched.
            SQLBuilder sqlBuilder = SQLBuilder.createBuilder("*", nameTable, "1=2", "", "");
            String[] query = sqlBuilder.getQuery(0, 0);
            ResultSet rs = PostmistrAPI.getGenericPostmistrAPI().executeSQL(query[0]);
            int columnCount = rs.getMetaData().getColumnCount();
            String columnName = "";
            columnNames = new String[columnCount];
            for (int i = 0; i < columnCount; i++) {
                // JDBC numbers columns from 1, hence i + 1.
                columnName = rs.getMetaData().getColumnName(i + 1);
                p = add(new ElementProperty(columnName, columnName, String.class));
                columnNames[i] = columnName;
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (columnNames != null) {
            this.setTableColumns(columnNames);
        }
    }

    public static ElementPropertyModel getInstance(String nameTable) {
        if (nameTable == null) {
            return null;
        }
        // Trimming makes "ORDERS " and "ORDERS" share one cached model; entries are never removed
        // from the map.
        nameTable = nameTable.trim();
        if (cache.get(nameTable) == null) {
            cache.put(nameTable, new RowModel(nameTable));
        }
        return cache.get(nameTable);
    }

}
