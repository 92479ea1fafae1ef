package cz.solrero.appmanager;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Hlavní panel modulu, ukazuje se uprostřed hlavního okna. Obsah si panel může vytvořit až
 * v {@link #init()}, které správce aplikace zavolá jednou, před prvním zobrazením.
 */
public abstract class ModulePanel extends JPanel {

  /** menu modulu, v hlavním okně vlevo */
  protected JMenuBar menuBar = new JMenuBar();

  public ModulePanel() {
  }

  /**
   * Připraví panel; volá se jednou, před prvním zobrazením.
   */
  public void init() {
  }

  public JMenuBar getJMenuBar() {
    return menuBar;
  }

  public void setJMenuBar(JMenuBar menuBar) {
    this.menuBar = menuBar;
  }
}
