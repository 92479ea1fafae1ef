package cz.solrero.db.md;

import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;

/**
 * Vazba master-detail mezi dvěma zdroji dat: detail ukazuje jen řádky, jejichž sloupce
 * detailCols mají hodnoty sloupců masterCols z aktuálního řádku masteru. Nové řádky
 * detailu dostanou tyto hodnoty předvyplněné.
 */
public class DS2DSConnection extends MDConnection {

  private DataSource master;
  private DataSource detail;
  private String[] masterCols;
  private String[] detailCols;

  protected DS2DSConnection() {
  }

  /**
   * Vytvoří vazbu, zaregistruje ji u masteru, nastaví ji detailu a detail hned vyfiltruje
   * podle aktuálního řádku masteru.
   */
  public static DS2DSConnection createConnection(DataSource master, DataSource detail, String[] masterCols, String[] detailCols) {
    DS2DSConnection c = new DS2DSConnection();
    c.master = master;
    c.detail = detail;
    c.masterCols = masterCols;
    c.detailCols = detailCols;
    detail.setMdConnection(c);
    c.setMaster(master);
    c.mdChanged(null);
    return c;
  }

  /** Podmínka detailu podle aktuálního řádku masteru. */
  public String getDetailWhere() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < detailCols.length; i++) {
      if (i > 0) {
        sb.append(" AND ");
      }
      sb.append(SQLBuilder.getWherePair(detailCols[i], master.getActualValue(masterCols[i])));
    }
    return sb.toString();
  }

  /** Nahradí filtr vazby v detailu podmínkou podle masteru a detail znovu načte. */
  public void mdChanged(MDEvent evt) {
    detail.setFilter(getDetailWhere(), DataServer.FILTER_CLASS_MD);
  }

  /** Předvyplní do nového řádku detailu hodnoty z aktuálního řádku masteru. */
  public void fillDetailRow(DataSource ds, Object[] row) {
    for (int i = 0; i < detailCols.length; i++) {
      int idx = ds.getColumnIndex(detailCols[i]);
      if (idx >= 0 && idx < row.length) {
        row[idx] = master.getActualValue(masterCols[i]);
      }
    }
  }
}
