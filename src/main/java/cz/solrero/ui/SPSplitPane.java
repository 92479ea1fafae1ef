package cz.solrero.ui;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Delena plocha s tenkym oddelovacem, umi skryt pravou (dolni) cast.
 */
public class SPSplitPane extends JSplitPane {

  /** sirka oddelovace */
  private static final int DIVIDER_SIZE = 5;
  /** poloha oddelovace pred skrytim prave casti */
  private int savedDividerLocation = -1;

  public SPSplitPane() {
    setDividerSize(DIVIDER_SIZE);
    setContinuousLayout(true);
    setOneTouchExpandable(false);
  }

  /**
   * Skryje pravou (dolni) cast; leva cast zabere celou plochu.
   */
  public void hideRight() {
    Component right = getRightComponent();
    if (right != null && right.isVisible()) {
      savedDividerLocation = getDividerLocation();
      right.setVisible(false);
      setDividerSize(0);
      revalidate();
    }
  }

  /**
   * Skryje pravou (dolni) cast, je-li videt, jinak ji znovu zobrazi na puvodnim miste
   * (nebyla-li jeste videt, uprostred).
   */
  public void showhideRight() {
    Component right = getRightComponent();
    if (right == null) {
      return;
    }
    if (right.isVisible()) {
      hideRight();
    } else {
      right.setVisible(true);
      setDividerSize(DIVIDER_SIZE);
      if (savedDividerLocation >= 0) {
        setDividerLocation(savedDividerLocation);
      } else {
        // skryta jeste pred prvnim rozvrzenim: oddelovac doprostred
        setDividerLocation(0.5);
      }
      revalidate();
    }
  }
}
