package cz.solrero.db.md;

/**
 * Posluchač vazby master-detail. Je registrován u masteru a při změně jeho
 * aktuálního záznamu je volána metoda {@link #mdChanged(MDEvent)}.
 */
public abstract class MDConnection {

  /** master, u kterého je spojení registrováno */
  private IMasterDetail master = null;

  public MDConnection() {
  }

  /**
   * Nastaví master. Od předchozího masteru se spojení odregistruje
   * a u nového se zaregistruje.
   */
  public void setMaster(IMasterDetail master) {
    if (this.master == master) {
      return;
    }
    if (this.master != null) {
      this.master.removeMDListener(this);
    }
    this.master = master;
    if (master != null) {
      master.addMDListener(this);
    }
  }

  /**
   * Reakce na změnu masteru.
   * @param evt událost, může být null (např. první načtení detailu)
   */
  public abstract void mdChanged(MDEvent evt);
}
