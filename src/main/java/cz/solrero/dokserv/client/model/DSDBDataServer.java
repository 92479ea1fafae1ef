/*
 * Serves table rows from the database one page at a time, through the DAO that
 * DefaultDAO.getDBSQLDAO() returns. open() resets the row count and the add buffer, calls get(0)
 * and size(), and builds column metadata if that has not happened yet. createBuffer fetches a page
 * of bufferSize rows for a page number, and the first result handled while createMetaData is still
 * set builds the tables and columns in createMetaData, which clears the flag. update and insert
 * turn row edits into prepared statements for each table, built by the SQLBuilder.
 * createPreparedValues then orders the bound values by the index list the builder fills in.
 */
package cz.solrero.dokserv.client.model;

import cz.solrero.db.Column;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DBFields;
import cz.solrero.db.DataSource;
import cz.solrero.db.DatabaseTable;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.SlidingBuffer;
import cz.solrero.db.template.NastaveniDatovychListuTemplate;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.db.DSResultSet;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.util.DSLogger;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.tools.SPConfigure;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * <p>Description: Implementace datoveho serveru (pouzitelneho v DataTable)
 * ktera je napojena na databazi</p>
 */
public class DSDBDataServer extends DBDataServer {
    /**
     * Holds the result of the most recent query from open or createBuffer, and is overwritten by
     * each new query.
     */
    DSDataResult result;

    public DSDBDataServer() {
        super();
        // Creates a DataSource bound to this server only if the superclass constructor left none.
        if (getDataSource() == null) setDataSource(new DataSource(this));
        setBuffer();
    }

    public DSDBDataServer(SQLBuilder sqlBuilder) {
        this();
        setSqlBuilder(sqlBuilder);
    }

    /**
     * The given DataSource replaces whatever the superclass set, and it is assigned after the
     * buffer settings are read.
     */
    public DSDBDataServer(DataSource ds) {
        super();
        setBuffer();
        setDataSource(ds);

    }

    private void setBuffer() {
        // Page size and the number of kept pages come from configuration and default to 200 rows
        // and 10 pages.
        bufferSize = SPConfigure.getConfig().getInt("dsdbdataserver.bufferSize", 200);
        buffersMax = SPConfigure.getConfig().getInt("dsdbdataserver.buffersMax", 10);
    }

    public DSDBDataServer(SQLBuilder sqlBuilder, DataSource ds) {
        this(ds);
        setSqlBuilder(sqlBuilder);
    }

