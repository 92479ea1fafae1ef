package cz.solrero.dokserv.bo.db;

import java.sql.SQLException;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * Serializovatelny popis sloupcu vysledku dotazu. Jmeno tridy sloupce je ulozene tak, jak ho
 * hlasi server po prevodu hodnot (Blob jako byte[] "[B", Clob jako String).
 */
public class DSResultSetMetaData extends RowSetMetaDataImpl {

  private static final long serialVersionUID = 1L;

  private String[] classNames = new String[0];

  public void setColumnCount(int columnCount) throws SQLException {
    super.setColumnCount(columnCount);
    classNames = new String[columnCount];
  }

  public void setColumnClassName(int column, String className) {
    classNames[column - 1] = className;
  }

  public String getColumnClassName(int column) throws SQLException {
    String className = classNames[column - 1];
    return className != null ? className : super.getColumnClassName(column);
  }
}
