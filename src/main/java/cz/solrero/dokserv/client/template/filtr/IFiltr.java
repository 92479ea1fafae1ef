package cz.solrero.dokserv.client.template.filtr;

/**
 * A filter produces replacement text for a Template. The key identifies the filter there, and
 * apply() returns the text that is inserted.
 */
public interface IFiltr
{
    /**
     * Nastaví klíč na vyhledání filtru v objectu Template
     * @param key klíć na hladání filtru
     */
    public void setKey(String key);
    
    /**
     * Vrací klíć, pro hledání filtru objectu Template
     * @return klíć
     */
    public String getKey();

    /**
     * Nastavuje hodnotu, která se předá do nahrazovacího textu
     * @param value hodnota, která ce předá do nahrazovacího textu
     */
    public void setValue(Object value);
    
    /**
     * Vrací hodnotu, která ce předá do nahrazovacího textu
     * @return hodnota, která ce předá do nahrazovacího textu
     */
    public Object getValue();
    
    /**
     * Vrátí nahrazovací text s daty.
     * @return Object - nahrazovací text s daty.
     */
    public Object apply();
    
    /**
     * Vrací nahrazovací text pro předaný objekt.
     * @param value (Object) - objekt, který je předán do nahrazovacího textu
     * @return Object - nahrazovací text.
     */
    public Object apply(Object value);
}
