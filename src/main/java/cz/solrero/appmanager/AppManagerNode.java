package cz.solrero.appmanager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Uzel stromu modulů aplikace; jeho objektem je modul.
 */
public class AppManagerNode extends DefaultMutableTreeNode {

  /**
   * @param module modul, který uzel představuje
   */
  public AppManagerNode(AbstractAppModule module) {
    super(module);
  }

  /**
   * @return modul, který uzel představuje
   */
  public AbstractAppModule getModule() {
    return (AbstractAppModule) getUserObject();
  }

  public String toString() {
    return getModule() == null ? "" : getModule().getNazev();
  }
}
