/*
 * Links an in-memory master DataSource, with one column P002_ID and one empty row, to a detail
 * DBDataServer over the H2 table P301EVL through a DS2DSConnection on P002_ID. Each change of the
 * master value reloads the detail with the rows that carry that value. A row added to the detail
 * has its key column taken from the master, which the test proves by switching the master away and
 * back and finding the new row again. A listener hung on the detail counts the events the detail
 * passes on.
 */
package cz.solrero.db;

import static org.junit.Assert.assertEquals;

import cz.solrero.db.md.DS2DSConnection;
import cz.solrero.db.md.MDConnection;

import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * Vazba master-detail DS2DSConnection: master v paměti, detail z databáze.
 */
public class MasterDetailTest {

  @Test
  public void detailSledujeMasterAPredvyplniKlic() throws Exception {
    // The connection is opened with a fixed name; the finally block restores the default
    // connection and shuts the database down.
    final java.sql.Connection h2 = DriverManager.getConnection("jdbc:h2:mem:fwcmd;DB_CLOSE_DELAY=-1", "sa", "");
    Statement st = h2.createStatement();
    st.execute("CREATE TABLE P301EVL (P301_ID INTEGER PRIMARY KEY, P002_ID INTEGER)");
    st.execute("INSERT INTO P301EVL VALUES (1, 10), (2, 10), (3, 20)");
    Connection puvodni = Connection.getDefault();
    Connection.setDefault(new Connection(null) {
      public java.sql.Connection getLowConnection() {
        return h2;
      }
    });
    try {
      SimpleDataServer ms = new SimpleDataServer();
      DataSource master = new DataSource(ms);
      ms.setDataSource(master);
      Column c = new Column();
      c.setColumnName("P002_ID");
      master.addColumn(c);
      ms.add(new Object[1]);

      DBDataServer ds = new DBDataServer("*", "P301EVL", "", "", "P301_ID");
      DataSource detail = ds.getDataSource();
      DS2DSConnection conn = DS2DSConnection.createConnection(master, detail, new String[]{"P002_ID"}, new String[]{"P002_ID"});
      detail.setMdConnection(conn);
      final int[] zmeny = new int[1];
      MDConnection posluchac = new MDConnection() {
        public void mdChanged(cz.solrero.db.md.MDEvent evt) {
          zmeny[0]++;
        }
      };
      // The detail acts as master of this listener, so zmeny counts the change events the detail
      // passes on.
      posluchac.setMaster(detail);

      // The master's P002_ID is still null, so no detail rows match.
      detail.getMdConnection().mdChanged(null);
      assertEquals(0, detail.getRowCount());

      // Value 10 matches ids 1 and 2 and value 20 matches only id 3; the lower-case name p002_id
      // is accepted too.
      master.setActualValue(new Integer(10), "P002_ID");
      assertEquals(2, detail.getRowCount());
      master.setActualValue(new Integer(20), "p002_id");
      assertEquals(1, detail.getRowCount());
      assertEquals(new Integer(3), detail.getActualValue("P301_ID"));

      detail.addRowMoveLast();
      detail.setActualValue(new Integer(4), "P301_ID");
      assertEquals(2, detail.getRowCount());
      // Switching to 10 and back to 20 reloads the detail from the database; the added row
      // reappears as row 1, so it was saved with P002_ID 20 filled in from the master.
      master.setActualValue(new Integer(10), "P002_ID");
      master.setActualValue(new Integer(20), "P002_ID");
      assertEquals(2, detail.getRowCount());
      assertEquals(new Integer(4), detail.getValueAt(1, "P301_ID"));
      assertEquals(true, zmeny[0] > 0);
    } finally {
      Connection.setDefault(puvodni);
      h2.createStatement().execute("SHUTDOWN");
    }
  }
}
