/*
 * Draws a one-pixel lowered bevel: paintBorder takes the component's current background, uses a
 * darker shade for the top and left edges and a brighter shade for the bottom and right, and both
 * insets methods report one pixel on every side so content is laid out inside the drawn lines.
 */
package cz.solrero.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Tenky (1 px) snizeny okraj: stin nahore a vlevo, svetla hrana dole a vpravo.
 */
public class ThinBevelBorder extends AbstractBorder {

  /**
   * Instances come only from newLowered.
   */
  private ThinBevelBorder() {
  }

  /**
   * Novy tenky snizeny okraj.
   */
  public static Border newLowered() {
    return new ThinBevelBorder();
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color bg = c.getBackground();
    g.setColor(bg.darker());
    // The right and bottom coordinates use width - 1 and height - 1 because a line drawn at x +
    // width would fall outside the area the border was given.
    g.drawLine(x, y, x + width - 1, y);
    g.drawLine(x, y, x, y + height - 1);
    g.setColor(bg.brighter());
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
  }

  public Insets getBorderInsets(Component c) {
    return new Insets(1, 1, 1, 1);
  }

  /**
   * Fills and returns the caller's Insets object instead of allocating a new one.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(1, 1, 1, 1);
    return insets;
  }
}
