/*
 * Defines a popup menu type on DefaultPopupMenu that adds no items itself; its main method builds
 * one and shows it.
 */
package cz.solrero.dokserv.client.docattach;

import cz.solrero.dokserv.client.ui.DefaultPopupMenu;

/**
 * Implementace typove kontextoveho menu
 */

public class DocAttachMenu
    extends DefaultPopupMenu {
  /**
   * Konstruktor
   *
   */
  public DocAttachMenu() {

  }

  public static void main(String[] args) {
    DocAttachMenu menu= new DocAttachMenu();
    menu.setVisible(true);
  }
}
