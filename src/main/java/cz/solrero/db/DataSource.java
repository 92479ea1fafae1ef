package cz.solrero.db;

import cz.solrero.db.md.DS2DSConnection;
import cz.solrero.db.md.IMasterDetail;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;
import cz.solrero.db.search.QuickSearchForm;
import cz.solrero.db.ui.DBTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Zdroj dat: model tabulky nad řádky z {@link DataServer}. Drží sloupce (i skryté, indexy
 * jsou přes všechny sloupce), aktuální řádek, režim editace, posluchače a vazby master-detail.
 * Názvy sloupců se hledají bez ohledu na velikost písmen.
 */
public class DataSource extends AbstractTableModel implements IMasterDetail {

  /** server, ze kterého jsou řádky */
  private DataServer dataServer;
  /** sloupce (Column) */
  private ArrayList columns = new ArrayList();
  /** aktuální řádek, -1 = žádný */
  private int currentRow = -1;
  private EditModeModel editModeModel;
  private ArrayList valueListeners = new ArrayList();
  private ArrayList actualRowListeners = new ArrayList();
  /** spojení, pro která je tento zdroj masterem */
  private ArrayList mdListeners = new ArrayList();
  /** spojení, pro které je tento zdroj detailem */
  private MDConnection mdConnection;
  private ArrayList searchForms = new ArrayList();
  /** tabulka, která zdroj zobrazuje */
  private DBTable table;
  private boolean deleteQuestionEnabled = true;
  /** kolik nových řádků smí uživatel v tabulce přidat šipkou za posledním řádkem */
  private int maxNewLinesCount = 0;
  /** opustit buňku, když ji nejde editovat */
  private boolean vysedniKdyzNejdeEditovat = false;

  /** odložený zápis: probíhá */
  private boolean updateLater = false;
  /** odložený zápis: řádek */
  private int updateLaterRow = -1;
  /** odložený zápis: hodnoty řádku před první změnou */
  private Object[] updateLaterOld = null;

  public DataSource(DataServer dataServer) {
    this.dataServer = dataServer;
    this.editModeModel = new EditModeModel(this, EditModeModel.EDIT_MODE_NO);
  }

  public DataServer getDataServer() {
    return dataServer;
  }

  // ---------------------------------------------------------------- sloupce

  /** Přidá sloupec na konec. */
  public void addColumn(Column c) {
    columns.add(c);
    fireTableStructureChanged();
  }

  /** Odstraní všechny sloupce. */
  public void clear() {
    columns.clear();
    fireTableStructureChanged();
  }

  /** Sloupec podle indexu, null mimo rozsah. */
  public Column getColumn(int index) {
    if (index < 0 || index >= columns.size()) {
      return null;
    }
    return (Column) columns.get(index);
  }

  /** Sloupec podle názvu (bez ohledu na velikost písmen), null pokud není. */
  public Column getColumn(String name) {
    return getColumn(getColumnIndex(name));
  }

  /** Index sloupce podle názvu, -1 pokud není. */
  public int getColumnIndex(String name) {
    if (name == null) {
      return -1;
    }
    for (int i = 0; i < columns.size(); i++) {
      if (((Column) columns.get(i)).isIdentifiedBy(name)) {
        return i;
      }
    }
    return -1;
  }

  public int getColumnCount() {
    return columns.size();
  }

  public String getColumnName(int column) {
    Column c = getColumn(column);
    return c == null ? "" : c.getCaption();
  }

  public Class getColumnClass(int column) {
    Column c = getColumn(column);
    return c == null || c.getColumnClass() == null ? Object.class : c.getColumnClass();
  }

  /** Databázové tabulky sloupců (bez opakování). */
  public String[] getTables() {
    ArrayList tabs = new ArrayList();
    for (int i = 0; i < columns.size(); i++) {
      String t = ((Column) columns.get(i)).getColumnTabulka();
      if (t == null || t.length() == 0) {
        continue;
      }
      boolean je = false;
      for (int j = 0; j < tabs.size(); j++) {
        if (((String) tabs.get(j)).equalsIgnoreCase(t)) {
          je = true;
        }
      }
      if (!je) {
        tabs.add(t);
      }
    }
    return (String[]) tabs.toArray(new String[tabs.size()]);
  }

