/*
 * Opens the history tab of document node 100 from the initial data and checks its two versions,
 * listed newest first. Each action goes through the version's context menu: viewing version 1.0,
 * creating a new document from it, and opening its read-only properties. The node's parent is set
 * to the test's working folder before init, so a new document is created there. Windows opened by
 * a test are disposed afterwards, and the data model is destroyed.
 */
package cz.solrero.dokserv.client.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DataSource;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.ui.SPFrame;
import cz.solrero.ui.SwingTestUtil;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Historie" nad dokumentem se dvema verzemi z pocatecnich dat ("Směrnice
 * o oběhu dokladů", verze 1.0 a aktivni 2.0): seznam verzi, zobrazeni stare verze, novy dokument
 * podle ni (v pracovnim adresari testu) a jeji vlastnosti jen pro cteni.
 */
public class HistoryTemplateTest {

  /**
   * The frame that holds the history pane. It is kept out of the first pass in zavri and disposed
   * last.
   */
  private JFrame okno;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
    // prohlizec bere ikonu z hlavniho okna aplikace
    if (AppManager.getAppManager().getAppFrame() == null) {
      // A frame is set only when the application has none yet, so one set earlier is kept.
      AppManager.getAppManager().setAppFrame(new SPFrame());
    }
  }

  @After
  public void zavri() {
    // Every showing window except the test frame is disposed first, such as viewers and dialogs,
    // and then the frame itself.
    Window[] okna = Window.getWindows();
    for (int i = 0; i < okna.length; i++) {
      if (okna[i].isShowing() && okna[i] != okno) {
        okna[i].dispose();
      }
    }
    if (okno != null) {
      okno.dispose();
    }
    DataModel.destroyModel();
  }

  @Test
  public void verzeDokumentu() throws Exception {
    UzlyTestu.prihlas("sysdba", "masterkey");
    UzlyTestu.model();
    Uzel prac = UzlyTestu.pracovniAdresar();
    Uzel smernice = DefaultDAO.getUzelDAO().getUzelById(100);
    // uzel dokumentu jako by byl v pracovnim adresari: novy dokument vznikne tam
    smernice.setParent(prac);

    HistoryTemplate historie = new HistoryTemplate();
    historie.init(smernice);
    okno = new JFrame();
    okno.getContentPane().add(historie);
    okno.setSize(400, 300);
    okno.setVisible(true);
    // The pane's dataSource and dBComplexTable fields are read directly, which is possible because
    // the test is in the same package.
    DataSource ds = historie.dataSource;
    assertEquals(2, ds.getRowCount());
    // The newer version 2.0 is row 0 and version 1.0 is row 1.
    assertEquals(Double.valueOf(2.0), ds.getValueAt(0, "VERZE"));
    assertEquals(Double.valueOf(1.0), ds.getValueAt(1, "VERZE"));
    JTable t = historie.dBComplexTable.getDBTable();
    // Only the active version's row renders with an orange background.
    assertEquals(Color.ORANGE, t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0).getBackground());
    assertFalse(Color.ORANGE.equals(t.prepareRenderer(t.getCellRenderer(1, 0), 1, 0).getBackground()));

    // Zobrazit: verze 1.0 v prohlizeci
    klikniVMenu(historie, "Zobrazit");
    JTextArea text = null;
    // Polls for up to 100 × 100 ms (about 10 s) for a showing JFrame other than the test frame
    // that contains a JTextArea.
    for (int i = 0; i < 100 && text == null; i++) {
      Thread.sleep(100);
      Window[] okna = Window.getWindows();
      for (int j = 0; j < okna.length; j++) {
        if (okna[j].isShowing() && okna[j] instanceof JFrame && okna[j] != okno) {
          text = (JTextArea) ObsluhaDialogu.najdi(((JFrame) okna[j]).getContentPane(), JTextArea.class);
        }
      }
    }
    assertNotNull(text);
    assertEquals("Doklady schvaluje vedouc\u00ED odboru.", text.getText().trim());

    // Novy dokument podle verze 1.0: prazdny nazev nic nevytvori, pak "Směrnice 2023"
    ObsluhaDialogu o = ObsluhaDialogu.spust((Object) new String[] {"  ", "OK"});
    klikniVMenu(historie, "Nov\u00FD dokument podle t\u00E9to verze");
    o.dokonci();
    assertEquals("[]", UzlyTestu.naServeru(prac));
    // The first answer fills in the name and confirms. The second OK acknowledges the success
    // message.
    o = ObsluhaDialogu.spust(new String[] {"Sm\u011Brnice 2023", "OK"}, "OK");
    klikniVMenu(historie, "Nov\u00FD dokument podle t\u00E9to verze");
    o.dokonci();
    assertTrue(o.getTexty().contains("Dokument byl \u00FAsp\u011B\u0161n\u011B vytvo\u0159en."));
    assertEquals("[Sm\u011Brnice 2023]", UzlyTestu.naServeru(prac));
    // get(0) takes the only child of the working folder, which was empty before the successful
    // creation.
    Uzel kopie = (Uzel) DefaultDAO.getUzelDAO().getChildren(prac).get(0);
    // The copy's content is version 1.0's text, not that of the active version 2.0.
    assertEquals("Doklady schvaluje vedouc\u00ED odboru.",
        new String(DefaultDAO.getDataDokumentuDAO().getDataDokumentu(kopie.getDokument()), "UTF-8"));

    // Vlastnosti verze 1.0 jen pro cteni, se zalozkami
    klikniVMenu(historie, "Vlastnosti");
    JTabbedPane zalozky = null;
    Window[] okna = Window.getWindows();
    for (int j = 0; j < okna.length; j++) {
      // The properties dialog is found among the showing JDialogs by its exact read-only title.
      if (okna[j].isShowing() && okna[j] instanceof javax.swing.JDialog
          && "Vlastnosti (pouze pro \u010Dten\u00ED)".equals(((javax.swing.JDialog) okna[j]).getTitle())) {
        zalozky = (JTabbedPane) ObsluhaDialogu.najdi(((javax.swing.JDialog) okna[j]).getContentPane(), JTabbedPane.class);
      }
    }
    assertNotNull(zalozky);
    assertEquals("Obecn\u00E9", zalozky.getTitleAt(0));
    assertTrue(zalozky.getTabCount() >= 5);
  }

  /** Pravym tlacitkem na verzi 1.0 otevre kontextove menu verze a klikne na polozku. */
  private static void klikniVMenu(HistoryTemplate historie, String polozka) throws Exception {
    // Selecting row 1 and right-clicking at y = 25 both target version 1.0. The click point has to
    // fall in that row for the menu to be built for it.
    historie.dataSource.moveTo(1);
    JTable t = historie.dBComplexTable.getDBTable();
    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 25, 1, false, MouseEvent.BUTTON3));
    // The open popup is taken from the menu selection manager's path and hidden, and then its item
    // is clicked directly.
    JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    menu.setVisible(false);
    SwingTestUtil.findButton(menu, polozka).doClick();
  }
}
