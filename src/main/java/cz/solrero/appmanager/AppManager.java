package cz.solrero.appmanager;

import cz.solrero.ui.SPFrame;
import cz.solrero.ui.SPToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Správce aplikace: strom modulů s jejich kódy, přepínání aktivního modulu, hlavní okno a jeho
 * společné části (menu, nástrojová lišta, navigátor modulů, plocha s panelem aktivního modulu).
 * Je jeden na aplikaci.
 */
public class AppManager {

  private static AppManager appManager = null;

  /** uzly modulů podle kódu modulu */
  private final Map<String, AppManagerNode> uzlyPodleKodu = new HashMap<String, AppManagerNode>();
  /** panely, na kterých už proběhlo init() */
  private final Set<ModulePanel> pripravenePanely = new HashSet<ModulePanel>();

  private SPFrame appFrame = null;
  private final SPToolBar toolBar = new SPToolBar();
  private final AppMenuBar menuBar = new AppMenuBar();
  /** plocha hlavního okna, ve které je panel aktivního modulu */
  private final JPanel plocha = new JPanel(new BorderLayout());
  /** navigator hlavniho okna: strom registrovanych modulu, vyber uzlu modul aktivuje */
  private final JTree navigator = new JTree(new DefaultTreeModel(null));
  /** uzel aktivniho modulu */
  private AppManagerNode aktivni = null;

  /**
   * Vytvoří správce aplikace a udělá z něj správce, kterého vrací {@link #getAppManager()}.
   */
  public AppManager() {
    appManager = this;
    pripravNavigator();
  }

  /**
   * Navigator ukazuje nazev a malou ikonu modulu, popis modulu v tipu.
   */
  private void pripravNavigator() {
    ToolTipManager.sharedInstance().registerComponent(navigator);
    navigator.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                    boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof AppManagerNode) {
          AbstractAppModule m = ((AppManagerNode) value).getModule();
          if (m.getSmallIcon() != null) {
            setIcon(m.getSmallIcon());
          }
          setToolTipText(m.getPopis());
        }
        return this;
      }
    });
    navigator.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        Object uzel = navigator.getLastSelectedPathComponent();
        if (uzel instanceof AppManagerNode && uzel != aktivni) {
          changeActiveModule((AppManagerNode) uzel);
        }
      }
    });
  }

  /**
   * @return navigator modulů hlavního okna
   */
  public JTree getNavigator() {
    return navigator;
  }

  /**
   * @return správce aplikace, nebo null, dokud aplikace nevznikla
   */
  public static AppManager getAppManager() {
    return appManager;
  }

  /**
   * @return hlavní okno aplikace
   */
  public SPFrame getAppFrame() {
    return appFrame;
  }

  public void setAppFrame(SPFrame appFrame) {
    this.appFrame = appFrame;
  }

  /**
   * @return nástrojová lišta hlavního okna, společná všem modulům
   */
  public SPToolBar getSPToolBar() {
    return toolBar;
  }

  /**
   * @return menu hlavního okna
   */
  public AppMenuBar getMenuBar() {
    return menuBar;
  }

  /**
   * @return plocha hlavního okna s panelem aktivního modulu
   */
  public JPanel getPlocha() {
    return plocha;
  }

  /**
   * Udělá z kořenového modulu kořen stromu modulů a zavolá jeho onRegister, který registruje
   * ostatní moduly.
   *
   * @param root kořenový modul
   * @return uzel kořenového modulu
   */
  public AppManagerNode registrujRootModul(AbstractRootModule root) {
    AppManagerNode rootNode = new AppManagerNode(root);
    registrujUzel(rootNode);
    root.onRegister(rootNode);
    ((DefaultTreeModel) navigator.getModel()).setRoot(rootNode);
    for (int i = 0; i < navigator.getRowCount(); i++) {
      navigator.expandRow(i);
    }
    return rootNode;
  }

  /**
   * Zapíše uzel modulu pod kódem modulu.
   *
   * @param node uzel modulu
   */
  void registrujUzel(AppManagerNode node) {
    uzlyPodleKodu.put(node.getModule().getKod(), node);
  }

  /**
   * Najde uzel modulu podle kódu modulu.
   *
   * @param kod kód modulu
   * @return uzel, nebo null, není-li modul s tím kódem registrován
   */
  public AppManagerNode getNodeForCode(String kod) {
    return uzlyPodleKodu.get(kod);
  }

  /**
   * Udělá modul aktivním: jeho hlavní panel (při první aktivaci po init()) dá na plochu hlavního
   * okna, jeho menu do levé části menu okna, v navigatoru vybere jeho uzel a zavolá activate()
   * modulu. Tlačítka nástrojové lišty dřívějšího modulu zmizí, panel se záložkami ukáže svá.
   *
   * @param node uzel modulu; null nic nedělá
   */
  public void changeActiveModule(AppManagerNode node) {
    if (node == null) {
      return;
    }
    aktivni = node;
    AbstractAppModule module = node.getModule();
    ModulePanel panel = module.getHlavniPanel();
    toolBar.setRootButtons(null);
    if (panel != null && pripravenePanely.add(panel)) {
      panel.init();
    } else if (panel instanceof TabbedModulePanel) {
      ((TabbedModulePanel) panel).ukazTlacitka();
    }
    plocha.removeAll();
    if (panel != null) {
      plocha.add(panel, BorderLayout.CENTER);
    }
    plocha.revalidate();
    plocha.repaint();
    menuBar.setLeftMenu(module.getJMenuBar());
    navigator.setSelectionPath(new TreePath(node.getPath()));
    module.activate();
  }
}
