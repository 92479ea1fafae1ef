/*
 * Creates four documents in the working folder whose names share a prefix made unique by
 * System.nanoTime, each with approvers and states saved through the approval DAO. It then runs
 * SearchService queries with the prefix as the search text. The plain search, limited to the
 * folder, finds all four until setSince is moved to tomorrow. The queue searches run under the
 * second login and again under sysdba, and each returns the subset that matches that user's role
 * and the approvers' states. nazvy strips the prefix so the expected lists read as short names.
 */
package cz.solrero.dokserv.client.service;

import static org.junit.Assert.assertEquals;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModelItem;
import cz.solrero.dokserv.bo.search.Request;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.UzlyTestu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Hledani a schvalovaci fronty prihlaseneho uzivatele nad vlastnimi dokumenty testu;
 * jejich nazvy zacinaji jedinecnym textem, podle nehoz se hleda.
 */
public class SearchServiceTest {

  /**
   * Id 1 belongs to the sysdba login and id 2 to the login that NOVAK stands for; the queue
   * assertions depend on this pairing.
   */
  private static final Integer SYSDBA = Integer.valueOf(1);
  private static final Integer NOVAK = Integer.valueOf(2);

  @Test
  public void frontySchvalovaniAHledani() throws Exception {
    UzlyTestu.spust();
    UzlyTestu.model();
    Uzel slozka = UzlyTestu.pracovniAdresar();
    // nanoTime makes the prefix differ on each run, so documents left by earlier runs do not match
    // the search.
    String t = "hledani" + System.nanoTime();
    // The creator comes first, then approver/state pairs: here user 1 has approved and user 2 is
    // still to approve.
    dokument(slozka, t + " ke schvaleni", SYSDBA, SYSDBA, SchvalovaniDataModel.SCHVALENO, NOVAK, SchvalovaniDataModel.KE_SCHVALENI);
    dokument(slozka, t + " neschvalil novak", SYSDBA, NOVAK, SchvalovaniDataModel.NESCHVALENO);
    dokument(slozka, t + " novakuv neschvaleny", NOVAK, SYSDBA, SchvalovaniDataModel.NESCHVALENO);
    dokument(slozka, t + " schvaleny", SYSDBA, NOVAK, SchvalovaniDataModel.SCHVALENO);

    Request vse = pozadavek(t);
    vse.setIdRootNode(Collections.singletonList(slozka.getId()));
    assertEquals("[ke schvaleni, neschvalil novak, novakuv neschvaleny, schvaleny]", nazvy(SearchService.search(vse), t));
    Calendar zitra = Calendar.getInstance();
    zitra.add(Calendar.DATE, 1);
    vse.setSince(zitra);
    // With since set to tomorrow, nothing created today matches, giving [].
    assertEquals("[]", nazvy(SearchService.search(vse), t));

    UzlyTestu.prihlas("novak", "heslo");
    // Under the second login, the first document waits for its decision, the two it decided count
    // as expressed, and its own document refused by user 1 sits in the not-approved queue; none of
    // its own documents is approved.
    assertEquals("[ke schvaleni]", nazvy(SearchService.searchDokumentyKeSchvaleni(pozadavek(t)), t));
    assertEquals("[neschvalil novak, schvaleny]", nazvy(SearchService.searchVyjadreneDokumenty(pozadavek(t)), t));
    assertEquals("[novakuv neschvaleny]", nazvy(SearchService.searchNeschvaleneDokumenty(pozadavek(t)), t));
    assertEquals("[]", nazvy(SearchService.searchSchvaleneDokumenty(pozadavek(t)), t));
    UzlyTestu.prihlas("sysdba", "masterkey");
    // As sysdba, the document it created and user 2 approved shows in the approved queue.
    assertEquals("[schvaleny]", nazvy(SearchService.searchSchvaleneDokumenty(pozadavek(t)), t));
  }

  /** Dokument ve slozce; schvalovatele jako dvojice id uzivatele a stav. */
  private static void dokument(Uzel slozka, String nazev, Integer vytvoril, Object... schvalovatele) {
    Dokument d = new Dokument();
    d.setNazev(nazev);
    d.setTypDokumentu("txt");
    d.setStrukturaDokumentu("O");
    d.setVytvoril(vytvoril);
    Uzel uzel = DefaultDAO.getUzelDAO().addDokument(d, slozka.getId(), slozka.getIdStrom());
    SchvalovaniDataModel model = new SchvalovaniDataModel();
    model.setIdDokument(uzel.getDokument());
    // schvalovatele is read in pairs, so an odd length throws ArrayIndexOutOfBoundsException; the
    // second constructor argument is passed as null.
    for (int i = 0; i < schvalovatele.length; i += 2) {
      model.addItem(new SchvalovaniDataModelItem((Integer) schvalovatele[i], null, (Integer) schvalovatele[i + 1],
          Calendar.getInstance()));
    }
    DefaultDAO.getSchvalovaniDAO().saveModelSchvalovani(model);
  }

  private static Request pozadavek(String text) {
    Request r = new Request();
    // The prefix is upper-cased before it is used as the search text.
    r.setText(text.toUpperCase());
    return r;
  }

  /** Nazvy nalezenych uzlu bez jedinecneho textu. */
  private static String nazvy(List uzly, String t) {
    List n = new ArrayList();
    for (int i = 0; i < uzly.size(); i++) {
      // substring(t.length() + 1) drops the prefix and the space after it, so "hledani123
      // schvaleny" becomes "schvaleny".
      n.add(((Uzel) uzly.get(i)).getNazev().substring(t.length() + 1));
    }
    return n.toString();
  }
}