    /**
     * A negative totalRowCount means the count is unknown. The first call runs the builder's
     * row-count query and caches the count, and later calls reuse it. Rows in the add buffer are
     * counted on top: 150 database rows plus 2 added rows gives 152. If the query throws, the
     * method returns 0 and the count stays negative, so the next call tries again.
     */
    public int size() {
        if (totalRowCount >= 0) {
            return totalRowCount + addBuffer.size();
        } else {
            try {
                totalRowCount = DefaultDAO.getDBSQLDAO().DSDataResultSize(getSqlBuilder().getRowCountQuery());
                return totalRowCount + addBuffer.size();
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
        }
    }

    public void open() throws SQLException, ClassNotFoundException {
        // Without a connection, open does nothing and bOpen keeps its previous value.
        if (connection == null) return;
        bOpen = true;
        // Set to -1 so that the size() call below runs the count query again.
        totalRowCount = -1;
        clearAddBuffer();

        get(0);
        size();

        // Runs only if loading the first page left the flag set. The result of getQuery(0, 0) is
        // used only for its metadata, and dataSource is cleared first so that columns are not
        // added twice.
        if (createMetaData) {
            result = DefaultDAO.getDBSQLDAO().sqlQuery(getSqlBuilder().getQuery(0, 0));
            DSResultSet rs = new DSResultSet();
            rs.setMetaData(result.getRsMetaData());
            dataSource.clear();
            createMetaData(rs);
        }
    }

    protected SlidingBuffer createBuffer(int pageNo) {
        DSLogger.info("Volam muj create buffer");
        SlidingBuffer b = new SlidingBuffer();
        b.setCapacity(bufferSize);
        // Page numbers map to absolute rows: page 3 with capacity 200 starts at row 600 and covers
        // rows 600 to 799.
        int bufferBase = pageNo * b.getCapacity();
        b.setBase(bufferBase);
        Profiler.addItem("createBuffer");

        String[] bufferQuery = getSqlBuilder().getQuery(bufferSize, bufferBase);
        for (int i = 0; i < bufferQuery.length; i++) {
            System.out.println("BufferQuery." + i + ": " + bufferQuery[i]);
        }
        result = DefaultDAO.getDBSQLDAO().sqlQuery(bufferQuery, bufferSize, bufferBase);
        Profiler.writeItemTime("createBuffer");
        Object[] al = result.getData();

        DSResultSet rs = new DSResultSet();
        rs.setMetaData(result.getRsMetaData());
        // Only the first page fetched while the flag is set builds metadata, because
        // createMetaData clears the flag.
        if (createMetaData) createMetaData(rs);

        b.setBuffer(al);
        return b;
    }

    protected void buildPrimaryKeysMap(ResultSet set) {

    }

    /**
     * Vytvoreni meta dat. Vzniknou tabulky, sloupce atp.
     */
    public void createMetaData(ResultSet set) {
        // The flag is cleared before anything can fail, so a result whose metadata cannot be read
        // is not tried again for each later page.
        createMetaData = false;
        ResultSetMetaData metaData = null;
        try {
            // Errors reading metadata are swallowed. With null metadata no columns are added, but
            // the prepare callbacks, the user settings and buildPrimaryKeysMap below still run.
            metaData = set.getMetaData();
        } catch (SQLException ex) {
        } catch (Exception ex2) {
        }
        if (metaData != null) {
            try {
                ArrayList depends = new ArrayList();

                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    Column column = new Column();
                    try {
                        // The column class is loaded from the JDBC class name, and numeric columns
                        // are right-aligned. An unknown class leaves the class null.
                        column.setColumnClass(Class.forName(metaData.getColumnClassName(i)));
                        if (Number.class.isAssignableFrom(column.getColumnClass())) {
                            column.setAlignment(SwingConstants.RIGHT);
                        }
                    } catch (ClassNotFoundException ex3) {
                        column.setColumnClass(null);
                    }
                    // The builder's name for the zero-based index i - 1 takes precedence, with the
                    // JDBC column name as the fallback. For the table name below, the order is
                    // reversed: JDBC first, then the builder.
                    column.setColumnName(sqlBuilder.getColumnName(i - 1));
                    if (column.getColumnName() == null || column.getColumnName().length() < 1) {
                        column.setColumnName(metaData.getColumnName(i));
                    }
                    column.setColumnTabulka(metaData.getTableName(i));
                    if (column.getColumnTabulka() == null || column.getColumnTabulka().length() < 1) {
                        column.setColumnTabulka(sqlBuilder.getTableName(i - 1));
                    }
                    String tName = column.getColumnTabulka();
                    // Each table name is registered only once, and firePrepareTable runs before
                    // the table is added.
                    if (tName != null && tName.length() > 0 && tables.get(tName) == null) {
                        DatabaseTable table = new DatabaseTable();
                        table.setTableName(tName);
                        firePrepareTable(table);
                        addTable(table);
                    }
                    String colName = column.getColumnName();
                    // Precision is copied only for String columns.
                    if (column.getColumnClass() == String.class) {
                        column.setPrecision(metaData.getPrecision(i));
                    }
                    String capt = DBFields.getCaptionFor(tName, colName);
                    // A caption equal to the column name means DBFields has no caption of its own.
                    // In that case the builder's default caption is tried, and then the column
                    // name.
                    if (capt.equals(colName)) {
                        column.setCaption(sqlBuilder.getDefaultColumnCaption(i - 1));
                        if (column.getCaption() == null || column.getCaption().length() < 1) {
                            column.setCaption(column.getColumnName());
                        }
                    } else {
                        column.setCaption(capt);
                    }
                    String[] zavisle = sqlBuilder.getDependColumnsName(column);
                    // Only lists naming more than one column are kept. The first name is the
                    // master column and the rest are its dependants.
                    if (zavisle != null && zavisle.length > 1) {
                        depends.add(zavisle);
                    }
                    firePrepareColumn(column, i);
                    dataSource.addColumn(column);
                }
                // Links are made only after every column is added, because they are looked up by
                // name. For {"A","B","C"}, B and C become dependants of A and are hidden. A name
                // that resolves to the master itself is skipped.
                for (int i = 0; i < depends.size(); i++) {
                    String[] d = (String[]) depends.get(i);
                    Column c1 = dataSource.getColumn(dataSource.getColumnIndex(d[0]));
                    for (int j = 1; j < d.length; j++) {
                        Column c2 = dataSource.getColumn(dataSource.getColumnIndex(d[j]));
                        if (c1 != null && c2 != null && c1 != c2) {
                            c1.addDependColumn(c2);
                            c2.setVisible(false);
                        }
                    }
                }
            } catch (SQLException ex2) {
            }
        }
        firePrepareDataSource(dataSource);
        try {
            // Applies the current user's saved data-sheet settings to dataSource and ignores any
            // error.
            NastaveniDatovychListuTemplate.upravDataSource(dataSource, SecurityUtil.getUser().getLogin());
        } catch (Exception ex) {
        }
        buildPrimaryKeysMap(set);
    }

