package cz.solrero.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * Nastrojova lista knihovny. Umi male zobrazeni tlacitek, skryti jejich textu a vymenu
 * zakladnich ("root") tlacitek, ktera stoji na zacatku listy.
 */
public class SPToolBar extends JToolBar {

  /** male zobrazeni tlacitek */
  private boolean small = false;
  /** zobrazovat texty tlacitek */
  private boolean viewText = true;
  /** zakladni tlacitka na zacatku listy */
  private List rootButtons = new ArrayList();

  public SPToolBar() {
    setRollover(true);
  }

  /**
   * Prepne vsechna tlacitka (i pozdeji pridana) na male zobrazeni: ikona 16 px, text vpravo.
   */
  public void viewSmall() {
    small = true;
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof SPToolBarButton) {
        ((SPToolBarButton) c[i]).setSmall(true);
      }
    }
  }

  /**
   * Zobrazi nebo skryje texty tlacitek (i pozdeji pridanych).
   */
  public void setViewText(boolean viewText) {
    this.viewText = viewText;
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof SPToolBarButton) {
        ((SPToolBarButton) c[i]).setViewText(viewText);
      }
    }
  }

  /**
   * Nahradi zakladni tlacitka listy danymi tlacitky (komponentami, obvykle SPToolBarButton).
   * Ostatni tlacitka listy zustanou za nimi.
   */
  public void setRootButtons(List buttons) {
    for (int i = 0; i < rootButtons.size(); i++) {
      remove((Component) rootButtons.get(i));
    }
    rootButtons = new ArrayList();
    if (buttons != null) {
      for (int i = 0; i < buttons.size(); i++) {
        Component c = (Component) buttons.get(i);
        rootButtons.add(c);
        add(c, i);
      }
    }
    revalidate();
    repaint();
  }

  /** Pridanemu tlacitku nastavi zobrazeni listy. */
  protected void addImpl(Component comp, Object constraints, int index) {
    if (comp instanceof SPToolBarButton) {
      ((SPToolBarButton) comp).setSmall(small);
      ((SPToolBarButton) comp).setViewText(viewText);
    }
    super.addImpl(comp, constraints, index);
  }
}
