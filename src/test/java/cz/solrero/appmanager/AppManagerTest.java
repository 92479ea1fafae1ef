/*
 * Tests AppManager building a tree of nodes from module codes and switching the active module.
 * Each test module registers its child from onRegister, so registering the root walks down the
 * whole chain and gives each node its parent. Panel counts init calls and Modul counts activate
 * calls, which lets the tests tell a panel's one-time setup from per-switch activation. The tests
 * also check that the desk holds only the active module's panel, that the menu bar carries only
 * the active panel's menu bar, and that a right-hand menu set on the menu bar survives module
 * changes.
 */
package cz.solrero.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * Strom modulů podle kódů a přepínání aktivního modulu.
 */
public class AppManagerTest {

  /** modul s panelem, který počítá volání init() */
  static class Modul extends AbstractAppModule {
    final Panel panel;
    final Modul podmodul;
    int aktivace = 0;

    Modul(String kod, Panel panel, Modul podmodul) {
      setKod(kod);
      this.panel = panel;
      this.podmodul = podmodul;
    }

    public ModulePanel getHlavniPanel() {
      return panel;
    }

    /**
     * Passing this module's node to the child is what makes b's parent the node of a in
     * registraceStromuModulu.
     */
    public void onRegister(AppManagerNode node) {
      if (podmodul != null) {
        podmodul.registrujSe(node);
      }
    }

    public void activate() {
      aktivace++;
    }
  }

  static class Koren extends AbstractRootModule {
    final Modul podmodul;

    Koren(Modul podmodul) {
      setKod("root");
      this.podmodul = podmodul;
    }

    public ModulePanel getHlavniPanel() {
      return null;
    }

    public void onRegister(AppManagerNode node) {
      podmodul.registrujSe(node);
    }
  }

  static class Panel extends ModulePanel {
    int init = 0;

    public void init() {
      init++;
    }
  }

  @Test
  public void registraceStromuModulu() {
    AppManager m = new AppManager();
    Modul b = new Modul("b", new Panel(), null);
    Modul a = new Modul("a", new Panel(), b);
    AppManagerNode root = m.registrujRootModul(new Koren(a));

    // After root registration the static accessor returns this manager instance.
    assertSame(m, AppManager.getAppManager());
    assertSame(root, m.getNodeForCode("root"));
    assertSame(a, m.getNodeForCode("a").getModule());
    assertSame(m.getNodeForCode("a"), m.getNodeForCode("b").getParent());
    assertSame(root, m.getNodeForCode("a").getParent());
    // An unknown code gives null rather than an exception.
    assertNull(m.getNodeForCode("neni"));
  }

  @Test
  public void zmenaAktivnihoModulu() {
    AppManager m = new AppManager();
    Panel pb = new Panel();
    Modul b = new Modul("b", pb, null);
    Panel pa = new Panel();
    Modul a = new Modul("a", pa, b);
    AppManagerNode root = m.registrujRootModul(new Koren(a));

    m.changeActiveModule(m.getNodeForCode("a"));
    assertEquals(1, pa.init);
    assertSame(pa, m.getPlocha().getComponent(0));
    assertEquals(1, a.aktivace);

    m.changeActiveModule(m.getNodeForCode("b"));
    // Switching to b removes a's panel instead of adding a second one, so the desk always holds
    // exactly one component here.
    assertEquals(1, m.getPlocha().getComponentCount());
    assertSame(pb, m.getPlocha().getComponent(0));
    assertTrue(jeVMenu(m.getMenuBar(), pb.getJMenuBar()));
    assertFalse(jeVMenu(m.getMenuBar(), pa.getJMenuBar()));

    // panel se pripravuje jen pri prvni aktivaci
    m.changeActiveModule(m.getNodeForCode("a"));
    // init stays at 1 while activation rises to 2: activate runs on each switch, but the panel is
    // prepared only the first time.
    assertEquals(1, pa.init);
    assertEquals(2, a.aktivace);

    // modul bez panelu
    m.changeActiveModule(root);
    // Koren returns no main panel, so activating it leaves the desk empty.
    assertEquals(0, m.getPlocha().getComponentCount());
  }

  @Test
  public void praveMenuZustavaPriZmeneModulu() {
    AppManager m = new AppManager();
    Modul a = new Modul("a", new Panel(), null);
    m.registrujRootModul(new Koren(a));
    JMenuBar prave = new JMenuBar();
    m.getMenuBar().setRightMenu(prave);

    m.changeActiveModule(m.getNodeForCode("a"));
    assertTrue(jeVMenu(m.getMenuBar(), prave));
    JMenuBar jine = new JMenuBar();
    m.getMenuBar().setRightMenu(jine);
    assertTrue(jeVMenu(m.getMenuBar(), jine));
    assertFalse(jeVMenu(m.getMenuBar(), prave));
  }

  /**
   * Membership is tested by the part's parent being the menu bar itself, so it must be added
   * directly rather than nested.
   */
  private static boolean jeVMenu(AppMenuBar menu, JMenuBar cast) {
    return cast.getParent() == menu;
  }
}
