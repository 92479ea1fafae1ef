package cz.solrero.db;

/**
 * Režim editace zdroje dat.
 * <ul>
 * <li>{@link #EDIT_MODE_NO} - bez zvláštního režimu editace, buňky se edituji přímo,</li>
 * <li>{@link #EDIT_MODE_NO_EDITING} - jen pro čtení,</li>
 * <li>{@link #EDIT_MODE_FULL} - uživatel se do editace přepne, pak uloží nebo zruší.</li>
 * </ul>
 */
public class EditModeModel {

  public static final int EDIT_MODE_NO = 0;
  public static final int EDIT_MODE_NO_EDITING = 1;
  public static final int EDIT_MODE_FULL = 2;

  private DataSource dataSource;
  private int modeType;
  /** v režimu EDIT_MODE_FULL: je zapnuta editace */
  private boolean editing = false;

  public EditModeModel(DataSource ds, int mode) {
    this.dataSource = ds;
    this.modeType = mode;
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public int getModeType() {
    return modeType;
  }

  public void setModeType(int modeType) {
    this.modeType = modeType;
    editing = false;
    if (dataSource != null) {
      dataSource.fireTableDataChanged();
    }
  }

  /** Zapne/vypne editaci v režimu EDIT_MODE_FULL. */
  public void setEditing(boolean editing) {
    this.editing = editing;
    if (dataSource != null) {
      dataSource.fireTableDataChanged();
    }
  }

  /** Je zdroj právě v editaci (jen EDIT_MODE_FULL)? */
  public boolean isEditing() {
    return modeType == EDIT_MODE_FULL && editing;
  }

  /** Smí uživatel právě editovat buňky? */
  public boolean isEditingAllowed() {
    switch (modeType) {
      case EDIT_MODE_NO:
        return true;
      case EDIT_MODE_FULL:
        return editing;
      default:
        return false;
    }
  }
}
