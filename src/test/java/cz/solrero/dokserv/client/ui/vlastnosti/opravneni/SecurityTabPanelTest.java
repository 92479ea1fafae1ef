package cz.solrero.dokserv.client.ui.vlastnosti.opravneni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Opravneni;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Oprávnění" ve vlastnostech uzlu: prava, ktera vlastnik nastavi, plati pro
 * druheho uzivatele (SecurityUtil, podle nej se povoluji polozky kontextoveho menu).
 */
public class SecurityTabPanelTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  @Test
  public void pravaZeZalozkyPlatiProDruhehoUzivatele() throws Exception {
    UzlyTestu.prihlas("sysdba", "masterkey");
    UzlyTestu.model();
    Uzel prac = UzlyTestu.pracovniAdresar();
    User novak = DefaultDAO.getUserDAO().getUserByLogin("novak");
    // novak cte strom dokumentu, pracovni adresar to pravo dedi
    assertEquals("C--", pravaNovaka(prac));

    SecurityTabPanel panel = new SecurityTabPanel(prac, false);
    assertEquals(0, panel.subjekty.size());
    ObsluhaDialogu o = ObsluhaDialogu.spust(novak);
    panel.pridejSubjekt();
    o.dokonci();
    panel.jCheckBoxZapisovat.doClick();
    panel.apply();
    assertEquals("CZ-", pravaNovaka(prac));

    SecurityTabPanel znovu = new SecurityTabPanel(prac, false);
    assertEquals(novak, znovu.subjekty.get(0));
    assertTrue(znovu.jCheckBoxZapisovat.isSelected() && !znovu.jCheckBoxMazat.isSelected());
    // bez vlastnich prav a bez dedeni nesmi nic
    znovu.odeberSubjekt();
    znovu.jCheckBoxDedit.doClick();
    znovu.apply();
    assertEquals("---", pravaNovaka(prac));
  }

  /** Bez spojeni se serverem se zmena, odebrani i dedeni prav ohlasi chybou. */
  @Test
  public void chybaSpojeniPriZmenePravSeOhlasi() {
    final Opravneni op = new Opravneni();
    UzlyTestu.bezSpojeni(() -> {
      assertThrows(IllegalStateException.class, () -> DefaultDAO.getSecurityDAO().updateOpravneni(op));
      assertThrows(IllegalStateException.class, () -> DefaultDAO.getSecurityDAO().deleteOpravneni(op));
      assertThrows(IllegalStateException.class, () -> DefaultDAO.getSecurityDAO().setDedit(1, 1, false));
      assertThrows(IllegalStateException.class, () -> DefaultDAO.getSecurityDAO().oznacPravaPodrizenymUzlum(1, 1));
    });
  }

  /** Co smi novak s uzlem: C cist, Z zapisovat, M mazat. */
  private static String pravaNovaka(Uzel uzel) {
    UzlyTestu.prihlas("novak", "heslo");
    try {
      return (SecurityUtil.canRead(uzel) ? "C" : "-") + (SecurityUtil.canWrite(uzel) ? "Z" : "-")
          + (SecurityUtil.canDelete(uzel) ? "M" : "-");
    } finally {
      UzlyTestu.prihlas("sysdba", "masterkey");
    }
  }
}
