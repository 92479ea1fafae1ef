package cz.solrero.db;

/**
 * Výchozí příprava metadat. Se seznamem viditelných sloupců skryje všechny ostatní
 * (názvy bez ohledu na velikost písmen); bez seznamu nic nemění.
 */
public class DefaultDataSourcePrepare implements DataSourcePrepare {

  /** viditelné sloupce, null = neměnit viditelnost */
  private String[] visibleColumns = null;

  public DefaultDataSourcePrepare() {
  }

  public DefaultDataSourcePrepare(String[] visibleColumns) {
    this.visibleColumns = visibleColumns;
  }

  public void prepareTable(DatabaseTable table) {
  }

  public void prepareColumn(Column column) {
    if (visibleColumns == null) {
      return;
    }
    boolean visible = false;
    for (int i = 0; i < visibleColumns.length; i++) {
      if (column.isIdentifiedBy(visibleColumns[i])) {
        visible = true;
        break;
      }
    }
    column.setVisible(visible);
  }

  public void prepareDataSource(DataSource ds) {
  }
}
