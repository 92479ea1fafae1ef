package cz.solrero.db.md;

/**
 * Zdroj (master) vazby master-detail. Posluchači ({@link MDConnection}) jsou
 * upozorněni při každé změně aktuálního záznamu masteru.
 */
public interface IMasterDetail {

  /** Přidá posluchače změn masteru. */
  public void addMDListener(MDConnection listener);

  /** Odebere posluchače změn masteru. */
  public void removeMDListener(MDConnection listener);

  /**
   * Upozorní všechny posluchače na změnu masteru.
   * @param event událost; null znamená, že zdrojem je sám master
   */
  public void fireMDChanged(MDEvent event);
}
