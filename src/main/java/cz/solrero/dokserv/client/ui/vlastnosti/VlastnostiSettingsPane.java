package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.settings.SettingsPane;

import javax.swing.JDialog;

/**
 * SettingsPane dialogu vlastnosti, drzi odkaz na svuj dialog.
 */
public class VlastnostiSettingsPane extends SettingsPane {

  /**
   * The dialog this pane belongs to, set once by the constructor.
   */
  JDialog component;
  
  public VlastnostiSettingsPane(JDialog component) {
    this.component = component;
  }

}
