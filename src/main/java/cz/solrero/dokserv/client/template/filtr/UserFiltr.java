package cz.solrero.dokserv.client.template.filtr;

import cz.solrero.dokserv.bo.template.fotext.FOXML;
import cz.solrero.dokserv.client.security.SecurityUtil;

/**
 * Filter that writes the display name of the logged-in user. Whatever setValue() receives becomes
 * the key; setKey() does nothing.
 */
public class UserFiltr implements IFiltr
{

    String key = null;

    /**
     * Klíč se u tohoto filtru nenastavuje.
     * @param key klíć na hladání filtru
     */
    public void setKey(String key)
    {
    }
    
    /**
     * Vrací klíć, pro hledání filtru objectu Template
     * @return klíć
     */
    public String getKey()
    {
        return key;
    }
    
    /**
     * Nastavuje klíč filtru na předanou hodnotu.
     * @param value hodnota klíče
     */
    public void setValue(Object value)
    {
        // The value is stored as the key, so it must be a String or null.
        key = (String)value;
    }
    
    /**
     * Vrací klíč filtru.
     * @return klíč filtru
     */
    public Object getValue()
    {
        return key;
    }
    
    public Object apply()
    {
        return getUser();
    }
    
    /**
     * The argument is ignored; the result is the same as apply().
     */
    public Object apply(Object value)
    {
        return getUser();
    }
    
    private static String getUser()
    {
        return FOXML.defaultFormatString(SecurityUtil.getUser().getShowName());
    }
}
