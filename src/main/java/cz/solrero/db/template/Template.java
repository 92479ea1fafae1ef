package cz.solrero.db.template;

import cz.solrero.tools.SPAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Zaklad sablon - titulkovany a identifikovatelny blok uzivatelskeho rozhrani.
 * Sablony se vkladaji do zalozek (SPTabbedPane2, TabbedModulePanel), jejichz titulek
 * a ikona se berou z {@link #getCaption()} a {@link #getIcon()}.
 *
 * Pozor: podtridy si deklaruji vlastni soukrome metody init(), reload(), jbInit() ...,
 * proto je tato trida nesmi deklarovat jako neprivatni.
 */
public class Template extends JPanel {

  /** identifikace sablony (klic konfigurace) */
  private String id = null;
  /** titulek sablony (titulek zalozky) */
  private String caption = null;
  /** ikona sablony (ikona zalozky) */
  private Icon icon = null;

  /**
   * Sablona s rozvrzenim BorderLayout.
   */
  public Template() {
    super(new BorderLayout());
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getCaption() {
    return caption;
  }

  public Icon getIcon() {
    return icon;
  }

  /**
   * Nacte ikonu ze zdroje na classpath, napr. "/resource/img/user16.png". Holy nazev
   * souboru se hleda ve slozce /resource/img/. Chybejici soubor ikonu zrusi.
   *
   * @param path cesta ke zdroji
   */
  public void setIconFromFile(String path) {
    icon = SPAction.loadIcon(path);
  }

  /**
   * Tlacitka nastrojove listy, ktera sablona nabizi (prvky jsou cz.solrero.ui.SPToolBarButton).
   * Zakladni sablona posbira tlacitka vnorenych sablon v poradi komponent.
   *
   * @return seznam tlacitek, nikdy null
   */
  public List getToolBarButtons() {
    List buttons = new ArrayList();
    sberTlacitek(this, buttons);
    return buttons;
  }

  /**
   * Projde strom komponent a prida tlacitka prvnich vnorenych sablon.
   */
  private static void sberTlacitek(Container c, List buttons) {
    Component[] comps = c.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof Template) {
        buttons.addAll(((Template) comps[i]).getToolBarButtons());
      } else if (comps[i] instanceof Container) {
        sberTlacitek((Container) comps[i], buttons);
      }
    }
  }
}
