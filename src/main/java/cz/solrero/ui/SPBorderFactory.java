package cz.solrero.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Tovarna okraju knihovny.
 */
public class SPBorderFactory {

  /**
   * Silny (dvojity) snizeny okraj.
   */
  public static Border createThickLowered() {
    return BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED),
        BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  }

  /**
   * Vyrazena cara jen podel spodni hrany; barvy se odvozuji z pozadi komponenty.
   */
  public static Border createBottomEtched(Component c) {
    Color bg = c == null ? null : c.getBackground();
    if (bg == null) {
      bg = UIManager.getColor("control");
    }
    return BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(0, 0, 1, 0, bg.brighter()),
        BorderFactory.createMatteBorder(0, 0, 1, 0, bg.darker()));
  }
}
