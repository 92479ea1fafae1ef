package cz.solrero.dokserv.client.ui.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.DSMainApp;
import cz.solrero.dokserv.standin.StandInServer;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J05: strom vychoziho stromu dokumentu nacita potomky adresare ze serveru az pri rozbaleni.
 */
public class DSTreeTest {

  private DataModel model;
  private DSTree tree;

  @BeforeClass
  public static void spustServer() throws Exception {
    StandInServer.startForTests();
    DSMainApp.getSubject().getPrincipals().add(DefaultDAO.getSecurityDAO().login("sysdba", "masterkey"));
  }

  @Before
  public void vytvorStrom() {
    DataModel.destroyModel();
    model = DataModel.instanceOf(DefaultDAO.getTreeDAO().getDefaultTree());
    tree = new DSTree(model);
    model.addTreeModelListener(tree);
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  /** potomek uzlu podle nazvu */
  private static Uzel dite(Uzel rodic, String nazev) {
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
    assertNull(smlouvy.getChildren());

    tree.expandPath(new TreePath(new Object[] {koren, smlouvy}));
    assertEquals("[2024]", String.valueOf(smlouvy.getChildren()));
    assertEquals(6, tree.getRowCount());
    assertEquals("2024", tree.getPathForRow(4).getLastPathComponent().toString());
  }
}
