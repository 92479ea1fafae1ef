package cz.solrero.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Poskytovatel řádků pro {@link DataSource}. Řádek je pole hodnot ve stejném pořadí
 * jako sloupce zdroje dat.
 */
public interface DataServer {

  /** třída filtrů zadaných programem nebo uživatelem ({@link DataSource#setFilter(String)}) */
  public static final int FILTER_CLASS_USER = 0;
  /** třída filtru vazby master-detail ({@link cz.solrero.db.md.DS2DSConnection}) */
  public static final int FILTER_CLASS_MD = 1;
  /** třída filtru rychlého hledání */
  public static final int FILTER_CLASS_SEARCH = 2;

  /** bez řazení */
  public static final int SORT_NONE = 0;
  /** řazení vzestupně */
  public static final int SORT_ASC = 1;
  /** řazení sestupně */
  public static final int SORT_DESC = 2;

  /** Vloží řádek na danou pozici. */
  public void add(int index, Object[] row);

  /** Přidá řádek na konec. */
  public void add(Object[] row);

  /** Přidá filtr (podmínku WHERE) třídy uživatelských filtrů; vrací jeho id. */
  public int addFilter(Object filter);

  /** Přidá filtr dané třídy; vrací jeho id. */
  public int addFilter(Object filter, int filterClass);

  /**
   * Kontrola řádku před uložením (povinné hodnoty).
   * @param duvody není-li null, přidají se do něj důvody odmítnutí
   */
  public boolean checkRow(int rowIndex, ArrayList duvody);

  /** Odstraní všechny řádky. */
  public void clear();

  public void clearAllFilters();

  public void clearAllFilters(int filterClass);

  public void clearAllSorting();

  /** Smaže řádek. */
  public boolean delete(int row) throws SQLException, ClassNotFoundException;

  /** Živé pole řádku. */
  public Object[] get(int rowIndex);

  public DataSource getDataSource();

  public void setDataSource(DataSource dataSource);

  public ArrayList getFilters();

  public ArrayList getFilters(int filterClass);

  public List removeFilter(int filterId);

  public List removeFilter(int filterId, int filterClass);

  public int getSortColumn();

  public int getSortType();

  public void setSort(int columnIndex, int sortType);

  public boolean isOpen();

  public void open() throws SQLException, ClassNotFoundException;

  public void reopen() throws SQLException, ClassNotFoundException;

  public int size();

  /** Zápis změn řádku; u nového řádku vložení. */
  public boolean update(int rowIndex, Object[] oldValues, Object[] newValues) throws SQLException, ClassNotFoundException;

  public boolean update(int row, Column column, Object newValue) throws SQLException, ClassNotFoundException;

  /** Zruší vyrovnávací paměti řádků. */
  public void clearCaches();
}
