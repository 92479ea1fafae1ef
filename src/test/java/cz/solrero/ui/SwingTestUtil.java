package cz.solrero.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Pomucky testu: hledani tlacitek a obsluha modalnich dialogu z jineho vlakna.
 */
public class SwingTestUtil {

  /** poradi posledni spustene obsluhy dialogu (i obsluhy z jinych testu) */
  public static volatile int posledniObsluha = 0;

  /** Najde tlacitko s danym textem v kontejneru (rekurzivne), jinak null. */
  public static AbstractButton findButton(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = findButton((Container) child, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /**
   * Az se objevi viditelny dialog, provede v nem akci na vlakne udalosti: stiskne tlacitko
   * s textem <code>button</code>, nebo ho zavre krizkem, je-li <code>button</code> null.
   */
  public static void whenDialogShown(final String button) {
    // dialogy, ktere uz jsou videt, nejsou ty ocekavane; starsi obsluha skonci, jakmile zacne nova
    final java.util.List<Window> puvodni = new java.util.ArrayList<Window>();
    for (Window w : Window.getWindows()) {
      if (w.isShowing()) {
        puvodni.add(w);
      }
    }
    final int obsluha = ++posledniObsluha;
    Thread t = new Thread() {
      public void run() {
        for (int i = 0; i < 200 && obsluha == posledniObsluha; i++) {
          for (final Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !puvodni.contains(w)) {
              // JOptionPane po zobrazeni (componentShown) nuluje svou hodnotu: az pak se tiskne
              pockej(300);
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (button == null) {
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                  } else {
                    findButton(((JDialog) w).getRootPane(), button).doClick();
                  }
                }
              });
              return;
            }
          }
          pockej(50);
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  private static void pockej(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
