/*
 * Keeps rows in memory as an ArrayList of Object[] arrays. All filter, sort and cache methods do
 * nothing and return neutral results: -1, empty lists, SORT_NONE, or true from checkRow. Row
 * access and deletion check the index and report out-of-range values with null or false instead of
 * throwing. Updating a single column finds its position through the data source, builds a widened
 * copy of the row, and hands it to the array-based update.
 */
package cz.solrero.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Datový server s řádky v paměti (seznam polí Object[]). Filtry ani řazení nepodporuje.
 */
public class SimpleDataServer implements DataServer {

  private ArrayList rows = new ArrayList();
  private DataSource dataSource = null;
  private boolean open = false;

  public SimpleDataServer() {
  }

  public void add(int index, Object[] row) {
    // ArrayList.add throws IndexOutOfBoundsException unless 0 <= index <= size.
    rows.add(index, row);
  }

  public void add(Object[] row) {
    rows.add(row);
  }

  public int addFilter(Object filter) {
    return -1;
  }

  public int addFilter(Object filter, int filterClass) {
    return -1;
  }

  public boolean checkRow(int rowIndex, ArrayList duvody) {
    return true;
  }

  public void clear() {
    rows.clear();
  }

  public void clearAllFilters() {
  }

  public void clearAllFilters(int filterClass) {
  }

  public void clearAllSorting() {
  }

  public boolean delete(int row) {
    if (row < 0 || row >= rows.size()) {
      return false;
    }
    // Every later row moves down one index.
    rows.remove(row);
    return true;
  }

  public Object[] get(int rowIndex) {
    if (rowIndex < 0 || rowIndex >= rows.size()) {
      return null;
    }
    return (Object[]) rows.get(rowIndex);
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public ArrayList getFilters() {
    return new ArrayList();
  }

  public ArrayList getFilters(int filterClass) {
    return new ArrayList();
  }

  public List removeFilter(int filterId) {
    return new ArrayList();
  }

  public List removeFilter(int filterId, int filterClass) {
    return new ArrayList();
  }

  public int getSortColumn() {
    return -1;
  }

  public int getSortType() {
    return SORT_NONE;
  }

  public void setSort(int columnIndex, int sortType) {
  }

  public boolean isOpen() {
    return open;
  }

  public void open() {
    open = true;
  }

  public void reopen() {
    open = true;
  }

  public int size() {
    return rows.size();
  }

  /** Nahradí řádek novými hodnotami. */
  public boolean update(int rowIndex, Object[] oldValues, Object[] newValues) {
    if (rowIndex < 0 || rowIndex >= rows.size() || newValues == null) {
      return false;
    }
    Object[] row = (Object[]) rows.get(rowIndex);
    // A row at least as long as newValues is overwritten in place, and its extra trailing values
    // are kept. For example, with a row of length 5 and 3 new values, positions 0-2 change and 3-4
    // stay. A shorter row is replaced by a copy of newValues.
    if (row.length >= newValues.length) {
      System.arraycopy(newValues, 0, row, 0, newValues.length);
    } else {
      rows.set(rowIndex, newValues.clone());
    }
    return true;
  }

  public boolean update(int row, Column column, Object newValue) {
    if (row < 0 || row >= rows.size() || dataSource == null) {
      return false;
    }
    int col = dataSource.getColumnIndex(column.getColumnName());
    // A negative index means the data source has no such column name.
    if (col < 0) {
      return false;
    }
    Object[] r = (Object[]) rows.get(row);
    // For col 6 on a row of length 4, the new array has length 7 and positions 4-5 are null. The
    // longer array then replaces the row in update.
    Object[] nove = new Object[Math.max(r.length, col + 1)];
    System.arraycopy(r, 0, nove, 0, r.length);
    nove[col] = newValue;
    return update(row, r, nove);
  }

  public void clearCaches() {
  }
}
