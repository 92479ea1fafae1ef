/*
 * Drives the approval tab of a document's properties pane through its buttons and its data source,
 * then reads back what apply() stored through the approval DAO. The first test adds two approvers
 * through the person chooser, reorders them and sets the first row's state. It then removes a row
 * after a confirmation answered first with "Ne" and then with "Ano", and saves. A second login
 * then opens the same document and may change only its own row. The second test runs apply() and a
 * definition save inside UzlyTestu.bezSpojeni and expects IllegalStateException from each.
 */
package cz.solrero.dokserv.client.properties.schvalovani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.properties.SchvalovaniPropertiesPane;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.ui.SwingTestUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Schvalování" dokumentu: pridani, zmena stavu, odebrani s potvrzenim, poradi,
 * ulozeni pri pouziti dialogu; druhy schvalovatel smi menit jen svuj radek.
 */
public class SchvalovaniTabPaneTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zrusModel() {
    // Logs in again with the sysdba account, because schvalovateleDokumentu ends under another
    // login and the next test must not start under it.
    UzlyTestu.prihlas("sysdba", "masterkey");
    DataModel.destroyModel();
  }

  @Test
  public void schvalovateleDokumentu() throws Exception {
    Uzel dok = UzlyTestu.dokument("Ke schv\u00E1len\u00ED.txt");

    SchvalovaniPropertiesPane pane = new SchvalovaniPropertiesPane(dok, false);
    // The tab is found by class in the pane's component tree; its package-visible dataSource is
    // the table model that the assertions read.
    SchvalovaniTabPane tab = (SchvalovaniTabPane) ObsluhaDialogu.najdi(pane, SchvalovaniTabPane.class);
    SchvalovaniDataSource ds = tab.dataSource;
    // prazdna tabulka: odebrat nic nedela a nic se nepta
    tab.removeUser(null);
    assertEquals(0, ds.getRowCount());

    pridej(tab, "Jan");
    pridej(tab, "Spr\u00E1vce");
    assertEquals("[Jan, Spr\u00E1vce]", jmena(ds));
    // Nahoru moves the current row up; the swap shows that after the second add the current row is
    // index 1, the one just added.
    SwingTestUtil.findButton(tab, "Nahoru").doClick();
    assertEquals("[Spr\u00E1vce, Jan]", jmena(ds));

    // spravce schvali svuj radek
    int stav = ds.getColumnIndex("KOD_STAVU");
    // Row 0 is made current before the edit; its state cell is editable because it is the logged
    // user's own row.
    ds.moveTo(0);
    assertTrue(ds.isCellEditable(0, stav));
    ds.setValueAt(SchvalovaniDataModel.SCHVALENO, 0, stav);

    // odebrani Jana: "Ne" ho necha, "Ano" ho odebere
    ds.moveTo(1);
    // ObsluhaDialogu.spust is armed with the answer before the click and paired with dokonci after
    // it; getTexty then holds the confirmation text, which names the row in bold.
    ObsluhaDialogu o = ObsluhaDialogu.spust("Ne");
    SwingTestUtil.findButton(tab, "Odebrat").doClick();
    o.dokonci();
    assertTrue(o.getTexty().contains("<b>Jan</b>"));
    // Answering Ne leaves both rows in place.
    assertEquals(2, ds.getRowCount());
    o = ObsluhaDialogu.spust("Ano");
    SwingTestUtil.findButton(tab, "Odebrat").doClick();
    o.dokonci();
    assertEquals("[Spr\u00E1vce]", jmena(ds));
    // The user removed a moment ago is added again, so it comes back last and in the initial
    // state, which the saved model shows as KE_SCHVALENI.
    pridej(tab, "Jan");
    pane.apply();

    SchvalovaniDataModel ulozeny = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovani(dok.getDokument());
    // The stored order follows the table: item 0 has user id 1 with SCHVALENO, and item 1 has user
    // id 2 with KE_SCHVALENI.
    assertEquals(2, ulozeny.getItems().size());
    assertEquals(Integer.valueOf(1), ulozeny.getItemAt(0).getIdUser());
    assertEquals(SchvalovaniDataModel.SCHVALENO, ulozeny.getItemAt(0).getStav());
    assertEquals(Integer.valueOf(2), ulozeny.getItemAt(1).getIdUser());
    assertEquals(SchvalovaniDataModel.KE_SCHVALENI, ulozeny.getItemAt(1).getStav());

    // novak vidi ulozeny seznam (jmeno a prijmeni); meni jen svuj radek, i kdyz je aktualni
    UzlyTestu.prihlas("novak", "heslo");
    SchvalovaniPropertiesPane novak = new SchvalovaniPropertiesPane(dok, false);
    // A new pane built under the second login, so its data source is loaded from what was saved
    // rather than from the first pane.
    SchvalovaniDataSource nds = ((SchvalovaniTabPane) ObsluhaDialogu.najdi(novak, SchvalovaniTabPane.class)).dataSource;
    assertEquals("[Spr\u00E1vce Syst\u00E9mu, Jan Nov\u00E1k]", jmena(nds));
    nds.moveTo(1);
    assertFalse(nds.canEditRow(0));
    assertTrue(nds.canEditRow(1));
    // The state column index taken from the first pane's data source is reused here, since both
    // panes use the same SchvalovaniDataSource class.
    nds.setValueAt(SchvalovaniDataModel.SCHVALENO, 1, stav);
    novak.apply();
    // Reloading through the DAO shows that the second login's apply stored the new state for item
    // 1.
    assertEquals(SchvalovaniDataModel.SCHVALENO,
        DefaultDAO.getSchvalovaniDAO().loadModelSchvalovani(dok.getDokument()).getItemAt(1).getStav());
  }

  /** Bez spojeni se serverem se ulozeni schvalovatelu i nastaveni schvalovani ohlasi chybou. */
  @Test
  public void chybaSpojeniPriUlozeniSeOhlasi() throws Exception {
    // The pane is built while the connection is still up; only apply and the DAO call run inside
    // bezSpojeni.
    final SchvalovaniPropertiesPane pane = new SchvalovaniPropertiesPane(UzlyTestu.dokument("Bez spojen\u00ED.txt"), false);
    UzlyTestu.bezSpojeni(() -> {
      assertThrows(IllegalStateException.class, () -> pane.apply());
      assertThrows(IllegalStateException.class,
          () -> DefaultDAO.getSchvalovaniDAO().saveModelSchvalovaniDef(new SchvalovaniDefDataModel()));
    });
  }

  /** Tlacitko Pridat a ve Vyberu osoby uzivatel se jmenem jmeno. */
  private static void pridej(SchvalovaniTabPane tab, String jmeno) throws Exception {
    // ObsluhaDialogu.radek(jmeno) selects the chooser row with that name; the handler is armed
    // before the click so it is ready when the chooser appears.
    ObsluhaDialogu o = ObsluhaDialogu.spust(ObsluhaDialogu.radek(jmeno));
    SwingTestUtil.findButton(tab, "P\u0159idat").doClick();
    o.dokonci();
  }

  /**
   * Joins column JMEN of every row into a bracketed, comma-separated list, for example [A, B]; an
   * empty source gives [].
   */
  private static String jmena(SchvalovaniDataSource ds) {
    StringBuffer sb = new StringBuffer("[");
    for (int i = 0; i < ds.getRowCount(); i++) {
      sb.append(i > 0 ? ", " : "").append(ds.getValueAt(i, "JMEN"));
    }
    return sb.append(']').toString();
  }
}
