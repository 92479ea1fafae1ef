package cz.solrero.tools;

import javax.swing.JPopupMenu;

/**
 * Upravuje kontextové menu podle položky, na kterou uživatel klikl.
 */
public interface MenuMangler {

  /**
   * Přestaví obsah menu pro danou položku.
   *
   * @param menu menu, které se má ukázat
   * @param item položka, pro kterou se menu ukazuje
   */
  void mangleMenu(JPopupMenu menu, Object item);
}
