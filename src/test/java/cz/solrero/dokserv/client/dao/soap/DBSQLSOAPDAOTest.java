/*
 * Tests IDBSQLDAO queries against the server started by StandInServer.startForTests(), once per
 * class. The paged test reads a tree table through DSDBDataServer with a small page size. The
 * substitution test empties D301PODPRADZA and restores one row afterwards. The last test checks
 * sequence values and a binary insert through a prepared statement. The tests share one database,
 * so each one that changes a table undoes the change in a finally block.
 */
package cz.solrero.dokserv.client.dao.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.solrero.db.Connection;
import cz.solrero.db.DataSource;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.DSPickList;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IDBSQLDAO;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SQL klienta (DBSQLSOAPDAO) proti nahradnimu serveru spustenemu v tomto JVM.
 */
public class DBSQLSOAPDAOTest {

  @BeforeClass
  public static void spustServer() throws Exception {
    StandInServer.startForTests();
  }

  /**
   * Datovy server stromu a seznamu nacita radky po strankach: stromy po trech radcich na
   * strance, ctvrty je na druhe strance; pocet radku z dotazu COUNT.
   */
  @Test
  public void strankovanyDotazPresDatovyServer() throws Exception {
    // The anonymous subclass sets the inherited bufferSize in an instance initializer, which runs
    // after the superclass constructor. With three rows per page, the four rows need two pages, so
    // row 3 (index) can only come from the second fetch.
    DSDBDataServer ds = new DSDBDataServer(DSDB.createBuilder("D010_ID, D010_NAZEV", "D010STROM", "", "", "D010_ID")) {
      {
        bufferSize = 3;
      }
    };
    // The connection is created with null and only passed to the data server; the test does not
    // rely on what it holds.
    ds.setConnection(new Connection(null));
    ds.open();

    // size() must report all four rows before any row beyond the first page has been read, so the
    // count comes from the separate COUNT query.
    assertEquals(4, ds.size());
    assertEquals("D010_ID", ds.getDataSource().getColumn(0).getColumnName());
    assertEquals(Integer.class, ds.getDataSource().getColumn(0).getColumnClass());
    List nazvy = new ArrayList();
    // Rows are ordered by D010_ID, so row index i must carry id i + 1; index 3 checks that the
    // second page continues the numbering.
    for (int i = 0; i < ds.size(); i++) {
      Object[] radek = ds.get(i);
      assertEquals(Integer.valueOf(i + 1), radek[0]);
      nazvy.add(radek[1]);
    }
    assertEquals("[Dokumenty, Koš, Šablony, Vzory]", nazvy.toString());
  }

  /** Bez zadneho zastupovani nabidne vyber autora dokumentu aspon prihlaseneho uzivatele. */
  @Test
  public void autorDokumentuBezZastupovani() throws Exception {
    UzlyTestu.spust();
    IDBSQLDAO dao = DefaultDAO.getDBSQLDAO();
    // With every substitution row deleted, the pick list can only offer the logged-in user, so
    // exactly one row is expected.
    dao.sqlQuery("DELETE FROM D301PODPRADZA");
    try {
      DataSource ds = DSPickList.autorDokumentu().getDataSource();
      assertEquals(1, ds.getRowCount());
      assertEquals(SecurityUtil.getUser().getId(), ds.getValueAt(0, "ID_G001"));
    } finally {
      // Restores one substitution row so that later tests on the shared database still find it.
      dao.sqlQuery("INSERT INTO D301PODPRADZA (ID_G001_KDO, ID_G001_ZA_KOHO, D301_TYP) VALUES (1, 2, 'CREATE')");
    }
  }

  /**
   * Sekvence dava po sobe jdouci hodnoty; pripraveny prikaz zapise obrazek (BLOB) a druhy zapis
   * se stejnym klicem selze.
   */
  @Test
  public void sekvenceAPripravenyPrikaz() throws Exception {
    IDBSQLDAO dao = DefaultDAO.getDBSQLDAO();
    int prvni = dao.getSequence("SEQ_D020DOCSETT_D020_ID");
    // Two calls in a row on the same sequence must differ by exactly one.
    assertEquals(prvni + 1, dao.getSequence("SEQ_D020DOCSETT_D020_ID"));

    // The bytes 0 and -1 (0xFF) check that the BLOB is transferred as raw bytes, without any text
    // conversion.
    byte[] obrazek = {'G', 'I', 'F', '8', '9', 'a', 0, -1};
    String insert = "INSERT INTO D019SIGNATURE (G001_ID, D901_ID, D019_SIGNATURE) VALUES (?, ?, ?)";
    List hodnoty = Arrays.asList(new Object[] {Integer.valueOf(2), Integer.valueOf(2), obrazek});
    assertTrue(dao.preparedUpdate(insert, hodnoty));
    try {
      // A second insert with the same G001_ID and D901_ID is expected to report false rather than
      // throw.
      assertFalse(dao.preparedUpdate(insert, hodnoty));

      DSDataResult r = dao.sqlQuery("SELECT D019_SIGNATURE FROM D019SIGNATURE WHERE G001_ID = 2 AND D901_ID = 2");
      assertEquals(1, r.getData().length);
      assertArrayEquals(obrazek, (byte[]) ((Object[]) r.getData()[0])[0]);
      // "[B" is the JVM class name of byte[], so the column metadata must describe the BLOB as a
      // byte array.
      assertEquals("[B", r.getRsMetaData().getColumnClassName(1));
    } finally {
      // Removes the inserted row so the test can be run again.
      dao.sqlQuery("DELETE FROM D019SIGNATURE WHERE G001_ID = 2 AND D901_ID = 2");
    }
  }
}
