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
    Thread t = new Thread() {
      public void run() {
        for (int i = 0; i < 200; i++) {
          for (final Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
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
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }
}
