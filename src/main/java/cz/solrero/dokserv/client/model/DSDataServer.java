/*
 * Shows the children of a tree node (Uzel) as read-only rows of a fixed five-column DataSource.
 * open() picks the item list, taking either an explicit uzly list or the parent's children from
 * DataModel. get(row) builds a row from the node's Dokument or Adresar user object and caches it
 * by index until clearCaches. setParent calls reopen, which runs open() again, clears the
 * DataSource cache and fires a table-changed event. The filter, sort and editing methods of
 * DataServer shown here do nothing and return defaults.
 */
package cz.solrero.dokserv.client.model;

import cz.solrero.db.Column;
import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.debug.Debugger;
import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.tools.SPFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * <p>Title: dokserv</p>
 * <p/>
 * <p>Description: Data server pro DS unity</p>
 */

public class DSDataServer implements DataServer {

    private DataSource dataSource = null;
    private Uzel parent;
    private List items;
    /**
     * Maps an Integer row index to the ArrayList built by getUzelRow, and is emptied at each open.
     */
    private HashMap rowCache = new HashMap();
    private List uzly;

    public DSDataServer() {
        dataSource = createDataSource();
    }

    public DataSource createDataSource() {
        // Column order matches the arrays built for rows: id, name, type code, type description
        // and date. ID and TYP are hidden, and editing is turned off.
        DataSource ds = new DataSource(this);
        Column c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("ID");
        c.setColumnName("DOKPID");
        c.setVisible(false);
        ds.addColumn(c);

        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Název");
        c.setColumnName("NAZEV");
        ds.addColumn(c);

        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Typ");
        c.setColumnName("TYP");
        c.setVisible(false);
        ds.addColumn(c);

        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Typ");
        c.setColumnName("TYP_POPIS");
        ds.addColumn(c);

        c = new Column();
        c.setColumnClass(Date.class);
        c.setCaption("Datum");
        c.setColumnName("DATUM");
        ds.addColumn(c);

        ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
        return ds;
    }

    public Uzel getUzel(int rowIndex) {
        // Needs items to be set, and rowIndex must be inside the list.
        return (Uzel) items.get(rowIndex);
    }

    public void add(int index, Object[] radek) {
    }

    public void add(Object[] radek) {
    }

    public int addFilter(Object filter) {
        return 0;
    }

    public int addFilter(Object filter, int filterClass) {
        return 0;
    }

    public boolean checkRow(int rowIndex, ArrayList duvody) {
        return false;
    }

    public void clear() {
    }

    public void clearAllFilters() {
    }
    public void clearAllFilters(int filterClass) {
    }

    public void clearAllSorting() {
    }

    public boolean delete(int row) {
        return false;
    }
    public Object[] get(int rowIndex) {
        Integer key = new Integer(rowIndex);
        // Each index is built once and then served from the cache until clearFromRowCache or
        // clearCaches removes it. Each call returns a new array copied from the cached list.
        if (!rowCache.containsKey(key)) rowCache.put(key, getUzelRow(rowIndex));
        return ((ArrayList) rowCache.get(key)).toArray();
    }
    public ArrayList getUzelRow(int rowIndex) {
        if (rowIndex >= this.size()) return null;

        ArrayList row = new ArrayList();
        Uzel uzel = this.getUzel(rowIndex);

        Object[] data = new Object[0];
        // A user object that is neither Dokument nor Adresar gives an empty row.
        if (uzel.getUserObject() instanceof Dokument) {
            data = getRowForDokument(rowIndex, (Dokument) uzel.getUserObject(), uzel);
        } else if (uzel.getUserObject() instanceof Adresar) {
            data = getRowForAdresar(rowIndex, (Adresar) uzel.getUserObject(), uzel);
        }
        for (int i = 0; i < data.length; i++) {
            row.add(data[i]);
        }
        return row;
    }

    public void clearFromRowCache(int rowIndex) {
        rowCache.remove(new Integer(rowIndex));
    }

    public Object[] getRowForDokument(int rowIndex, Dokument d, Uzel uzel) {
        // The date is passed as the long from getTime().
        return new Object[]{d.getId(), d.getNazev(), d.getTypDokumentu(), SPFile.getTypeDescription(d.getTypDokumentu()), d.getDatumVytvoreni().getTime()};
    }

    public Object[] getRowForAdresar(int rowIndex, Adresar a, Uzel uzel) {
        // Folders show the same marker text as both type code and type description. Their date
        // comes from the node, not from the folder.
        return new Object[]{a.getId(), a.getNazev(), "<Složka>", "<Složka>", uzel.getDatumVytvoreni().getTime()};
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public Uzel getParent() {
        return parent;
    }

    public ArrayList getFilters() {
        return null;
    }

    public ArrayList getFilters(int filterClass) {
        return null;
    }

    public int getSortColumn() {
        return 0;
    }

    public int getSortType() {
        return 0;
    }

    public boolean isOpen() {
        return false;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * An explicit uzly list takes precedence and is wrapped in a new parent node when none is set.
     * Otherwise the parent's children are taken from the data model, the same instances that the
     * tree shows (the model reloads them itself when it fires a structure change). With
     * neither set, the previous items stay. The DataModel is created from the default tree only if
     * no instance exists yet.
     */
    public void open() {
        // Cached rows are dropped first because row indexes are about to refer to a new item list.
        clearCaches();

        Debugger.printCaller("DSDataServer.open()");
        Tree tree = DefaultDAO.getTreeDAO().getDefaultTree();
        DataModel dataModel = DataModel.hasInstance()?DataModel.instanceOf():DataModel.instanceOf(tree);
        if (getUzly() != null) {
            if (getParent() == null) {
                Uzel u = new Uzel();
                u.setChildren(getUzly());
                setParent(u);
            }
            setItems(getUzly());
        } else if (getParent() != null) {
            setItems(dataModel.getChildren(getParent()));
        }
    }

    public void setUzly(List uzly) {
        this.uzly = uzly;
    }

    public List getUzly() {
        return uzly;
    }

    /**
     * setParent ends in reopen, so this also runs open() and clears the caches a second time.
     */
    public void open(Uzel parent) {
        clearCaches();
        setParent(parent);
    }

    public List removeFilter(int filterId) {
        return null;
    }
    public List removeFilter(int filterId, int filterClass) {
        return null;
    }

    public void reopen() {
        // The items are reloaded before the DataSource cache is cleared and the event is fired, so
        // listeners read the new rows.
        open();
        dataSource.clearCache();
        dataSource.fireTableChanged(new TableModelEvent(dataSource));
    }

    public void setDataSource(DataSource dataSource) {
        // The fixed DataSource made in the constructor is kept.
        System.err.println("Volani setDataSource() neni podporovano.");
    }

    public void setParent(Uzel parent) {
        this.parent = parent;
        // Setting a parent immediately reloads the items and notifies table listeners.
        reopen();
    }

    public void setSort(int columnIndex, int sortType) {
    }

    public int size() {
        // Reports 0 until an item list has been set.
        if (getItems() != null) return getItems().size();
        return 0;
    }

    public boolean update(int rowIndex, Object[] oldValues, Object[] newValues) {
        return false;
    }

    public boolean update(int row, Column column, Object newValue) {
        return false;
    }

    public void clearCaches() {
        rowCache.clear();
    }

}
