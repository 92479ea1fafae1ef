package cz.solrero.dokserv.client.history;

import cz.solrero.db.Column;
import cz.solrero.db.ui.DBTable;
import cz.solrero.dokserv.client.ui.DefaultTableColorModel;

import java.awt.Color;
import java.awt.Component;

/**
 * Model barev tabulky historie dokumentu
 */
public class HistoryTableColorModel extends DefaultTableColorModel {

  /**
   * Konstruktor
   *
   * @param dbTable DBTable
   */
  public HistoryTableColorModel(DBTable dbTable) {
    super(dbTable);
  }

  /**
   * Nastaví požadované barvy ...
   *
   * @param c Component
   * @param row int
   * @param column int
   * @param value Object
   * @param cellIsSelected boolean
   * @param rowInSelection boolean
   * @param col Column
   * @param dsIsInactivable boolean
   * @param canEditDS boolean
   * @param dsIsInEditMode boolean
   * @param hasFocus boolean
   */
  public void setColors(Component c, int row, int column, Object value,
                        boolean cellIsSelected, boolean rowInSelection,
                        Column col, boolean dsIsInactivable, boolean canEditDS,
                        boolean dsIsInEditMode, boolean hasFocus) {

    // Base colors come first, so the orange below overrides them, also for selected or focused
    // cells.
    super.setColors(c,row,column,value,cellIsSelected,rowInSelection,col,dsIsInactivable,canEditDS,
                        dsIsInEditMode, hasFocus);

          //nastavení barvy buněk aktivni verze
     if (getDataSource().getValueAt(row, "ACTIVE") != null && getDataSource().getValueAt(row, "ACTIVE").equals(Boolean.TRUE)) {
            // Only rows whose ACTIVE is exactly Boolean.TRUE mark the active version; null or
            // false keep the base color.
            c.setBackground(Color.ORANGE);
     }
  }

}
