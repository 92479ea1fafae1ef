/*
 * Tests a list view that shows the content of the folder selected in a DSTree, as a table or as
 * thumbnails, built over a new DataModel of the default tree before each test and destroyed after
 * it. Each test drives the tree selection, the view or the model, then reads back the names in the
 * table's data source or the thumbnail list model. Model changes that post follow-up work to the
 * event thread are made inside invokeAndWait and followed by an empty invokeAndWait, so the
 * asserts see the finished updates.
 */
package cz.solrero.dokserv.client.ui.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cz.solrero.db.DataSource;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.client.ui.treeview.DSTree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Seznam ukazuje obsah adresare vybraneho ve strome, jako tabulku i jako miniatury;
 * zmeny udelane ze seznamu vidi strom a seznam sleduje strom.
 */
public class DSListViewTest {

  private DataModel model;
  private DSTree tree;
  private DSListView view;
  private Uzel koren;

  @BeforeClass
  public static void spustServer() throws Exception {
    UzlyTestu.spust();
  }

  @Before
  public void vytvorPohled() {
    // destroyModel comes first so instanceOf builds a new model of the default tree instead of
    // returning one left over from another test.
    DataModel.destroyModel();
    model = DataModel.instanceOf(DefaultDAO.getTreeDAO().getDefaultTree());
    tree = new DSTree(model);
    view = new DSListView(tree, model);
    // Registering the tree as a model listener lets it follow changes made through the model; the
    // rename test reads the new name back from a tree row.
    model.addTreeModelListener(tree);
    koren = (Uzel) model.getRoot();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  /**
   * Returns the first child whose name matches exactly, searched in the model's children of rodic;
   * null when none matches.
   */
  private Uzel dite(Uzel rodic, String nazev) {
    List deti = model.getChildren(rodic);
    for (int i = 0; i < deti.size(); i++) {
      if (nazev.equals(((Uzel) deti.get(i)).getNazev())) {
        return (Uzel) deti.get(i);
      }
    }
    return null;
  }

  /**
   * Collects the NAZEV column of each row and returns List.toString, so a folder holding only 2024
   * gives "[2024]".
   */
  private String tabulka() {
    DataSource ds = view.tabulka.getDataSource();
    List nazvy = new ArrayList();
    for (int i = 0; i < ds.getRowCount(); i++) {
      nazvy.add(ds.getValueAt(i, "NAZEV"));
    }
    return nazvy.toString();
  }

  /** Cesta s instancemi uzlu, ktere ukazuje strom (jako po kliknuti mysi). */
  private TreePath veStromu(Uzel u) {
    TreePath p = new TreePath(model.getPathToRoot(u));
    // The parent must be expanded or the node has no row; getRowForPath would then give -1 and
    // getPathForRow null.
    tree.expandPath(p.getParentPath());
    // Goes through the row so the returned path holds the tree's own node instances, not those
    // built from the model path.
    return tree.getPathForRow(tree.getRowForPath(p));
  }

  /** Pocka, az vlakno udalosti zpracuje, co model pri zmene odlozil (invokeLater). */
  private static void pockej() throws Exception {
    // The empty task runs only after every event queued before it, so returning from invokeAndWait
    // means the deferred work is done.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  /** Provede na vlakne udalosti (jako polozka menu) a pocka i na to, co se pritom odlozilo. */
  private static void naVlaknuUdalosti(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
    pockej();
  }

  private String miniatury() {
    List nazvy = new ArrayList();
    for (int i = 0; i < view.miniatury.getModel().getSize(); i++) {
      nazvy.add(view.miniatury.getModel().getElementAt(i).toString());
    }
    return nazvy.toString();
  }

  @Test
  public void obsahVybranehoAdresareVeDvouRezimech() {
    // With nothing selected the table lists the root's four children.
    assertEquals("[Korespondence, Sdílené, Smlouvy, Poznámka k projektu]", tabulka());

    Uzel smlouvy = dite(koren, "Smlouvy");
    tree.setSelectionPath(new TreePath(new Object[] {koren, smlouvy}));
    assertEquals("[2024]", tabulka());

    // Type 1 puts the thumbnail scroll pane in place as the view's first child; type 2 later puts
    // the table back.
    view.setVnitrniPanelByTyp(1);
    assertSame(view.miniatury, view.miniaturyScrollPane.getViewport().getView());
    assertSame(view.miniaturyScrollPane, view.getComponent(0));
    assertEquals("[2024]", miniatury());

    // vybrany dokument: obsah jeho adresare
    tree.setSelectionPath(new TreePath(new Object[] {koren, dite(koren, "Poznámka k projektu")}));
    // Selecting a document lists its parent's content, here the root's.
    assertEquals("[Korespondence, Sdílené, Smlouvy, Poznámka k projektu]", miniatury());

    view.setVnitrniPanelByTyp(2);
    assertSame(view.tabulka, view.getComponent(0));
  }

  @Test
  public void zpetVHistoriiZmeniZobrazenyAdresar() {
    tree.setSelectionPath(new TreePath(new Object[] {koren, dite(koren, "Smlouvy")}));
    // One step back in history returns to the root shown before Smlouvy was selected, and the
    // table's root follows.
    view.tabulka.moveHistory(-1);
    assertEquals("[Korespondence, Sdílené, Smlouvy, Poznámka k projektu]", tabulka());
    // menu mimo radky se sestavi pro adresar, ktery tabulka ukazuje
    assertSame(koren, view.tabulka.getRoot());
  }

  @Test
  public void otevreniAdresareHoVybereVeStrome() {
    Uzel korespondence = dite(koren, "Korespondence");
    view.otevri(korespondence);
    assertEquals(korespondence, tree.getSelectionPath().getLastPathComponent());
    assertEquals("[Dopis dodavateli]", tabulka());
  }

  @Test
  public void prejmenovaniZeSeznamuVidetVeStrome() throws Exception {
    Uzel prac = UzlyTestu.pracovniAdresar();
    // Waits so the tree already holds the new folder before veStromu looks for its row.
    pockej();
    // rozbaleny adresar ve strome, vybrany jeho rodic (seznam ho ukaze) a pak on
    final TreePath p = veStromu(prac);
    // Selecting the parent first and then the folder itself makes the list show the folder.
    tree.setSelectionPath(p.getParentPath());
    tree.setSelectionPath(p);
    naVlaknuUdalosti(new Runnable() {
      public void run() {
        model.addAresar((Uzel) p.getLastPathComponent(), "Projekty novak");
      }
    });
    // Expanding p gives the new child a row directly below it, which the last assert reads.
    tree.expandPath(p);
    // Row 0 is the folder just added; it is renamed in place and handed to updateNode so the model
    // spreads the change.
    final Uzel radek = view.dataServer.getUzel(0);
    radek.setNazev("Projekty 2026");
    naVlaknuUdalosti(new Runnable() {
      public void run() {
        model.updateNode(radek);
      }
    });
    assertEquals("[Projekty 2026]", tabulka());
    assertEquals("Projekty 2026", tree.getPathForRow(tree.getRowForPath(p) + 1).getLastPathComponent().toString());
  }

  @Test
  public void poPresunuZobrazenehoAdresareDoKoseUkazeJehoRodice() throws Exception {
    final Uzel prac = UzlyTestu.pracovniAdresar();
    final Uzel rok = prac.getParent();
    model.addAresar(prac, "V koši");
    pockej();
    tree.setSelectionPath(veStromu(prac));
    assertEquals("[V koši]", tabulka());
    naVlaknuUdalosti(new Runnable() {
      public void run() {
        // After the shown folder moves to the bin, the list must show its former parent's content
        // as the server reports it, and the tree selection moves to that parent.
        model.moveUzel(rok, prac, DefaultDAO.getTreeDAO().getKosTree());
      }
    });
    assertEquals(UzlyTestu.naServeru(rok), tabulka());
    assertEquals(rok, tree.getSelectionPath().getLastPathComponent());
  }
}