  /** Indexy sloupců patřících do tabulky. */
  public int[] getColumnsForTable(String table) {
    ArrayList idx = new ArrayList();
    for (int i = 0; i < columns.size(); i++) {
      String t = ((Column) columns.get(i)).getColumnTabulka();
      if (t != null && t.equalsIgnoreCase(table)) {
        idx.add(new Integer(i));
      }
    }
    int[] res = new int[idx.size()];
    for (int i = 0; i < res.length; i++) {
      res[i] = ((Integer) idx.get(i)).intValue();
    }
    return res;
  }

  // ---------------------------------------------------------------- hodnoty

  public int getRowCount() {
    return dataServer == null ? 0 : dataServer.size();
  }

  /** Hodnota přímo z řádku serveru. */
  public Object getRealValAt(int row, int col) {
    if (row < 0 || col < 0 || dataServer == null) {
      return null;
    }
    Object[] r = dataServer.get(row);
    if (r == null || col >= r.length) {
      return null;
    }
    return r[col];
  }

  public Object getValueAt(int row, int col) {
    return getRealValAt(row, col);
  }

  public Object getValueAt(int row, String col) {
    return getRealValAt(row, getColumnIndex(col));
  }

  /** Totéž co getValueAt(row, col). */
  public Object getValue(String col, int row) {
    return getValueAt(row, col);
  }

  /** Hodnota v aktuálním řádku, null když žádný není. */
  public Object getActualValue(String col) {
    int row = getCurrentRow();
    if (row < 0) {
      return null;
    }
    return getValueAt(row, col);
  }

  public void setActualValue(Object value, String col) {
    int row = getCurrentRow();
    if (row < 0) {
      return;
    }
    writeValue(value, row, getColumnIndex(col));
  }

  public void setValueAt(Object value, int row, String col) {
    writeValue(value, row, getColumnIndex(col));
  }

  public void setValueAt(Object value, int row, int col) {
    writeValue(value, row, col);
  }

