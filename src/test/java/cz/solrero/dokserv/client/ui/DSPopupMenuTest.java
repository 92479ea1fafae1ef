package cz.solrero.dokserv.client.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.vlastnosti.PresunUzelDoKoseDialog;
import cz.solrero.dokserv.util.FileUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kontextove menu uzlu (DSPopupMenu) proti nahradnimu serveru: ulozeni dokumentu na disk,
 * kopirovani, vyjmuti a vlozeni, vlozeni odkazu, presun do kose,
 * prejmenovani a povoleni polozek podle prav (druhy uzivatel).
 */
public class DSPopupMenuTest {

  private static final byte[] OBSAH = "Faktura č. 7/2025\r\n\u0000\u00ff binární data".getBytes();

  private DataModel model;
  /** pracovni adresar s adresarem A (v nem dokument D a adresar A1) a adresarem B */
  private Uzel prac;
  private Uzel a;
  private Uzel b;
  private Uzel d;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @Before
  public void pripravUzly() throws Exception {
    UzlyTestu.prihlas("sysdba", "masterkey");
    DSBox.cleanBox();
    model = UzlyTestu.model();
    prac = UzlyTestu.pracovniAdresar();
    model.addAresar(prac, "A");
    model.addAresar(prac, "B");
    a = UzlyTestu.dite(prac, "A");
    b = UzlyTestu.dite(prac, "B");
    model.addDokument(a, "D", UzlyTestu.soubor("faktura.pdf", OBSAH), "O", null);
    model.addAresar(a, "A1");
    d = UzlyTestu.dite(a, "D");
  }

  @After
  public void zrusModel() {
    DSBox.cleanBox();
    DataModel.destroyModel();
  }

  private static JMenuItem polozka(DSPopupMenu menu, String text) {
    Component[] polozky = menu.getComponents();
    for (int i = 0; i < polozky.length; i++) {
      if (polozky[i] instanceof JMenuItem && text.equals(((JMenuItem) polozky[i]).getText())) {
        return (JMenuItem) polozky[i];
      }
    }
    throw new IllegalArgumentException(text);
  }

  private static byte[] data(Uzel u) {
    return DefaultDAO.getDataDokumentuDAO().getDataDokumentu(u.getDokument());
  }

  @Test
  public void ulozitJakoZapiseDataAPredPrepsanimSePta() throws Exception {
    File cil = UzlyTestu.soubor("ulozeno.pdf", "starý obsah".getBytes());
    ObsluhaDialogu o = ObsluhaDialogu.spust(cil, "OK");
    DSPopupMenu.saveAsFile(d, null);
    o.dokonci();
    assertTrue(o.getTexty().contains("Přepsat existující soubor?"));
    assertArrayEquals(OBSAH, FileUtil.getByteArrayFromFile(cil));
  }

  @Test
  public void kopieVlozenaDoJinehoAdresareSObsahem() throws Exception {
    DSPopupMenu.copy(a);
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    DSPopupMenu.paste(b);
    o.dokonci();
    assertTrue(o.getTexty().contains("Zkopírovat <b>A</b> do <b>B</b>?"));

    Uzel kopie = UzlyTestu.dite(b, "A");
    assertFalse(kopie.getId().equals(a.getId()));
    assertEquals("[A1, D]", UzlyTestu.naServeru(kopie));
    Uzel kopieD = UzlyTestu.dite(kopie, "D");
    assertFalse(kopieD.getDokument().equals(d.getDokument()));
    assertArrayEquals(OBSAH, data(kopieD));
    // original zustava, schranka take (lze vlozit znovu)
    assertEquals("[A1, D]", UzlyTestu.naServeru(a));
    assertEquals(a, DSBox.getNode());
  }

  @Test
  public void vyjmutyUzelSePresuneAPakZnovu() throws Exception {
    final List zmenene = new ArrayList();
    model.addTreeModelListener(new TreeModelListener() {
      public void treeStructureChanged(TreeModelEvent e) {
        zmenene.add(e.getTreePath().getLastPathComponent());
      }
      public void treeNodesChanged(TreeModelEvent e) {
      }
      public void treeNodesInserted(TreeModelEvent e) {
      }
      public void treeNodesRemoved(TreeModelEvent e) {
      }
    });
    model.getChildren(b);
    DSPopupMenu.cut(d);
    ObsluhaDialogu.spust("OK");
    DSPopupMenu.paste(b);
    assertNull(DSBox.getNode());
    // strom se dozvi o obou adresarich
    assertTrue(zmenene.contains(a) && zmenene.contains(b));
    assertEquals("[A1]", UzlyTestu.naServeru(a));
    assertEquals("[D]", UzlyTestu.naServeru(b));

    // presunuty uzel, jak ho ukazuje strom, se da presunout dal
    Uzel presunuty = UzlyTestu.dite(b, "D");
    Uzel a1 = UzlyTestu.dite(a, "A1");
    DSPopupMenu.cut(presunuty);
    ObsluhaDialogu.spust("OK");
    DSPopupMenu.paste(a1);
    assertEquals("[]", UzlyTestu.naServeru(b));
    assertEquals("[D]", UzlyTestu.naServeru(a1));
  }

