/*
 * Drives the signature and stamp administration dialog that SignatureTemplate.showFactory opens.
 * otevri finds the showing JDialog by its title, keeps it in the dialog field for the @After hook
 * to dispose, and returns the requested tab. podpisyAParafyUzivatele adds a user, uploads a
 * signature GIF and an initials GIF through file dialogs answered by ObsluhaDialogu, checks the
 * bytes stored in D019SIGNATURE, previews them by double-click and removes the user. razitkaUtvaru
 * does the same for a unit stamp in D018STAMP, selecting units in the tree by id. The helpers
 * build GIFs in memory, run SQL through the DBSQL DAO, and walk component trees to collect label
 * texts and count previews that show an icon.
 */
package cz.solrero.dokserv.client.properties.signature.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.db.DataSource;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.nastaveni.uzivatele.DBTreeModel;
import cz.solrero.dokserv.client.nastaveni.uzivatele.TemplTree;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.ui.SwingTestUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sprava podpisu a razitek ("Nastavení → Správa podpisů") proti nahradnimu serveru:
 * podepisujici uzivatel Jan Novak a razitko Ekonomickeho odboru (utvar 2), ktere jine testy nectou.
 */
public class SignatureTemplateTest {

  /**
   * Set by otevri and null until a test opens the dialog, so zavri disposes only when one was
   * found.
   */
  private JDialog dialog;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zavri() {
    if (dialog != null) {
      dialog.dispose();
    }
  }

  @Test
  public void podpisyAParafyUzivatele() throws Exception {
    SignatureTab tab = (SignatureTab) otevri(SignatureTab.class);
    // The users table is found by class inside the tab; its DataSource supplies the row count and
    // the current row.
    DataSource uzivatele = ((DBComplexTable) ObsluhaDialogu.najdi(tab, DBComplexTable.class)).getDataSource();
    // na zacatku je jen spravce s podpisem ze seznamu pocatecnich dat
    assertEquals(1, uzivatele.getRowCount());

    // Pridat: ve Vyberu osoby Jan
    ObsluhaDialogu o = ObsluhaDialogu.spust(ObsluhaDialogu.radek("Jan"));
    SwingTestUtil.findButton(tab, "P\u0159idat").doClick();
    o.dokonci();
    // setActualRow returns whether a row with G001_ID 2 exists, so this also proves that the added
    // user is in the list, and it makes that row current for the uploads.
    assertTrue(uzivatele.setActualRow("G001_ID", Integer.valueOf(2)));

    // Widths 120 and 40 give different bytes, so each assertion can tell the signature from the
    // initials.
    byte[] podpis = gif(120);
    byte[] parafa = gif(40);
    // UzlyTestu.soubor supplies the file that the open dialog selects; the queries below show
    // Podpis stored with D901_ID 1 and Parafa with D901_ID 2.
    o = ObsluhaDialogu.spust(UzlyTestu.soubor("podpis.gif", podpis));
    SwingTestUtil.findButton(tab, "Podpis").doClick();
    o.dokonci();
    o = ObsluhaDialogu.spust(UzlyTestu.soubor("parafa.gif", parafa));
    SwingTestUtil.findButton(tab, "Parafa").doClick();
    o.dokonci();
    assertArrayEquals(podpis, obrazek("SELECT D019_SIGNATURE FROM D019SIGNATURE WHERE G001_ID = 2 AND D901_ID = 1"));
    assertArrayEquals(parafa, obrazek("SELECT D019_SIGNATURE FROM D019SIGNATURE WHERE G001_ID = 2 AND D901_ID = 2"));
    // soubor oznaceny a pak Cancel parafu nezmeni
    o = ObsluhaDialogu.spust((Object) new File[] {UzlyTestu.soubor("jina.gif", gif(60))});
    SwingTestUtil.findButton(tab, "Parafa").doClick();
    o.dokonci();
    assertArrayEquals(parafa, obrazek("SELECT D019_SIGNATURE FROM D019SIGNATURE WHERE G001_ID = 2 AND D901_ID = 2"));

    // dvojklik na spravce a pak na Jana ukaze nahled jeho podpisu a parafy
    uzivatele.setActualRow("G001_ID", Integer.valueOf(1));
    // dvojklik sends a synthetic double click to the table, and the panel then shows the current
    // row's user name in bold.
    dvojklik(((DBComplexTable) ObsluhaDialogu.najdi(tab, DBComplexTable.class)).getDBTable());
    assertTrue(texty(tab).contains("<b>Spr\u00E1vce Syst\u00E9mu</b>"));
    uzivatele.setActualRow("G001_ID", Integer.valueOf(2));
    dvojklik(((DBComplexTable) ObsluhaDialogu.najdi(tab, DBComplexTable.class)).getDBTable());
    assertTrue(texty(tab).contains("<b>Jan Nov\u00E1k</b>"));
    // For user 2 both previews, signature and initials, hold an icon.
    assertEquals(2, nahledy(tab, 0));

    // Odebrat smaze oba radky uzivatele a uzivatel zmizi ze seznamu
    SwingTestUtil.findButton(tab, "Odebrat").doClick();
    assertNull(obrazek("SELECT D019_SIGNATURE FROM D019SIGNATURE WHERE G001_ID = 2"));
    assertFalse(uzivatele.setActualRow("G001_ID", Integer.valueOf(2)));
    assertEquals(1, uzivatele.getRowCount());
  }

