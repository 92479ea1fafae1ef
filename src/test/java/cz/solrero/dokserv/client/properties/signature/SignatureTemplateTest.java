/*
 * Exercises the signatures tab of a document: SignatureTemplate is initialised with a document
 * node, its buttons add a signature or initials for the logged user and remove them, and the rows
 * are read back through its dataSource. The test also checks SignatureDAO.getNameStamp against the
 * seed data. It expects IllegalStateException from that call and from InitialsFiltr while
 * UzlyTestu.bezSpojeni is in force. It then picks, keeps and removes the document stamp through a
 * dialog answered by ObsluhaDialogu.
 */
package cz.solrero.dokserv.client.properties.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.client.ui.template.filtr.InitialsFiltr;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Podpisy" dokumentu: podpis a parafa prihlaseneho uzivatele, odebrani
 * vlastnich podpisu, razitko dokumentu vybrane ze seznamu razitek uzivatelu.
 */
public class SignatureTemplateTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  @Test
  public void podpisyARazitkoDokumentu() throws Exception {
    Uzel dok = UzlyTestu.dokument("Podepsat.txt");

    SignatureTemplate podpisy = new SignatureTemplate(false);
    podpisy.init(dok);
    // Before any signature both add buttons are enabled and remove is not; after one signature the
    // states flip, so the tab offers the user either a signature or initials, not both.
    assertTrue(podpisy.addSigB.isEnabled() && podpisy.addInitialsB.isEnabled() && !podpisy.removeSigB.isEnabled());
    podpisy.addSigB.doClick();
    assertEquals("Spr\u00E1vce/Podpis", podpisyDokumentu(podpisy));
    assertTrue(!podpisy.addSigB.isEnabled() && !podpisy.addInitialsB.isEnabled() && podpisy.removeSigB.isEnabled());
    podpisy.removeSigB.doClick();
    assertEquals("", podpisyDokumentu(podpisy));
    podpisy.addInitialsB.doClick();
    assertEquals("Spr\u00E1vce/Parafa", podpisyDokumentu(podpisy));

    // razitka spravce (autor i tvurce) a novaka: razitko ma jen Urad spravce
    Map razitka = DefaultDAO.getSignatureDAO().getNameStamp(Arrays.asList(new Integer[] {2, 1, null}));
    assertEquals("{\u00DA\u0159ad=1}", String.valueOf(razitka));
    // bez spojeni se chyba ohlasi, nevrati se prazdny seznam razitek
    UzlyTestu.bezSpojeni(() -> {
      assertThrows(IllegalStateException.class,
          () -> DefaultDAO.getSignatureDAO().getNameStamp(Arrays.asList(new Integer[] {2, 1, null})));
      // ani parafy se do sablony potichu nevynechaji
      assertThrows(IllegalStateException.class, () -> new InitialsFiltr(dok.getDokument()).apply("", null));
    });
    assertEquals("", podpisy.nameStamp.getText());
    // The stamp dialog is answered with the stamp name; the label, the button caption Změnit and
    // the DAO value for the document must all change to match.
    ObsluhaDialogu o = ObsluhaDialogu.spust("\u00DA\u0159ad");
    podpisy.addStamp.doClick();
    o.dokonci();
    assertEquals("\u00DA\u0159ad", podpisy.nameStamp.getText());
    assertEquals("Zm\u011Bnit", podpisy.addStamp.getText());
    assertEquals("\u00DA\u0159ad", DefaultDAO.getSignatureDAO().getInitialNameStamp(dok.getDokument()));
    // OK bez vybraneho razitka razitko nemeni
    o = ObsluhaDialogu.spust("OK");
    podpisy.addStamp.doClick();
    o.dokonci();
    assertEquals("\u00DA\u0159ad", podpisy.nameStamp.getText());
    assertEquals("\u00DA\u0159ad", DefaultDAO.getSignatureDAO().getInitialNameStamp(dok.getDokument()));
    // Removing the stamp makes the DAO return an empty string, not null, and disables the remove
    // button.
    podpisy.removeStamp.doClick();
    assertEquals("", DefaultDAO.getSignatureDAO().getInitialNameStamp(dok.getDokument()));
    assertFalse(podpisy.removeStamp.isEnabled());
  }

  /** Podpisy v tabulce zalozky: jmeno/typ, oddelene carkou. */
  private static String podpisyDokumentu(SignatureTemplate podpisy) {
    // Joins G001_JMEN and D901_NAME of each row as name/type, separated by commas; an empty table
    // yields an empty string.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < podpisy.dataSource.getRowCount(); i++) {
      sb.append(i > 0 ? "," : "").append(podpisy.dataSource.getValueAt(i, "G001_JMEN")).append('/')
          .append(podpisy.dataSource.getValueAt(i, "D901_NAME"));
    }
    return sb.toString();
  }
}
