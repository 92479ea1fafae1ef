package cz.solrero.dokserv.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DSComplexTable;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.tools.ConsoleLogger;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Hlavni okno po prihlaseni, spustene jako v DSMainApp.main: modul "Klient" (J04), protokol
 * aplikace (J03), prepnuti stromu (J06), adresa vybraneho uzlu (J07), rezim seznamu (J08).
 */
public class HlavniOknoTest {

  private static AppManager manager;

  @BeforeClass
  public static void spustAplikaci() throws Exception {
    StandInServer.startForTests();
    DSMainApp.getSubject().getPrincipals().add(DefaultDAO.getSecurityDAO().login("sysdba", "masterkey"));
    DataModel.destroyModel();
    new DSMainApp();
    manager = AppManager.getAppManager();
    manager.changeActiveModule(manager.getNodeForCode("ds.module.client"));
  }

  @AfterClass
  public static void zavri() {
    manager.getAppFrame().dispose();
    ConsoleLogger.getInstance().dispose();
    DataModel.destroyModel();
  }

  private static void klikni(String menu, String polozka) throws Exception {
    final JMenuItem mi = najdiPolozku(manager.getAppFrame().getContentPane(), menu, polozka);
    assertNotNull(menu + " → " + polozka, mi);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        mi.doClick();
      }
    });
  }

  @Test
  public void modulKlientJeObsahemHlavnihoOkna() {
    assertTrue(manager.getAppFrame().isVisible());
    assertTrue(ObsluhaDialogu.najdi(manager.getPlocha(), DSViewPanel.class) instanceof DSViewPanel);
    assertEquals("Dokumenty", ((Uzel) DSPanel.tree.getModel().getRoot()).getNazev());
  }

  @Test
  public void protokolAplikaceZMenu() throws Exception {
    System.out.println("zprava pro protokol J03");
    klikni("Nápověda", "Protokol aplikace");
    assertTrue(ConsoleLogger.getInstance().isVisible());
    JTextArea text = (JTextArea) ObsluhaDialogu.najdi(ConsoleLogger.getInstance().getContentPane(), JTextArea.class);
    assertTrue(text.getText().contains("zprava pro protokol J03"));
  }

  @Test
  public void stromyPrepnouStromAAdresaUkazujeVybranyUzel() throws Exception {
    ZobrazeniDSURLPanel adresa = (ZobrazeniDSURLPanel) ObsluhaDialogu.najdi(manager.getPlocha(), ZobrazeniDSURLPanel.class);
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
    klikni("Zobrazeni", "Miniatury");
    DSPanel ds = (DSPanel) ObsluhaDialogu.najdi(manager.getPlocha(), DSPanel.class);
    assertTrue(ds.getListView().getComponent(0) instanceof JScrollPane);
    klikni("Zobrazeni", "Vedle sebe");
    assertTrue(ds.getListView().getComponent(0) instanceof DSComplexTable);
  }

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
