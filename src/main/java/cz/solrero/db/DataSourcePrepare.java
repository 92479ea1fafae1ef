package cz.solrero.db;

/**
 * Úpravy metadat při jejich vytváření: nejdřív tabulka, pak každý sloupec, nakonec celý zdroj.
 */
public interface DataSourcePrepare {

  public void prepareTable(DatabaseTable table);

  public void prepareColumn(Column column);

  public void prepareDataSource(DataSource ds);
}
