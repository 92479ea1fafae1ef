/*
 * Describes the contacts module to the application manager. The constructor sets its names,
 * description, icon and code. getHlavniPanel creates the KontaktPanel on the first request and
 * reuses it afterwards.
 */
package cz.solrero.dokserv.client.kontakty;

import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.ModulePanel;
import cz.solrero.dokserv.client.ui.RootAppModule;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

public class KontaktyModul extends AbstractAppModule {

  /**
   * Static, so every KontaktyModul instance returns the same panel once it has been created.
   */
  protected static KontaktPanel panel;

  /**
   * The icon is loaded as a class-path resource through RootAppModule's class, using an absolute
   * path.
   */
  protected Icon icon =
      new ImageIcon(
          RootAppModule.class.getResource(
              "/resource/img/postoffice16.png"));
  private JMenuBar menuBar = new JMenuBar();

  public KontaktyModul() {
    this.setNazev("Kontakty modul");
    this.setDlouhyNazev("Kontakty modul dlouhy nazev");
    this.setPopis("Kontakty modul popis");
    this.setSmallIcon(icon);
    this.setKod("ds.module.kontakty");
  }

  public JMenuBar getJMenuBar() {
    return this.menuBar;
  }

  public void onRegister(AppManagerNode node) {

  }

  /**
   * The null check builds the panel only on the first call; later calls return the stored one.
   */
  public ModulePanel getHlavniPanel() {
    if (panel == null) {
      panel = new KontaktPanel();
    }
    return panel;
  }
}
