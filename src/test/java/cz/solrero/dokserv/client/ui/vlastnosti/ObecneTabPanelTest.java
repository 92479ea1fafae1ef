/*
 * Tests the "Obecné" tab panel for a folder and a document, and icon changes made from it.
 * UzlyTestu starts the server once, and each test logs in, gets a fresh model and a working
 * folder; the model is destroyed afterwards. doClick on the icon button returns only after the
 * icon picker is closed, so a background thread is started first; it waits for a PickIconDialog
 * and double-clicks an icon, or ObsluhaDialogu answers the dialog with OK.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Vlastnosti uzlu: zalozka "Obecné" adresare a dokumentu a zmena ikony.
 */
public class ObecneTabPanelTest {

  private DataModel model;
  private Uzel prac;

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @Before
  public void pracovniAdresar() {
    UzlyTestu.prihlas("sysdba", "masterkey");
    model = UzlyTestu.model();
    prac = UzlyTestu.pracovniAdresar();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  @Test
  public void obecnaZalozkaAdresareADokumentu() throws Exception {
    ObecneTabPanel slozka = new ObecneTabPanel(prac, false);
    assertTrue(slozka.nazevL.getText().contains(prac.getNazev()));
    assertEquals("Složka", slozka.typText.getText());
    // A folder shows no size.
    assertEquals("", slozka.velikostText.getText());
    // The creation time must look like day.month.year hours:minutes, for example 5.3.2024 09:07.
    assertTrue(slozka.vytvorenoText.getText().matches("\\d+\\.\\d+\\.\\d{4} \\d\\d:\\d\\d"));
    assertEquals("Správce Systému", slozka.vytvorilText.getText());
    assertEquals("Správce Systému", slozka.autorText.getText());

    model.addDokument(prac, "Zpráva", UzlyTestu.soubor("zprava.txt", new byte[1500]), "O", null);
    ObecneTabPanel dokument = new ObecneTabPanel(UzlyTestu.dite(prac, "Zpráva"), false);
    assertTrue(dokument.nazevL.getText().contains("Zpráva"));
    assertEquals("Textovy dokument", dokument.typText.getText());
    // 1500 bytes give 1,5 kB. Replacing '.' with ',' lets the check pass with either decimal
    // separator.
    assertEquals("1,5 kB", dokument.velikostText.getText().replace('.', ','));
    assertEquals("1.0", dokument.verzeText.getText());
    assertEquals("Správce Systému", dokument.autorText.getText());
  }

  @Test
  public void zmenaIkonyUlozenaAVidetVeStromu() throws Exception {
    // obsah adresare se mezitim nacte znovu (napr. po registraci do nej), model pak drzi jine instance
    Uzel rok = prac.getParent();
    ObecneTabPanel panel = new ObecneTabPanel(prac, false);
    // Reloading the year folder's children makes the model hold other node instances than prac.
    // The lookup below then shows that the new icon reaches those instances too.
    rok.setChildren(null);
    model.getChildren(rok);

    String[] vybrana = new String[1];
    // The watcher must run before the click, because the click does not return until the dialog is
    // closed.
    vyberIkonu(vybrana);
    panel.zmenIkonuButton.doClick();

    assertTrue(vybrana[0] != null);
    // The saved icon is read back from the server through the DAO.
    assertEquals(vybrana[0], DefaultDAO.getUzelDAO().getAdresar(prac.getAdresar()).getIcon());
    Uzel koren = (Uzel) model.getRoot();
    Uzel vModelu = UzlyTestu.dite(UzlyTestu.dite(UzlyTestu.dite(koren, "Smlouvy"), "2024"), prac.getNazev());
    assertEquals(vybrana[0], vModelu.getUserObject().getIcon());
    // nova ikona ma v panelu (bez layoutu) svou velikost
    assertEquals(48, panel.icon.getWidth());

    // jina slozka: vyber ikon zavreny OK bez vyberu ikonu nezmeni
    model.addAresar(prac, "Bez ikony");
    Uzel bez = UzlyTestu.dite(prac, "Bez ikony");
    // The dialog handler is started before the click and finished after it, so the icon picker
    // closes with OK and nothing selected.
    ObsluhaDialogu o = ObsluhaDialogu.spust("OK");
    new ObecneTabPanel(bez, false).zmenIkonuButton.doClick();
    o.dokonci();
    // The folder's icon on the server stays null.
    assertEquals(null, DefaultDAO.getUzelDAO().getAdresar(bez.getAdresar()).getIcon());
  }

  /** Az se ukaze vyber ikon (slozka dokserv.icons.dir), dvojklikem vybere posledni ikonu. */
  private static void vyberIkonu(final String[] vybrana) {
    // It polls up to 200 times at 50 ms intervals, about 10 s. On finding a showing picker with an
    // icon, it records the icon's name and posts a double click (click count 2) to the event
    // thread.
    Thread t = new Thread() {
      public void run() {
        for (int i = 0; i < 200; i++) {
          Window[] okna = Window.getWindows();
          for (int j = 0; j < okna.length; j++) {
            final ItemLabel ikona = okna[j] instanceof PickIconDialog && okna[j].isShowing()
                ? najdi((PickIconDialog) okna[j]) : null;
            if (ikona != null) {
              vybrana[0] = ikona.getNameIcon();
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  ikona.dispatchEvent(new MouseEvent(ikona, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
                      MouseEvent.BUTTON1));
                }
              });
              return;
            }
          }
          try {
            Thread.sleep(50);
          } catch (InterruptedException ex) {
            // An interrupt ends the polling without selecting anything.
            return;
          }
        }
      }
    };
    // As a daemon, a watcher whose dialog never appears does not keep the JVM running.
    t.setDaemon(true);
    t.start();
  }

  private static ItemLabel najdi(Container c) {
    Component[] deti = c.getComponents();
    // The search goes depth-first from the last child backwards, so it returns the last ItemLabel
    // in component order. A label is matched before its own children are searched.
    for (int i = deti.length - 1; i >= 0; i--) {
      if (deti[i] instanceof ItemLabel) {
        return (ItemLabel) deti[i];
      }
      if (deti[i] instanceof Container) {
        ItemLabel l = najdi((Container) deti[i]);
        if (l != null) {
          return l;
        }
      }
    }
    return null;
  }
}
