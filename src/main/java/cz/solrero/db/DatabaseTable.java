package cz.solrero.db;

/**
 * Databázová tabulka, ze které pochází sloupce zdroje dat, s příznaky povolených operací.
 */
public class DatabaseTable {

  private String tableName;
  private boolean canPerformInsert = true;
  private boolean canPerformUpdate = true;
  private boolean canPerformDelete = true;

  public DatabaseTable() {
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public boolean isCanPerformInsert() {
    return canPerformInsert;
  }

  public boolean isCanPerformUpdate() {
    return canPerformUpdate;
  }

  public boolean isCanPerformDelete() {
    return canPerformDelete;
  }

  /** Povolí/zakáže najednou vkládání, změny i mazání. */
  public void setCanPerformDBOperations(boolean can) {
    canPerformInsert = can;
    canPerformUpdate = can;
    canPerformDelete = can;
  }
}
