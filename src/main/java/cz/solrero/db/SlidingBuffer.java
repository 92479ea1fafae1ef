package cz.solrero.db;

/**
 * Jedna stránka řádků načtených z databáze. Řádky mají absolutní indexy
 * od {@link #getBase()} do base + size - 1.
 */
public class SlidingBuffer {

  private int capacity = 0;
  private int base = 0;
  private Object[] rows = new Object[0];
  /** čas posledního přístupu, podle něj se ruší nejdéle nepoužité stránky */
  private long lastAccess = System.nanoTime();

  public SlidingBuffer() {
  }

  public int getCapacity() {
    return capacity;
  }

  public void setCapacity(int capacity) {
    this.capacity = capacity;
  }

  public int getBase() {
    return base;
  }

  public void setBase(int base) {
    this.base = base;
  }

  /** @param rows pole řádků, každý prvek je Object[] */
  public void setBuffer(Object[] rows) {
    this.rows = rows != null ? rows : new Object[0];
  }

  public int size() {
    return rows.length;
  }

  public boolean contains(int absRow) {
    return absRow >= base && absRow < base + rows.length;
  }

  /** Živé pole řádku s absolutním indexem, null mimo stránku. */
  public Object[] get(int absRow) {
    if (!contains(absRow)) {
      return null;
    }
    lastAccess = System.nanoTime();
    return (Object[]) rows[absRow - base];
  }

  long getLastAccess() {
    return lastAccess;
  }
}
