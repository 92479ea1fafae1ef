package cz.solrero.appmanager;

/**
 * Modul aplikace, který se umí zaregistrovat do stromu modulů.
 */
public interface AppModule {

  /**
   * Zaregistruje modul do správce aplikace jako potomka uzlu parent.
   *
   * @param parent uzel nadřízeného modulu
   */
  void registrujSe(AppManagerNode parent);
}
