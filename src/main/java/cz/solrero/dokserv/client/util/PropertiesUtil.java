package cz.solrero.dokserv.client.util;

import cz.solrero.dokserv.client.ui.DefaultResources;

import java.util.MissingResourceException;

/**
 * Texty uzivatelskeho rozhrani z balicku textu klienta (DefaultResources.label).
 */
public final class PropertiesUtil {

    private static final PropertiesUtil instance = new PropertiesUtil();

    private PropertiesUtil() {
    }

    public static PropertiesUtil instanceOf() {
        return instance;
    }

    /**
     * @return text pro klic, chybi-li, klic sam
     */
    public String getText(String key) {
        try {
            return DefaultResources.label.getString(key);
        }
        catch (MissingResourceException ex) {
            return key;
        }
    }
}
