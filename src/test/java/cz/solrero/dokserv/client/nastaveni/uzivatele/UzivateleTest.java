/*
 * Starts the application through AplikaceTestu and opens the users module registered under the
 * code "uziv". The module and its panel are kept in static fields shared by every test. The tests
 * call the add, edit, bulk-add and delete dialogs, toolbar actions and the organisation tree
 * directly. They check results with SQL on G001UZIV, G005SKUZ and G006HIER and with logins through
 * the security DAO. All tests share one database, so each uses its own login, and no test undoes
 * its changes. Many steps open message boxes, which are answered by ObsluhaDialogu handlers set up
 * before the step and finished with dokonci afterwards.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DataSource;
import cz.solrero.db.pridatvyberem.PridatVyberem;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.Password;
import cz.solrero.dokserv.client.ui.AplikaceTestu;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.ui.SwingTestUtil;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modul uzivatelu pod modulem Nastaveni, jak ho registruje RootAppModule: tabulka a akce panelu,
 * skupiny a organizacni struktura nad H2 nahradniho serveru.
 */
public class UzivateleTest {

  /** nazvy akci panelu na liste (popisky jsou v kodu poskozene kodovanim) */
  private static final String VLOZIT = "Vlo\u0139\u013eit";
  /**
   * Toolbar labels are matched as exact text by findButton and AplikaceTestu.klikni, so these
   * constants must keep their characters unchanged.
   */
  private static final String ZARADIT = "Za\u0139\u2122adit do organiza\u00c4\u0164n\u0102\u00ad struktury";
  private static final String SKUPINA = "P\u0139\u2122i\u0139\u2122adi do skupiny";

  /**
   * Set once in spustAplikaci and used by every test, which makes the tests depend on the
   * application staying open until zavri.
   */
  private static UzivateleModul modul;
  private static UzivatelPanel panel;

  @BeforeClass
  public static void spustAplikaci() throws Exception {
    AppManager manager = AplikaceTestu.spust();
    modul = (UzivateleModul) manager.getNodeForCode("uziv").getModule();
    // The module is selected before its main panel is read, and its toolbar is then the one the
    // tests inspect.
    AplikaceTestu.vyber("uziv");
    panel = (UzivatelPanel) modul.getHlavniPanel();
  }

  @AfterClass
  public static void zavri() {
    AplikaceTestu.zavri();
  }

  private static Object uzivatel(String sloupec, String login) throws Exception {
    // The login is bound as a parameter. The tests treat a null result as "no such user".
    return AplikaceTestu.hodnota("SELECT " + sloupec + " FROM G001UZIV WHERE G001_LOGIN = ?", login);
  }