  /**
   * Zápis hodnoty: nová hodnota se nejdřív zapíše do řádku (vložení nového řádku ji čte
   * odtud), pak se změna pošle serveru. Když zápis existujícího řádku selže, vrátí se
   * původní hodnota; nový, dosud nevložený řádek si hodnoty nechá. Při odloženém zápisu
   * aktuálního řádku se server volá až v {@link #commitUpdateLater()}.
   */
  protected void writeValue(Object value, int row, int col) {
    if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
      return;
    }
    Object[] live = dataServer.get(row);
    if (live == null) {
      return;
    }
    Object oldVal = col < live.length ? live[col] : null;
    fireValueEvent(0, row, col, oldVal, value);
    Object[] oldRow = copyRow(live);
    Object[] newRow = copyRow(live);
    newRow[col] = value;
    if (col < live.length) {
      live[col] = value;
    }
    if (!(updateLater && row == updateLaterRow)) {
      if (!updateServer(row, oldRow, newRow) && col < live.length && !isNewRow(row)) {
        live[col] = oldVal;
      }
    }
    fireValueEvent(1, row, col, oldVal, value);
    fireTableCellUpdated(row, col);
    if (row == currentRow) {
      fireMDChanged(null);
    }
  }

  /** Předá změnu řádku serveru; chyby vypíše a vrátí false. */
  private boolean updateServer(int row, Object[] oldRow, Object[] newRow) {
    try {
      return dataServer.update(row, oldRow, newRow);
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
  }

  /** Je řádek nový, dosud nevložený do databáze? */
  private boolean isNewRow(int row) {
    return dataServer instanceof DBDataServer && ((DBDataServer) dataServer).needsInsert(row);
  }

  /** Kopie řádku dlouhá jako počet sloupců. */
  private Object[] copyRow(Object[] r) {
    Object[] c = new Object[Math.max(getColumnCount(), r == null ? 0 : r.length)];
    if (r != null) {
      System.arraycopy(r, 0, c, 0, r.length);
    }
    return c;
  }

  /** Začne odložený zápis aktuálního řádku: změny se serveru pošlou najednou. */
  public void startUpdateLater() {
    int row = getCurrentRow();
    updateLater = true;
    updateLaterRow = row;
    updateLaterOld = row >= 0 ? copyRow(dataServer.get(row)) : null;
  }

  /** Pošle odložené změny aktuálního řádku serveru jedním zápisem (u nového řádku vložením). */
  public void commitUpdateLater() {
    if (!updateLater) {
      return;
    }
    updateLater = false;
    int row = updateLaterRow;
    Object[] old = updateLaterOld;
    updateLaterRow = -1;
    updateLaterOld = null;
    if (row < 0 || row >= getRowCount() || old == null) {
      return;
    }
    Object[] live = dataServer.get(row);
    if (live == null) {
      return;
    }
    if (!updateServer(row, old, copyRow(live)) && !isNewRow(row)) {
      System.arraycopy(old, 0, live, 0, Math.min(old.length, live.length));
    }
    fireTableRowsUpdated(row, row);
    if (row == currentRow) {
      fireMDChanged(null);
    }
  }

  // ---------------------------------------------------------------- řádky

  /** Aktuální řádek, -1 když je zdroj prázdný. */
  public int getCurrentRow() {
    int n = getRowCount();
    if (n == 0) {
      currentRow = -1;
    } else if (currentRow >= n) {
      currentRow = n - 1;
    } else if (currentRow < 0) {
      currentRow = 0;
    }
    return currentRow;
  }

  /** Přesun na řádek (omezí se na rozsah řádků). */
  public void moveTo(int row) {
    int n = getRowCount();
    if (row >= n) {
      row = n - 1;
    }
    if (row < 0) {
      row = n > 0 ? 0 : -1;
    }
    int old = currentRow;
    currentRow = row;
    syncTableSelection();
    if (old != row) {
      ModelActualRowEvent e = new ModelActualRowEvent(this, old, row);
      Object[] ls = actualRowListeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((ModelActualRowListener) ls[i]).actualRowChanged(e);
      }
      fireMDChanged(null);
    }
  }

  /** Označí aktuální řádek v tabulce. */
  private void syncTableSelection() {
    if (table == null) {
      return;
    }
    ListSelectionModel sm = table.getSelectionModel();
    if (currentRow < 0) {
      if (!sm.isSelectionEmpty()) {
        sm.clearSelection();
      }
    } else if (!sm.isSelectedIndex(currentRow) && currentRow < table.getRowCount()) {
      sm.setSelectionInterval(currentRow, currentRow);
      table.scrollRectToVisible(table.getCellRect(currentRow, 0, true));
    }
  }

  public void last() {
    moveTo(getRowCount() - 1);
  }

  /** Přesun na první řádek s hodnotou ve sloupci; false pokud takový není. */
  public boolean setActualRow(String col, Object value) {
    return setActualRow(new String[]{col}, new Object[]{value});
  }

  /** Přesun na první řádek se všemi hodnotami; false pokud takový není. */
  public boolean setActualRow(String[] cols, Object[] values) {
    int row = getRowIndex(cols, values);
    if (row < 0) {
      return false;
    }
    moveTo(row);
    return true;
  }

  /** První řádek s hodnotou ve sloupci, -1 pokud není. */
  public int getRowIndex(int colIdx, Object value) {
    int n = getRowCount();
    for (int i = 0; i < n; i++) {
      if (equalValues(getValueAt(i, colIdx), value)) {
        return i;
      }
    }
    return -1;
  }

  /** První řádek se všemi hodnotami, -1 pokud není. */
  public int getRowIndex(String[] cols, Object[] values) {
    int[] idx = new int[cols.length];
    for (int j = 0; j < cols.length; j++) {
      idx[j] = getColumnIndex(cols[j]);
      if (idx[j] < 0) {
        return -1;
      }
    }
    int n = getRowCount();
    for (int i = 0; i < n; i++) {
      boolean shoda = true;
      for (int j = 0; j < idx.length && shoda; j++) {
        shoda = equalValues(getValueAt(i, idx[j]), values[j]);
      }
      if (shoda) {
        return i;
      }
    }
    return -1;
  }

  /** Porovnání hodnot; čísla podle hodnoty (Double 5.0 = Integer 5), pole bajtů obsahem. */
  static boolean equalValues(Object a, Object b) {
    if (a == null || b == null) {
      return a == b;
    }
    if (a instanceof Number && b instanceof Number) {
      return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
    }
    if (a instanceof byte[] && b instanceof byte[]) {
      return Arrays.equals((byte[]) a, (byte[]) b);
    }
    return a.equals(b);
  }

  /**
   * Přidá nový řádek a udělá z něj aktuální. Sloupce se sekvencí dostanou další hodnotu
   * sekvence, sloupce vazby na master hodnoty z aktuálního řádku masteru.
   */
  public void addRow() {
    int index = getRowCount();
    fireValueEvent(4, index, -1, null, null);
    Object[] row = new Object[getColumnCount()];
    if (dataServer instanceof DBDataServer) {
      for (int i = 0; i < row.length; i++) {
        if (getColumn(i).isSequence()) {
          int seq = ((DBDataServer) dataServer).getSequence(getColumn(i));
          if (seq >= 0) {
            row[i] = new Integer(seq);
          }
        }
      }
    }
    if (mdConnection instanceof DS2DSConnection) {
      ((DS2DSConnection) mdConnection).fillDetailRow(this, row);
    }
    dataServer.add(row);
    index = getRowCount() - 1;
    fireValueEvent(3, index, -1, null, null);
    fireTableRowsInserted(index, index);
    moveTo(index);
  }

  public void addRowMoveLast() {
    addRow();
    last();
  }

  /**
   * Smaže řádky (od nejvyššího). Je-li zapnuto, nejdřív se zeptá uživatele.
   */
  public void delete(int[] rows) throws Exception {
    if (rows == null || rows.length == 0) {
      return;
    }
    if (deleteQuestionEnabled) {
      int odpoved = JOptionPane.showConfirmDialog(table, "Opravdu smazat vybrané záznamy (" + rows.length + ")?",
          "Smazání", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (odpoved != JOptionPane.YES_OPTION) {
        return;
      }
    }
    int[] r = rows.clone();
    Arrays.sort(r);
    for (int i = r.length - 1; i >= 0; i--) {
      int row = r[i];
      if (row < 0 || row >= getRowCount() || !canDeleteRow(row)) {
        continue;
      }
      fireValueEvent(6, row, -1, null, null);
      if (dataServer.delete(row)) {
        fireValueEvent(5, row, -1, null, null);
      }
    }
    fireTableDataChanged();
    int old = currentRow;
    currentRow = -1;
    moveTo(Math.min(Math.max(old, 0), getRowCount() - 1));
  }

  public void setDeleteQuestionEnabled(boolean deleteQuestionEnabled) {
    this.deleteQuestionEnabled = deleteQuestionEnabled;
  }

  // ---------------------------------------------------------------- načítání a filtry

  /**
   * Znovu načte data ze serveru. Aktuální řádek se zachová (omezí se na nový počet řádků).
   */
  public void reopen() throws Exception {
    int old = currentRow;
    dataServer.clearCaches();
    dataServer.reopen();
    fireTableDataChanged();
    int n = getRowCount();
    currentRow = n == 0 ? -1 : Math.min(Math.max(old, 0), n - 1);
    syncTableSelection();
    fireValueEvent(2, currentRow, -1, null, null);
    fireMDChanged(null);
  }

  /** Znovu načte data i metadata (sloupce). */
  public void reopenHard() throws Exception {
    if (dataServer instanceof DBDataServer) {
      ((DBDataServer) dataServer).resetMetaData();
    }
    reopen();
  }

  /** Zruší vyrovnávací paměti řádků a ohlásí změnu dat. */
  public void clearCache() {
    if (dataServer != null) {
      dataServer.clearCaches();
    }
    fireTableDataChanged();
  }

  /** Nahradí uživatelský filtr (podmínku WHERE) a hned znovu načte data. */
  public void setFilter(String where) {
    setFilter(where, DataServer.FILTER_CLASS_USER);
  }

  /**
   * Nahradí filtry dané třídy ({@link DataServer#FILTER_CLASS_USER} ...) podmínkou
   * (prázdná = žádný filtr) a hned znovu načte data.
   */
  public void setFilter(String where, int filterClass) {
    dataServer.clearAllFilters(filterClass);
    if (where != null && where.trim().length() > 0) {
      dataServer.addFilter(where, filterClass);
    }
    try {
      reopen();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** Zruší uživatelské filtry a znovu načte data. */
  public void removeAllFilters() {
    setFilter(null, DataServer.FILTER_CLASS_USER);
  }

  public void setMaxNewLinesCount(int maxNewLinesCount) {
    this.maxNewLinesCount = maxNewLinesCount;
  }

  public int getMaxNewLinesCount() {
    return maxNewLinesCount;
  }

  public void setVysedniKdyzNejdeEditovat(boolean b) {
    this.vysedniKdyzNejdeEditovat = b;
  }

  public boolean isVysedniKdyzNejdeEditovat() {
    return vysedniKdyzNejdeEditovat;
  }

  // ---------------------------------------------------------------- editace

  public EditModeModel getEditModeModel() {
    return editModeModel;
  }

  public void setEditModeModel(EditModeModel editModeModel) {
    this.editModeModel = editModeModel != null ? editModeModel : new EditModeModel(this, EditModeModel.EDIT_MODE_NO);
    fireTableDataChanged();
  }

  /** Editace buňky uživatelem: dovoluje ji režim editace, sloupec i řádek. */
  public boolean isCellEditable(int row, int col) {
    Column c = getColumn(col);
    return c != null && editModeModel.isEditingAllowed() && c.isEditable() && canEditRow(row);
  }

  public boolean canEditRow(int row) {
    return true;
  }

  public boolean canDeleteRow(int row) {
    return true;
  }

  public boolean canEdit() {
    return editModeModel.isEditingAllowed();
  }

  // ---------------------------------------------------------------- posluchači

  public void addDataSourceValueChangedListener(DataSourceValueChangedListener l) {
    if (!valueListeners.contains(l)) {
      valueListeners.add(l);
    }
  }

  public void addModelActualRowListener(ModelActualRowListener l) {
    if (!actualRowListeners.contains(l)) {
      actualRowListeners.add(l);
    }
  }

  public void removeModelActualRowListener(ModelActualRowListener l) {
    actualRowListeners.remove(l);
  }

  /**
   * Rozešle událost změny dat: 0 beforeValueChanged, 1 valueChanged, 2 reopened,
   * 3 rowAdded, 4 beforeRowAdded, 5 rowDeleted, 6 beforeRowDeleted.
   */
  private void fireValueEvent(int druh, int row, int col, Object oldVal, Object newVal) {
    if (valueListeners.isEmpty()) {
      return;
    }
    DataSourceValueChangedEvent e = new DataSourceValueChangedEvent(this, row, col, oldVal, newVal);
    Object[] ls = valueListeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      DataSourceValueChangedListener l = (DataSourceValueChangedListener) ls[i];
      switch (druh) {
        case 0: l.beforeValueChanged(e); break;
        case 1: l.valueChanged(e); break;
        case 2: l.reopened(e); break;
        case 3: l.rowAdded(e); break;
        case 4: l.beforeRowAdded(e); break;
        case 5: l.rowDeleted(e); break;
        default: l.beforeRowDeleted(e); break;
      }
    }
  }

  // ---------------------------------------------------------------- master-detail

  public void addMDListener(MDConnection listener) {
    if (!mdListeners.contains(listener)) {
      mdListeners.add(listener);
    }
  }

  public void removeMDListener(MDConnection listener) {
    mdListeners.remove(listener);
  }

  public void fireMDChanged(MDEvent event) {
    if (mdListeners.isEmpty()) {
      return;
    }
    if (event == null) {
      event = new MDEvent(this);
    }
    Object[] ls = mdListeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((MDConnection) ls[i]).mdChanged(event);
    }
  }

  /** Spojení, pro které je tento zdroj detailem. */
  public MDConnection getMdConnection() {
    return mdConnection;
  }

  public void setMdConnection(MDConnection mdConnection) {
    this.mdConnection = mdConnection;
  }

  // ---------------------------------------------------------------- UI

  public void addSearchForm(QuickSearchForm form) {
    searchForms.add(form);
  }

  /** Formuláře rychlého hledání (QuickSearchForm). */
  public List getSearchForms() {
    return searchForms;
  }

  /** Tabulka, která zdroj zobrazuje. */
  public DBTable getTable() {
    return table;
  }

  /** Nastaví tabulka při svém napojení na zdroj. */
  public void setTable(DBTable table) {
    this.table = table;
  }
}
