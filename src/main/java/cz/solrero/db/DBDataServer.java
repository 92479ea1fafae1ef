package cz.solrero.db;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Datový server nad databází (JDBC, {@link Connection}). Řádky dotazu z {@link SQLBuilder}
 * se načítají po stránkách ({@link SlidingBuffer}) po bufferSize řádcích, v paměti se drží
 * nejvýše buffersMax stránek. Za řádky z databáze (0 .. totalRowCount-1) následují nově
 * přidané řádky (addBuffer); nový řádek se do databáze vloží při prvním zápisu, který
 * projde kontrolou {@link #checkRow(int, ArrayList)}.
 */
public class DBDataServer implements DataServer {

  /** počet řádků stránky */
  protected int bufferSize = 200;
  /** nejvyšší počet stránek v paměti */
  protected int buffersMax = 10;
  /** počet řádků v databázi, -1 = neznámý */
  protected int totalRowCount = -1;
  /** nově přidané řádky (Object[]) za řádky z databáze */
  protected List addBuffer = new ArrayList();
  /** absolutní indexy řádků z addBuffer, které už jsou v databázi vloženy (Integer) */
  protected List insertedAddBufferIndices = new ArrayList();
  protected Connection connection;
  protected boolean bOpen = false;
  /** při dalším načtení stránky se vytvoří metadata (sloupce) */
  protected boolean createMetaData = true;
  protected DataSource dataSource;
  protected SQLBuilder sqlBuilder;
  /** název tabulky -> DatabaseTable */
  protected Map tables = new Hashtable();

  /** načtené stránky: číslo stránky -> SlidingBuffer */
  private HashMap buffers = new HashMap();
  /** úpravy metadat (DataSourcePrepare) */
  private ArrayList prepares = new ArrayList();
  private boolean usePreparedStatements = false;
  /** filtry: Object[]{Integer id, Integer třída, filtr} */
  private ArrayList filters = new ArrayList();
  private int filterId = 0;
  private int sortColumn = -1;
  private int sortType = SORT_NONE;

  public DBDataServer() {
    dataSource = new DataSource(this);
    connection = Connection.getDefault();
  }

  public DBDataServer(SQLBuilder sqlBuilder) {
    this();
    setSqlBuilder(sqlBuilder);
  }

  public DBDataServer(String cols, String from, String where, String groupBy, String orderBy) {
    this(SQLBuilder.createBuilder(cols, from, where, groupBy, orderBy));
  }

  // ------------------------------------------------------------ nastavení

  /** Nastaví dotaz; metadata se vytvoří znovu při dalším načtení. */
  public void setSqlBuilder(SQLBuilder sqlBuilder) {
    this.sqlBuilder = sqlBuilder;
    applyFilters();
    resetMetaData();
  }

  /** Dotaz včetně filtrů a řazení zdroje dat. */
  public SQLBuilder getSqlBuilder() {
    return sqlBuilder;
  }

  /** Metadata (sloupce a tabulky) se vytvoří znovu při dalším načtení. */
  void resetMetaData() {
    createMetaData = true;
    tables.clear();
    if (dataSource != null && dataSource.getColumnCount() > 0) {
      dataSource.clear();
    }
  }

  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  public Connection getConnection() {
    return connection;
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void addPrepare(DataSourcePrepare prepare) {
    prepares.add(prepare);
  }

  public void setUsePreparedStatements(boolean usePreparedStatements) {
    this.usePreparedStatements = usePreparedStatements;
  }

  public boolean isUsePreparedStatements() {
    return usePreparedStatements;
  }

  // ------------------------------------------------------------ načtení

  /**
   * Otevře data: zruší stránky i nové řádky, načte první stránku (přitom vzniknou metadata)
   * a zjistí počet řádků.
   */
  public void open() throws SQLException, ClassNotFoundException {
    if (connection == null) {
      connection = Connection.getDefault();
    }
    if (connection == null) {
      throw new SQLException("Není nastaveno spojení s databází");
    }
    bOpen = true;
    clearCaches();
    clearAddBuffer();
    totalRowCount = countRows();
    get(0);
    if (createMetaData) {
      // prázdný výsledek: metadata z prázdné stránky
      createBuffer(0);
    }
  }

  public void reopen() throws SQLException, ClassNotFoundException {
    open();
  }

  public boolean isOpen() {
    return bOpen;
  }

  /** Zruší nové řádky. */
  public void clearAddBuffer() {
    addBuffer.clear();
    insertedAddBufferIndices.clear();
  }

  public void clearCaches() {
    buffers.clear();
  }

  /** Počet řádků v databázi podle {@link SQLBuilder#getRowCountQuery()}. */
  private int countRows() throws SQLException {
    Statement st = connection.getLowConnection().createStatement();
    try {
      ResultSet rs = st.executeQuery(getSqlBuilder().getRowCountQuery());
      return rs.next() ? rs.getInt(1) : 0;
    } finally {
      st.close();
    }
  }

  public int size() {
    if (totalRowCount < 0 && bOpen) {
      try {
        totalRowCount = countRows();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
    }
    return Math.max(totalRowCount, 0) + addBuffer.size();
  }

  /** Živé pole řádku; null mimo rozsah. */
  public Object[] get(int rowIndex) {
    if (totalRowCount < 0) {
      // počet není známý (např. po otevření): načtené stránky už neplatí
      clearCaches();
    }
    if (rowIndex < 0 || rowIndex >= size()) {
      return null;
    }
    int dbRows = Math.max(totalRowCount, 0);
    if (rowIndex >= dbRows) {
      return (Object[]) addBuffer.get(rowIndex - dbRows);
    }
    Integer page = new Integer(rowIndex / bufferSize);
    SlidingBuffer b = (SlidingBuffer) buffers.get(page);
    if (b == null) {
      b = createBuffer(page.intValue());
      buffers.put(page, b);
      odstranStareStranky();
    }
    return b.get(rowIndex);
  }

  /** Nad buffersMax stránek se zruší ty nejdéle nepoužité. */
  private void odstranStareStranky() {
    while (buffers.size() > Math.max(buffersMax, 1)) {
      Object nejstarsi = null;
      long cas = Long.MAX_VALUE;
      for (Iterator it = buffers.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = (Map.Entry) it.next();
        long t = ((SlidingBuffer) e.getValue()).getLastAccess();
        if (t < cas) {
          cas = t;
          nejstarsi = e.getKey();
        }
      }
      buffers.remove(nejstarsi);
    }
  }

  /**
   * Načte stránku pageNo (řádky od pageNo * bufferSize). Je-li nastaven příznak
   * createMetaData, vytvoří z výsledku metadata.
   */
  protected SlidingBuffer createBuffer(int pageNo) {
    SlidingBuffer b = new SlidingBuffer();
    b.setCapacity(bufferSize);
    b.setBase(pageNo * bufferSize);
    try {
      PreparedStatement ps = connection.getLowConnection().prepareStatement(getSqlBuilder().getPagedQuery());
      try {
        ps.setInt(1, b.getBase());
        ps.setInt(2, bufferSize);
        ResultSet rs = ps.executeQuery();
        if (createMetaData) {
          createMetaData(rs);
        }
        int cols = rs.getMetaData().getColumnCount();
        ArrayList rows = new ArrayList();
        while (rs.next()) {
          Object[] row = new Object[Math.max(cols, dataSource.getColumnCount())];
          for (int i = 0; i < cols; i++) {
            row[i] = readValue(rs, i + 1);
          }
          rows.add(row);
        }
        b.setBuffer(rows.toArray());
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    return b;
  }

  /** Hodnota z výsledku; Blob jako byte[], Clob jako String. */
  private static Object readValue(ResultSet rs, int i) throws SQLException {
    Object o = rs.getObject(i);
    if (o instanceof Blob) {
      Blob bl = (Blob) o;
      return bl.getBytes(1, (int) bl.length());
    }
    if (o instanceof Clob) {
      Clob cl = (Clob) o;
      return cl.getSubString(1, (int) cl.length());
    }
    return o;
  }

  /**
   * Vytvoří sloupce zdroje dat a tabulky z metadat výsledku a zavolá úpravy
   * (DataSourcePrepare): tabulka, každý sloupec, celý zdroj.
   */
  public void createMetaData(ResultSet set) {
    createMetaData = false;
    try {
      ResultSetMetaData md = set.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        Column column = new Column();
        try {
          column.setColumnClass(Class.forName(md.getColumnClassName(i)));
          if (Number.class.isAssignableFrom(column.getColumnClass())) {
            column.setAlignment(SwingConstants.RIGHT);
          }
        } catch (ClassNotFoundException ex) {
          column.setColumnClass(null);
        }
        column.setColumnName(sqlBuilder.getColumnName(i - 1));
        if (column.getColumnName() == null || column.getColumnName().length() < 1) {
          column.setColumnName(md.getColumnName(i));
        }
        column.setColumnTabulka(md.getTableName(i));
        if (column.getColumnTabulka() == null || column.getColumnTabulka().length() < 1) {
          column.setColumnTabulka(sqlBuilder.getTableName(i - 1));
        }
        String tName = column.getColumnTabulka();
        if (tName != null && tName.length() > 0 && tables.get(tName) == null) {
          DatabaseTable table = new DatabaseTable();
          table.setTableName(tName);
          firePrepareTable(table);
          addTable(table);
        }
        if (column.getColumnClass() == String.class) {
          column.setPrecision(md.getPrecision(i));
        }
        String capt = DBFields.getCaptionFor(tName, column.getColumnName());
        if (capt.equals(column.getColumnName())) {
          column.setCaption(sqlBuilder.getDefaultColumnCaption(i - 1));
          if (column.getCaption() == null || column.getCaption().length() < 1) {
            column.setCaption(column.getColumnName());
          }
        } else {
          column.setCaption(capt);
        }
        firePrepareColumn(column, i);
        dataSource.addColumn(column);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    buildPrimaryKeysMap(set);
    firePrepareDataSource(dataSource);
  }

  /** Označí sloupce primárních klíčů tabulek podle metadat databáze. */
  protected void buildPrimaryKeysMap(ResultSet set) {
    try {
      DatabaseMetaData dmd = connection.getLowConnection().getMetaData();
      for (Iterator it = tables.keySet().iterator(); it.hasNext(); ) {
        String tName = (String) it.next();
        ResultSet rs = dmd.getPrimaryKeys(null, null, tName);
        if (!rs.isBeforeFirst()) {
          rs.close();
          rs = dmd.getPrimaryKeys(null, null, tName.toUpperCase());
        }
        while (rs.next()) {
          String pk = rs.getString("COLUMN_NAME");
          for (int i = 0; i < dataSource.getColumnCount(); i++) {
            Column c = dataSource.getColumn(i);
            if (pk.equalsIgnoreCase(c.getColumnName()) && tName.equalsIgnoreCase(c.getColumnTabulka())) {
              c.setPrimaryKey(true);
            }
          }
        }
        rs.close();
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public void addTable(DatabaseTable table) {
    tables.put(table.getTableName(), table);
  }

  public void firePrepareTable(DatabaseTable table) {
    for (int i = 0; i < prepares.size(); i++) {
      ((DataSourcePrepare) prepares.get(i)).prepareTable(table);
    }
  }

  /**
   * @param jdbcIndex index sloupce ve výsledku (od 1)
   */
  public void firePrepareColumn(Column column, int jdbcIndex) {
    for (int i = 0; i < prepares.size(); i++) {
      ((DataSourcePrepare) prepares.get(i)).prepareColumn(column);
    }
  }

  public void firePrepareDataSource(DataSource ds) {
    for (int i = 0; i < prepares.size(); i++) {
      ((DataSourcePrepare) prepares.get(i)).prepareDataSource(ds);
    }
  }

  // ------------------------------------------------------------ filtry a řazení

  public int addFilter(Object filter) {
    return addFilter(filter, FILTER_CLASS_USER);
  }

  public int addFilter(Object filter, int filterClass) {
    int id = ++filterId;
    filters.add(new Object[]{new Integer(id), new Integer(filterClass), filter});
    applyFilters();
    return id;
  }

  public ArrayList getFilters() {
    return getFilters(-1);
  }

  /** @param filterClass třída filtrů, -1 = všechny */
  public ArrayList getFilters(int filterClass) {
    ArrayList res = new ArrayList();
    for (int i = 0; i < filters.size(); i++) {
      Object[] f = (Object[]) filters.get(i);
      if (filterClass < 0 || ((Integer) f[1]).intValue() == filterClass) {
        res.add(f[2]);
      }
    }
    return res;
  }

  public List removeFilter(int id) {
    return removeFilter(id, -1);
  }

  /** Odebere filtr s id (a s třídou, není-li -1); vrací odebrané filtry. */
  public List removeFilter(int id, int filterClass) {
    return odeberFiltry(id, filterClass);
  }

  public void clearAllFilters() {
    odeberFiltry(-1, -1);
  }

  public void clearAllFilters(int filterClass) {
    odeberFiltry(-1, filterClass);
  }

  private List odeberFiltry(int id, int filterClass) {
    ArrayList odebrane = new ArrayList();
    for (Iterator it = filters.iterator(); it.hasNext(); ) {
      Object[] f = (Object[]) it.next();
      if ((id < 0 || ((Integer) f[0]).intValue() == id) && (filterClass < 0 || ((Integer) f[1]).intValue() == filterClass)) {
        odebrane.add(f[2]);
        it.remove();
      }
    }
    applyFilters();
    return odebrane;
  }

  /** Předá filtry a řazení builderu. */
  private void applyFilters() {
    if (sqlBuilder == null) {
      return;
    }
    ArrayList wheres = new ArrayList();
    for (int i = 0; i < filters.size(); i++) {
      wheres.add(String.valueOf(((Object[]) filters.get(i))[2]));
    }
    sqlBuilder.setFilters(wheres);
    Column c = dataSource == null ? null : dataSource.getColumn(sortColumn);
    if (sortType == SORT_NONE || c == null) {
      sqlBuilder.setSortOrder(null);
    } else {
      String name = c.getColumnTabulka() != null ? c.getColumnTabulka() + "." + c.getColumnName() : c.getColumnName();
      sqlBuilder.setSortOrder(name + (sortType == SORT_DESC ? " DESC" : " ASC"));
    }
  }

  public int getSortColumn() {
    return sortColumn;
  }

  public int getSortType() {
    return sortType;
  }

  /** Řazení podle sloupce zdroje dat; projeví se při dalším otevření. */
  public void setSort(int columnIndex, int sortType) {
    this.sortColumn = columnIndex;
    this.sortType = sortType;
    applyFilters();
  }

  public void clearAllSorting() {
    setSort(-1, SORT_NONE);
  }

  // ------------------------------------------------------------ nové řádky

  public void add(int index, Object[] row) {
    add(row);
  }

  /** Přidá řádek za poslední (do addBuffer). */
  public void add(Object[] row) {
    addBuffer.add(row);
  }

  public void clear() {
    clearAddBuffer();
    clearCaches();
    totalRowCount = 0;
  }

  /** Je řádek nový a dosud nevložený do databáze? */
  public boolean needsInsert(int row) {
    return row >= Math.max(totalRowCount, 0) && !insertedAddBufferIndices.contains(new Integer(row));
  }

  /** Kontrola povinných hodnot; důvody odmítnutí přidá do duvody. */
  public boolean checkRow(int row, ArrayList duvody) {
    Object[] r = get(row);
    if (r == null) {
      return false;
    }
    boolean ok = true;
    for (int i = 0; i < dataSource.getColumnCount(); i++) {
      Column c = dataSource.getColumn(i);
      if (c.isRequired() && (i >= r.length || r[i] == null)) {
        ok = false;
        if (duvody != null) {
          duvody.add("Není vyplněno: " + c.getCaption());
        }
      }
    }
    return ok;
  }

  /** Další hodnota sekvence sloupce, -1 při chybě. */
  public int getSequence(Column c) {
    try {
      return connection.genId(sqlBuilder.getNextSequenceValueQuery(c)).intValue();
    } catch (Exception ex) {
      ex.printStackTrace();
      return -1;
    }
  }

  // ------------------------------------------------------------ zápis

  public boolean update(int row, Column column, Object newValue) throws SQLException, ClassNotFoundException {
    Object[] old = get(row);
    int col = dataSource.getColumnIndex(column.getColumnName());
    if (old == null || col < 0) {
      return false;
    }
    Object[] nove = old.clone();
    nove[col] = newValue;
    return update(row, old.clone(), nove);
  }

  /**
   * Zapíše změny řádku do všech tabulek, které změny dovolují; řádek hledá podle starých
   * hodnot (klíčů). Nový řádek místo toho vloží.
   */
  public boolean update(int rowIndex, Object[] oldValues, Object[] newValues) throws SQLException, ClassNotFoundException {
    if (needsInsert(rowIndex)) {
      return insert(rowIndex);
    }
    if (newValues == null || oldValues == null) {
      return false;
    }
    String[] tabs = dataSource.getTables();
    for (int i = 0; i < tabs.length; i++) {
      DatabaseTable tab = (DatabaseTable) tables.get(tabs[i]);
      if (tab != null && !tab.isCanPerformUpdate()) {
        continue;
      }
      int[] sloupce = dataSource.getColumnsForTable(tabs[i]);
      String[] cols = new String[sloupce.length];
      Object[] vals = new Object[sloupce.length];
      boolean zmena = false;
      for (int j = 0; j < sloupce.length; j++) {
        Object o = oldValues[sloupce[j]];
        Object n = newValues[sloupce[j]];
        if (n == null ? o != null : !DataSource.equalValues(n, o)) {
          zmena = true;
          cols[j] = dataSource.getColumn(sloupce[j]).getColumnName();
          vals[j] = n;
        }
      }
      if (!zmena) {
        continue;
      }
      Object[] where = getWherePairsSeparated(tabs[i], rowIndex, oldValues);
      if (where == null) {
        return false;
      }
      ArrayList binds = new ArrayList();
      String sql = getSqlBuilder().prepareUpdate(tabs[i], cols, vals, (String[]) where[0], (Object[]) where[1], binds);
      updatePreparedStatementOnServer(sql, binds.toArray());
    }
    return true;
  }

  /** Vloží nový řádek do všech tabulek, které vkládání dovolují; false když neprojde kontrolou. */
  public boolean insert(int row) throws SQLException, ClassNotFoundException {
    if (!checkRow(row, null)) {
      return false;
    }
    String[] tabs = dataSource.getTables();
    for (int i = 0; i < tabs.length; i++) {
      DatabaseTable tab = (DatabaseTable) tables.get(tabs[i]);
      if (tab != null && !tab.isCanPerformInsert()) {
        continue;
      }
      int[] sloupce = dataSource.getColumnsForTable(tabs[i]);
      String[] cols = new String[sloupce.length];
      Object[] vals = new Object[sloupce.length];
      for (int j = 0; j < sloupce.length; j++) {
        cols[j] = dataSource.getColumn(sloupce[j]).getColumnName();
        vals[j] = dataSource.getRealValAt(row, sloupce[j]);
      }
      ArrayList idx = new ArrayList();
      String sql = getSqlBuilder().prepareInsert(tabs[i], cols, vals, idx);
      Object[] binds = new Object[idx.size()];
      for (int j = 0; j < binds.length; j++) {
        binds[j] = vals[((Integer) idx.get(j)).intValue()];
      }
      updatePreparedStatementOnServer(sql, binds);
    }
    if (!insertedAddBufferIndices.contains(new Integer(row))) {
      insertedAddBufferIndices.add(new Integer(row));
    }
    return true;
  }

  /**
   * Smaže řádek: v databázi (jde-li o řádek z ní nebo už vložený) ze všech tabulek, které
   * mazání dovolují, a z řádků serveru.
   */
  public boolean delete(int row) throws SQLException, ClassNotFoundException {
    Object[] r = get(row);
    if (r == null) {
      return false;
    }
    if (!needsInsert(row)) {
      String[] tabs = dataSource.getTables();
      for (int i = 0; i < tabs.length; i++) {
        DatabaseTable tab = (DatabaseTable) tables.get(tabs[i]);
        if (tab != null && !tab.isCanPerformDelete()) {
          continue;
        }
        Object[] where = getWherePairsSeparated(tabs[i], row, r);
        if (where == null) {
          return false;
        }
        executeSQL(getSqlBuilder().buildDelete(tabs[i], (String[]) where[0], (Object[]) where[1]));
      }
    }
    int dbRows = Math.max(totalRowCount, 0);
    if (row >= dbRows) {
      addBuffer.remove(row - dbRows);
    } else {
      totalRowCount = dbRows - 1;
      clearCaches();
    }
    // indexy vložených nových řádků za smazaným řádkem se posunou
    ArrayList posunute = new ArrayList();
    for (int i = 0; i < insertedAddBufferIndices.size(); i++) {
      int j = ((Integer) insertedAddBufferIndices.get(i)).intValue();
      if (j != row) {
        posunute.add(new Integer(j > row ? j - 1 : j));
      }
    }
    insertedAddBufferIndices.clear();
    insertedAddBufferIndices.addAll(posunute);
    return true;
  }

  /**
   * Podmínka, která najde řádek v tabulce: {String[] sloupce, Object[] hodnoty}. Podle
   * primárních klíčů, nejsou-li, podle všech sloupců tabulky kromě obrázků (byte[]).
   * Null, když žádný sloupec není.
   */
  public Object[] getWherePairsSeparated(String table, int row, Object[] oldVals) {
    ArrayList cols = new ArrayList();
    ArrayList vals = new ArrayList();
    String[] pk = getPrimaryKeys(table);
    if (pk != null && pk.length > 0) {
      for (int i = 0; i < pk.length; i++) {
        int idx = dataSource.getColumnIndex(pk[i]);
        cols.add(pk[i]);
        vals.add(idx >= 0 && idx < oldVals.length ? oldVals[idx] : null);
      }
    } else {
      int[] sloupce = dataSource.getColumnsForTable(table);
      for (int i = 0; i < sloupce.length; i++) {
        Column c = dataSource.getColumn(sloupce[i]);
        Object v = sloupce[i] < oldVals.length ? oldVals[sloupce[i]] : null;
        if (v instanceof byte[] || (c.getColumnClass() != null && c.getColumnClass() == byte[].class)) {
          continue;
        }
        cols.add(c.getColumnName());
        vals.add(v);
      }
    }
    if (cols.isEmpty()) {
      return null;
    }
    return new Object[]{cols.toArray(new String[cols.size()]), vals.toArray()};
  }

  /** Primární klíče tabulky (sloupce zdroje dat označené jako klíč). */
  protected String[] getPrimaryKeys(String tableName) {
    ArrayList al = new ArrayList();
    for (int i = 0; i < dataSource.getColumnCount(); i++) {
      Column c = dataSource.getColumn(i);
      if (c.isPrimaryKey() && c.getColumnTabulka() != null && c.getColumnTabulka().equalsIgnoreCase(tableName)) {
        al.add(c.getColumnName());
      }
    }
    return (String[]) al.toArray(new String[al.size()]);
  }

  /** Provede příkaz SQL (bez výsledku). */
  public void executeSQL(String sql) throws SQLException, ClassNotFoundException {
    Statement st = connection.getLowConnection().createStatement();
    try {
      st.executeUpdate(sql);
    } finally {
      st.close();
    }
  }

  /** Provede příkaz SQL s parametry "?" (hodnoty v pořadí parametrů). */
  public void updatePreparedStatementOnServer(String preparedSql, Object[] values) throws SQLException {
    PreparedStatement ps = connection.getLowConnection().prepareStatement(preparedSql);
    try {
      for (int i = 0; i < values.length; i++) {
        if (values[i] == null) {
          ps.setNull(i + 1, java.sql.Types.NULL);
        } else if (values[i] instanceof java.util.Date && !(values[i] instanceof java.sql.Date)
            && !(values[i] instanceof java.sql.Time) && !(values[i] instanceof java.sql.Timestamp)) {
          ps.setTimestamp(i + 1, new java.sql.Timestamp(((java.util.Date) values[i]).getTime()));
        } else {
          ps.setObject(i + 1, values[i]);
        }
      }
      ps.executeUpdate();
    } finally {
      ps.close();
    }
  }
}
