package cz.solrero.db.ui;

import cz.solrero.db.Column;

import java.awt.Color;
import java.awt.Component;

/**
 * Model barev bunek tabulky DBTable. Vykreslovac bunky vola {@link #setColors} pro kazdou
 * bunku; podtridy volaji nejdriv tuto metodu a pak barvy upravi (napr. podle hodnot radku).
 */
public class DBTableColorModel {

  /** pozadi editovatelne bunky v rezimu editace */
  public static final Color EDIT_BACKGROUND = new Color(255, 255, 225);

  private DBTable dbTable = null;

  public DBTableColorModel(DBTable dbTable) {
    this.dbTable = dbTable;
  }

  public DBTable getDbTable() {
    return dbTable;
  }

  /**
   * Nastavi barvy komponenty bunky: vybrany radek barvou vyberu tabulky, editovatelnou bunku
   * zdroje v rezimu editace zlutavym pozadim, ostatni barvami tabulky.
   *
   * @param c komponenta bunky
   * @param row radek modelu
   * @param column sloupec modelu
   * @param value hodnota bunky
   * @param cellIsSelected bunka je vybrana
   * @param rowInSelection radek je ve vyberu
   * @param col sloupec zdroje dat (muze byt null)
   * @param dsIsInactivable zdroj dat je neaktivni
   * @param canEditDS zdroj dat lze editovat
   * @param dsIsInEditMode zdroj dat je v rezimu editace
   * @param hasFocus bunka ma fokus
   */
  public void setColors(Component c, int row, int column, Object value,
                        boolean cellIsSelected, boolean rowInSelection,
                        Column col, boolean dsIsInactivable, boolean canEditDS,
                        boolean dsIsInEditMode, boolean hasFocus) {
    if (cellIsSelected || rowInSelection) {
      c.setBackground(dbTable.getSelectionBackground());
      c.setForeground(dbTable.getSelectionForeground());
    }
    else {
      boolean editace = canEditDS && dsIsInEditMode && col != null && col.isEditable();
      c.setBackground(editace ? EDIT_BACKGROUND : dbTable.getBackground());
      c.setForeground(dbTable.getForeground());
    }
  }
}
