package cz.solrero.appmanager;

/**
 * Hlavní panel modulu s vlastním menu ({@link #menuBar}), které je připravené už pro
 * konstruktor potomka.
 */
public class DefaultRootAppModulePanel extends ModulePanel {

  public DefaultRootAppModulePanel() {
  }
}
