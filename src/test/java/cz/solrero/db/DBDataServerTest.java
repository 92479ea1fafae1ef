/*
 * Runs DBDataServer and its DataSource against an in-memory H2 database that is created fresh for
 * every test and seeded with ten rows: ids 1 to 10, P301_ID alternating 1 and 0, descriptions pol1
 * to pol10, prices ten times the id. setUp installs an anonymous Connection that returns the H2
 * connection as the default, and tearDown restores the earlier default and shuts H2 down. The
 * tests cover paging with tiny buffers, column metadata on an empty result, a deferred insert of a
 * new row, updates and deletes with rollback on failure, and the two filter levels.
 */
package cz.solrero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DBDataServer a DataSource nad H2 v paměti: stránkování, zápis (i odložený), filtry, mazání.
 */
public class DBDataServerTest {

  private java.sql.Connection h2;
  private Connection puvodni;

  @Before
  public void setUp() throws Exception {
    // The nanoTime suffix gives each test its own database; DB_CLOSE_DELAY=-1 keeps it alive until
    // the SHUTDOWN in tearDown.
    h2 = DriverManager.getConnection("jdbc:h2:mem:fwcdb" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", "sa", "");
    Statement st = h2.createStatement();
    st.execute("CREATE TABLE P302POLEVL (P302_ID INTEGER PRIMARY KEY, P301_ID INTEGER, P302_POPIS VARCHAR(50), "
        + "P302_CENA DOUBLE, P302_OBR BLOB)");
    st.execute("CREATE SEQUENCE SEQ_P302POLEVL_P302_ID START WITH 100");
    // i % 2 gives P301_ID 1 to the odd ids 1, 3, 5, 7, 9 and 0 to the even ones; the filter test
    // counts on this split.
    for (int i = 1; i <= 10; i++) {
      st.execute("INSERT INTO P302POLEVL (P302_ID, P301_ID, P302_POPIS, P302_CENA) VALUES (" + i + ", "
          + (i % 2) + ", 'pol" + i + "', " + (i * 10) + ")");
    }
    st.close();
    // Kept so tearDown can put the previous default connection back.
    puvodni = Connection.getDefault();
    Connection.setDefault(new Connection("test") {
      public java.sql.Connection getLowConnection() {
        return h2;
      }
    });
  }

  @After
  public void tearDown() throws Exception {
    Connection.setDefault(puvodni);
    h2.createStatement().execute("SHUTDOWN");
  }

  /**
   * bufferSize is the number of rows per page and buffersMax the number of pages kept in memory,
   * as the comment in the paging test states.
   */
  private DBDataServer server(int bufferSize, int buffersMax) throws Exception {
    DBDataServer s = new DBDataServer("*", "P302POLEVL", "", "", "P302_ID");
    s.bufferSize = bufferSize;
    s.buffersMax = buffersMax;
    s.open();
    return s;
  }

  /**
   * Reads straight from H2, bypassing the DataSource, and returns the first column of the first
   * row, or null when there is no row.
   */
  private Object db(String sql) throws SQLException {
    ResultSet rs = h2.createStatement().executeQuery(sql);
    return rs.next() ? rs.getObject(1) : null;
  }

  @Test
  public void strankovaniPresViceStranek() throws Exception {
    // With three rows per page the ten rows span pages 0 to 3; reading forward and then backward
    // with only two pages held forces pages to be dropped and loaded again.
    DataSource ds = server(3, 2).getDataSource();
    assertEquals(10, ds.getRowCount());
    // tam a zpět přes stránky 0..3, v paměti jsou nejvýš dvě
    for (int i = 0; i < 10; i++) {
      // Columns are looked up by name regardless of case, since lower-case p302_popis is accepted.
      assertEquals("pol" + (i + 1), ds.getValueAt(i, "p302_popis"));
    }
    for (int i = 9; i >= 0; i--) {
      assertEquals(new Integer(i + 1), ds.getValueAt(i, 0));
    }
    // Reading past the last row (index 10) gives null rather than an exception.
    assertNull(ds.getValueAt(10, 0));
    assertTrue(ds.getColumn("P302_ID").isPrimaryKey());
    assertEquals("P302POLEVL", ds.getColumn("P302_CENA").getColumnTabulka().toUpperCase());
  }

  @Test
  public void prazdnyVysledekMaSloupce() throws Exception {
    // The where clause 1=2 matches nothing, yet both columns are still described, and the alias
    // Popis becomes the caption of the column that keeps the name P302_POPIS.
    DBDataServer s = new DBDataServer("P302_ID, P302_POPIS AS Popis", "P302POLEVL", "1=2", "", "");
    s.open();
    assertEquals(0, s.getDataSource().getRowCount());
    assertEquals(2, s.getDataSource().getColumnCount());
    assertEquals("Popis", s.getDataSource().getColumn("P302_POPIS").getCaption());
  }

  @Test
  public void odlozenyZapisNovehoRadkuJednimVlozenim() throws Exception {
    DBDataServer s = server(4, 2);
    DataSource ds = s.getDataSource();
    // As a sequence column, P302_ID is filled from SEQ_P302POLEVL_P302_ID when the row is added,
    // so the first new row gets 100.
    ds.getColumn("P302_ID").setSequence(true);
    ds.getColumn("P301_ID").setRequired(true);
    ds.addRowMoveLast();
    assertEquals(11, ds.getRowCount());
    assertEquals(new Integer(100), ds.getActualValue("P302_ID"));

    // povinný sloupec chybí: hodnota zůstane v řádku, do databáze nic nejde
    ds.setActualValue("nova", "P302_POPIS");
    // P301_ID is required and still empty, so the database still has 10 rows while the description
    // stays in the row.
    assertEquals(new Long(10), db("SELECT COUNT(*) FROM P302POLEVL"));
    assertEquals("nova", ds.getActualValue("P302_POPIS"));

    // Between startUpdateLater and commitUpdateLater the three values, including the blob, are
    // only collected; the count stays 10 until the commit writes them all in one insert.
    ds.startUpdateLater();
    ds.setActualValue(new Integer(7), "P301_ID");
    ds.setActualValue(new Double(12.5), "P302_CENA");
    ds.setActualValue(new byte[]{1, 2, 3}, "P302_OBR");
    assertEquals(new Long(10), db("SELECT COUNT(*) FROM P302POLEVL"));
    ds.commitUpdateLater();
    assertEquals(new Double(12.5), db("SELECT P302_CENA FROM P302POLEVL WHERE P302_ID = 100 AND P301_ID = 7"));

    // vložený řádek se dál mění příkazem UPDATE
    ds.setActualValue("it's", "P302_POPIS");
    // Once inserted, the row is treated as existing: the change goes out as an UPDATE, the
    // apostrophe in it's arrives intact, and the count of 11 shows no second insert was made.
    assertEquals("it's", db("SELECT P302_POPIS FROM P302POLEVL WHERE P302_ID = 100"));
    assertEquals(new Long(11), db("SELECT COUNT(*) FROM P302POLEVL"));
  }

  @Test
  public void zmenaAMazaniExistujicihoRadku() throws Exception {
    DBDataServer s = server(4, 2);
    DataSource ds = s.getDataSource();
    // Row index 5 is zero-based, so it is the row with P302_ID 6.
    ds.setValueAt("jina", 5, "P302_POPIS");
    assertEquals("jina", db("SELECT P302_POPIS FROM P302POLEVL WHERE P302_ID = 6"));

    // selhání zápisu vrátí původní hodnotu
    ds.setValueAt("x", 5, "P302_ID");
    ds.setValueAt("y", 5, "P302_ID");
    assertEquals(new Integer(6), ds.getValueAt(5, "P302_ID"));

    ds.setDeleteQuestionEnabled(false);
    // Row indexes 9 and 1 are ids 10 and 2; afterwards the rows shift up, so index 1 holds id 3
    // and the count drops from 10 to 8.
    ds.delete(new int[]{9, 1});
    assertEquals(8, ds.getRowCount());
    assertNull(db("SELECT P302_ID FROM P302POLEVL WHERE P302_ID IN (2, 10)"));
    assertEquals(new Integer(3), ds.getValueAt(1, "P302_ID"));
  }

  @Test
  public void filtryANastaveniRadku() throws Exception {
    DataSource ds = server(3, 2).getDataSource();
    // The filter keeps the five odd ids.
    ds.setFilter("P301_ID = 1");
    assertEquals(5, ds.getRowCount());
    // A Double 7 under a lower-case column name still finds the row with integer id 7; id 8 is
    // filtered out, so the next search reports false.
    assertTrue(ds.setActualRow(new String[]{"p302_id"}, new Object[]{new Double(7)}));
    assertEquals("pol7", ds.getActualValue("P302_POPIS"));
    assertFalse(ds.setActualRow("P302_ID", new Integer(8)));

    // The server filter of class FILTER_CLASS_MD takes effect on reopen and combines with P301_ID
    // = 1: price above 40 leaves ids 5, 7, 9, so 3 rows.
    ds.getDataServer().addFilter("P302_CENA > 40", DataServer.FILTER_CLASS_MD);
    ds.reopen();
    assertEquals(3, ds.getRowCount());
    // removeAllFilters drops only the DataSource filter; the server filter still keeps ids 5 to
    // 10, so 6 rows.
    ds.removeAllFilters();
    assertEquals(6, ds.getRowCount());
    // clearAllFilters on the server removes the remaining filter, and after reopen all 10 rows are
    // back.
    ds.getDataServer().clearAllFilters();
    ds.reopen();
    assertEquals(10, ds.getRowCount());
  }
}
