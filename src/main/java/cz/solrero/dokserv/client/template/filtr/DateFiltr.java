package cz.solrero.dokserv.client.template.filtr;

import cz.solrero.dokserv.bo.template.fotext.FOXML;

import java.util.Calendar;

/**
 * Filter that writes today's date into a template. The key is never set, so getKey() always
 * returns null.
 */
public class DateFiltr implements IFiltr
{
 
    String key = null;
    Calendar value = null;
    
    public DateFiltr()
    {
        // This value is replaced by the current time on every apply(), so it only matters to
        // getValue() before the first apply().
        value = Calendar.getInstance();
    }
    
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
        return this.key;
    }
    
    /**
     * Nastavuje hodnotu, která se předá do nahrazovacího textu
     * @param value hodnota, která ce předá do nahrazovacího textu
     */
    public void setValue(Object value)
    {
        // Anything other than a Calendar (or null) throws ClassCastException.
        this.value = (Calendar)value;
    }
    
    /**
     * Vrací hodnotu, která ce předá do nahrazovacího textu
     * @return hodnota, která ce předá do nahrazovacího textu
     */
    public Object getValue()
    {
        return value;
    }
    
    /**
     * Vrátí aktuální datum ve tvaru den.měsíc.rok.
     * @return Object - nahrazovací text s datem.
     */
    public Object apply()
    {
        // Always uses the current date, not a value passed to setValue().
        value = Calendar.getInstance();
        String s = new String();
        // Fields are not zero-padded. Calendar.MONTH counts from 0, so day 5 of month index 2
        // gives "5.3." followed by the full year.
        s = String.valueOf(value.get(value.DAY_OF_MONTH));
        s = s+"."+String.valueOf(value.get(value.MONTH)+1);
        s = s +"."+String.valueOf(value.get(value.YEAR));
        
        return FOXML.defaultFormatString(s);
    }
    
    /**
     * Vrací textovou podobu předaného objektu.
     * @param value (Object) - objekt, který je předán do nahrazovacího textu
     * @return Object - nahrazovací text.
     */
    public Object apply(Object value)
    {
        // A null value throws NullPointerException.
        return value.toString();
    }    
}
