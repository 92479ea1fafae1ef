/*
 * Checks documents built from the template with id 200: the new-document wizard, the viewer,
 * saving sheets to files, editing with versions and locks, text export and approval definitions.
 * Helpers create a document with two sheets (keys 1 and 2) and shared values (key 0), copy the
 * template into a new template node, and read stored sheet values back. Calls that open a modal
 * dialog run on the event thread through naEdt, and the dialog is handled meanwhile by
 * ObsluhaDialogu or by a driver thread started before the call. Each test starts and ends logged
 * in as sysdba, and the data model is destroyed after each test.
 */
package cz.solrero.dokserv.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.SettingsDocumentItem;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.bo.template.fotext.FOXML;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.properties.SchvalovaniDefPropertiesPane;
import cz.solrero.dokserv.client.properties.schvalovani.def.SchvalovaniDefTabPane;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.template.ExportData;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.template.GenerovaniFoTemplate;
import cz.solrero.dokserv.client.ui.template.TransformText;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.dokserv.client.ui.template.wizard.FinishStep;
import cz.solrero.dokserv.client.ui.viewer.DokumentViewer;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.ui.SPFrame;
import cz.solrero.ui.SwingTestUtil;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dokumenty podle sablony proti nahradnimu serveru (sablona "Dopis občanovi", DOKPID 200):
 * pruvodce novym dokumentem, prohlizec s menu Soubor, ulozeni listu do
 * adresare, editace, export textovych dat a definice schvalovani.
 */
public class SablonyTest {

  /**
   * Id of the template used by most tests; sablona() copies its stored data.
   */
  private static final Integer SABLONA = Integer.valueOf(200);

