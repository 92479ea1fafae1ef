/*
 * Starts the whole application once, logged in as sysdba, and checks the main window through its
 * menus, its navigator and the module panels shown on the desktop. All tests share the static
 * manager and the static DSPanel.tree, so a test sees the state the previous one left (selected
 * tree, list mode). The @After method switches back to the client module so each test starts from
 * it. Menu clicks go through klikni, which finds the item by menu and item text with najdiPolozku
 * and clicks it on the event thread. Database results are read back with AplikaceTestu.hodnota to
 * check what the panels wrote.
 */
package cz.solrero.dokserv.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DataSource;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.db.ui.DBTextField;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.model.DSComplexTable;
import cz.solrero.dokserv.client.nastaveni.NastaveniPanel;
import cz.solrero.tools.ConsoleLogger;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Hlavni okno po prihlaseni, spustene jako v DSMainApp.main: modul "Klient", protokol
 * aplikace, prepnuti stromu, adresa vybraneho uzlu, rezim seznamu,
 * moduly registrovane RootAppModule v navigatoru (Kontakty, Nastaveni s Uzivateli) a adresar
 * kontaktu nad N001ADRES.
 */
public class HlavniOknoTest {

  private static AppManager manager;

  @BeforeClass
  public static void spustAplikaci() throws Exception {
    // Starts the server, logs in, builds the main window inside the logged-in subject and makes
    // the client module active.
    manager = AplikaceTestu.spust();
  }

  @AfterClass
  public static void zavri() {
    // Disposes the frame, the log window and the data model, so nothing of this window remains
    // after the class.
    AplikaceTestu.zavri();
  }

  /** Testy modulu nechavaji aktivni jiny modul nez Klient. */
  @After
  public void klient() throws Exception {
    // vyber sets the navigator selection with invokeAndWait, so the next test starts only after
    // the switch has been handled.
    AplikaceTestu.vyber("ds.module.client");
  }