    public void executeSQL(String sql) throws SQLException, ClassNotFoundException {
        System.out.println("DSDBDataServer.executeSQL: " + sql);
        // The query result is discarded.
        DefaultDAO.getDBSQLDAO().sqlQuery(sql);
    }

    public void updatePreparedStatementOnServer(String preparedSql, Object[] arrayOfSerializables) {
    }

    /**
     * Returns -1 when the sequence query fails.
     */
    public int getSequence(Column c) {
        System.out.println("Budu hledat dalsi sequenci");
        String seqQuery = sqlBuilder.getNextSequenceValueQuery(c);
        int next = -1;
        try {
            next = DefaultDAO.getDBSQLDAO().getSequence(seqQuery);
            System.out.println("Executing: sequnce" + seqQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return next;
    }

    public boolean update(int rowIndex, Object[] oldValues, Object[] newValues) throws SQLException, ClassNotFoundException {
        // Rows that still need an insert are inserted instead of updated.
        if (needsInsert(rowIndex)) {
            return insert(rowIndex);
        }
        if (newValues == null || oldValues == null) {
            return false;
        }
        String[] tabs = dataSource.getTables();
        for (int i = 0; i < tabs.length; i++) {
            DatabaseTable tab = (DatabaseTable) tables.get(tabs[i]);
            // Tables whose DatabaseTable forbids updates are skipped.
            if (tab != null && !tab.isCanPerformUpdate()) {
                continue;
            }
            //tridim sloupce, tady ty, co se budou updatovat
            int[] sloupce = null;
            sloupce = dataSource.getColumnsForTable(tabs[i]);
            String[] cols = new String[sloupce.length];
            Object[] vals = new Object[sloupce.length];

            //potrebuju ziskat nazvy sloupcu a jejich hodnot v
            //klauzuli where. Tyhle hodnoty jsou pouzite v update ve where
            //odpovida porovnanim starych hodnot
            Object[] bothParts = getWherePairsSeparated(tabs[i], rowIndex, oldValues);
            // Missing WHERE pairs for any table abort the whole update with false. Tables
            // processed earlier may already have been updated.
            if (bothParts == null || bothParts.length != 2) {
                return false;
            }
            String[] whereCols = (String[]) bothParts[0];
            Object[] whereVals = (Object[]) bothParts[1];

            boolean alesponJednaZmena = false;
            for (int j = 0; j < sloupce.length; j++) {
                //ted slozim novou mapu hodnot vcetne hodnoty updatu
                Object oldVal = oldValues[sloupce[j]];
                Object newVal = newValues[sloupce[j]];

                // A column counts as changed when exactly one of the two values is null or the
                // values are not equal: "x" to "y" is a change, null to null is not. Unchanged
                // columns keep null slots in cols and vals.
                if ((newVal != null && oldVal == null) || (newVal == null && oldVal != null) || (newVal != null && !newVal.equals(oldVal))) {
                    alesponJednaZmena = true;
                    cols[j] = dataSource.getColumn(sloupce[j]).getColumnName();
                    vals[j] = newValues[sloupce[j]];
                } else {
                    cols[j] = null;
                    vals[j] = null;
                }
            }

            if (alesponJednaZmena) {
                ArrayList indexyHodnot = new ArrayList();
                // prepareUpdate fills indexyHodnot with the positions in vals whose values are
                // bound as parameters.
                String preparedQuery = getSqlBuilder().prepareUpdate(tabs[i], cols, indexyHodnot, whereCols, whereVals);
                System.out.println("Query to prepare: " + preparedQuery);
                boolean updated = DefaultDAO.getDBSQLDAO().preparedUpdate(preparedQuery, createPreparedValues(vals, indexyHodnot));
                // With prepared statements on, the result for the first table that had a change is
                // returned and the remaining tables are not processed. Otherwise the result is
                // ignored and the loop goes on, ending with true.
                if (isUsePreparedStatements()) {
                    return updated;
                }
            }
        }
        return true;
    }

    public boolean insert(int row) throws SQLException, ClassNotFoundException {
        // Rows that fail checkRow are not inserted.
        if (!checkRow(row, null)) {
            return false;
        }
        String[] tabs = dataSource.getTables();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            DatabaseTable tab = (DatabaseTable) tables.get(tabs[i]);
            if (tab != null && !tab.isCanPerformInsert()) {
                continue;
            }
            int[] sloupce = dataSource.getColumnsForTable(tabs[i]);
            String[] cols = new String[sloupce.length];
            Object[] vals = new Object[sloupce.length];
            for (int j = 0; j < sloupce.length; j++) {
                cols[j] = dataSource.getColumn(sloupce[j]).getColumnName();
                // Every column of the table is inserted with its real value from dataSource,
                // changed or not.
                vals[j] = dataSource.getRealValAt(row, sloupce[j]);
            }
            ArrayList indexyHodnot = new ArrayList();
            String preparedQuery = getSqlBuilder().prepareInsert(tabs[i], cols, vals, indexyHodnot);
            System.out.println("INSERT prepared query: " + preparedQuery);
            DefaultDAO.getDBSQLDAO().preparedUpdate(preparedQuery, createPreparedValues(vals, indexyHodnot));
            // The row index is recorded once, however many tables it was inserted into. The
            // statement result is not checked.
            if (!insertedAddBufferIndices.contains(new Integer(row))) insertedAddBufferIndices.add(new Integer(row));
        }
        return true;
    }

    /**
     * Collects the names of primary-key columns whose table matches tableName, ignoring case. The
     * list is never null, so the result is an empty array when nothing matches.
     */
    protected String[] getPrimaryKeys(String tableName) {
        ArrayList al = new ArrayList();
        for (int i = 0; i < this.getDataSource().getColumnCount(); i++) {
            Column c = this.getDataSource().getColumn(i);
            if (c.isPrimaryKey()) {
                if (c.getColumnTabulka() != null && c.getColumnTabulka().toLowerCase().equals(tableName.toLowerCase())) {
                    al.add(c.getColumnName());
                }
            }
        }
        if (al != null) {
            String[] names = new String[al.size()];
            for (int i = 0; i < al.size(); i++) {
                names[i] = (String) al.get(i);
            }
            return names;
        }
        return null;
    }

    /**
     * Picks values by position: values {a, b, c} with indexes [2, 0] give [c, a]. Each index must
     * be within values.
     */
    private static List createPreparedValues(Object[] values, List indexyHodnot) {
        List preparedValues = new ArrayList();
        for (int i = 0; i < indexyHodnot.size(); i++) {
            preparedValues.add(values[((Integer) indexyHodnot.get(i)).intValue()]);
        }
        return preparedValues;
    }

    public static void main(String[] args) {

    }

}
