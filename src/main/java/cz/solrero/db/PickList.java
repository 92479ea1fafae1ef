package cz.solrero.db;

/**
 * Číselník: ukládá se klíč (sloupec {@link #getPickListColumn()} zdroje dat číselníku),
 * zobrazují se sloupce {@link #getShowColumns()} řádku s tímto klíčem.
 */
public class PickList {

  /** výběr hodnoty v dialogu */
  public static final int MODE_DIALOG = 0;
  /** výběr hodnoty v rozbalovacím seznamu */
  public static final int MODE_COMBO = 1;

  private String id;
  private DataSource dataSource;
  private String pickListColumn;
  private String[] showColumns;
  private int pickListMode = MODE_COMBO;
  private PickListClick pickListClick;

  public PickList() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public String getPickListColumn() {
    return pickListColumn;
  }

  public void setPickListColumn(String pickListColumn) {
    this.pickListColumn = pickListColumn;
  }

  public String[] getShowColumns() {
    return showColumns;
  }

  public void setShowColumns(String[] showColumns) {
    this.showColumns = showColumns;
  }

  public int getPickListMode() {
    return pickListMode;
  }

  public void setPickListMode(int pickListMode) {
    this.pickListMode = pickListMode;
  }

  public PickListClick getPickListClick() {
    return pickListClick;
  }

  public void setPickListClick(PickListClick pickListClick) {
    this.pickListClick = pickListClick;
  }

  /** Řádek číselníku s daným klíčem, -1 pokud není. */
  public int getRowFor(Object key) {
    if (dataSource == null || pickListColumn == null || key == null) {
      return -1;
    }
    int col = dataSource.getColumnIndex(pickListColumn);
    if (col < 0) {
      return -1;
    }
    return dataSource.getRowIndex(col, key);
  }

  /** Zobrazovaná hodnota řádku číselníku (zobrazované sloupce oddělené mezerou). */
  public String getShowValueAt(int row) {
    if (dataSource == null || row < 0 || row >= dataSource.getRowCount()) {
      return "";
    }
    String[] cols = showColumns != null ? showColumns : new String[]{pickListColumn};
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < cols.length; i++) {
      Object v = dataSource.getValueAt(row, cols[i]);
      if (v == null) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(v);
    }
    return sb.toString();
  }

  /**
   * Zobrazovaná hodnota pro klíč. S nastaveným {@link PickListClick} rozhoduje on,
   * jinak se hledá řádek číselníku s tímto klíčem. Nikdy nevrací null.
   */
  public String getShowValueFor(Object key) {
    if (pickListClick != null) {
      String s = pickListClick.getShowValue(this, key);
      return s != null ? s : "";
    }
    if (key == null) {
      return "";
    }
    int row = getRowFor(key);
    if (row < 0) {
      return String.valueOf(key);
    }
    return getShowValueAt(row);
  }
}
