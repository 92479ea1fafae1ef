package cz.solrero.dokserv.client.ui.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.DSMainApp;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.standin.StandInServer;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Strom vychoziho stromu dokumentu nacita potomky adresare ze serveru az pri rozbaleni
 * a po zmene struktury modelu zachova rozbalene uzly i vyber.
 */
public class DSTreeTest {

  private DataModel model;
  private DSTree tree;

  @BeforeClass
  public static void spustServer() throws Exception {
    StandInServer.startForTests();
    // The login result is added to the application subject once per class, so every test runs as
    // that user.
    DSMainApp.getSubject().getPrincipals().add(DefaultDAO.getSecurityDAO().login("sysdba", "masterkey"));
  }

  @Before
  public void vytvorStrom() {
    DataModel.destroyModel();
    model = DataModel.instanceOf(DefaultDAO.getTreeDAO().getDefaultTree());
    tree = new DSTree(model);
    // The tree hears model structure events only through this registration, which the last test
    // depends on.
    model.addTreeModelListener(tree);
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  /** potomek uzlu podle nazvu */
  private static Uzel dite(Uzel rodic, String nazev) {
    // The parent's children must already be loaded, because getChildren() is used directly. The
    // first child with a matching name wins, and null means there is none.
    for (int i = 0; i < rodic.getChildren().size(); i++) {
      if (nazev.equals(rodic.getChildrenAt(i).getNazev())) {
        return rodic.getChildrenAt(i);
      }
    }
    return null;
  }

  @Test
  public void rozbaleniNactePotomkyZeServeru() {
    Uzel koren = (Uzel) tree.getModel().getRoot();
    assertEquals("Dokumenty", koren.getNazev());
    // koren a jeho prvni uroven
    assertEquals(5, tree.getRowCount());
    Uzel smlouvy = dite(koren, "Smlouvy");
    // A null list means the children have not been fetched yet.
    assertNull(smlouvy.getChildren());

    tree.expandPath(new TreePath(new Object[] {koren, smlouvy}));
    assertEquals("[2024]", String.valueOf(smlouvy.getChildren()));
    // Smlouvy has the single child 2024, so the 5 rows become 6.
    assertEquals(6, tree.getRowCount());
    // Smlouvy sits at row 3, so its child takes row 4.
    assertEquals("2024", tree.getPathForRow(4).getLastPathComponent().toString());
  }

  /** Adresar presunuty pod koren jineho stromu se odtud presune do kose. */
  @Test
  public void presunDoJinehoStromuAPakDoKose() {
    Uzel sdilene = dite((Uzel) model.getRoot(), "Sdílené");
    model.addAresar(sdilene, "Do vzorů");
    Uzel adresar = dite(sdilene, "Do vzorů");
    Uzel vzory = (Uzel) DefaultDAO.getUzelDAO().getRootsTreeByIdTree(Tree.TEMPLATE_PATTERN_TREE.intValue()).get(0);
    // The template root gets its tree id set before it is used as a move target.
    vzory.setIdStrom(Tree.TEMPLATE_PATTERN_TREE);
    model.moveUzel(adresar, vzory);
    model.moveUzel(vzory, adresar, DefaultDAO.getTreeDAO().getKosTree());
    // The check asks the server, not the cached model.
    assertFalse(UzlyTestu.naServeru(vzory).contains("Do vzorů"));
  }

  /** Bez spojeni se serverem se presun ohlasi chybou a uzel zustane na svem miste. */
  @Test
  public void presunBezServeruSeOhlasi() {
    Uzel koren = (Uzel) model.getRoot();
    final Uzel smlouvy = dite(koren, "Smlouvy");
    final Uzel sdilene = dite(koren, "Sdílené");
    // Loading Smlouvy's children here lets dite(smlouvy, ...) below search a list instead of null.
    model.getChildren(smlouvy);
    UzlyTestu.bezSpojeni(() -> {
      assertThrows(IllegalStateException.class, () -> model.moveUzel(sdilene, smlouvy));
      assertThrows(IllegalStateException.class, () -> model.moveUzel(koren, sdilene, DefaultDAO.getTreeDAO().getKosTree()));
    });
    // After both failures the model still has Sdílené under the root and not under Smlouvy.
    assertEquals(sdilene, dite(koren, "Sdílené"));
    assertNull(dite(smlouvy, "Sdílené"));
  }

  @Test
  public void zmenaStrukturyZachovaRozbaleniAVyber() throws Exception {
    Uzel koren = (Uzel) model.getRoot();
    final Uzel sdilene = dite(koren, "Sdílené");
    model.addAresar(sdilene, "Zkouška A");
    TreePath a = new TreePath(new Object[] {koren, sdilene, dite(sdilene, "Zkouška A")});
    tree.expandPath(a);
    tree.setSelectionPath(a);

    // jako registrace adresare z kontextoveho menu (na vlakne udalosti): model znovu nacte
    // potomky "Sdílené" a JTree zavre a odznaci jejich podstrom
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        model.addAresar(sdilene, "Zkouška B");
      }
    });
    // An empty task queued after the first one runs only once the events posted during the add
    // have been handled.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });

    assertTrue(tree.isExpanded(a));
    assertEquals(a, tree.getSelectionPath());
    // The row right below A must show B, so the new sibling appears under A's still-expanded path.
    assertEquals("Zkouška B", tree.getPathForRow(tree.getRowForPath(a) + 1).getLastPathComponent().toString());
  }
}
