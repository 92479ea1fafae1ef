/*
 * Drives the document attachment pane for one document. It adds files through the Přidat button
 * and removes the selected attachment with Odebrat. It also sends right-clicks, a double-click and
 * key releases to the table. Dialogs are answered by ObsluhaDialogu handlers, which are set up
 * before each action that opens them and finished with dokonci. Results are checked in the table's
 * DataSource and, for removal, on the server through the UzelDAO.
 */
package cz.solrero.dokserv.client.docattach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.solrero.db.DataSource;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DSComplexTable;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.tools.MenuMangler;
import cz.solrero.ui.SwingTestUtil;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Přílohy" dokumentu: pridani souboru jako prilohy, odebrani vybrane
 * prilohy, dvojklik, Enter a F2 v tabulce priloh.
 */
public class DocAttachPaneTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zrusModel() {
    // Destroys the shared DataModel after each test, so the next test does not start from its
    // state.
    DataModel.destroyModel();
  }

  @Test
  public void prilohyDokumentu() throws Exception {
    Uzel dok = UzlyTestu.dokument("Smlouva.txt");

    DocAttachPane pane = new DocAttachPane(dok, false);
    DSComplexTable tabulka = (DSComplexTable) ObsluhaDialogu.najdi(pane, DSComplexTable.class);
    DataSource ds = tabulka.getDataSource();
    // bez priloh Odebrat nic nedela
    SwingTestUtil.findButton(pane, "Odebrat").doClick();
    // With an empty table, Odebrat must leave the row count at zero.
    assertEquals(0, ds.getRowCount());

    prilozit(pane, "faktura.pdf", "%PDF-1.4 faktura");
    prilozit(pane, "rozpis.txt", "rozpis nakladu");
    assertEquals(2, ds.getRowCount());
    // Rows keep the order in which the files were added: the PDF is row 0 and the text file is row
    // 1.
    assertEquals("faktura.pdf", ds.getValueAt(0, "NAZEV"));
    assertEquals("PDF", ds.getValueAt(0, "TYP_POPIS"));
    assertTrue(ds.getValueAt(0, "DATUM") instanceof java.util.Date);
    assertEquals("rozpis.txt", ds.getValueAt(1, "NAZEV"));

    // prave tlacitko na druhem radku sestavi menu pro nej, ne pro vybrany prvni
    final Object[] proUzel = new Object[1];
    // The mangler records the item for which the popup menu is being built.
    tabulka.setMenuMangler(new MenuMangler() {
      public void mangleMenu(JPopupMenu menu, Object item) {
        proUzel[0] = item;
      }
    });
    ds.moveTo(0);
    JTable t = tabulka.getDBTable();
    // The click lands at y = row height + 5, which is inside row 1, while row 0 is still selected.
    // The menu must be built for the clicked row.
    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, t.getRowHeight() + 5, 1, false,
        MouseEvent.BUTTON3));
    assertEquals("rozpis.txt", ((Uzel) proUzel[0]).getNazev());

    // odebere se vybrana (druha) priloha
    ds.moveTo(1);
    SwingTestUtil.findButton(pane, "Odebrat").doClick();
    // Removal is checked on the server as well as in the table.
    List prilohy = DefaultDAO.getUzelDAO().getAttachByIdNode(dok.getId());
    assertEquals(1, prilohy.size());
    assertEquals("faktura.pdf", ((Uzel) prilohy.get(0)).getNazev());
    assertEquals(1, ds.getRowCount());

    // dvojklik a Enter: dokument se neotevira, jen zprava; F2 otevre prejmenovani
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK", "OK", "Storno");
    // A click count of 2 at y = 5 makes this a double-click on row 0.
    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
    pustKlavesu(t, KeyEvent.VK_ENTER);
    pustKlavesu(t, KeyEvent.VK_F2);
    o.dokonci();
    assertTrue(o.getTexty().startsWith("Snaha o otevreni dokumentu\nSnaha o otevreni dokumentu\n"));
    assertTrue(o.getTexty().contains("N\u00E1zev:"));
  }

  /** Pusteni klavesy v tabulce (posluchaci klaves tabulky, bez ohledu na fokus). */
  private static void pustKlavesu(JTable t, int klavesa) {
    // Calls keyReleased on each key listener directly, so the table does not need keyboard focus.
    KeyListener[] l = t.getKeyListeners();
    for (int i = 0; i < l.length; i++) {
      l[i].keyReleased(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, klavesa, KeyEvent.CHAR_UNDEFINED));
    }
  }

  private static void prilozit(DocAttachPane pane, String jmeno, String obsah) throws Exception {
    // The file is handed to the handler before Přidat is clicked, because the click opens the
    // dialog that asks for the file.
    ObsluhaDialogu o = ObsluhaDialogu.spust(UzlyTestu.soubor(jmeno, obsah.getBytes()));
    SwingTestUtil.findButton(pane, "P\u0159idat").doClick();
    o.dokonci();
  }
}
