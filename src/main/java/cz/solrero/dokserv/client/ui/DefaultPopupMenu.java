/*
 * Holds colours for popup menu items and a helper that builds a header item with its background
 * set to HEADER; no instance state is involved.
 */
package cz.solrero.dokserv.client.ui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu s definicemi barev položek
 */

public class DefaultPopupMenu
    extends JPopupMenu {
    public static final Color HEADER = Color.WHITE;
    public static final Color DEFAULT_ITEM = Color.LIGHT_GRAY;

    public static JMenuItem getHeaderItem(String name, ImageIcon icon) {
        JMenuItem menuItem = new JMenuItem(name, icon);
        menuItem.setBackground(HEADER);
        return menuItem;
    }
}
