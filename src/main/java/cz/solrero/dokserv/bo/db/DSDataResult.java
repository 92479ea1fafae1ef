package cz.solrero.dokserv.bo.db;

import java.sql.ResultSetMetaData;

/**
 * Vysledek SQL dotazu provedeneho na serveru: radky (kazdy Object[]) a popis sloupcu.
 */
public class DSDataResult implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Object[] data = new Object[0];
  /** serializovatelny popis sloupcu (napr. javax.sql.rowset.RowSetMetaDataImpl) */
  private ResultSetMetaData rsMetaData;

  public DSDataResult() {
  }

  public Object[] getData() {
    return data;
  }

  public void setData(Object[] data) {
    this.data = data;
  }

  public ResultSetMetaData getRsMetaData() {
    return rsMetaData;
  }

  public void setRsMetaData(ResultSetMetaData rsMetaData) {
    this.rsMetaData = rsMetaData;
  }
}
