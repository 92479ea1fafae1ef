/*
 * Holds the metadata of one data source column: its name and table, caption, class, display and
 * edit flags, width, alignment, text length, pick list and key or sequence flags. Apart from
 * setters that store values as given, the class has two derived results: a caption that falls back
 * to the column name, and a name match that accepts a plain or table-qualified name.
 */
package cz.solrero.db;

import java.util.ArrayList;

import javax.swing.SwingConstants;

/**
 * Metadata jednoho sloupce zdroje dat.
 */
public class Column {

  /** obecná hodnota */
  public static final int DRUH_OBECNY = 0;
  /** datum a čas (zobrazení dd.MM.yyyy HH:mm) */
  public static final int DRUH_DATUM_CAS = 1;

  private String columnName;
  private String caption;
  private Class columnClass;
  private boolean visible = true;
  private boolean editable = true;
  private boolean required = false;
  /** preferovaná šířka v bodech, 0 = nezadána */
  private int width = 0;
  private int alignment = SwingConstants.LEFT;
  /** délka textu, 0 = neomezena */
  private int precision = 0;
  /** databázová tabulka, do které sloupec patří */
  private String columnTabulka;
  /** sloupce, jejichž zobrazení je svázáno s tímto sloupcem */
  private ArrayList dependColumns = new ArrayList();
  private PickList pickList;
  /**
   * Holds one of the DRUH_ constants; new columns start as a general value.
   */
  private int druhHodnoty = DRUH_OBECNY;
  private boolean primaryKey = false;
  /** hodnota se při přidání řádku bere ze sekvence */
  private boolean sequence = false;

  public Column() {
  }

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  /** Popisek; není-li zadán, název sloupce. */
  public String getCaption() {
    return caption != null ? caption : columnName;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public Class getColumnClass() {
    return columnClass;
  }

  public void setColumnClass(Class columnClass) {
    this.columnClass = columnClass;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /** Vodorovné zarovnání ({@link SwingConstants}). */
  public int getAlignment() {
    return alignment;
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public String getColumnTabulka() {
    return columnTabulka;
  }

  public void setColumnTabulka(String columnTabulka) {
    this.columnTabulka = columnTabulka;
  }

  public void addDependColumn(Column c) {
    // Null and repeated columns are skipped; Column does not override equals, so contains checks
    // for the same object.
    if (c != null && !dependColumns.contains(c)) {
      dependColumns.add(c);
    }
  }

  public PickList getPickList() {
    return pickList;
  }

  public void setPickList(PickList pickList) {
    this.pickList = pickList;
  }

  public int getDruhHodnoty() {
    return druhHodnoty;
  }

  public void setDruhHodnoty(int druhHodnoty) {
    this.druhHodnoty = druhHodnoty;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(boolean primaryKey) {
    this.primaryKey = primaryKey;
  }

  public boolean isSequence() {
    return sequence;
  }

  public void setSequence(boolean sequence) {
    this.sequence = sequence;
  }

  /**
   * Je sloupec určen tímto názvem? Porovnává se bez ohledu na velikost písmen;
   * přijímá i tvar TABULKA.SLOUPEC.
   */
  public boolean isIdentifiedBy(String name) {
    // A missing name on either side never matches, so an unnamed column is never found.
    if (name == null || columnName == null) {
      return false;
    }
    // Trimming lets " id " match a column named ID.
    name = name.trim();
    if (name.equalsIgnoreCase(columnName)) {
      return true;
    }
    // The last dot splits the name, so "SCHEMA.FAKTURA.ID" gives table "SCHEMA.FAKTURA" and column
    // "ID", and that table part must equal the whole columnTabulka.
    int dot = name.lastIndexOf('.');
    if (dot >= 0) {
      String tab = name.substring(0, dot);
      String col = name.substring(dot + 1);
      // For column ID in table FAKTURA, "faktura.id" matches and "polozka.id" does not; with no
      // table set, any prefix is accepted.
      return col.equalsIgnoreCase(columnName)
          && (columnTabulka == null || tab.equalsIgnoreCase(columnTabulka));
    }
    return false;
  }
}
