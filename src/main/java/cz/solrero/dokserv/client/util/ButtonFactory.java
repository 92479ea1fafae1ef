package cz.solrero.dokserv.client.util;

import cz.solrero.tools.SPAction;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Tlacitka panelu vlastnosti (pridat, odebrat, podepsat, parafovat); kazde volani vytvori nove.
 */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    public static JButton appendButton() {
        return button("Přidat", "nav_new16.png");
    }

    public static JButton removedButton() {
        return button("Odebrat", "nav_delete16.png");
    }

    public static JButton signButton() {
        return button("Podepsat", "podpis16.png");
    }

    public static JButton initialsButton() {
        return button("Parafovat", "parafa16.png");
    }

    private static JButton button(String text, String icon) {
        JButton b = new JButton(text, SPAction.loadIcon(icon));
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setToolTipText(text);
        return b;
    }
}
