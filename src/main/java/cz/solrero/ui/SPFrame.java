package cz.solrero.ui;

import javax.swing.JFrame;

/**
 * Zakladni okno knihovny (predek hlavniho okna aplikace).
 */
public class SPFrame extends JFrame {

  public SPFrame() {
  }
}
