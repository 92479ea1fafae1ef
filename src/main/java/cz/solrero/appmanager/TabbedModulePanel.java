package cz.solrero.appmanager;

import cz.solrero.db.template.Template;
import cz.solrero.ui.SPToolBar;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hlavní panel modulu složený ze záložek se šablonami. Je-li nastavena nástrojová lišta,
 * ukazuje v ní tlačítka šablony vybrané záložky.
 */
public class TabbedModulePanel extends ModulePanel {

  /** modul, kterému panel patří */
  protected AbstractAppModule module = null;

  private JTabbedPane tabbedPane = new JTabbedPane();
  private SPToolBar toolBar = null;

  public TabbedModulePanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * @param module modul, kterému panel patří
   */
  public TabbedModulePanel(AbstractAppModule module) {
    this();
    this.module = module;
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        ukazTlacitka();
      }
    });
    this.add(tabbedPane, BorderLayout.CENTER);
  }

  /**
   * Přidá záložku se šablonou; titulek a ikona záložky jsou titulek a ikona šablony.
   *
   * @param t šablona; null se nepřidá
   */
  public void addTemplate(Template t) {
    if (t != null) {
      addTemplate(t, t.getCaption());
    }
  }

  /**
   * Přidá záložku se šablonou a zadaným titulkem.
   *
   * @param t šablona; null se nepřidá
   * @param title titulek záložky
   */
  public void addTemplate(Template t, String title) {
    if (t == null) {
      return;
    }
    tabbedPane.addTab(title, t.getIcon(), t);
    ukazTlacitka();
  }

  /**
   * Nastaví nástrojovou lištu, ve které se ukazují tlačítka šablony vybrané záložky.
   *
   * @param tb nástrojová lišta
   */
  public void setToolBar(SPToolBar tb) {
    this.toolBar = tb;
    ukazTlacitka();
  }

  /**
   * Dá do nástrojové lišty tlačítka šablony vybrané záložky.
   */
  void ukazTlacitka() {
    if (toolBar == null) {
      return;
    }
    if (tabbedPane.getSelectedComponent() instanceof Template) {
      toolBar.setRootButtons(((Template) tabbedPane.getSelectedComponent()).getToolBarButtons());
    } else {
      toolBar.setRootButtons(new ArrayList());
    }
  }
}
