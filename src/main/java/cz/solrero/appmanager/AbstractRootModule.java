package cz.solrero.appmanager;

/**
 * Kořenový modul aplikace. Nemá nadřízený modul; správce aplikace pro něj vytvoří kořen stromu
 * modulů a zavolá jeho onRegister.
 */
public abstract class AbstractRootModule extends AbstractAppModule {

  public AbstractRootModule() {
  }
}
