/*
 * Builds queries and statements with SQLBuilder and runs them on one H2 database that all tests in
 * the class share. It holds two users, one with an apostrophe in the name and a null timestamp,
 * plus three rows linking the users. The tests check how the where clause combines with filters,
 * which column and table names are reported for select items, the parameters of the paged query,
 * the formatting of string, date, null and decimal literals, and the generated insert, update and
 * delete.
 */
package cz.solrero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dotazy a příkazy ze SQLBuilder spuštěné na H2.
 */
public class SQLBuilderTest {

  private static java.sql.Connection h2;

  @BeforeClass
  public static void setUp() throws Exception {
    h2 = DriverManager.getConnection("jdbc:h2:mem:fwcsql;DB_CLOSE_DELAY=-1", "sa", "");
    Statement st = h2.createStatement();
    st.execute("CREATE TABLE G001UZIV (ID_G001 INTEGER PRIMARY KEY, G001_JMEN VARCHAR(40), G001_DAT TIMESTAMP)");
    st.execute("CREATE TABLE D301PODPRADZA (ID_G001_KDO INTEGER, ID_G001_ZA_KOHO INTEGER)");
    st.execute("INSERT INTO G001UZIV VALUES (1, 'Novák', TIMESTAMP '2024-03-01 10:00:00'), (2, 'O''Brien', NULL)");
    st.execute("INSERT INTO D301PODPRADZA VALUES (1, 2), (2, 1), (2, 2)");
  }

  @AfterClass
  public static void tearDown() throws Exception {
    h2.createStatement().execute("SHUTDOWN");
  }

  /**
   * Returns the first column of the first row; every query passed here is a COUNT.
   */
  private static int count(String sql) throws Exception {
    ResultSet rs = h2.createStatement().executeQuery(sql);
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void distinctSpojeniAPocet() throws Exception {
    // The cross join gives six pairs; user 1 passes through ID_G001 = 1 and user 2 through the
    // links whose ID_G001_ZA_KOHO is 2, and DISTINCT then leaves 2 rows.
    SQLBuilder b = SQLBuilder.createBuilder("distinct G001UZIV.ID_G001, G001_JMEN", "G001UZIV,D301PODPRADZA",
        "G001UZIV.ID_G001 = 1 OR G001UZIV.ID_G001 = D301PODPRADZA.ID_G001_ZA_KOHO", "", "G001UZIV.G001_JMEN");
    b.setFilters(java.util.Arrays.asList(new String[]{"G001_JMEN <> 'x'"}));
    // podmínka s OR se s filtrem spojí v závorkách
    assertEquals(2, count(b.getRowCountQuery()));
    // The first string of the returned array is run; ordered by name, Novák sorts before O'Brien.
    ResultSet rs = h2.createStatement().executeQuery(b.getQuery(0, 0)[0]);
    rs.next();
    assertEquals("Novák", rs.getString(2));
    // The DISTINCT keyword and the table prefix are stripped from the column name, and the prefix
    // is reported as the table; the unqualified G001_JMEN has no table.
    assertEquals("ID_G001", b.getColumnName(0));
    assertEquals("G001UZIV", b.getTableName(0));
    assertNull(b.getTableName(1));
    assertEquals("G001_JMEN", b.getColumnName(1));
  }

  @Test
  public void strankaRadku() throws Exception {
    SQLBuilder b = SQLBuilder.createBuilder("*", "D301PODPRADZA", "", "", "ID_G001_KDO, ID_G001_ZA_KOHO");
    // With both parameters set to 1 the query returns (2, 1), the second row in key order, so the
    // first parameter skips one row.
    java.sql.PreparedStatement ps = h2.prepareStatement(b.getPagedQuery());
    ps.setInt(1, 1);
    ps.setInt(2, 1);
    ResultSet rs = ps.executeQuery();
    rs.next();
    assertEquals(2, rs.getInt(1));
    assertEquals(1, rs.getInt(2));
    assertEquals("D301PODPRADZA", b.getTableName(1));
    // With * no column names are known, yet the single table is reported for any index.
    assertNull(b.getColumnName(0));
  }

  @Test
  public void literalyHodnot() throws Exception {
    Calendar c = Calendar.getInstance();
    c.set(2024, Calendar.MARCH, 1, 10, 0, 0);
    // The string literal must escape the apostrophe and the null value must become a null test:
    // O'Brien matches by name and by null date, Novák by the timestamp, giving 2.
    String where = SQLBuilder.getWherePair("G001_JMEN", "O'Brien") + " OR "
        + SQLBuilder.getWherePair("G001_DAT", c.getTime()) + " OR " + SQLBuilder.getWherePair("G001_DAT", null);
    assertEquals(2, count("SELECT COUNT(*) FROM G001UZIV WHERE " + where));
    // The decimal is written in plain notation, without grouping or exponent.
    assertEquals("1234567.5", SQLBuilder.getSQLValueFormat(new java.math.BigDecimal("1234567.50").stripTrailingZeros()));

    SQLBuilder b = SQLBuilder.createBuilder();
    // The inserted and updated names contain apostrophes; the update selects the row by its old
    // name.
    h2.createStatement().executeUpdate(b.buildInsert("G001UZIV", new String[]{"ID_G001", "G001_JMEN", "G001_DAT"},
        new Object[]{new Integer(3), "d'Artagnan", new java.sql.Timestamp(c.getTimeInMillis())}));
    h2.createStatement().executeUpdate(b.buildUpdate("G001UZIV", new String[]{"G001_JMEN"}, new Object[]{"Athos"},
        new String[]{"G001_JMEN"}, new String[]{"d'Artagnan"}));
    assertEquals(1, count("SELECT COUNT(*) FROM G001UZIV WHERE G001_JMEN = 'Athos' AND ID_G001 = 3"));
    // Removing row 3 restores the shared data for the other tests in the class.
    h2.createStatement().executeUpdate(b.buildDelete("G001UZIV", new String[]{"ID_G001"}, new Object[]{new Integer(3)}));
  }
}
