package cz.solrero.dokserv.client.ui.template.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AppManager;
import cz.solrero.db.Connection;
import cz.solrero.db.DataSource;
import cz.solrero.db.search.QuickSearchForm;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.db.ui.DBTable;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.fotext.Annotation;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.bo.template.fotext.FOXML;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.DSPopupMenu;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.SablonyTest;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.client.ui.template.ChangeEvent;
import cz.solrero.dokserv.client.ui.template.ChangeListener;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.dokserv.client.ui.template.wizard.SelectTemplateTree;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.ui.SPFrame;
import cz.solrero.ui.SwingTestUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prace editoru sablon (TemplateFrame) proti nahradnimu serveru: listy, adresar,
 * vzory, vyber listu a stranky, formatovani a pripominky.
 */
public class EditorSablonTest {

  /**
   * Document ids whose stored data sablona writes out as template files; they are also passed to
   * Template as the template id. The ROZHODNUTI template has two pages, as
   * vyberStrankyAListuPrepinaZobrazeni checks.
   */
  private static final Integer DOPIS = Integer.valueOf(200);
  private static final Integer ROZHODNUTI = Integer.valueOf(300);

  private Uzel prac;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
    // spojeni zdroju dat jako po startu programu (adresar kontaktu)
    if (Connection.getDefault() == null) {
      DefaultApp.setConn(new Connection(null));
    }
    if (AppManager.getAppManager().getAppFrame() == null) {
      AppManager.getAppManager().setAppFrame(new SPFrame());
    }
  }

  @Before
  public void pracovniAdresar() {
    UzlyTestu.prihlas("sysdba", "masterkey");
    UzlyTestu.model();
    prac = UzlyTestu.pracovniAdresar();
  }

  @After
  public void zrusModel() {
    // Some tests log in as novak, and the login is shared state, so sysdba is restored before the
    // next test.
    UzlyTestu.prihlas("sysdba", "masterkey");
    DataModel.destroyModel();
  }

  /** Ridi modalni dialogy na vlastnim vlakne; chybu ohlasi az dokonci(). */
  private abstract static class Ridic extends Thread {
    /**
     * Written by run on the driver thread, read by dokonci on the test thread after join.
     */
    private Exception chyba;

    Ridic() {
      // Daemon, so a driver still waiting for a dialog does not keep the JVM alive after the test.
      setDaemon(true);
    }

    public void run() {
      try {
        kroky();
      } catch (Exception ex) {
        chyba = ex;
        // test na hlavnim vlakne ceka v modalnim dialogu: zavrit
        Window[] okna = Window.getWindows();
        for (int i = 0; i < okna.length; i++) {
          if (okna[i] instanceof JDialog) {
            okna[i].dispose();
          }
        }
      }
    }

    abstract void kroky() throws Exception;

    void dokonci() throws Exception {
      // Waits at most 20 s; only a failure recorded by then is rethrown.
      join(20000);
      if (chyba != null) {
        throw chyba;
      }
    }
  }

  private static File sablona(Integer dokpid) {
    // Writes the stored data of dokpid into the file DSUtil.getTemplateFile gives and returns that
    // file for Template to read.
    File f = DSUtil.getTemplateFile();
    FileUtil.writeByteArrayToFile(f, DefaultDAO.getDataDokumentuDAO().getDataDokumentu(dokpid));
    return f;
  }

  private static EditorElement prvek(TemplateFrame ramec, String id) {
    // Looks the element up by id among the template manager's initial elements; the cast fails if
    // that id is not an EditorElement.
    return (EditorElement) ramec.getTemplateManager().getInitialElements().get(id);
  }

  private static String text(EditorElement prvek) {
    try {
      // Range 0 to length is always valid, so the checked exception is only rewrapped.
      return prvek.getDocument().getText(0, prvek.getDocument().getLength());
    } catch (BadLocationException ex) {
      throw new IllegalStateException(ex);
    }
  }

  private static Runnable klik(final Container c, final String tlacitko) {
    // Returns the click as a task so callers choose between running it with naEdt and posting it
    // with invokeLater.
    return new Runnable() {
      public void run() {
        SwingTestUtil.findButton(c, tlacitko).doClick();
      }
    };
  }

  private static String dnes() {
    Calendar c = Calendar.getInstance();
    // Calendar.MONTH is zero-based, hence the +1; no zero padding, so day 5 of the third month
    // gives "5.3." followed by the year.
    return c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
  }

  /** Model se dvema listy s adresaty. */
  private static TemplateModel dvaListy(String prvni, String druhy) {
    HashMap listy = new HashMap();
    // Sheets keyed 1 and 2, each holding only NAZEV in the default FO format; the singleton map is
    // copied into a HashMap so the editor can add values to it.
    listy.put(Integer.valueOf(1), new HashMap(Collections.singletonMap("NAZEV", FOXML.defaultFormatString(prvni))));
    listy.put(Integer.valueOf(2), new HashMap(Collections.singletonMap("NAZEV", FOXML.defaultFormatString(druhy))));
    return TemplateModel.create4Edit(listy);
  }

  private static TemplateFrame ramec(JDialog w) {
    // Finds the editor frame inside the dialog's content pane.
    return (TemplateFrame) ObsluhaDialogu.najdi(w.getContentPane(), TemplateFrame.class);
  }

  /**
   * Depth-first in getComponents order; a matching component's children are not searched, so
   * get(0) and get(1) in the tests rely on the dialog's layout order.
   */
  private static List vsechny(Container c, Class trida) {
    List nalezene = new ArrayList();
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (trida.isInstance(deti[i])) {
        nalezene.add(deti[i]);
      } else if (deti[i] instanceof Container) {
        nalezene.addAll(vsechny((Container) deti[i], trida));
      }
    }
    return nalezene;
  }

  /** Tabulka pripominek editoru. */
  private static DBComplexTable pripominky(TemplateFrame ramec) {
    // The suggestion table is looked up in the frame's listSuggTabPane.
    return (DBComplexTable) ObsluhaDialogu.najdi(ramec.listSuggTabPane, DBComplexTable.class);
  }

  /** Prvek dostane fokus jako po kliknuti: akce pripominek pracuji v prvku, ktery mel fokus naposledy. */
  private static void zamer(final EditorElement prvek) throws Exception {
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        prvek.requestFocusInWindow();
      }
    });
    // Polls up to 100 times 50 ms, about 5 s, for the permanent focus owner; if focus never
    // arrives the loop just ends and the following step fails instead.
    for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() != prvek; i++) {
      Thread.sleep(50);
    }
  }

  /** Vybere v prvku cely text, tabulka pak ukazuje vsechny jeho pripominky. */
  private static void vyberVse(final EditorElement prvek) throws Exception {
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        // Selecting the whole text makes the table show every suggestion of the element.
        prvek.select(0, prvek.getDocument().getLength());
      }
    });
  }

  /** Dvojklik na radek tabulky pripominek (otevre modalni dialog "Připomínky"). */
  private static void otevriPripominku(final TemplateFrame ramec, final int radek) {
    // Posted with invokeLater because the double click opens a modal dialog that would block
    // naEdt; the caller then waits for that dialog by title.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // moveTo makes the chosen row current, so the double click at (5, 5) opens that row's
        // suggestion rather than the row under the point.
        pripominky(ramec).getDataSource().moveTo(radek);
        DBTable t = pripominky(ramec).getDBTable();
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** Smaze radek tabulky pripominek a potvrdi dotaz. */
  private static void smazPripominku(final TemplateFrame ramec, int radek) throws Exception {
    final int[] radky = {radek};
    // The responder is started before the delete, because the confirmation it answers is modal and
    // appears while the posted task is still running.
    ObsluhaDialogu o = ObsluhaDialogu.spust("Yes");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          pripominky(ramec).getDataSource().delete(radky);
        } catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
      }
    });
    o.dokonci();
    // mazani dobehne az po zavreni dotazu, model se uklada az po nem
    Thread.sleep(300);
    SablonyTest.naEdt(new Runnable() {
      public void run() {
      }
    });
  }

  /** Dve pripominky uzivatele novak k textu "Text pro Alfa" prvniho listu. */
  private static void pripominkyNovaka(Integer dokpid) {
    // Logging in first makes SecurityUtil.getUser inside pripominka return novak; the login stays
    // in place after return. In "Text pro Alfa" the ranges 0 to 4 and 9 to 13 cover "Text" and
    // "Alfa".
    UzlyTestu.prihlas("novak", "heslo");
    List text = new ArrayList();
    text.add(pripominka(0, 4, "Jiné slovo", "Dopis"));
    text.add(pripominka(9, 13, "Upřesnit adresáta", "Alfo"));
    Map listy = new HashMap();
    listy.put(Integer.valueOf(1), new HashMap(Collections.singletonMap("TEXT", text)));
    // Both suggestions go to element TEXT of sheet 1.
    DefaultDAO.getUzelDAO().editSuggestions(null, dokpid, listy);
  }

  private static Suggestion pripominka(int od, int po, String text, String korektura) {
    // The author is whoever is logged in now; D016_SUGG holds the suggestion text and D016_EMEND
    // the proposed correction.
    Suggestion s = new Suggestion(od, po, null, null, null, SecurityUtil.getUser());
    s.setAttributteValue("D016_SUGG", text);
    s.setAttributteValue("D016_EMEND", korektura);
    return s;
  }

  @Test
  public void novyListMaDnesniDatumAUzivateleAJeVybrany() throws Exception {
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(sablona(DOPIS), DOPIS));
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        // NAZEV is filled on sheet 1 before the new sheet, to check that the text stays in the
        // model for sheet 1.
        prvek(ramec, "NAZEV").setText("Obecní knihovna");
      }
    });
    SablonyTest.naEdt(klik(ramec, "Nový list"));
    // The new sheet gets id 2 and is shown; its NAZEV is empty, datum is today's date and vyrizuje
    // the logged-in user's display name.
    assertEquals(Integer.valueOf(2), ramec.getCurrentIdList());
    assertEquals("", text(prvek(ramec, "NAZEV")));
    assertEquals(dnes(), text(prvek(ramec, "datum")));
    assertEquals(SecurityUtil.getUser().getShowName(), text(prvek(ramec, "vyrizuje")));
    assertTrue(((String) ramec.getTemplModel().getSheet(Integer.valueOf(1)).get("NAZEV")).contains("Obecní knihovna"));
  }

  @Test
  public void novyListDostaneDatumIVSabloneSDatemKazdehoListu() throws Exception {
    final File f = sablona(DOPIS);
    String fo = new String(FileUtil.getByteArrayFromFile(f), "UTF-8");
    // Removes ds-sagging="yes" from the datum element in the FO text, so this checks that a new
    // sheet still gets the date without that attribute.
    FileUtil.writeByteArrayToFile(f, fo.replace("id=\"datum\" type=\"ds\" width=\"70mm\" height=\"7mm\" ds-sagging=\"yes\"",
        "id=\"datum\" type=\"ds\" width=\"70mm\" height=\"7mm\"").getBytes("UTF-8"));
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(f, DOPIS));
    SablonyTest.naEdt(klik(ramec, "Nový list"));
    assertEquals(Integer.valueOf(2), ramec.getCurrentIdList());
    assertEquals(dnes(), text(prvek(ramec, "datum")));
  }

  @Test
  public void upravaTextuPrvkuJeJednaZmena() throws Exception {
    final List zmeny = new ArrayList();
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        EditorElement prvek = new EditorElement();
        prvek.addChangeListener(new ChangeListener() {
          public void elementEdited(ChangeEvent event) {
            zmeny.add(event);
          }
        });
        try {
          // A single insertString must raise exactly one elementEdited event.
          prvek.getDocument().insertString(0, "Alfa", null);
        } catch (BadLocationException ex) {
          throw new IllegalStateException(ex);
        }
      }
    });
    assertEquals(1, zmeny.size());
  }

  @Test
  public void odebratListAOdebratVseNechajiJedinyPrazdnyList() throws Exception {
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(sablona(DOPIS), dvaListy("Alfa", "Beta"), DOPIS));
    // Removing sheet 1 leaves only key 2, and the editor shows Beta.
    SablonyTest.naEdt(klik(ramec, "Odebrat list"));
    assertEquals(Collections.singleton(Integer.valueOf(2)), ramec.getKeyLists());
    assertEquals("Beta", text(prvek(ramec, "NAZEV")));

    SablonyTest.naEdt(klik(ramec, "Nový list"));
    // After a new sheet and "Odebrat vše", one empty sheet keyed 1 remains, with the date filled
    // again.
    SablonyTest.naEdt(klik(ramec, "Odebrat vše"));
    assertEquals(Collections.singleton(Integer.valueOf(1)), ramec.getKeyLists());
    assertEquals(Integer.valueOf(1), ramec.getCurrentIdList());
    assertEquals("", text(prvek(ramec, "NAZEV")));
    assertEquals(dnes(), text(prvek(ramec, "datum")));
    // posledni list se neodebere, jen vyprazdni
    SablonyTest.naEdt(klik(ramec, "Odebrat list"));
    assertEquals(1, ramec.getTemplModel().getListSize());
  }

  @Test
  public void okBezListuOdmitneNemuzeteSmazatVsechnyListy() throws Exception {
    // Creates a stored document with sheets Alfa and Beta; verze keeps its document id to show
    // later that nothing new was saved.
    final Uzel dok = SablonyTest.dokument(prac, "Bez listů", DOPIS, "Alfa", "Beta");
    Integer verze = dok.getDokument();
    final ObsluhaDialogu[] varovani = new ObsluhaDialogu[1];
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        // The driver waits for the editor that Template.edit opens at the end of this test, while
        // the test thread blocks in that call.
        final JDialog w = SablonyTest.dialog("Editace šablony");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            SwingTestUtil.findButton(ramec(w), "Odebrat vše").doClick();
            // adresar potvrzeny bez vybraneho kontaktu: prazdny list se zahodi
            ramec(w).choose(new ArrayList());
          }
        });
        // The warning raised by OK is modal, so the responder starts first and OK is posted with
        // invokeLater; Storno then closes the editor without saving.
        varovani[0] = ObsluhaDialogu.spust("Yes");
        SwingUtilities.invokeLater(klik(w.getRootPane(), "OK"));
        varovani[0].dokonci();
        SablonyTest.naEdt(klik(w.getRootPane(), "Storno"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    assertTrue(varovani[0].getTexty().contains("Nemůžete smazat všechny listy"));
    // The refused save leaves the document id unchanged, and closing the editor leaves the
    // document unlocked.
    assertEquals(verze, dok.getDokument());
    assertFalse(DefaultDAO.getUzelDAO().isLockDokument(verze));
  }

  @Test
  public void adresarHledaPodleJmenaAMestaDvaKontaktyDajiDvaListy() throws Exception {
    // kontakt jen s krestnim jmenem (N001_NAZ1 prazdne)
    final Integer ludmila = Integer.valueOf(DefaultDAO.getDBSQLDAO().getSequence("SEQ_N001ADRES_ID_N001"));
    DefaultDAO.getDBSQLDAO().preparedUpdate("INSERT INTO N001ADRES (ID_N001, N001_NAZ2, N001_ULICE, N001_MESTO, N001_PSC) "
        + "VALUES (?, ?, ?, ?, ?)", Arrays.asList(new Object[] {ludmila, "Ludmila", "Polní", "Tábor", "39001"}));
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(sablona(DOPIS), DOPIS));
    final Object[] nalezeno = new Object[2];
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Výběr uživatele");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            DBComplexTable tabulka = (DBComplexTable) ObsluhaDialogu.najdi(w.getContentPane(), DBComplexTable.class);
            DataSource ds = tabulka.getDataSource();
            // Search form 0 with "morava" leaves one row named Stavby Morava s.r.o.; form 1 with
            // "tábor" leaves Ludmila. Each search is cleared with an empty text so the next one
            // starts from the full list.
            hledej(ds, 0, "morava");
            nalezeno[0] = ds.getRowCount() + " " + ds.getValueAt(0, "N001_NAZ1");
            hledej(ds, 0, "");
            hledej(ds, 1, "tábor");
            nalezeno[1] = ds.getRowCount() + " " + ds.getValueAt(0, "N001_NAZ2");
            hledej(ds, 1, "");
            tabulka.getDBTable().clearSelection();
            for (int i = 0; i < ds.getRowCount(); i++) {
              String id = String.valueOf(ds.getValueAt(i, "ID_N001"));
              // Selects the contact with id 1 and the new one, then confirms.
              if (id.equals("1") || id.equals(ludmila.toString())) {
                tabulka.getDBTable().addRowSelectionInterval(i, i);
              }
            }
            SwingTestUtil.findButton(w.getRootPane(), "OK").doClick();
          }
        });
      }
    };
    r.start();
    SablonyTest.naEdt(klik(ramec, "Adresář"));
    r.dokonci();
    assertEquals("1 Stavby Morava s.r.o.", nalezeno[0]);
    assertEquals("1 Ludmila", nalezeno[1]);
    // prazdny prvni list se zahodil, kontakty jsou v listech 2 a 3, ukazan je prvni z nich
    assertEquals(new HashSet(Arrays.asList(new Integer[] {Integer.valueOf(2), Integer.valueOf(3)})), ramec.getKeyLists());
    assertEquals(Integer.valueOf(2), ramec.getCurrentIdList());
    // NAZEV joins N001_NAZ1, a space and N001_NAZ2, hence the trailing space here and the leading
    // space in " Ludmila"; MESTO_PSC is the postcode, two spaces and the city, as in "39001
    // Tábor".
    assertEquals("Stavby Morava s.r.o. ", text(prvek(ramec, "NAZEV")));
    assertEquals("60200  Brno", text(prvek(ramec, "MESTO_PSC")));
    Map druhy = ramec.getTemplModel().getSheet(Integer.valueOf(3));
    assertEquals(FOXML.defaultFormatString(" Ludmila"), druhy.get("NAZEV"));
    assertEquals(FOXML.defaultFormatString("Polní"), druhy.get("N001_ULICE"));
    assertEquals(FOXML.defaultFormatString("39001  Tábor"), druhy.get("MESTO_PSC"));
    assertEquals(FOXML.defaultFormatString(ludmila.toString()), druhy.get("ID_N001"));

    // kontakt k vyplnenemu listu: vyplneny list zustane, novy se vybere
    final Map kontakt = new HashMap(Collections.singletonMap("NAZEV", FOXML.defaultFormatString("Obecní knihovna")));
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        // With all sheets filled, choosing one contact adds sheet 4 and selects it.
        ramec.choose(new ArrayList(Collections.singletonList(kontakt)));
      }
    });
    assertEquals(Integer.valueOf(4), ramec.getCurrentIdList());
    assertEquals("Obecní knihovna", text(prvek(ramec, "NAZEV")));
  }

  private static void hledej(DataSource ds, int formular, String text) {
    // Takes the first text field of the given quick search form, sets it and fires its action to
    // run the search.
    JTextField pole = (JTextField) ObsluhaDialogu.najdi((QuickSearchForm) ds.getSearchForms().get(formular), JTextField.class);
    pole.setText(text);
    pole.postActionEvent();
  }

  @Test
  public void ulozitJakoVzorPrazdnyNazevNicPakHoPruvodceNabidneSHodnotami() throws Exception {
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(sablona(DOPIS), DOPIS));
    SablonyTest.naEdt(new Runnable() {
      public void run() {
        prvek(ramec, "NAZEV").setText("Vzorový adresát");
      }
    });
    final String nazev = "Vzor " + System.nanoTime();
    // The blank name must be refused without the success message; the second name is unique
    // through nanoTime, so no earlier pattern has it.
    String[] nazvy = {"   ", nazev};
    final ObsluhaDialogu[] zpravy = new ObsluhaDialogu[2];
    for (int i = 0; i < 2; i++) {
      final int k = i;
      final String jmeno = nazvy[i];
      Ridic r = new Ridic() {
        void kroky() throws Exception {
          final JDialog w = SablonyTest.dialog("Přidat vzor");
          SablonyTest.naEdt(new Runnable() {
            public void run() {
              ((JTextField) ObsluhaDialogu.najdi(w.getContentPane(), JTextField.class)).setText(jmeno);
              // The responder starts before OK because the result message is modal and shows while
              // the click is still running.
              zpravy[k] = ObsluhaDialogu.spust("OK");
              SwingTestUtil.findButton(w.getRootPane(), "OK").doClick();
            }
          });
        }
      };
      r.start();
      SablonyTest.naEdt(klik(ramec, "Uložit jako vzor"));
      r.dokonci();
      // obsluha zprav skonci, dalsi dialog uz neobslouzi
      ObsluhaDialogu.spust();
    }
    assertFalse(zpravy[0].getTexty().contains("Vzor byl úspěšně uložen"));
    assertTrue(zpravy[1].getTexty().contains("Vzor byl úspěšně uložen"));

    final Integer[] dvojice = new Integer[2];
    final String[] adresat = new String[1];
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Vytvoření dokumentu podle šablony");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            JTree strom = (JTree) ObsluhaDialogu.najdi(w.getContentPane(), JTree.class);
            // Each "Vzory" row is expanded first so the saved pattern has a row that the second
            // loop can select.
            for (int i = 0; i < strom.getRowCount(); i++) {
              if ("Vzory".equals(strom.getPathForRow(i).getLastPathComponent().toString())) {
                strom.expandRow(i);
              }
            }
            for (int i = 0; i < strom.getRowCount(); i++) {
              if (nazev.equals(strom.getPathForRow(i).getLastPathComponent().toString())) {
                strom.setSelectionRow(i);
              }
            }
            // getPair gives the template id and the document id of the selected pattern; the first
            // must be DOPIS and the second a document of type dsvzor.
            Integer[] pair = ((SelectTemplateTree) ObsluhaDialogu.najdi(w.getContentPane(), SelectTemplateTree.class)).getPair();
            dvojice[0] = pair[0];
            dvojice[1] = pair[1];
            // "Další >" opens the editor filled from the pattern, so NAZEV shows the value saved
            // with it.
            SwingTestUtil.findButton(w.getRootPane(), "Další >").doClick();
            adresat[0] = text(prvek(ramec(w), "NAZEV"));
            SwingTestUtil.findButton(w.getRootPane(), "Storno").doClick();
          }
        });
      }
    };
    r.start();
    DSPopupMenu.addDokumentTemplate(prac);
    r.dokonci();
    assertEquals(DOPIS, dvojice[0]);
    assertEquals("dsvzor", DefaultDAO.getUzelDAO().getDokument(dvojice[1]).getTypDokumentu());
    assertEquals("Vzorový adresát", adresat[0]);
  }

  @Test
  public void vyberStrankyAListuPrepinaZobrazeni() throws Exception {
    final TemplateFrame ramec = SablonyTest.naEdt(() -> Template.createDokument(sablona(ROZHODNUTI), dvaListy("Alfa", "Beta"), ROZHODNUTI));
    assertEquals(2, ramec.chooserPage.getValues().size());
    assertTrue(((TemplatePageUI) ramec.centerPane.getComponent(0)).getElements().containsKey("NAZEV"));
    SablonyTest.naEdt(klik(ramec.chooserPage, "\u25ba"));
    assertTrue(((TemplatePageUI) ramec.centerPane.getComponent(0)).getElements().containsKey("POUCENI"));

    // The same button in chooserList moves to sheet 2, which shows Beta.
    SablonyTest.naEdt(klik(ramec.chooserList, "\u25ba"));
    assertEquals(Integer.valueOf(2), ramec.getCurrentIdList());
    assertEquals("Beta", text(prvek(ramec, "NAZEV")));
  }

  @Test
  public void tucneKurzivaPodtrzeniVydrziUlozeniAOtevreni() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Formát", DOPIS, "Alfa", "Beta");
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            EditorElement vec = prvek(ramec(w), "VEC");
            vec.setText("Tučné kurzíva podtržené");
            // In "Tučné kurzíva podtržené" the ranges 0 to 5, 6 to 13 and 14 to 23 cover the three
            // words, so each gets its own style.
            vec.select(0, 5);
            SwingTestUtil.findButton(FoEditorKit.getActionPanel(), "B").doClick();
            vec.select(6, 13);
            SwingTestUtil.findButton(FoEditorKit.getActionPanel(), "I").doClick();
            vec.select(14, 23);
            SwingTestUtil.findButton(FoEditorKit.getActionPanel(), "U").doClick();
          }
        });
        SablonyTest.naEdt(klik(w.getRootPane(), "OK"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    // The saved FO text must hold each word inside its own bold, italic or underline markup.
    TemplateModel model = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(dok.getDokument());
    String ulozeno = (String) model.getValueElementItem(Integer.valueOf(1), "VEC", false);
    assertTrue(ulozeno, ulozeno.contains("font-weight=\"bold\">Tučné<"));
    assertTrue(ulozeno, ulozeno.contains("font-style=\"italic\">kurzíva<"));
    assertTrue(ulozeno, ulozeno.contains("text-decoration=\"underline\">podtržené<"));

    TemplateFrame znovu = SablonyTest.naEdt(() -> Template.viewDokument(sablona(DOPIS), model, dok.getDokument()));
    StyledDocument vec = (StyledDocument) prvek(znovu, "VEC").getDocument();
    assertEquals("Tučné kurzíva podtržené", text(prvek(znovu, "VEC")));
    // Reopening from the saved model restores the styles: character 1 is in Tučné, 7 in kurzíva
    // and 15 in podtržené.
    assertTrue(StyleConstants.isBold(vec.getCharacterElement(1).getAttributes()));
    assertFalse(StyleConstants.isBold(vec.getCharacterElement(7).getAttributes()));
    assertTrue(StyleConstants.isItalic(vec.getCharacterElement(7).getAttributes()));
    assertTrue(StyleConstants.isUnderline(vec.getCharacterElement(15).getAttributes()));
  }

  @Test
  public void pripominkaBezVyberuOdmitnutaSVyberemSeUloziAZnovuUkaze() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Připomínky", DOPIS, "Alfa", "Beta");
    Integer verze = dok.getDokument();
    // novak is not the creator, so the editor saves only suggestions and the document id must stay
    // as verze.
    UzlyTestu.prihlas("novak", "heslo");
    final ObsluhaDialogu[] bezVyberu = new ObsluhaDialogu[1];
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        final EditorElement text = prvek(ramec(w), "TEXT");
        // The Připomínka action works in the element that had focus last, so TEXT gets focus
        // first; with no selection it only shows a message.
        zamer(text);
        bezVyberu[0] = ObsluhaDialogu.spust("OK");
        SwingUtilities.invokeLater(klik(ramec(w), "Připomínka"));
        bezVyberu[0].dokonci();

        SablonyTest.naEdt(new Runnable() {
          public void run() {
            // Offsets 9 to 13 select "Alfa" in "Text pro Alfa".
            text.select(9, 13);
          }
        });
        SwingUtilities.invokeLater(klik(ramec(w), "Připomínka"));
        final JDialog p = SablonyTest.dialog("Připomínky");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            // The first text pane holds the suggestion and the second the correction.
            List pole = vsechny(p.getContentPane(), JTextPane.class);
            ((JTextPane) pole.get(0)).setText("Doplnit oslovení");
            ((JTextPane) pole.get(1)).setText("Alfo");
            SwingTestUtil.findButton(p.getRootPane(), "OK").doClick();
          }
        });
        SablonyTest.naEdt(klik(w.getRootPane(), "OK"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    assertTrue(bezVyberu[0].getTexty().contains("Vyberte prosím text, který chcete připomínkovat."));
    // jiny uzivatel nez tvurce uklada jen pripominky, verze zustava
    assertEquals(verze, dok.getDokument());
    TemplateModel model = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(verze);
    Collection ulozene = model.getSuggestion(Integer.valueOf(1), "TEXT");
    assertEquals(1, ulozene.size());
    Suggestion s = (Suggestion) ulozene.iterator().next();
    assertEquals("Doplnit oslovení", s.getSuggection());
    assertEquals("Alfo", s.getAttributteValue("D016_EMEND"));
    // The stored author is the account logged in while the suggestion was made, expected here to
    // have id 2.
    assertEquals(Integer.valueOf(2), s.getUser().getId());

    TemplateFrame znovu = SablonyTest.naEdt(() -> Template.viewDokument(sablona(DOPIS), model, verze));
    // Reopening shows the suggestion as an annotation over the same text.
    Collection ukazane = ((FODocument) prvek(znovu, "TEXT").getDocument()).getAnnotations();
    assertEquals("Alfa", ((Annotation) ukazane.iterator().next()).getRelatingText());
  }

  @Test
  public void tvurceNahradiTextKorekturouAZmeniTextCiziPripominkuNeupraviANesmaze() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Korektura", DOPIS, "Alfa", "Beta");
    // Two suggestions by novak, then the creator sysdba logs in and opens the editor.
    pripominkyNovaka(dok.getDokument());
    UzlyTestu.prihlas("sysdba", "masterkey");
    final int[] radky = new int[1];
    final boolean[] upravitelne = {true};
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        final TemplateFrame ramec = ramec(w);
        final EditorElement text = prvek(ramec, "TEXT");
        vyberVse(text);
        // Someone other than the author deletes row 0; the table still has two rows afterwards,
        // and the server keeps both suggestions.
        smazPripominku(ramec, 0);
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            radky[0] = pripominky(ramec).getDataSource().getRowCount();
          }
        });
        // "Alfa" -> korektura "Alfo"
        otevriPripominku(ramec, 1);
        final JDialog p = SablonyTest.dialog("Připomínky");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            upravitelne[0] = ((JTextPane) vsechny(p.getContentPane(), JTextPane.class).get(0)).isEditable();
            SwingTestUtil.findButton(p.getRootPane(), "Nahradit text korekturou").doClick();
          }
        });
        // "Text" -> "Dopis"
        vyberVse(text);
        otevriPripominku(ramec, 0);
        JDialog p2 = SablonyTest.dialog("Připomínky");
        SwingUtilities.invokeLater(klik(p2.getRootPane(), "Změnit text"));
        final JDialog z = SablonyTest.dialog("Nahrazení textu");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            ((JTextArea) ObsluhaDialogu.najdi(z.getContentPane(), JTextArea.class)).setText("Dopis");
            SwingTestUtil.findButton(z.getRootPane(), "OK").doClick();
          }
        });
        SablonyTest.naEdt(klik(w.getRootPane(), "OK"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    assertEquals(2, radky[0]);
    assertFalse(upravitelne[0]);
    String ulozeno = (String) DefaultDAO.getDataDokumentuDAO().getTemplateDokument(dok.getDokument())
        .getValueElementItem(Integer.valueOf(1), "TEXT", false);
    // Both replacements reach the saved text: "Text pro Alfa" becomes "Dopis pro Alfo".
    assertTrue(ulozeno, ulozeno.contains("Dopis pro Alfo"));
    assertEquals(2, DefaultDAO.getUzelDAO().getSuggestion(dok.getDokument()).size());
  }

  @Test
  public void tvurceUpraviKorekturuSvePripominkyANahradiJiText() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Vlastní korektura", DOPIS, "Alfa", "Beta");
    Map listy = new HashMap();
    listy.put(Integer.valueOf(1), new HashMap(Collections.singletonMap("TEXT",
        new ArrayList(Collections.singletonList(pripominka(9, 13, "Upřesnit adresáta", "Alfo"))))));
    // sysdba is logged in after setup, so this suggestion belongs to the creator, whose correction
    // pane can be edited.
    DefaultDAO.getUzelDAO().editSuggestions(null, dok.getDokument(), listy);
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        final TemplateFrame ramec = ramec(w);
        vyberVse(prvek(ramec, "TEXT"));
        otevriPripominku(ramec, 0);
        final JDialog p = SablonyTest.dialog("Připomínky");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            ((JTextPane) vsechny(p.getContentPane(), JTextPane.class).get(1)).setText("Alfy");
            SwingTestUtil.findButton(p.getRootPane(), "Nahradit text korekturou").doClick();
          }
        });
        SablonyTest.naEdt(klik(w.getRootPane(), "OK"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    TemplateModel model = DefaultDAO.getDataDokumentuDAO().getTemplateDokument(dok.getDokument());
    assertTrue(((String) model.getValueElementItem(Integer.valueOf(1), "TEXT", false)).contains("Text pro Alfy"));
    Suggestion s = (Suggestion) model.getSuggestion(Integer.valueOf(1), "TEXT").iterator().next();
    assertEquals("Alfy", s.getAttributteValue("D016_EMEND"));
  }

  @Test
  public void dvojklikNaPrazdnouTabulkuPripominekNicNeotevre() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Bez připomínek", DOPIS, "Alfa", "Beta");
    UzlyTestu.prihlas("novak", "heslo");
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        final TemplateFrame ramec = ramec(w);
        vyberVse(prvek(ramec, "TEXT"));
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            DBTable t = pripominky(ramec).getDBTable();
            // Run with naEdt rather than invokeLater as in otevriPripominku: a dialog opening here
            // would block the driver, and Storno would never close the editor.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
          }
        });
        SablonyTest.naEdt(klik(w.getRootPane(), "Storno"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
  }

  @Test
  public void autorPripominkuUpraviASmazeTuVybranou() throws Exception {
    final Uzel dok = SablonyTest.dokument(prac, "Mazání", DOPIS, "Alfa", "Beta");
    // novak stays logged in after pripominkyNovaka, so the editor is opened by the author of both
    // suggestions.
    pripominkyNovaka(dok.getDokument());
    Ridic r = new Ridic() {
      void kroky() throws Exception {
        final JDialog w = SablonyTest.dialog("Editace šablony");
        final TemplateFrame ramec = ramec(w);
        vyberVse(prvek(ramec, "TEXT"));
        // Row 1 is the suggestion on "Alfa", whose text is changed; row 0, on "Text", is deleted
        // afterwards.
        otevriPripominku(ramec, 1);
        final JDialog p = SablonyTest.dialog("Připomínky");
        SablonyTest.naEdt(new Runnable() {
          public void run() {
            ((JTextPane) vsechny(p.getContentPane(), JTextPane.class).get(0)).setText("Upřesnit celé jméno");
            SwingTestUtil.findButton(p.getRootPane(), "OK").doClick();
          }
        });
        vyberVse(prvek(ramec, "TEXT"));
        smazPripominku(ramec, 0);
        SablonyTest.naEdt(klik(w.getRootPane(), "OK"));
      }
    };
    r.start();
    SablonyTest.naEdt(() -> Template.edit(dok));
    r.dokonci();
    List zbyle = DefaultDAO.getUzelDAO().getSuggestion(dok.getDokument());
    // Only the edited suggestion is left, with its new text.
    assertEquals(1, zbyle.size());
    assertEquals("Upřesnit celé jméno", ((Suggestion) zbyle.get(0)).getSuggection());
  }
}
