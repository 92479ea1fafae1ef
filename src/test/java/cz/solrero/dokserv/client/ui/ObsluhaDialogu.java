package cz.solrero.dokserv.client.ui;

import cz.solrero.ui.SwingTestUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Pomucka testu: na jinem vlakne postupne obslouzi modalni dialogy, ktere test otevre.
 * Krok je text tlacitka, ktere se stiskne, dvojice {text, tlacitko} (text se napise do
 * textoveho pole dialogu), soubor, ktery se vybere v JFileChooseru, pole s jednim souborem,
 * ktery se v JFileChooseru oznaci a vyber se zrusi, radek(text): radek tabulky (JTable) dialogu
 * s bunkou s timto textem, nebo jina hodnota (i text, kdyz takove tlacitko neni), ktera se vybere
 * v seznamu (JList) dialogu; radek i hodnota se potvrdi tlacitkem OK.
 * Texty obslouzenych dialogu (zpravy, popisky) se pamatuji.
 */
public class ObsluhaDialogu extends Thread {

  private final Object[] kroky;
  /** poradi teto obsluhy (SwingTestUtil.posledniObsluha) */
  private int poradi;
  private final List obslouzene = new ArrayList();
  private final StringBuffer texty = new StringBuffer();

  private ObsluhaDialogu(Object[] kroky) {
    this.kroky = kroky;
    setDaemon(true);
  }

  /** Spusti obsluhu dialogu, ktere se objevi, v poradi kroku. */
  public static ObsluhaDialogu spust(Object... kroky) {
    ObsluhaDialogu o = new ObsluhaDialogu(kroky);
    // dialogy, ktere uz jsou videt, se neobsluhuji; starsi obsluha skonci
    Window[] okna = Window.getWindows();
    for (int i = 0; i < okna.length; i++) {
      if (okna[i].isShowing()) {
        o.obslouzene.add(okna[i]);
      }
    }
    o.poradi = ++SwingTestUtil.posledniObsluha;
    o.start();
    return o;
  }

  public void run() {
    for (int i = 0; i < kroky.length; i++) {
      final JDialog dialog = cekejNaDialog();
      if (dialog == null) {
        return;
      }
      final Object krok = kroky[i];
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            sberTextu(dialog.getContentPane());
          }
        });
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (krok instanceof File) {
            JFileChooser fc = (JFileChooser) najdi(dialog.getContentPane(), JFileChooser.class);
            fc.setSelectedFile((File) krok);
            fc.approveSelection();
          } else if (krok instanceof File[]) {
            JFileChooser fc = (JFileChooser) najdi(dialog.getContentPane(), JFileChooser.class);
            fc.setSelectedFile(((File[]) krok)[0]);
            fc.cancelSelection();
          } else if (krok instanceof String && SwingTestUtil.findButton(dialog.getRootPane(), (String) krok) != null) {
            SwingTestUtil.findButton(dialog.getRootPane(), (String) krok).doClick();
          } else if (krok instanceof String[]) {
            ((JTextField) najdi(dialog.getContentPane(), JTextField.class)).setText(((String[]) krok)[0]);
            SwingTestUtil.findButton(dialog.getRootPane(), ((String[]) krok)[1]).doClick();
          } else if (krok instanceof Radek) {
            JTable tabulka = (JTable) najdi(dialog.getContentPane(), JTable.class);
            for (int r = 0; r < tabulka.getRowCount(); r++) {
              for (int s = 0; s < tabulka.getColumnCount(); s++) {
                if (((Radek) krok).text.equals(String.valueOf(tabulka.getValueAt(r, s)))) {
                  tabulka.setRowSelectionInterval(r, r);
                }
              }
            }
            SwingTestUtil.findButton(dialog.getRootPane(), "OK").doClick();
          } else {
            ((JList) najdi(dialog.getContentPane(), JList.class)).setSelectedValue(krok, true);
            SwingTestUtil.findButton(dialog.getRootPane(), "OK").doClick();
          }
        }
      });
    }
  }

  /** Krok: v tabulce dialogu se vybere radek s bunkou s timto textem. */
  public static Object radek(String text) {
    return new Radek(text);
  }

  private static class Radek {
    final String text;

    Radek(String text) {
      this.text = text;
    }
  }

  /** Texty vsech dosud obslouzenych dialogu. */
  public synchronized String getTexty() {
    return texty.toString();
  }

  /** Pocka, az budou obslouzeny vsechny kroky. */
  public void dokonci() throws InterruptedException {
    join(10000);
  }

  private JDialog cekejNaDialog() {
    for (int i = 0; i < 200 && poradi == SwingTestUtil.posledniObsluha; i++) {
      Window[] okna = Window.getWindows();
      for (int j = 0; j < okna.length; j++) {
        if (okna[j] instanceof JDialog && okna[j].isShowing() && !obslouzene.contains(okna[j])) {
          obslouzene.add(okna[j]);
          // JOptionPane po zobrazeni (componentShown) nuluje svou hodnotu: az pak se obsluhuje
          try {
            Thread.sleep(300);
          } catch (InterruptedException ex) {
            return null;
          }
          return (JDialog) okna[j];
        }
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException ex) {
        return null;
      }
    }
    return null;
  }

  private synchronized void sberTextu(Container c) {
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (deti[i] instanceof JOptionPane) {
        texty.append(((JOptionPane) deti[i]).getMessage()).append('\n');
      } else if (deti[i] instanceof JLabel && ((JLabel) deti[i]).getText() != null) {
        texty.append(((JLabel) deti[i]).getText()).append('\n');
      }
      if (deti[i] instanceof Container && !(deti[i] instanceof JOptionPane)) {
        sberTextu((Container) deti[i]);
      }
    }
  }

  public static Component najdi(Container c, Class trida) {
    Component[] deti = c.getComponents();
    for (int i = 0; i < deti.length; i++) {
      if (trida.isInstance(deti[i])) {
        return deti[i];
      }
      if (deti[i] instanceof Container) {
        Component k = najdi((Container) deti[i], trida);
        if (k != null) {
          return k;
        }
      }
    }
    return null;
  }
}
