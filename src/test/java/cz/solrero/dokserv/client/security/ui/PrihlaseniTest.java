/*
 * Tests login through DokServAuthConfiguration and SPCallBackHandler, with a background thread
 * acting as the user on the LoginForm window. The main thread blocks in LoginContext.login while
 * that thread waits for the visible form. Each time, the thread records the form's label texts and
 * the name and password it reports, fills in the fields and presses OK: first with a wrong
 * password, then with the right one. The assertions check that only the second window reports a
 * failed attempt and that the subject holds the User with id 1 until logout. A separate test
 * expects SecurityDAO.login to return null inside UzlyTestu.bezSpojeni.
 */
package cz.solrero.dokserv.client.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.client.security.SPCallBackHandler;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.standin.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prihlaseni pres SOAPLoginModule (DokServAuthConfiguration) s oknem LoginForm, ktere
 * ukazuje SPCallBackHandler.
 */
public class PrihlaseniTest {

  @BeforeClass
  public static void spustServer() throws Exception {
    StandInServer.startForTests();
  }

  /** Bez spojeni se serverem se prihlaseni nepovede, misto padu. */
  @Test
  public void bezServeruSePrihlaseniNepovede() {
    UzlyTestu.bezSpojeni(() -> {
      assertNull(DefaultDAO.getSecurityDAO().login("sysdba", "masterkey"));
    });
  }

  @Test(timeout = 60000)
  public void spatneHesloSePtaZnovuSpravnePrihlasi() throws Exception {
    // Filled by the helper thread and read after join; the entries alternate between window texts
    // and the name/password pair shown before OK.
    final List nadpisy = new ArrayList();
    Thread uzivatel = new Thread() {
      public void run() {
        try {
          nadpisy.addAll(vyplnOkno("sysdba", "spatne"));
          nadpisy.addAll(vyplnOkno("sysdba", "masterkey"));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    };
    // A daemon thread, so one left waiting for a window cannot keep the JVM alive after the
    // timeout.
    uzivatel.setDaemon(true);
    uzivatel.start();

    // Must run before the LoginContext is built, because a LoginContext created without a
    // Configuration argument reads the installed configuration at construction.
    DokServAuthConfiguration.useInsteadOfDefault();
    Subject subject = new Subject();
    LoginContext lc = new LoginContext("DBLogin", subject, new SPCallBackHandler());
    lc.login();
    // Waits at most 5 s for the helper thread to finish with the second window.
    uzivatel.join(5000);

    // [texty 1. okna, jmeno+heslo pred OK, texty 2. okna, jmeno+heslo pred OK]
    assertEquals(4, nadpisy.size());
    assertFalse(((String) nadpisy.get(0)).contains("neúspěšné"));
    // A fresh form reports null for both the name and the password before anything is typed.
    assertEquals("null null", nadpisy.get(1));
    // The second window's labels include the failure message because the first password was
    // refused.
    assertTrue(((String) nadpisy.get(2)).contains("neúspěšné"));
    User user = (User) subject.getPrincipals().iterator().next();
    assertEquals(Integer.valueOf(1), user.getId());

    lc.logout();
    // Logout removes the User principal again, leaving the subject empty.
    assertTrue(subject.getPrincipals().isEmpty());
  }

  /**
   * Pocka na zobrazene prihlasovaci okno, vyplni jmeno a heslo a stiskne OK.
   * @return texty okna a to, co okno vracelo jako jmeno a heslo pred stiskem OK
   */
  private static List vyplnOkno(final String jmeno, final String heslo) throws Exception {
    final LoginForm form = cekejNaOkno();
    final List vysledek = new ArrayList();
    // All Swing access runs on the event thread through invokeAndWait; the texts and values are
    // read before the fields are set.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        vysledek.add(texty(form.getContentPane()));
        vysledek.add(form.getName() + " " + form.getPassword());
        form.jComboBox1.getEditor().setItem(jmeno);
        form.jPasswordField1.setText(heslo);
        form.buttonOk.doClick();
      }
    });
    // handler okno po prevzeti udaju skryje
    for (int i = 0; i < 100 && form.isVisible(); i++) {
      // Polls up to 100 times at 50 ms, about 5 s; the method returns even if the form is still
      // visible.
      Thread.sleep(50);
    }
    return vysledek;
  }

  private static LoginForm cekejNaOkno() throws InterruptedException {
    // Polls all windows every 50 ms up to 200 times, about 10 s, and throws IllegalStateException
    // if no visible LoginForm appears.
    for (int i = 0; i < 200; i++) {
      Window[] okna = Window.getWindows();
      for (int j = 0; j < okna.length; j++) {
        if (okna[j] instanceof LoginForm && okna[j].isVisible()) {
          return (LoginForm) okna[j];
        }
      }
      Thread.sleep(50);
    }
    throw new IllegalStateException("prihlasovaci okno se neukazalo");
  }

  private static String texty(Container c) {
    // Concatenates JLabel texts depth first, each followed by a | sign.
    String texty = "";
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (deti[i] instanceof JLabel) {
        texty += ((JLabel) deti[i]).getText() + "|";
      } else if (deti[i] instanceof Container) {
        texty += texty((Container) deti[i]);
      }
    }
    return texty;
  }
}
