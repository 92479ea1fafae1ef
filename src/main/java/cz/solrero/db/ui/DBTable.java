/*
 * Shows a data source as a Swing table and keeps the two in step. Columns come from the source's
 * visible columns, and each keeps the source's own column index as its model index. Cells are
 * drawn and edited through DBFormat: a text field parses input to the column's class, and a column
 * with a pick list gets a combo box or a selection dialog. The selection and the source's current
 * row follow each other. The Delete key removes rows, and the down arrow on the last row appends
 * one. The renderer and editors read dataSource directly, so they are only used once setDataSource
 * has set a source.
 */
package cz.solrero.db.ui;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.PickList;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Tabulka nad zdrojem dat. Zobrazuje jen viditelne sloupce zdroje; index sloupce modelu je
 * index sloupce ve zdroji dat (vcetne skrytych). Radky tabulky jsou radky zdroje (bez
 * trideni), vyber radku a aktualni radek zdroje se drzi v souladu.
 * <p>
 * Klavesa Delete smaze vybrane radky (neni-li zdroj jen pro cteni). Sipka dolu na poslednim
 * radku prida novy radek, pokud zdroj povoluje pridavani radku z tabulky
 * ({@link DataSource#setMaxNewLinesCount(int)} &gt; 0).
 */
public class DBTable extends JTable {

  /**
   * When null, the renderer and editor lookups fall back to the plain JTable behaviour.
   */
  DataSource dataSource = null;
  String configKey = null;
  DBTableColorModel dbTableColorModel = null;
  /** pocet radku pridanych z tabulky od napojeni zdroje */
  int pridanoRadku = 0;

  /**
   * One renderer instance is reused for every cell, so each call must reset whatever the previous
   * cell set.
   */
  private DBCellRenderer bunkaRenderer = new DBCellRenderer();
  /**
   * Shared by all text cells; its target class is set again each time an edit starts.
   */
  private DBCellEditor textEditor = new DBCellEditor();

  public DBTable() {
    super();
    dbTableColorModel = new DBTableColorModel(this);
    jbInit();
  }

  private void jbInit() {
    // Stops editing when focus leaves the table, so a typed value is not left hanging in the
    // editor.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "smazatRadky");
    getActionMap().put("smazatRadky", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        smazVybraneRadky();
      }
    });
    // The original row-down action is kept so the replacement can fall back to it when no row is
    // added.
    final Action dalsiRadek = getActionMap().get("selectNextRow");
    getActionMap().put("selectNextRow", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        if (!pridejRadekNaKonci() && dalsiRadek != null) {
          dalsiRadek.actionPerformed(e);
        }
      }
    });
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  /**
   * Napoji tabulku na zdroj dat (zdroj je modelem tabulky a zna svou tabulku).
   *
   * @param dataSource zdroj dat
   */
  public void setDataSource(DataSource dataSource) {
    // Cancels any open edit before the model is swapped, so the editor's value is never written
    // into the new source.
    if (isEditing()) {
      getCellEditor().cancelCellEditing();
    }
    this.dataSource = dataSource;
    // Restarts the allowance of rows that can be added from the table for the new source.
    pridanoRadku = 0;
    if (dataSource != null) {
      dataSource.setTable(this);
      setModel(dataSource);
      int row = dataSource.getCurrentRow();
      // The current row may be -1 or beyond the row count, for example on an empty source, so only
      // a valid row is selected.
      if (row >= 0 && row < getRowCount()) {
        getSelectionModel().setSelectionInterval(row, row);
      }
    }
  }

  /**
   * Klic, pod kterym se tabulka identifikuje v konfiguraci.
   *
   * @param configKey klic
   */
  public void setConfigKey(String configKey) {
    this.configKey = configKey;
  }

  public void setDbTableColorModel(DBTableColorModel dbTableColorModel) {
    this.dbTableColorModel = dbTableColorModel != null ? dbTableColorModel : new DBTableColorModel(this);
    repaint();
  }

  /**
   * Sloupce tabulky jsou viditelne sloupce zdroje dat s jejich titulkem a sirkou.
   */
  public void createDefaultColumnsFromModel() {
    // Models that are not data sources keep the standard JTable column creation.
    if (!(getModel() instanceof DataSource)) {
      super.createDefaultColumnsFromModel();
      return;
    }
    DataSource ds = (DataSource) getModel();
    TableColumnModel cm = getColumnModel();
    // Clears every existing column first, because addColumn appends.
    while (cm.getColumnCount() > 0) {
      cm.removeColumn(cm.getColumn(0));
    }
    for (int i = 0; i < ds.getColumnCount(); i++) {
      Column c = ds.getColumn(i);
      if (c == null || !c.isVisible()) {
        continue;
      }
      // The model index is the source index, so hidden columns leave gaps: with columns 0, 1 and 2
      // and column 1 hidden, view columns 0 and 1 map to model columns 0 and 2. This is why the
      // code converts view indexes with convertColumnIndexToModel.
      TableColumn tc = new TableColumn(i);
      tc.setHeaderValue(ds.getColumnName(i));
      // A width of zero or less keeps the table's default width.
      if (c.getWidth() > 0) {
        tc.setPreferredWidth(c.getWidth());
      }
      addColumn(tc);
    }
  }

  /**
   * Vykreslovac bunky: vlastni vykreslovac sloupce, jinak vykreslovac tabulky (text z ciselniku,
   * formatovane datum, barvy podle modelu barev). Logicke hodnoty zustavaji zaskrtavatkem.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableColumn tc = getColumnModel().getColumn(column);
    // A renderer set on the column takes precedence, and Boolean columns keep the JTable check
    // box.
    if (tc.getCellRenderer() != null || dataSource == null || getColumnClass(column) == Boolean.class) {
      return super.getCellRenderer(row, column);
    }
    return bunkaRenderer;
  }

  /**
   * Editor bunky: vlastni editor sloupce, jinak rozbalovaci seznam u sloupce s ciselnikem
   * a textove pole u ostatnich. Komponenta editoru je sama TableCellEditor.
   */
  public TableCellEditor getCellEditor(int row, int column) {
    TableColumn tc = getColumnModel().getColumn(column);
    if (tc.getCellEditor() != null || dataSource == null || getColumnClass(column) == Boolean.class) {
      return super.getCellEditor(row, column);
    }
    // A new combo box editor is built on each call from the pick list's current rows.
    Column c = dataSource.getColumn(convertColumnIndexToModel(column));
    if (c != null && c.getPickList() != null) {
      return new PickListCellEditor(c.getPickList());
    }
    return textEditor;
  }

  /**
   * Sloupec s ciselnikem v rezimu dialogu se edituje vyberem v dialogu (dvojklik, F2),
   * ne primo v bunce.
   */
  public boolean editCellAt(int row, int column, EventObject e) {
    if (dataSource != null && row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount()
        && isCellEditable(row, column)) {
      int mc = convertColumnIndexToModel(column);
      Column c = dataSource.getColumn(mc);
      PickList pl = c != null ? c.getPickList() : null;
      if (pl != null && pl.getPickListMode() == PickList.MODE_DIALOG) {
        // In dialog mode, a key press or a single click starts nothing. A double click, or a null
        // event as sent by the start-editing action, opens the dialog. Both paths return false, so
        // no cell editor is shown and the dialog writes the value itself.
        if (e instanceof KeyEvent || (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() < 2)) {
          return false;
        }
        vyberZCiselniku(row, mc, c, pl);
        return false;
      }
    }
    return super.editCellAt(row, column, e);
  }

  /**
   * Je-li zapnuto opousteni needitovatelnych bunek, presune se vyber na nejblizsi editovatelnou
   * bunku radku (nejdriv vpravo, pak vlevo).
   */
  public void changeSelection(int row, int column, boolean toggle, boolean extend) {
    if (dataSource != null && dataSource.isVysedniKdyzNejdeEditovat() && !toggle && !extend
        && row >= 0 && row < getRowCount() && column >= 0 && !isCellEditable(row, column)) {
      // Searches to the right first, then to the left. For example, if only columns 0 and 3 are
      // editable and column 1 is clicked, the selection goes to 3. If no cell in the row is
      // editable, the requested column is kept.
      int novy = -1;
      for (int i = column + 1; i < getColumnCount() && novy < 0; i++) {
        if (isCellEditable(row, i)) {
          novy = i;
        }
      }
      for (int i = column - 1; i >= 0 && novy < 0; i--) {
        if (isCellEditable(row, i)) {
          novy = i;
        }
      }
      if (novy >= 0) {
        column = novy;
      }
    }
    super.changeSelection(row, column, toggle, extend);
  }

  /**
   * Zmena vyberu radku presune aktualni radek zdroje dat na vedouci vybrany radek.
   */
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    // Events during a drag are skipped, so the source moves once, when the selection settles.
    if (e.getValueIsAdjusting() || dataSource == null) {
      return;
    }
    // Prefers the lead index; if that row is not selected, for example after a ctrl-click
    // deselect, it uses the lowest selected row.
    int row = getSelectionModel().getLeadSelectionIndex();
    if (row < 0 || !isRowSelected(row)) {
      row = getSelectedRow();
    }
    // Moves the source only when the row actually differs from its current row.
    if (row >= 0 && row < dataSource.getRowCount() && row != dataSource.getCurrentRow()) {
      dataSource.moveTo(row);
    }
  }

  /**
   * Smaze vybrane radky (Delete), neni-li zdroj jen pro cteni. Dotaz na smazani a pravo
   * smazat radek resi zdroj dat.
   */
  void smazVybraneRadky() {
    // Nothing is deleted while a cell is being edited or when the source allows no editing at all.
    if (dataSource == null || isEditing()
        || dataSource.getEditModeModel().getModeType() == EditModeModel.EDIT_MODE_NO_EDITING) {
      return;
    }
    int[] rows = getSelectedRows();
    if (rows.length == 0) {
      return;
    }
    try {
      dataSource.delete(rows);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sipka dolu na poslednim radku: prida novy radek, dovoluje-li to zdroj dat.
   *
   * @return true, byl-li radek pridan
   */
  boolean pridejRadekNaKonci() {
    if (dataSource == null || isEditing() || !dataSource.getEditModeModel().isEditingAllowed()
        || dataSource.getMaxNewLinesCount() <= pridanoRadku) {
      return false;
    }
    int n = getRowCount();
    // Adds a row only when the lead is the last row; an empty table always gets its first row.
    if (n > 0 && getSelectionModel().getLeadSelectionIndex() != n - 1) {
      return false;
    }
    dataSource.addRowMoveLast();
    // The counter is only reset by setDataSource.
    pridanoRadku++;
    return true;
  }

  /**
   * Vyber hodnoty ciselniku v dialogu a jeji zapis do bunky.
   */
  private void vyberZCiselniku(int row, int modelColumn, Column c, PickList pl) {
    Object puvodni = dataSource.getValueAt(row, modelColumn);
    Object klic;
    if (pl.getPickListClick() != null) {
      // A pick list with its own click handler returns the chosen key directly and skips the
      // built-in dialog.
      klic = pl.getPickListClick().managePickListClick(pl, dataSource, row,
          DBFormat.showValue(puvodni, c, row, dataSource));
    }
    else {
      DataSource pds = pl.getDataSource();
      int n = pds == null ? 0 : pds.getRowCount();
      String[] texty = new String[n];
      String vybrany = null;
      for (int i = 0; i < n; i++) {
        texty[i] = pl.getShowValueAt(i);
        // Preselects the entry whose key equals the current value; if several match, the last one
        // wins.
        if (DBFormat.stejne(pds.getValueAt(i, pl.getPickListColumn()), puvodni)) {
          vybrany = texty[i];
        }
      }
      Object volba = JOptionPane.showInputDialog(this, c.getCaption(), c.getCaption(),
          JOptionPane.QUESTION_MESSAGE, null, texty, vybrany);
      // Maps the chosen text back to a row. With duplicate texts, indexOf picks the first matching
      // row. Cancelling gives -1, so the key is null.
      int i = volba == null ? -1 : java.util.Arrays.asList(texty).indexOf(volba);
      klic = i < 0 ? null : pds.getValueAt(i, pl.getPickListColumn());
    }
    // A null or unchanged key writes nothing, so cancelling the dialog never clears the cell.
    if (klic != null && !DBFormat.stejne(klic, puvodni)) {
      dataSource.setValueAt(klic, row, modelColumn);
    }
  }

  /**
   * Dereferences dataSource; it is only called from the renderer, which runs only while a source
   * is set.
   */
  private EditModeModel rezim() {
    return dataSource.getEditModeModel();
  }

  /** Oznami posluchacum editoru ukonceni (stop) nebo zruseni editace. */
  static void oznamEditaci(EventListenerList posluchaci, Object zdroj, boolean stop) {
    Object[] ls = posluchaci.getListenerList();
    ChangeEvent e = new ChangeEvent(zdroj);
    // EventListenerList stores pairs of class and listener, so the loop steps by two from the end
    // and reads the listener at i + 1. The most recently added listener is notified first.
    for (int i = ls.length - 2; i >= 0; i -= 2) {
      if (stop) {
        ((CellEditorListener) ls[i + 1]).editingStopped(e);
      }
      else {
        ((CellEditorListener) ls[i + 1]).editingCanceled(e);
      }
    }
  }

  /**
   * Vykreslovac bunky tabulky.
   */
  class DBCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      // Passes null so the default text conversion is skipped; the text is set below through
      // DBFormat.
      super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
      int mc = convertColumnIndexToModel(column);
      Column c = dataSource.getColumn(mc);
      // Clears the icon left over from a previous cell that showed one.
      setIcon(null);
      if (value instanceof javax.swing.Icon) {
        setIcon((javax.swing.Icon) value);
        setText("");
      }
      else {
        setText(DBFormat.showValue(value, c, row, dataSource));
      }
      setHorizontalAlignment(c != null ? c.getAlignment() : LEFT);
      if (dbTableColorModel != null) {
        // The argument for an inactive source is always passed as false here.
        dbTableColorModel.setColors(this, row, mc, value, isSelected, isRowSelected(row), c, false,
            rezim().getModeType() != EditModeModel.EDIT_MODE_NO_EDITING, rezim().isEditing(), hasFocus);
      }
      return this;
    }
  }

  /**
   * Textovy editor bunky; prevadi text na tridu sloupce. Neplatny text editaci neukonci.
   */
  class DBCellEditor extends JTextField implements TableCellEditor {

    private EventListenerList posluchaci = new EventListenerList();
    private Class trida = null;

    DBCellEditor() {
      setBorder(BorderFactory.createLineBorder(Color.black));
      addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          stopCellEditing();
        }
      });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
        int column) {
      int mc = convertColumnIndexToModel(column);
      Column c = dataSource.getColumn(mc);
      trida = dataSource.getColumnClass(mc);
      // For an Object column, the class of the current value is used, so the edited value keeps
      // its type. A null value leaves Object, and parsing then returns the text unchanged.
      if (trida == Object.class && value != null) {
        trida = value.getClass();
      }
      setText(DBFormat.format(value, c));
      // Clears the red border left by a rejected stop.
      setBorder(BorderFactory.createLineBorder(Color.black));
      return this;
    }

    public Object getCellEditorValue() {
      try {
        return DBFormat.parse(getText(), trida);
      }
      catch (ParseException ex) {
        // Unparseable text gives null, but stopCellEditing already refuses such text, so the table
        // does not take this value on a normal stop.
        return null;
      }
    }

    public boolean isCellEditable(EventObject e) {
      // A mouse needs a double click to start editing; other events, such as typing, start it at
      // once.
      return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    public boolean shouldSelectCell(EventObject e) {
      return true;
    }

    public boolean stopCellEditing() {
      try {
        DBFormat.parse(getText(), trida);
      }
      catch (ParseException ex) {
        // Returning false keeps the editor open, and the red border marks the bad text until it is
        // corrected or cancelled.
        setBorder(BorderFactory.createLineBorder(Color.red));
        return false;
      }
      fire(true);
      return true;
    }

    public void cancelCellEditing() {
      fire(false);
    }

    public void addCellEditorListener(CellEditorListener l) {
      posluchaci.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
      posluchaci.remove(CellEditorListener.class, l);
    }

    private void fire(boolean stop) {
      oznamEditaci(posluchaci, this, stop);
    }
  }

  /**
   * Editor bunky se ciselnikem: rozbalovaci seznam klicu ciselniku zobrazenych jejich textem.
   */
  class PickListCellEditor extends JComboBox implements TableCellEditor {

    private EventListenerList posluchaci = new EventListenerList();
    /**
     * Set while the editor is being prepared, so that selection changes made by the code do not
     * stop editing straight away.
     */
    private boolean nastavuji = false;

    PickListCellEditor(final PickList pl) {
      DataSource pds = pl.getDataSource();
      for (int i = 0; pds != null && i < pds.getRowCount(); i++) {
        Object klic = pds.getValueAt(i, pl.getPickListColumn());
        // Null keys are left out of the list.
        if (klic != null) {
          addItem(klic);
        }
      }
      setRenderer(new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
          // The items are the keys themselves; only their display uses the pick list text.
          return super.getListCellRendererComponent(list, value == null ? "" : pl.getShowValueFor(value), index,
              isSelected, cellHasFocus);
        }
      });
      addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (!nastavuji) {
            stopCellEditing();
          }
        }
      });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
        int column) {
      nastavuji = true;
      // Clears the selection first, so a value not among the keys shows as empty.
      setSelectedIndex(-1);
      for (int i = 0; i < getItemCount(); i++) {
        // Compares by numeric value, so an Integer 5 in the cell selects a Long 5 key.
        if (DBFormat.stejne(getItemAt(i), value)) {
          setSelectedIndex(i);
        }
      }
      nastavuji = false;
      return this;
    }

    public Object getCellEditorValue() {
      return getSelectedItem();
    }

    public boolean isCellEditable(EventObject e) {
      return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    public boolean shouldSelectCell(EventObject e) {
      return true;
    }

    public boolean stopCellEditing() {
      // No check is made: the selected key, or null when nothing is selected, is accepted.
      fire(true);
      return true;
    }

    public void cancelCellEditing() {
      fire(false);
    }

    public void addCellEditorListener(CellEditorListener l) {
      posluchaci.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
      posluchaci.remove(CellEditorListener.class, l);
    }

    private void fire(boolean stop) {
      oznamEditaci(posluchaci, this, stop);
    }
  }
}
