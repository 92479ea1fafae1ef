package cz.solrero.db.pridatvyberem;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Zalozka dialogu PridatVyberem - nabizi zaznamy k vyberu.
 */
public abstract class PridatVyberemLister extends JPanel {

  public PridatVyberemLister() {
    super();
  }

  /**
   * Vybrane radky, kazdy jako pole hodnot Object[].
   *
   * @return seznam vybranych radku
   */
  public abstract ArrayList getSelectedRows();
}