  /**
   * The item is searched in the frame's content pane; the assertion message reads "menu → item"
   * when it is not found.
   */
  private static void klikni(String menu, String polozka) throws Exception {
    final JMenuItem mi = najdiPolozku(manager.getAppFrame().getContentPane(), menu, polozka);
    assertNotNull(menu + " → " + polozka, mi);
    // invokeAndWait runs the click on the event thread and returns only after its action listeners
    // have finished, so the assertions that follow see the result.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        mi.doClick();
      }
    });
  }

  @Test
  public void modulKlientJeObsahemHlavnihoOkna() {
    assertTrue(manager.getAppFrame().isVisible());
    // najdi returns null when no such component exists, and instanceof is false for null, so this
    // asserts the panel is present.
    assertTrue(ObsluhaDialogu.najdi(manager.getPlocha(), DSViewPanel.class) instanceof DSViewPanel);
    assertEquals("Dokumenty", ((Uzel) DSPanel.tree.getModel().getRoot()).getNazev());
  }

  @Test
  public void protokolAplikaceZMenu() throws Exception {
    // The printed line must appear in the log window's text area, which the last assertion checks.
    System.out.println("zprava pro protokol");
    klikni("Nápověda", "Protokol aplikace");
    assertTrue(ConsoleLogger.getInstance().isVisible());
    JTextArea text = (JTextArea) ObsluhaDialogu.najdi(ConsoleLogger.getInstance().getContentPane(), JTextArea.class);
    assertTrue(text.getText().contains("zprava pro protokol"));
  }

  @Test
  public void stromyPrepnouStromAAdresaUkazujeVybranyUzel() throws Exception {
    // The address panel is looked up once; the same instance must follow both tree switches below.
    ZobrazeniDSURLPanel adresa = (ZobrazeniDSURLPanel) ObsluhaDialogu.najdi(manager.getPlocha(), ZobrazeniDSURLPanel.class);
    // The Koš menu item replaces the tree root, and the address label then shows just the root
    // name.
    klikni("Stromy", "Koš");
    assertEquals("Koš", ((Uzel) DSPanel.tree.getModel().getRoot()).getNazev());
    assertEquals("Koš", adresa.getTextLabel());

    klikni("Stromy", "Dokumenty");
    Uzel koren = (Uzel) DSPanel.tree.getModel().getRoot();
    Uzel smlouvy = null;
    for (int i = 0; i < koren.getChildren().size(); i++) {
      if ("Smlouvy".equals(koren.getChildrenAt(i).getNazev())) {
        smlouvy = koren.getChildrenAt(i);
      }
    }
    // The path is built from the instances held by the current model, so the selection reaches the
    // tree's listeners.
    final TreePath cesta = new TreePath(new Object[] {koren, smlouvy});
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DSPanel.tree.setSelectionPath(cesta);
      }
    });
    assertEquals("ds://dokumenty/Dokumenty/Smlouvy", adresa.getTextLabel());
  }

  @Test
  public void zobrazeniPrepinaSeznam() throws Exception {
    // The list view's first child tells the mode: a JScrollPane for Miniatury, a DSComplexTable
    // for Vedle sebe.
    klikni("Zobrazeni", "Miniatury");
    DSPanel ds = (DSPanel) ObsluhaDialogu.najdi(manager.getPlocha(), DSPanel.class);
    assertTrue(ds.getListView().getComponent(0) instanceof JScrollPane);
    klikni("Zobrazeni", "Vedle sebe");
    assertTrue(ds.getListView().getComponent(0) instanceof DSComplexTable);
  }

  @Test
  public void navigatorPrepinaModulyALista() throws Exception {
    TreeNode koren = (TreeNode) manager.getNavigator().getModel().getRoot();
    assertEquals("Hlavní zástupci", koren.toString());
    // Collections.list turns the children enumeration into a list whose toString gives the node
    // names in navigator order.
    assertEquals("[Klient, Kontakty modul, Nastaveni modul]", Collections.list(koren.children()).toString());
    assertSame(manager.getNodeForCode("ds.module.nastaveni"), manager.getNodeForCode("uziv").getParent());

    AplikaceTestu.vyber("ds.module.kontakty");
    assertEquals("KontaktPanel", manager.getPlocha().getComponent(0).getClass().getSimpleName());
    // Toolbar sizes per module: Kontakty 2, Nastaveni 0, Klient 0; returning to Kontakty gives 2
    // again, so buttons do not pile up across switches.
    assertEquals(2, manager.getSPToolBar().getComponentCount());
    AplikaceTestu.vyber("ds.module.nastaveni");
    assertTrue(manager.getPlocha().getComponent(0) instanceof NastaveniPanel);
    assertEquals(0, manager.getSPToolBar().getComponentCount());
    AplikaceTestu.vyber("ds.module.kontakty");
    assertEquals(2, manager.getSPToolBar().getComponentCount());
    AplikaceTestu.vyber("ds.module.client");
    assertTrue(manager.getPlocha().getComponent(0) instanceof DSViewPanel);
    assertEquals(0, manager.getSPToolBar().getComponentCount());
  }

  @Test
  public void kontaktPridatOpravitSmazat() throws Exception {
    AplikaceTestu.vyber("ds.module.kontakty");
    // Data source behind the first DBComplexTable on the desktop, the contacts table.
    DataSource ds = ((DBComplexTable) ObsluhaDialogu.najdi(manager.getPlocha(), DBComplexTable.class)).getDataSource();
    AplikaceTestu.klikni("Vložit");
    ds.setActualValue("Kontakt testu", "N001_NAZ1");
    Object id = ds.getActualValue("ID_N001");
    // COALESCE turns a missing city into '-', so "Kontakt testu, -" means the name was stored and
    // the city is empty.
    String dotaz = "SELECT N001_NAZ1 || ', ' || COALESCE(N001_MESTO, '-') FROM N001ADRES WHERE ID_N001 = ?";
    // No save step follows setActualValue, so the value must already be in the database when this
    // query runs.
    assertEquals("Kontakt testu, -", AplikaceTestu.hodnota(dotaz, id));
    ds.setActualValue("Kolín", "N001_MESTO");
    assertEquals("Kontakt testu, Kolín", AplikaceTestu.hodnota(dotaz, id));

    // Smazat opens a modal confirmation that blocks doClick on this thread, so the handler is
    // started first and answers Yes.
    ObsluhaDialogu o = ObsluhaDialogu.spust("Yes");
    AplikaceTestu.klikni("Smazat");
    o.dokonci();
    assertTrue(o.getTexty().contains("Opravdu smazat vybrané záznamy (1)?"));
    // hodnota returns null when the query finds no row, so the record is gone.
    assertNull(AplikaceTestu.hodnota(dotaz, id));
  }

  /** Text napsany do formulare bez Enteru zustane v radku, pro ktery byl napsan, i po zmene radku v tabulce. */
  @Test
  public void kontaktNapsanyTextZustaneVSvemRadku() throws Exception {
    AplikaceTestu.vyber("ds.module.kontakty");
    final DataSource ds = ((DBComplexTable) ObsluhaDialogu.najdi(manager.getPlocha(), DBComplexTable.class)).getDataSource();
    DBTextField tel = null;
    // The parent of the first DBTextField holds the form fields; the loop keeps the one bound to
    // N001_TEL.
    Component[] pole = ObsluhaDialogu.najdi(manager.getPlocha(), DBTextField.class).getParent().getComponents();
    for (int i = 0; i < pole.length; i++) {
      if (pole[i] instanceof DBTextField && "N001_TEL".equals(((DBTextField) pole[i]).getFieldName())) {
        tel = (DBTextField) pole[i];
      }
    }
    final DBTextField telefon = tel;
    // All three steps run in one event-thread task with no Enter key, so only the row change can
    // carry the typed text into row 0.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ds.getTable().setRowSelectionInterval(0, 0);
        telefon.setText("541 000 111");
        ds.getTable().setRowSelectionInterval(1, 1);
      }
    });
    String dotaz = "SELECT N001_TEL FROM N001ADRES WHERE ID_N001 = ?";
    // Row 0's id is read from the data source after the change; the field must then show row 1's
    // empty phone.
    assertEquals("541 000 111", AplikaceTestu.hodnota(dotaz, ds.getValueAt(0, "ID_N001")));
    assertEquals("", telefon.getText());
  }

  /**
   * Depth-first search: a JMenu with the wanted text has its items scanned, and every container
   * child is also searched; the first match is returned, null when none.
   */
  private static JMenuItem najdiPolozku(Container c, String menu, String polozka) {
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (deti[i] instanceof JMenu && menu.equals(((JMenu) deti[i]).getText())) {
        Component[] polozky = ((JMenu) deti[i]).getMenuComponents();
        for (int j = 0; j < polozky.length; j++) {
          if (polozky[j] instanceof JMenuItem && polozka.equals(((JMenuItem) polozky[j]).getText())) {
            return (JMenuItem) polozky[j];
          }
        }
      }
      if (deti[i] instanceof Container) {
        JMenuItem m = najdiPolozku((Container) deti[i], menu, polozka);
        if (m != null) {
          return m;
        }
      }
    }
    return null;
  }
}