  /** Novy uzivatel a jeho radek jako vybrany v tabulce uzivatelu. */
  private static void novyVybrany(final String login) throws Exception {
    modul.addUser(login, "heslo", login, null, null, null, null);
    // The panel's data source is reopened so that it contains the user just added. Otherwise
    // getRowIndex would not find the row.
    panel.dataSource.reopen();
    final int r = panel.dataSource.getRowIndex(new String[] {"G001_LOGIN"}, new Object[] {login});
    // The selection is changed on the event thread, and the call waits until it has been applied.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        panel.masterTable.getDBTable().setRowSelectionInterval(r, r);
      }
    });
  }

  @Test
  public void tabulkaUzivateluSkupinyAAkce() throws Exception {
    assertNotNull(modul.securityConnection);
    assertTrue(panel.dataSource.getRowIndex(new String[] {"G001_LOGIN"}, new Object[] {"sysdba"}) >= 0);
    assertFalse(panel.dataSource.getColumn("G001_HESLO").isVisible());
    assertEquals(0, modul.getGroupDataSource().getRowIndex(new String[] {"G002_KODSK"}, new Object[] {"VSICHNI"}));
    Component[] tlacitka = AppManager.getAppManager().getSPToolBar().getComponents();
    // Exactly six components are expected on the module's toolbar.
    assertEquals(6, tlacitka.length);
    assertNotNull(SwingTestUtil.findButton(AppManager.getAppManager().getSPToolBar(), ZARADIT));
  }

  @Test
  public void novyUzivatelSeMuzePrihlasit() throws Exception {
    AddUserDialog2 d = new AddUserDialog2(modul, AddUserDialog2.TYP_NOVY);
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK", "OK");
    // With empty fields, apply fails on the missing login. After the name is filled in, it fails
    // on the missing password. The two OK answers acknowledge these two messages.
    assertFalse(d.apply());
    d.vlastnostiUzivatele1.getJmeno().setText("Karel Dvořák");
    assertFalse(d.apply());
    o.dokonci();
    assertTrue(o.getTexty().contains("Zadejte prosím přihlašovací jméno."));
    assertTrue(o.getTexty().contains("Nelze vytvořit uživatele bez hesla"));

    d.vlastnostiUzivatele1.getHeslo().setText("heslo59");
    // The login field is never filled in, so the login checked below comes from the entered name.
    assertTrue(d.apply());
    // Only the result of Password.hash is stored, never the plain password.
    assertEquals(Password.hash("heslo59"), uzivatel("G001_HESLO", "kdvorak"));
    User u = (User) AplikaceTestu.prihlas("kdvorak", "heslo59").getPrincipals().iterator().next();
    assertEquals(uzivatel("ID_G001", "kdvorak"), u.getId());
    d.dispose();
  }

  @Test
  public void zmenaUzivateleIHesla() throws Exception {
    modul.addUser("jzmena", "stare60", "Jan Změna", null, null, null, null);
    ChangeUserDialog2 d = new ChangeUserDialog2(modul, ChangeUserDialog2.TYP_UPRAVIT, (Integer) uzivatel("ID_G001", "jzmena"));
    assertEquals("Jan Změna - Upravit uživatele", d.getTitle());
    d.vlastnostiUzivatele1.getJmeno().setText("Jan Změněný");
    // The value "3" in the placement field becomes node 3 in G006_ID_NODE.
    d.vlastnostiUzivatele1.getZarazeni().setText("3");
    d.vlastnostiUzivatele1.getHeslo().setText("nove60");
    assertTrue(d.apply());
    // The changes are committed before they are read back with separate queries.
    modul.commit();
    assertEquals("Jan Změněný", uzivatel("G001_JMEN", "jzmena"));
    assertEquals(3, uzivatel("G006_ID_NODE", "jzmena"));
    assertNotNull(DefaultDAO.getSecurityDAO().login("jzmena", "nove60"));
    // After the change, only the new password logs in.
    assertNull(DefaultDAO.getSecurityDAO().login("jzmena", "stare60"));
    d.dispose();
  }

  @Test
  public void chybuVlozeniAUpravyUzivateleDialogOhlasi() throws Exception {
    AddUserDialog2 d = new AddUserDialog2(modul, AddUserDialog2.TYP_NOVY);
    d.vlastnostiUzivatele1.getJmeno().setText("Druhý Správce");
    // An existing login makes the insert fail, and apply reports this with an error message.
    d.vlastnostiUzivatele1.getLogin().setText("sysdba");
    d.vlastnostiUzivatele1.getHeslo().setText("heslo64");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    assertFalse(d.apply());
    o.dokonci();
    assertTrue(o.getTexty(), o.getTexty().contains("Chyba při přidání uživatele"));
    d.dispose();

    modul.addUser("dlouhe64", "heslo", "Jan Dlouhý", null, null, null, null);
    ChangeUserDialog2 z = new ChangeUserDialog2(modul, ChangeUserDialog2.TYP_UPRAVIT, (Integer) uzivatel("ID_G001", "dlouhe64"));
    // jmeno delsi nez sloupec G001_JMEN (100 znaku)
    z.vlastnostiUzivatele1.getJmeno().setText("Jan Dlouhý " + "x".repeat(100));
    o = ObsluhaDialogu.spust("OK");
    assertFalse(z.apply());
    o.dokonci();
    assertTrue(o.getTexty(), o.getTexty().contains("Chyba při úpravě uživatele"));
    z.dispose();
  }

  @Test
  public void hromadneVlozeniSCeskymiJmeny() throws Exception {
    AddMultipleUserDialog d = new AddMultipleUserDialog(modul);
    // Each line holds a name, optionally followed by a reference number. The two repeated lines
    // produce login duplicates, so those rows get no login, and "duplicitní přihlašovací jména
    // (2)" is reported.
    d.jTextArea1.setText("Řehoř Šťastný 7\nŘehoř Šťastný\nŘehoř Šťastný\nVít Ševčík");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    // Calls the button's action handler directly. The null event is not used by the test.
    d.jButton1_actionPerformed(null);
    o.dokonci();
    assertTrue(o.getTexty().contains("duplicitní přihlašovací jména (2)"));
    DataSource t = d.sds.getDataSource();
    assertEquals("rstastny", t.getValueAt(0, "LOGIN"));
    assertNull(t.getValueAt(1, "LOGIN"));
    assertEquals("vsevcik", t.getValueAt(3, "LOGIN"));

    d.vlastnostiUzivatele1.getHeslo().setText("hromadne61");
    d.vlastnostiUzivatele1.getHeslo2().setText("jine61");
    // The three answers cover both failing apply calls, where the password and its confirmation
    // differ. No user is created.
    o = ObsluhaDialogu.spust("Ne", "Ano", "OK");
    assertFalse(d.apply());
    assertFalse(d.apply());
    o.dokonci();
    assertTrue(o.getTexty().contains("Zadaná hesla se neshodují"));
    assertNull(uzivatel("ID_G001", "rstastny"));

    d.vlastnostiUzivatele1.getHeslo2().setText("hromadne61");
    o = ObsluhaDialogu.spust("Ano");
    assertTrue(d.apply());
    // The trailing 7 on the first line ends up in G001_REF.
    assertEquals("7", uzivatel("G001_REF", "rstastny"));
    assertEquals(Password.hash("hromadne61"), uzivatel("G001_HESLO", "vsevcik"));
    // Only one user is created for the name repeated three times.
    assertEquals(1L, AplikaceTestu.hodnota("SELECT COUNT(*) FROM G001UZIV WHERE G001_JMEN = ?", "Řehoř Šťastný"));
    d.dispose();
  }

  @Test
  public void odstraneniPoPotvrzeniKromeSysdba() throws Exception {
    novyVybrany("odstranit62");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    // The OK answers the confirmation, after which the user is gone from the table and can no
    // longer log in.
    AplikaceTestu.klikni("Smazat");
    o.dokonci();
    assertNull(uzivatel("ID_G001", "odstranit62"));
    assertNull(DefaultDAO.getSecurityDAO().login("odstranit62", "heslo"));

    final int r = panel.dataSource.getRowIndex(new String[] {"G001_LOGIN"}, new Object[] {"sysdba"});
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        panel.masterTable.getDBTable().setRowSelectionInterval(r, r);
      }
    });
    o = ObsluhaDialogu.spust("OK");
    // Deleting sysdba is refused, and the OK only dismisses the message.
    AplikaceTestu.klikni("Smazat");
    o.dokonci();
    assertNotNull(uzivatel("ID_G001", "sysdba"));
    try {
      // Spaces around the login do not get around the check: removeUser still refuses sysdba.
      modul.removeUser(" sysdba ");
      fail();
    } catch (Exception ex) {
      assertEquals("Administrator nemuze byt vymazan!", ex.getMessage());
    }
  }

  @Test
  public void prirazeniDoSkupinyVyberem() throws Exception {
    modul.addUser("skupina63", "heslo", "Skupina Testu", null, null, null, null);
    // The group row is selected first, because the assignment goes to the current group.
    assertTrue(modul.getGroupDataSource().setActualRow("G002_KODSK", "SPRAVCI"));
    // The selection window is handled from a separate thread started before the click. That thread
    // waits for the window, selects the new user and presses OK on the event thread.
    Thread vyber = new Thread() {
      public void run() {
        try {
          final PridatVyberem pv = (PridatVyberem) cekej(PridatVyberem.class);
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              UzivatelePridatVyberemLister l = (UzivatelePridatVyberemLister) ObsluhaDialogu.najdi(
                  pv.getContentPane(), UzivatelePridatVyberemLister.class);
              int r = l.dBComplexTable1.getDataSource().getRowIndex(new String[] {"G001_LOGIN"},
                  new Object[] {"skupina63"});
              l.dBComplexTable1.getDBTable().setRowSelectionInterval(r, r);
              SwingTestUtil.findButton(pv.getRootPane(), "OK").doClick();
            }
          });
        } catch (Exception ex) {
          // Failures are only printed. The count check at the end still fails if no selection was
          // made.
          ex.printStackTrace();
        }
      }
    };
    vyber.start();
    AplikaceTestu.klikni(SKUPINA);
    // Waits at most 10 s for the helper thread.
    vyber.join(10000);
    assertEquals(1L, AplikaceTestu.hodnota("SELECT COUNT(*) FROM G005SKUZ WHERE G002_KODSK = 'SPRAVCI' AND ID_G001 = ?",
        uzivatel("ID_G001", "skupina63")));
  }

  @Test
  public void zarazeniDoOrganizacniStrukturyZobrazitSkryt() throws Exception {
    novyVybrany("utvar63");
    assertFalse(panel.treeView.isVisible());
    // Each click on this action toggles the tree: the first shows it, the second hides it, and the
    // third shows it again.
    AplikaceTestu.klikni(ZARADIT);
    assertTrue(panel.treeView.isVisible());
    AplikaceTestu.klikni(ZARADIT);
    assertFalse(panel.treeView.isVisible());
    AplikaceTestu.klikni(ZARADIT);
    DBTreeModel model = (DBTreeModel) panel.treeView.getJTree().getModel();
    // Selects the tree node with id 2. Clicking while the tree is shown with a node selected
    // assigns the user to that node and hides the tree.
    panel.treeView.getJTree().setSelectionPath(new TreePath(model.getBufferNode(2).getTreeNode().getPath()));
    AplikaceTestu.klikni(ZARADIT);
    assertEquals(2, uzivatel("G006_ID_NODE", "utvar63"));
    assertFalse(panel.treeView.isVisible());
  }

  @Test
  public void organizacniStrukturaNovyPrejmenovatOdstranit() throws Exception {
    DBTreeModel model = (DBTreeModel) panel.treeView.getJTree().getModel();
    String dotaz = "SELECT G006_ID_NODE FROM G006HIER WHERE G006_NAZEV = ?";
    // Each created node is written to G006HIER. Its id is then read back by name so the node can
    // be found in the model's buffer.
    panel.treeView.createNode((DefaultMutableTreeNode) model.getRoot(), "Útvar testu", null);
    Integer utvar = (Integer) AplikaceTestu.hodnota(dotaz, "Útvar testu");
    DefaultMutableTreeNode uzel = model.getBufferNode(utvar).getTreeNode();
    assertSame(model.getRoot(), uzel.getParent());
    panel.treeView.createNode(uzel, "Oddělení testu", null);
    assertEquals(utvar, AplikaceTestu.hodnota("SELECT G006_ID_PARENT FROM G006HIER WHERE G006_NAZEV = ?",
        "Oddělení testu"));
    panel.treeView.createNode(uzel, "Referát testu", null);
    panel.treeView.renameNode(uzel, "Útvar testu nový");
    assertEquals(utvar, AplikaceTestu.hodnota(dotaz, "Útvar testu nový"));
    assertEquals("Útvar testu nový", uzel.toString());

    Object koren = model.getRoot();
    // Removing the node also deletes its two children in the database and drops the node from the
    // buffer. The root object stays the same.
    panel.treeView.removeNode(uzel);
    assertSame(koren, model.getRoot());
    assertNull(uzel.getParent());
    assertNull(AplikaceTestu.hodnota(dotaz, "Útvar testu nový"));
    assertNull(AplikaceTestu.hodnota(dotaz, "Oddělení testu"));
    assertNull(AplikaceTestu.hodnota(dotaz, "Referát testu"));
    assertNull(model.getBufferNode(utvar));

    TemplDBTreeRenameDialog dlg = new TemplDBTreeRenameDialog("Přejmenovat...", "Podatelna");
    dlg.jTextField1.setText("  ");
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    // Blank text is rejected, and getValue still returns the original name.
    assertFalse(dlg.apply());
    o.dokonci();
    assertTrue(o.getTexty().contains("Zadaný text nemůže být prázdný"));
    assertEquals("Podatelna", dlg.getValue());
    dlg.dispose();
  }

  /** Pocka na viditelne okno dane tridy. */
  static Window cekej(Class trida) throws InterruptedException {
    // Polls up to 200 times at 50 ms (about 10 s) for a showing window of the class. If none
    // appears, it throws IllegalStateException.
    for (int i = 0; i < 200; i++) {
      Window[] okna = Window.getWindows();
      for (int j = 0; j < okna.length; j++) {
        if (trida.isInstance(okna[j]) && okna[j].isShowing()) {
          return okna[j];
        }
      }
      Thread.sleep(50);
    }
    throw new IllegalStateException("okno se neukazalo: " + trida.getName());
  }
}
