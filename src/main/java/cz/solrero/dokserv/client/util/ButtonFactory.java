package cz.solrero.dokserv.client.util;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Tlacitka panelu vlastnosti (pridat, odebrat, podepsat, parafovat); kazde volani vytvori nove.
 * Jen text s uzkym okrajem, aby se rada tlacitek vesla do pevne sirky dialogu Vlastnosti.
 */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    public static JButton appendButton() {
        return button("Přidat");
    }

    public static JButton removedButton() {
        return button("Odebrat");
    }

    public static JButton signButton() {
        return button("Podepsat");
    }

    public static JButton initialsButton() {
        return button("Parafovat");
    }

    private static JButton button(String text) {
        JButton b = new JButton(text);
        b.setMargin(new Insets(2, 2, 2, 2));
        return b;
    }
}
