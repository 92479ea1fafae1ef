/*
 * Nahrada (stubs/) za com.borland.jbcl.layout.VerticalFlowLayout z knihoven JBuilderu,
 * ktere nejsou v Maven Central. Vlastni kod podle volajicich: komponenty pod sebou shora dolu,
 * kazda ve sve preferovane vysce a na celou sirku kontejneru; mezery hgap/vgap.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private int hgap = 5;
  private int vgap = 5;

  public VerticalFlowLayout() {
  }

  public int getHgap() {
    return hgap;
  }

  public void setHgap(int hgap) {
    this.hgap = hgap;
  }

  public int getVgap() {
    return vgap;
  }

  public void setVgap(int vgap) {
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    return velikost(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return velikost(parent, false);
  }

  private Dimension velikost(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int w = 0;
      int h = vgap;
      for (int i = 0; i < parent.getComponentCount(); i++) {
        Component c = parent.getComponent(i);
        if (c.isVisible()) {
          Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
          w = Math.max(w, d.width);
          h += d.height + vgap;
        }
      }
      Insets in = parent.getInsets();
      return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
    }
  }

  /**
   * Stacks visible components in one column, each at full inner width and preferred height; the
   * JBCL class instead wraps into further columns and has alignment and fill settings, absent
   * here.
   */
  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int sirka = parent.getWidth() - in.left - in.right - 2 * hgap;
      int y = in.top + vgap;
      for (int i = 0; i < parent.getComponentCount(); i++) {
        Component c = parent.getComponent(i);
        if (c.isVisible()) {
          int vyska = c.getPreferredSize().height;
          c.setBounds(in.left + hgap, y, Math.max(sirka, 0), vyska);
          y += vyska + vgap;
        }
      }
    }
  }
}
