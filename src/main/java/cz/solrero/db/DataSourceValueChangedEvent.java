package cz.solrero.db;

import java.util.EventObject;

/**
 * Událost změny dat; zdrojem je {@link DataSource}. Index sloupce je index v modelu
 * (včetně skrytých sloupců), -1 pokud se událost netýká jednoho sloupce.
 */
public class DataSourceValueChangedEvent extends EventObject {

  private int row;
  private int columnIndex;
  private Object oldValue;
  private Object newValue;

  public DataSourceValueChangedEvent(DataSource source, int row, int columnIndex, Object oldValue, Object newValue) {
    super(source);
    this.row = row;
    this.columnIndex = columnIndex;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public int getRow() {
    return row;
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public Object getNewValue() {
    return newValue;
  }
}