  /**
   * Working directory created fresh for each test.
   */
  private Uzel prac;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
    // An empty SPFrame is set only when none exists, so getAppFrame() is not null for the code
    // under test.
    if (AppManager.getAppManager().getAppFrame() == null) {
      AppManager.getAppManager().setAppFrame(new SPFrame());
    }
  }

  @Before
  public void pracovniAdresar() {
    // Some tests switch to novak; each test starts as sysdba again.
    UzlyTestu.prihlas("sysdba", "masterkey");
    // Called for its effect of creating the model, which pracovniAdresar needs.
    UzlyTestu.model();
    prac = UzlyTestu.pracovniAdresar();
  }

  @After
  public void zrusModel() {
    // Logs back in as sysdba even after a test failed while logged in as novak, then drops the
    // model so the next test builds a new one.
    UzlyTestu.prihlas("sysdba", "masterkey");
    DataModel.destroyModel();
  }

  /** Dokument podle sablony se dvema listy (adresati a text) a spolecnym datem. */
  public static Uzel dokument(Uzel rodic, String nazev, Integer sablona, String adresat1, String adresat2) {
    // Key 0 holds values shared by all sheets (datum); keys 1 and 2 are the sheets, each a map of
    // element name to value.
    HashMap listy = new HashMap();
    listy.put(Integer.valueOf(1), list(adresat1));
    listy.put(Integer.valueOf(2), list(adresat2));
    HashMap spolecne = new HashMap();
    spolecne.put("datum", FOXML.defaultFormatString("1.4.2024"));
    listy.put(Integer.valueOf(0), spolecne);
    // The approval model is empty and the owner is the logged-in user; the node is then looked up
    // by name in the parent.
    DataModel.instanceOf().addDokumentTemplate(rodic, nazev, TemplateModel.create4Edit(listy), sablona,
        new SchvalovaniDataModel(), SecurityUtil.getUser().getId());
    return UzlyTestu.dite(rodic, nazev);
  }

  private static HashMap list(String adresat) {
    HashMap list = new HashMap();
    // For list("Alfa"): UNIQUE_ID "Alfa", NAZEV from "Alfa", TEXT from "Text pro Alfa".
    list.put("UNIQUE_ID", adresat);
    list.put("NAZEV", FOXML.defaultFormatString(adresat));
    list.put("TEXT", FOXML.defaultFormatString("Text pro " + adresat));
    return list;
  }

  /** Nova sablona ve stromu sablon se stejnym obsahem jako DOKPID 200, bez sloupcu exportu. */
  private static Uzel sablona(String nazev) {
    // Creates a template document in the first root of the template tree and stores a copy of
    // template 200's data as kind "B"; no document settings are saved here.
    Dokument d = new Dokument();
    d.setNazev(nazev);
    d.setTypDokumentu("sablona");
    d.setStrukturaDokumentu("O");
    Uzel koren = (Uzel) DefaultDAO.getUzelDAO().getRootsTreeByIdTree(Tree.TEMPLATE_TREE.intValue()).get(0);
    Uzel uzel = DefaultDAO.getUzelDAO().addDokument(d, koren.getId(), Tree.TEMPLATE_TREE);
    DefaultDAO.getDataDokumentuDAO().addDataDokumentu("B", uzel.getDokument(),
        new DataDokumentu(DefaultDAO.getDataDokumentuDAO().getDataDokumentu(SABLONA)));
    return uzel;
  }

  private static String hodnota(Integer dokpid, int list, String prvek) {
    // getVyplneni maps sheet number to a map of element name to value; e.g. hodnota(id, 2,
    // "NAZEV") is the second sheet's NAZEV.
    return (String) ((Map) DefaultDAO.getDataDokumentuDAO().getVyplneni(dokpid).get(Integer.valueOf(list))).get(prvek);
  }

  private static File adresar() throws Exception {
    // The temp file is deleted and recreated as a directory, giving a unique empty directory.
    File dir = File.createTempFile("dokserv-sablony", "");
    dir.delete();
    dir.mkdirs();
    return dir;
  }

  /** Provede akci na vlakne udalosti a pocka i na udalosti, ktere akce vyvolala. */
  public static void naEdt(Runnable akce) throws Exception {
    // The empty second task runs after any events the action posted, since the queue keeps order,
    // so their effects are visible on return.
    SwingUtilities.invokeAndWait(akce);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  /** Pocka na zobrazeny dialog s danym titulkem. */
  public static JDialog dialog(String titulek) throws InterruptedException {
    // Polls up to 200 times at 50 ms, about 10 seconds, for a showing JDialog with exactly this
    // title, then throws with the title.
    for (int i = 0; i < 200; i++) {
      Window[] okna = Window.getWindows();
      for (int j = 0; j < okna.length; j++) {
        if (okna[j] instanceof JDialog && okna[j].isShowing() && titulek.equals(((JDialog) okna[j]).getTitle())) {
          return (JDialog) okna[j];
        }
      }
      Thread.sleep(50);
    }
    throw new IllegalStateException(titulek);
  }

  private static void pustKlavesu(JTextField pole, String text) {
    pole.setText(text);
    // setText fires no key events; the synthetic KEY_RELEASED makes the field's key listeners run
    // on the new text.
    pole.dispatchEvent(new KeyEvent(pole, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
  }

  /** Provede akci na vlakne udalosti jako program (modalni dialog akce ceka uvnitr) a vrati jeji vysledek. */
  public static <T> T naEdt(final Callable<T> akce) throws Exception {
    // The list carries the result out of the inner class; a checked exception from the action is
    // rethrown as IllegalStateException.
    final List<T> vysledek = new ArrayList<T>();
    naEdt(new Runnable() {
      public void run() {
        try {
          vysledek.add(akce.call());
        } catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
      }
    });
    return vysledek.get(0);
  }

  @Test
  public void novyDokumentPodleSablonyPruvodcem() throws Exception {
    // Written on the driver thread and asserted here after join; index 0 is for the blank name, 1
    // for the real name.
    final boolean[] dokoncit = new boolean[2];
    // addDokumentTemplate waits inside the modal wizard on the event thread, so this thread drives
    // the wizard through tasks posted with naEdt.
    Thread ridic = new Thread() {
      public void run() {
        try {
          final JDialog w = dialog("Vytvoření dokumentu podle šablony");
          final TemplateFrame[] ramec = new TemplateFrame[1];
          naEdt(new Runnable() {
            public void run() {
              JTree strom = (JTree) ObsluhaDialogu.najdi(w.getContentPane(), JTree.class);
              // Expands the first row so the template row is listed, then selects the row whose
              // node text is "Dopis občanovi".
              strom.expandRow(0);
              for (int i = 0; i < strom.getRowCount(); i++) {
                if ("Dopis občanovi".equals(strom.getPathForRow(i).getLastPathComponent().toString())) {
                  strom.setSelectionRow(i);
                }
              }
              SwingTestUtil.findButton(w.getRootPane(), "Další >").doClick();
              // After Další the wizard page holds a TemplateFrame; NAZEV of the first sheet gets
              // "Obecní knihovna".
              ramec[0] = (TemplateFrame) ObsluhaDialogu.najdi(w.getContentPane(), TemplateFrame.class);
              ((EditorElement) ramec[0].getTemplateManager().getInitialElements().get("NAZEV")).setText("Obecní knihovna");
            }
          });
          naEdt(new Runnable() {
            public void run() {
              // Nový list adds a second sheet, and the NAZEV element set next ends up in sheet 2,
              // as the assertions below show.
              SwingTestUtil.findButton(ramec[0], "Nový list").doClick();
              ((EditorElement) ramec[0].getTemplateManager().getInitialElements().get("NAZEV")).setText("Základní škola");
            }
          });
          naEdt(new Runnable() {
            public void run() {
              // Two Další clicks reach the FinishStep page, whose first JTextField is the document
              // name.
              SwingTestUtil.findButton(w.getRootPane(), "Další >").doClick();
              SwingTestUtil.findButton(w.getRootPane(), "Další >").doClick();
              JTextField nazev = (JTextField) ObsluhaDialogu.najdi(
                  (FinishStep) ObsluhaDialogu.najdi(w.getContentPane(), FinishStep.class), JTextField.class);
              // prazdny nazev: Dokoncit zakazano
              pustKlavesu(nazev, "  ");
              dokoncit[0] = SwingTestUtil.findButton(w.getRootPane(), "Dokončit").isEnabled();
              pustKlavesu(nazev, "Oznámení knihovně");
              dokoncit[1] = SwingTestUtil.findButton(w.getRootPane(), "Dokončit").isEnabled();
              SwingTestUtil.findButton(w.getRootPane(), "Dokončit").doClick();
            }
          });
        } catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
      }
    };
    ridic.setDaemon(true);
    ridic.start();
    // Returns only when the wizard is closed, here by the driver's Dokončit click.
    naEdt(() -> DSPopupMenu.addDokumentTemplate(prac));
    // Waits up to 10 seconds; if the driver stopped early, the assertions below fail.
    ridic.join(10000);

    assertFalse(dokoncit[0]);
    assertTrue(dokoncit[1]);
    Uzel novy = UzlyTestu.dite(prac, "Oznámení knihovně");
    Dokument d = (Dokument) novy.getUserObject();
    assertEquals("sablona", d.getTypDokumentu());
    assertEquals(SABLONA, d.getSablona());
    assertTrue(hodnota(d.getId(), 1, "NAZEV").contains("Obecní knihovna"));
    assertTrue(hodnota(d.getId(), 2, "NAZEV").contains("Základní škola"));
    // schvalovatel z vychozi definice sysdba (novak)
    List schvalovatele = new ArrayList();
    // Approvers of the new document; user id 2 must be among them.
    SchvalovaniDataModel model = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovani(d.getId());
    for (int i = 0; i < model.getItems().size(); i++) {
      schvalovatele.add(model.getItemAt(i).getIdUser());
    }
    assertTrue(schvalovatele.contains(Integer.valueOf(2)));
  }

  @Test
  public void prohlizecUkazeListyUlozitAZavritZMenuSoubor() throws Exception {
    Uzel dok = dokument(prac, "Výzva", SABLONA, "Stavby Morava s.r.o.", "Marie Dvořáková");
    DokumentViewer viewer = new DokumentViewer();
    // open runs on the event thread; the empty task after it lets the events it posted be handled
    // before the sheet list is read.
    naEdt(() -> viewer.open((Dokument) dok.getUserObject()));
    naEdt(new Runnable() {
      public void run() {
      }
    });
    JList listy = (JList) ObsluhaDialogu.najdi(viewer.getContentPane(), JList.class);
    assertEquals(2, listy.getModel().getSize());
    // Entries read "List <n> - <NAZEV>", here sheet 2 with "Marie Dvořáková".
    assertEquals("List 2 - Marie Dvořáková", listy.getModel().getElementAt(1).toString());

    JMenu soubor = viewer.getJMenuBar().getMenu(0);
    assertEquals("Soubor", soubor.getText());
    File cil = new File(adresar(), "list.pdf");
    // The handler picks cil in the file chooser opened by the menu item at index 1; the item at
    // index 3 then closes the viewer.
    ObsluhaDialogu o = ObsluhaDialogu.spust(cil);
    soubor.getItem(1).doClick();
    o.dokonci();
    assertEquals("%PDF", new String(FileUtil.getByteArrayFromFile(cil), 0, 4));
    soubor.getItem(3).doClick();
    assertFalse(viewer.isDisplayable());
  }

  @Test
  public void ulozitJakoZapiseKazdyListSeSvymObsahemStornoNic() throws Exception {
    Uzel dok = dokument(prac, "Listy", SABLONA, "Stavby Morava s.r.o.", "Marie Dvořáková");
    Dokument d = (Dokument) dok.getUserObject();

    // storno s oznacenym adresarem nic nezapise
    File dir = adresar();
    // The File[] step marks dir in the chooser and cancels; "OK" answers a message if one follows.
    ObsluhaDialogu o = ObsluhaDialogu.spust(new File[] {dir}, "OK");
    naEdt(() -> DSPopupMenu.saveAsFile(dok, null));
    o.dokonci();
    // Cancel must write nothing: no "generovány" message and the directory stays empty.
    assertFalse(o.getTexty().contains("generovány"));
    assertEquals(0, dir.list().length);

    // chybny FO list se neprevede, dalsi prevod jde dal
    assertNull(TransformText.convertFO2PDF("<fo:root>"));
    // Writes each sheet as <sheet>.pdf into dir, here 1.pdf and 2.pdf, each starting with %PDF.
    naEdt(() -> Template.saveTemplate(d, dir));
    assertEquals("%PDF", new String(FileUtil.getByteArrayFromFile(new File(dir, "1.pdf")), 0, 4));
    assertEquals("%PDF", new String(FileUtil.getByteArrayFromFile(new File(dir, "2.pdf")), 0, 4));

    // The template bytes go to the template file, and the result of viewDokument feeds
    // GenerovaniFoTemplate.
    File sablona = DSUtil.getTemplateFile();
    FileUtil.writeByteArrayToFile(sablona, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(SABLONA));
    GenerovaniFoTemplate gen = new GenerovaniFoTemplate(naEdt(() -> Template.viewDokument(sablona,
        DefaultDAO.getDataDokumentuDAO().getTemplateDokument(d.getId()), d.getId())));
    // getXMLList(n) gives the FO of sheet n alone, so sheet 2 has only its own addressee and sheet
    // 1 only its own.
    String druhy = gen.getXMLList(Integer.valueOf(2));
    assertTrue(druhy.contains("Marie Dvořáková") && !druhy.contains("Stavby Morava"));
    String prvni = gen.getXMLList(Integer.valueOf(1));
    assertTrue(prvni.contains("Stavby Morava") && !prvni.contains("Marie Dvořáková"));
  }

  @Test
  public void listSablonySeZahlavimAZapatimMaObe() throws Exception {
    Uzel dok = dokument(prac, "Záhlaví", SABLONA, "Alfa", "Beta");
    final Integer id = dok.getDokument();
    final File sablona = DSUtil.getTemplateFile();
    String fo = new String(DefaultDAO.getDataDokumentuDAO().getDataDokumentu(SABLONA), "UTF-8");
    // Inserts header and footer static-content before fo:flow; the generated sheet must keep both
    // texts.
    FileUtil.writeByteArrayToFile(sablona, fo.replace("<fo:flow ",
        "<fo:static-content flow-name=\"xsl-region-before\"><fo:block>Záhlaví listu</fo:block></fo:static-content>"
        + "<fo:static-content flow-name=\"xsl-region-after\"><fo:block>Zápatí listu</fo:block></fo:static-content><fo:flow ").getBytes("UTF-8"));
    GenerovaniFoTemplate gen = new GenerovaniFoTemplate(naEdt(() -> Template.viewDokument(sablona,
        DefaultDAO.getDataDokumentuDAO().getTemplateDokument(id), id)));
    String list = gen.getXMLList(Integer.valueOf(1));
    assertTrue(list, list.contains("Záhlaví listu") && list.contains("Zápatí listu"));
  }

  @Test
  public void upravitUlozNovouVerziJinyUzivatelJenPripominkyZamcenyZustaneOtevreny() throws Exception {
    final Uzel dok = dokument(prac, "Upravovaný", SABLONA, "Alfa", "Beta");
    Integer puvodni = dok.getDokument();

    // tvurce: nova verze, uzel ukazuje na ni, dokument odemcen
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    naEdt(() -> Template.edit(dok));
    o.dokonci();
    Integer verze2 = dok.getDokument();
    assertFalse(puvodni.equals(verze2));
    assertEquals(2.0, ((Dokument) dok.getUserObject()).getVerze(), 0);
    assertTrue(hodnota(verze2, 2, "NAZEV").contains("Beta"));
    assertFalse(DefaultDAO.getUzelDAO().isLockDokument(verze2));

    // jiny uzivatel (novak, stav 3): jen pripominky, zadna nova verze
    UzlyTestu.prihlas("novak", "heslo");
    ObsluhaDialogu.spust("OK");
    naEdt(() -> Template.edit(dok));
    assertEquals(verze2, dok.getDokument());
    assertFalse(DefaultDAO.getUzelDAO().isLockDokument(verze2));

    // novak edituje, tvurce mezitim: zprava o zamku, editor zustane otevreny a zamek novakuv
    DefaultDAO.getUzelDAO().lockDokument(Integer.valueOf(2), verze2);
    UzlyTestu.prihlas("sysdba", "masterkey");
    final ObsluhaDialogu zamceno = ObsluhaDialogu.spust("OK", "OK");
    final boolean[] zamekBehemEditace = new boolean[1];
    Thread zavri = new Thread() {
      public void run() {
        try {
          zamceno.dokonci();
          final JDialog editor = dialog("Editace šablony");
          // Read while the editor is open; the lock must still be there.
          zamekBehemEditace[0] = DefaultDAO.getUzelDAO().isLockDokument(dok.getDokument());
          naEdt(new Runnable() {
            public void run() {
              // Storno closes the editor, which lets the blocked edit call below return.
              SwingTestUtil.findButton(editor.getRootPane(), "Storno").doClick();
            }
          });
        } catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
      }
    };
    zavri.setDaemon(true);
    zavri.start();
    // Returns only after the editor is closed by the thread above.
    naEdt(() -> Template.edit(dok));
    zavri.join(10000);
    assertTrue(zamceno.getTexty().contains("uzamknut proti zapisu"));
    assertTrue(zamekBehemEditace[0]);
    assertEquals(verze2, dok.getDokument());
  }

  @Test
  public void exportTextovychDatPoListechBezSloupcuSeNeexportuje() throws Exception {
    Uzel dok = dokument(prac, "Export", SABLONA, "Obecni knihovna", "Zakladni skola");
    File cil = new File(adresar(), "export.txt");
    ObsluhaDialogu o = ObsluhaDialogu.spust(cil, "OK");
    ExportData.showFactory(dok.getDokument());
    o.dokonci();
    // Each sheet gives one line of tab-separated values, each followed by a tab, with "#" for
    // elements the sheet lacks and CRLF at the end, e.g. "Obecni knihovna\t#\t#\t1.4.2024\t\r\n".
    assertTrue(o.getTexty().contains("Textová data byla úspěšně exportována."));
    // sloupce sablony: NAZEV,MESTO_PSC,VEC,datum
    assertEquals("Obecni knihovna\t#\t#\t1.4.2024\t\r\nZakladni skola\t#\t#\t1.4.2024\t\r\n",
        new String(FileUtil.getByteArrayFromFile(cil)));
    // soubor oznaceny a pak Cancel se neprepise
    File jiny = new File(adresar(), "jiny.txt");
    java.nio.file.Files.write(jiny.toPath(), "puvodni".getBytes());
    // No dokonci here: showFactory returns once the chooser is cancelled, and the file must keep
    // its old content.
    ObsluhaDialogu.spust(new File[] {jiny}, "OK");
    ExportData.showFactory(dok.getDokument());
    assertEquals("puvodni", new String(FileUtil.getByteArrayFromFile(jiny)));

    // sablona bez sloupcu exportu, jen s jinym nastavenim (jeden list)
    Uzel bezExportu = sablona("Bez exportu " + System.nanoTime());
    List nastaveni = new ArrayList();
    // The only setting saved is MULTILIST "N", with no export columns.
    nastaveni.add(new SettingsDocumentItem("MULTILIST", null, "N"));
    DefaultDAO.getUzelDAO().saveSettingsDocumentByIdDokument(bezExportu.getDokument(), nastaveni);
    Uzel dok2 = dokument(prac, "Bez exportu", bezExportu.getDokument(), "A", "B");
    File cil2 = new File(adresar(), "export.txt");
    o = ObsluhaDialogu.spust(cil2, "OK");
    ExportData.showFactory(dok2.getDokument());
    o.dokonci();
    // With no export columns the message reports nothing exported and the file length is 0.
    assertTrue(o.getTexty().contains("Textová data nebyla exportována."));
    assertEquals(0, cil2.length());
  }

  @Test
  public void definiceSchvalovaniSeUloziAPruvodceJiNacte() throws Exception {
    Uzel sablona = sablona("Definice " + System.nanoTime());
    SchvalovaniDefPropertiesPane pane = new SchvalovaniDefPropertiesPane(sablona, false);
    SchvalovaniDefDataModel model = ((SchvalovaniDefTabPane) ObsluhaDialogu.najdi(pane, SchvalovaniDefTabPane.class)).getModel();
    Integer ja = SecurityUtil.getUser().getId();
    // Three items get ids from the sequence: user 2, role 1, role 2.
    model.addItem(Integer.valueOf(DefaultDAO.getDBSQLDAO().getSequence("SEQ_D023DEFSCHVAL_D023_ID")),
        SchvalovaniDefDataModel.TYPE_USER, Integer.valueOf(2), ja, Calendar.getInstance());
    model.addItem(Integer.valueOf(DefaultDAO.getDBSQLDAO().getSequence("SEQ_D023DEFSCHVAL_D023_ID")),
        SchvalovaniDefDataModel.TYPE_ROLE, Integer.valueOf(1), ja, Calendar.getInstance());
    model.addItem(Integer.valueOf(DefaultDAO.getDBSQLDAO().getSequence("SEQ_D023DEFSCHVAL_D023_ID")),
        SchvalovaniDefDataModel.TYPE_ROLE, Integer.valueOf(2), ja, Calendar.getInstance());
    // removeAt(2) drops role 2 and shifLeft(1) moves user 2 left, leaving role 1 and user 2, which
    // apply stores.
    model.removeAt(2);
    model.shifLeft(1);
    pane.apply();

    SchvalovaniDefDataModel ulozena = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovaniDefByIdDocument(sablona.getDokument());
    assertEquals(2, ulozena.itemCount());
    // Items are arrays with the type at index 1 and the user or role id at index 2.
    assertEquals(SchvalovaniDefDataModel.TYPE_ROLE, ulozena.getItemAt(0)[1]);
    assertEquals(Integer.valueOf(2), ulozena.getItemAt(1)[2]);
    // vychozi schvalovatele pruvodce: role "Autor dokumentu" je uzivatel sam
    SchvalovaniDataModel vychozi = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovaniByIdUser(ja);
    List ids = new ArrayList();
    for (int i = 0; i < vychozi.getItems().size(); i++) {
      ids.add(vychozi.getItemAt(i).getIdUser());
    }
    assertTrue(ids.contains(ja) && ids.contains(Integer.valueOf(2)));
  }
}