  @Test
  public void vlozeniNeniNabidnutoDoUzluSamotnehoANiPodNej() {
    DSPopupMenu menu = new DSPopupMenu();
    JMenuItem vlozit = polozka(menu, "Vložit");
    JMenuItem odkaz = polozka(menu, "Vložit odkaz");
    DSPopupMenu.copy(a);
    menu.nastavPolozky(a);
    assertFalse(vlozit.isEnabled() || odkaz.isEnabled());
    menu.nastavPolozky(UzlyTestu.dite(a, "A1"));
    assertFalse(vlozit.isEnabled() || odkaz.isEnabled());
    menu.nastavPolozky(b);
    assertTrue(vlozit.isEnabled() && odkaz.isEnabled());
  }

  @Test
  public void odkazUkazeTentyzUzelIVCilovemAdresari() throws Exception {
    DSPopupMenu.copy(d);
    DSPopupMenu menu = new DSPopupMenu();
    menu.setAktualniUzel(b);
    menu.nastavPolozky(b);
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    polozka(menu, "Vložit odkaz").doClick();
    o.dokonci();
    assertTrue(o.getTexty().contains("<b>D</b>"));
    Uzel odkaz = UzlyTestu.dite(b, "D");
    assertEquals(d.getId(), odkaz.getId());
    assertEquals(d.getDokument(), odkaz.getDokument());
    assertEquals("[A1, D]", UzlyTestu.naServeru(a));
  }

  @Test
  public void presunDoKoseOdeberUzelZAdresare() throws Exception {
    ObsluhaDialogu o = ObsluhaDialogu.spust("Ano");
    PresunUzelDoKoseDialog.zobraz(a);
    o.dokonci();
    assertTrue(o.getTexty().contains("<b>A</b>"));
    assertEquals("[B]", UzlyTestu.naServeru(prac));
    assertNull(UzlyTestu.dite(prac, "A"));

    Tree kos = DefaultDAO.getTreeDAO().getKosTree();
    Uzel korenKose = (Uzel) DefaultDAO.getUzelDAO().getRootsTreeByIdTree(kos.getId()).get(0);
    List vKosi = DefaultDAO.getUzelDAO().getChildren(korenKose);
    Uzel vyhozeny = null;
    for (int i = 0; i < vKosi.size(); i++) {
      if (a.getId().equals(((Uzel) vKosi.get(i)).getId())) {
        vyhozeny = (Uzel) vKosi.get(i);
      }
    }
    assertEquals(kos.getId(), vyhozeny.getIdStrom());
    assertEquals("[A1, D]", UzlyTestu.naServeru(vyhozeny));
  }

  @Test
  public void prejmenovaniAPrazdnyNazevOdmitne() throws Exception {
    RenameUzelDialog dialog = new RenameUzelDialog(d);
    assertEquals("D", dialog.jTextField1.getText());
    dialog.jTextField1.setText("   ");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    assertFalse(dialog.apply());
    o.dokonci();
    assertTrue(o.getTexty().contains("Zadaný název nemůže být prázdný"));
    assertEquals("D", DefaultDAO.getUzelDAO().getUzelById(d.getId()).getNazev());

    // obsah adresare se mezitim nacte znovu (napr. po registraci do nej), model pak drzi jine instance
    a.setChildren(null);
    model.getChildren(a);
    dialog.jTextField1.setText("Faktura leden");
    assertTrue(dialog.apply());
    assertEquals("Faktura leden", DefaultDAO.getUzelDAO().getUzelById(d.getId()).getNazev());
    assertEquals(d, UzlyTestu.dite(a, "Faktura leden"));
    dialog.dispose();
  }

  @Test
  public void polozkyPovolenePodlePravDruhehoUzivatele() {
    Uzel koren = (Uzel) model.getRoot();
    Uzel smlouvy = UzlyTestu.dite(koren, "Smlouvy");
    Uzel sdilene = UzlyTestu.dite(koren, "Sdílené");
    String[] zapis = {"Nová složka...", "Registrovat soubor...", "Kopírovat", "Vyjmout", "Přesunout do koše"};
    DSPopupMenu menu = new DSPopupMenu();
    UzlyTestu.prihlas("novak", "heslo");
    try {
      menu.nastavPolozky(smlouvy);
      for (int i = 0; i < zapis.length; i++) {
        assertFalse(zapis[i], polozka(menu, zapis[i]).isEnabled());
      }
      assertFalse(polozka(menu, "Přejmenovat").isEnabled());
      assertTrue(polozka(menu, "Vlastnosti").isEnabled());

      menu.nastavPolozky(sdilene);
      for (int i = 0; i < zapis.length; i++) {
        assertTrue(zapis[i], polozka(menu, zapis[i]).isEnabled());
      }
      assertFalse(polozka(menu, "Přejmenovat").isEnabled());
    } finally {
      UzlyTestu.prihlas("sysdba", "masterkey");
    }
    menu.nastavPolozky(sdilene);
    assertTrue(polozka(menu, "Přejmenovat").isEnabled());
  }
}
