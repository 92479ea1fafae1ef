/*
 * Checks that PridatVyberem runs its SQL template once for every row that a registered lister
 * reports as selected. The template's {0} placeholder receives each row's first value; ok()
 * executes the statements through the anonymous Connection that returns the H2 connection. The
 * test is skipped without a display because PridatVyberem is constructed with a window parameter.
 */
package cz.solrero.db.pridatvyberem;

import static org.junit.Assert.assertEquals;

import cz.solrero.db.Connection;

import java.awt.GraphicsEnvironment;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.junit.Assume;
import org.junit.Test;

/**
 * Pridani vyberem: SQL sablona se provede pro kazdy vybrany radek.
 */
public class PridatVyberemTest {

  @Test
  public void sablonaProKazdyVybranyRadek() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    final java.sql.Connection jdbc = DriverManager.getConnection("jdbc:h2:mem:pridatvyberem");
    jdbc.createStatement().execute("create table g005skuz (ID_G001 integer, G002_KODSK varchar(20))");
    PridatVyberem pv = new PridatVyberem(null, "test");
    pv.setConnection(new Connection(null) {
      public java.sql.Connection getLowConnection() throws SQLException {
        return jdbc;
      }
    });
    pv.addLister(new PridatVyberemLister() {
      public ArrayList getSelectedRows() {
        ArrayList rows = new ArrayList();
        rows.add(new Object[] {new Integer(1234), "Jan"});
        rows.add(new Object[] {new Integer(7), "Petr"});
        return rows;
      }
    }, "Uzivatele");
    // The stored sum 1241 = 1234 + 7 and count 2 show each row's first value went into {0} as a
    // plain number, one insert per row.
    pv.setSqlTemplate("insert into g005skuz (ID_G001, G002_KODSK) values ({0}, 'ADM');");
    pv.ok();

    ResultSet rs = jdbc.createStatement().executeQuery(
        "select sum(ID_G001), count(*) from g005skuz where G002_KODSK = 'ADM'");
    rs.next();
    assertEquals(1241, rs.getInt(1));
    assertEquals(2, rs.getInt(2));
    jdbc.close();
  }
}
