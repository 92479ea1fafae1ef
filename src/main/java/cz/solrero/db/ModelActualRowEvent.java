package cz.solrero.db;

import java.util.EventObject;

/**
 * Událost změny aktuálního řádku; zdrojem je {@link DataSource}.
 */
public class ModelActualRowEvent extends EventObject {

  private int oldRow;
  private int newRow;

  public ModelActualRowEvent(DataSource source, int oldRow, int newRow) {
    super(source);
    this.oldRow = oldRow;
    this.newRow = newRow;
  }

  public int getOldRow() {
    return oldRow;
  }
}