  @Test
  public void razitkaUtvaru() throws Exception {
    StampTab tab = (StampTab) otevri(StampTab.class);
    JTree strom = ((TemplTree) ObsluhaDialogu.najdi(tab, TemplTree.class)).getJTree();
    // Stamp row count before the test, used to prove that Odebrat without a selected unit deletes
    // nothing.
    int razitek = DefaultDAO.getDBSQLDAO().sqlQuery("SELECT G006_ID FROM D018STAMP").getData().length;

    // Odebrat bez vybraneho utvaru nic nedela
    SwingTestUtil.findButton(tab, "Odebrat").doClick();
    assertEquals(razitek, DefaultDAO.getDBSQLDAO().sqlQuery("SELECT G006_ID FROM D018STAMP").getData().length);

    // Selects the tree node of unit 2 so that the uploaded stamp belongs to that unit.
    strom.setSelectionPath(cestaKUtvaru(strom, 2));
    byte[] razitko = gif(90);
    ObsluhaDialogu o = ObsluhaDialogu.spust(UzlyTestu.soubor("razitko.gif", razitko));
    SwingTestUtil.findButton(tab, "Raz\u00EDtko").doClick();
    o.dokonci();
    assertArrayEquals(razitko, obrazek("SELECT G006_STAMP FROM D018STAMP WHERE G006_ID = 2 AND D902_ID = 1"));
    assertTrue(texty(tab).contains("<b>Ekonomick\u00FD odbor</b>"));
    // After the upload, one preview in the tab shows an image.
    assertEquals(1, nahledy(tab, 0));

    // dvojklik na Urad ukaze jeho razitko z pocatecnich dat
    strom.setSelectionPath(cestaKUtvaru(strom, 1));
    dvojklik(strom);
    assertTrue(texty(tab).contains("<b>\u00DA\u0159ad</b>"));
    assertEquals(1, nahledy(tab, 0));

    strom.setSelectionPath(cestaKUtvaru(strom, 2));
    SwingTestUtil.findButton(tab, "Odebrat").doClick();
    assertNull(obrazek("SELECT G006_STAMP FROM D018STAMP WHERE G006_ID = 2"));
    // Removing the stamp also clears the preview, so the count drops to 0.
    assertEquals(0, nahledy(tab, 0));
  }

  /** Otevre dialog spravy podpisu jako menu Nastaveni a vrati jeho zalozku dane tridy. */
  private Component otevri(Class zalozka) throws Exception {
    // showFactory shows the dialog; the loop keeps the last showing JDialog with this title if
    // more than one matches.
    SignatureTemplate.showFactory();
    Window[] okna = Window.getWindows();
    for (int i = 0; i < okna.length; i++) {
      if (okna[i].isShowing() && okna[i] instanceof JDialog
          && "Spr\u00E1va podpis\u016F a raz\u00EDtek".equals(((JDialog) okna[i]).getTitle())) {
        dialog = (JDialog) okna[i];
      }
    }
    assertNotNull(dialog);
    // An empty task run through invokeAndWait lets the events already queued on the event thread
    // finish before the tab is searched.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return ObsluhaDialogu.najdi(dialog.getContentPane(), zalozka);
  }

  private static TreePath cestaKUtvaru(JTree strom, int id) {
    // Walks the tree depth first and returns the path of the first node whose BufferNode id equals
    // id, or null if none does; any node whose user object is not a DBTreeModel.BufferNode makes
    // the cast fail.
    DefaultMutableTreeNode koren = (DefaultMutableTreeNode) strom.getModel().getRoot();
    for (java.util.Enumeration e = koren.depthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (Integer.valueOf(id).equals(((DBTreeModel.BufferNode) n.getUserObject()).getIdNode())) {
        return new TreePath(n.getPath());
      }
    }
    return null;
  }

  private static void dvojklik(Component c) {
    // A MOUSE_CLICKED event at (5, 5) with click count 2 and button 1; dispatchEvent delivers it
    // on the calling thread without going through the event queue.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
  }

  /** Texty popisku v panelu. */
  private static String texty(Container c) {
    // Collects the text of every JLabel in the container tree depth first, one per line.
    StringBuffer sb = new StringBuffer();
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (deti[i] instanceof JLabel) {
        sb.append(((JLabel) deti[i]).getText()).append('\n');
      } else if (deti[i] instanceof Container) {
        sb.append(texty((Container) deti[i]));
      }
    }
    return sb.toString();
  }

  /** Pocet nahledu (ImageTemplate) s obrazkem. */
  private static int nahledy(Container c, int pocet) {
    // The count is passed down into each nested container and returned up again, so callers start
    // with 0 and get the total for the whole tree.
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (deti[i] instanceof ImageTemplate) {
        pocet += ((ImageTemplate) deti[i]).label.getIcon() != null ? 1 : 0;
      } else if (deti[i] instanceof Container) {
        pocet = nahledy((Container) deti[i], pocet);
      }
    }
    return pocet;
  }

  private static byte[] obrazek(String sql) {
    DSDataResult r = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
    // Returns the first column of the first row as bytes, or null when the query finds no rows,
    // which the removal checks rely on.
    return r.getData() == null || r.getData().length == 0 ? null : (byte[]) ((Object[]) r.getData()[0])[0];
  }

  /** Obrazek GIF dane sirky. */
  static byte[] gif(int sirka) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A blank image 30 pixels high encoded as GIF in memory; only the width varies between calls.
    ImageIO.write(new BufferedImage(sirka, 30, BufferedImage.TYPE_INT_RGB), "gif", out);
    return out.toByteArray();
  }
}
