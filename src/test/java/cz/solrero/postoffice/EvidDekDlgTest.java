/*
 * Runs EvidDekDlg against an in-memory H2 database filled by EvidDekPriklad. The database is
 * installed as the default Connection through an anonymous subclass that hands out this one JDBC
 * connection. The dialog is built inside Subject.doAsPrivileged with a DBPrincipal for novak, so
 * it runs as that user. After the master-detail refresh, napocetPosty fills the table and the
 * slip's rows, which are checked both in the data source and by SQL. The finally block restores
 * the previous default and shuts the database down.
 */
package cz.solrero.postoffice;

import static org.junit.Assert.assertEquals;

import cz.solrero.db.Connection;
import cz.solrero.db.DataSource;
import cz.solrero.security.DBPrincipal;

import java.security.PrivilegedAction;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;

import javax.security.auth.Subject;

import org.junit.Test;

/**
 * Napocet posty v dialogu EvidDekDlg nad databazi prikladu (EvidDekPriklad): dnesni zasilky
 * strediska prihlaseneho uzivatele se sectou do polozek noveho evidencniho listku.
 */
public class EvidDekDlgTest {

  @Test
  public void napocetDnesnichZasilekDoNovehoListku() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections until the SHUTDOWN
    // in finally.
    final java.sql.Connection h2 = DriverManager.getConnection("jdbc:h2:mem:postoffice-test;DB_CLOSE_DELAY=-1", "sysdba", "x");
    EvidDekPriklad.vytvorDatabazi(h2);
    Connection puvodni = Connection.getDefault();
    Connection.setDefault(new Connection(null) {
      public java.sql.Connection getLowConnection() {
        return h2;
      }
    });
    try {
      Subject novak = new Subject(true, Collections.singleton(new DBPrincipal("novak")), Collections.EMPTY_SET,
          Collections.EMPTY_SET);
      EvidDekDlg dlg = (EvidDekDlg) Subject.doAsPrivileged(novak, new PrivilegedAction() {
        public Object run() {
          return new EvidDekDlg();
        }
      }, null);
      // Fires the master-detail refresh by hand, with no event object, before the slip values are
      // read.
      dlg.evlDS.getMdConnection().mdChanged(null);
      // novy dnesni listek strediska Sever s dalsim cislem po vcerejsim listku 41
      assertEquals(new Integer(1), dlg.jComboBox1.getValue());
      assertEquals("42", String.valueOf(dlg.evlDS.getActualValue("P301_KOD_EVL")));
      Object listek = dlg.evlDS.getActualValue("P301_ID");

      dlg.napocetPosty();

      DataSource ds = dlg.zasBezSazebTable.getDataSource();
      String[] polozky = {"Doporučené psaní", "Doporučené psaní s dobírkou", "Cenné psaní", "Balík", "Balík s dobírkou"};
      int[] pocty = {2, 1, 1, 2, 0};
      // Expected totals are counts 2+1+1+2+0 = 6 and prices 110+87+112+328+0 = 637, the same sums
      // the SQL query below must return.
      double[] ceny = {110, 87, 112, 328, 0};
      assertEquals(polozky.length, ds.getRowCount());
      for (int i = 0; i < polozky.length; i++) {
        assertEquals(polozky[i], ds.getValueAt(i, 0));
        assertEquals(pocty[i], ((Number) ds.getValueAt(i, 1)).intValue());
        assertEquals(ceny[i], ((Number) ds.getValueAt(i, 2)).doubleValue(), 0.001);
      }
      PreparedStatement ps = h2.prepareStatement("SELECT COUNT(*), SUM(P302_CENA), SUM(P302_POCET) FROM P302POLEVL WHERE P301_ID = ?");
      ps.setObject(1, listek);
      ResultSet rs = ps.executeQuery();
      rs.next();
      // 4 polozky se zasilkami a 2 polozky se sazbou (pocet 0)
      assertEquals(6, rs.getInt(1));
      assertEquals(637d, rs.getDouble(2), 0.001);
      assertEquals(6, rs.getInt(3));
      dlg.dispose();
    } finally {
      Connection.setDefault(puvodni);
      h2.createStatement().execute("SHUTDOWN");
    }
  }
}
