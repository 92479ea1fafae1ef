package cz.solrero.application;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * Úvodní okno, které se ukazuje při startu aplikace a říká, co se právě načítá.
 */
public class Loader extends JWindow {

  private static Loader loader = null;

  JPanel jPanel1 = new JPanel();
  JLabel jLabelCaption = new JLabel();
  JProgressBar jProgressBar1 = new JProgressBar();

  public Loader() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jPanel1.setLayout(new BorderLayout(5, 5));
    jPanel1.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    jLabelCaption.setText("Spouštění aplikace");
    jProgressBar1.setIndeterminate(true);
    jPanel1.add(jLabelCaption, BorderLayout.CENTER);
    jPanel1.add(jProgressBar1, BorderLayout.SOUTH);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    this.setSize(new Dimension(320, 70));
    this.setLocationRelativeTo(null);
  }

  /**
   * @return úvodní okno aplikace; vytvoří se při prvním volání
   */
  public static synchronized Loader getLoader() {
    if (loader == null) {
      loader = new Loader();
    }
    return loader;
  }

  /**
   * Nastaví text, co se právě načítá.
   *
   * @param text text
   */
  public void setCaption(String text) {
    jLabelCaption.setText(text);
    jLabelCaption.paintImmediately(jLabelCaption.getVisibleRect());
  }
}
