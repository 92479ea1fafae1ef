package cz.solrero.dokserv.client.ui.registrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.ui.SPDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Nova slozka a registrace souboru jako dokumentu pres dialogy z kontextoveho
 * menu, proti nahradnimu serveru.
 */
public class RegistraceTest {

  private Uzel prac;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @Before
  public void pracovniAdresar() {
    UzlyTestu.prihlas("sysdba", "masterkey");
    UzlyTestu.model();
    prac = UzlyTestu.pracovniAdresar();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  @Test
  public void novaSlozkaAPrazdnyNazevOdmitne() throws Exception {
    RegistraceAdresarDialog dialog = new RegistraceAdresarDialog(prac);
    assertEquals("Nová složka", dialog.jTextField1.getText());
    dialog.jTextField1.setText("  ");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    assertFalse(dialog.apply());
    o.dokonci();
    assertTrue(o.getTexty().contains("Zadaný název složky není platný."));
    assertEquals("[]", UzlyTestu.naServeru(prac));

    dialog.jTextField1.setText("Faktury 2025");
    assertTrue(dialog.apply());
    dialog.dispose();
    assertEquals("[Faktury 2025]", UzlyTestu.naServeru(prac));
    Uzel nova = UzlyTestu.dite(prac, "Faktury 2025");
    assertFalse(nova.isLeaf());
    assertEquals(Integer.valueOf(1), nova.getUser());
  }

  @Test
  public void enterBezCiloveSlozkyDialogNepotvrdi() {
    RegistraceAdresarDialog dialog = new RegistraceAdresarDialog(null);
    dialog.jTextField1.postActionEvent();
    assertEquals(SPDialog.CANCEL, dialog.getReturnValue());
    dialog.dispose();
  }

  @Test
  public void registraceSouboruUloziDokumentIData() throws Exception {
    RegistraceDokumentDialog dialog = new RegistraceDokumentDialog(prac);
    // OK bez vybraneho souboru nic neudela
    assertFalse(dialog.apply());
    assertEquals("[]", UzlyTestu.naServeru(prac));

    byte[] obsah = "%PDF-1.4 smlouva\n\u0000\u0001".getBytes("UTF-8");
    ObsluhaDialogu o = ObsluhaDialogu.spust(UzlyTestu.soubor("smlouva.pdf", obsah));
    dialog.choosFileJB_actionPerformed(null);
    o.dokonci();
    assertEquals("smlouva.pdf", dialog.nazevSoboruTF.getText());
    dialog.nazevSoboruTF.setText("Smlouva s dodavatelem");
    assertTrue(dialog.apply());
    dialog.dispose();

    Uzel u = UzlyTestu.dite(prac, "Smlouva s dodavatelem");
    assertTrue(u.isLeaf());
    Dokument d = (Dokument) u.getUserObject();
    assertEquals("pdf", d.getTypDokumentu());
    assertEquals("O", d.getStrukturaDokumentu());
    assertEquals("smlouva.pdf", d.getNazevSouboru());
    assertEquals(obsah.length, d.getVelikost());
    assertArrayEquals(obsah, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(u.getDokument()));
    // bez spojeni se neulozena data ohlasi
    UzlyTestu.bezSpojeni(() -> {
      assertThrows(IllegalStateException.class, () -> DefaultDAO.getDataDokumentuDAO()
          .addDataDokumentu("B", u.getDokument(), new DataDokumentu(obsah)));
    });
  }
}
