package cz.solrero.settings;

import javax.swing.JPanel;

/**
 * Jedna zalozka panelu nastaveni ({@link SettingsPane}).
 */
public abstract class AbstractOptionPanel extends JPanel {

  /** titulek zalozky */
  private String caption = "";

  public AbstractOptionPanel() {
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getCaption() {
    return caption;
  }

  /**
   * Ulozi zmeny panelu; vola ho SettingsPane na OK a Pouzit. Zakladni panel nic neuklada.
   */
  public void apply() {
  }
}
