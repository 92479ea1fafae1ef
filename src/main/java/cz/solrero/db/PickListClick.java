package cz.solrero.db;

/**
 * Vlastní obsluha číselníku: zobrazovaná hodnota a výběr hodnoty uživatelem.
 */
public interface PickListClick {

  /** Zobrazovaná hodnota pro klíč v daném řádku zdroje dat. */
  public String getShowValue(PickList source, Object value, Column column, int rowIndex, DataSource ds);

  /** Zobrazovaná hodnota pro klíč. */
  public String getShowValue(PickList source, Object value);

  /** Obslouží výběr hodnoty uživatelem; vrací klíč, který se uloží (null = nic). */
  public Object managePickListClick(PickList source, DataSource ds, int rowIndex, String value);
}
