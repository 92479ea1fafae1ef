package cz.solrero.dokserv.util;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Prepocty rozmeru obrazku.
 */
public final class OperationUtil {

  private OperationUtil() {
  }

  /**
   * @return rozmer s danou vyskou a puvodnim pomerem stran
   */
  public static Dimension dimensionBySizeHeight(int newHeight, Dimension original) {
    if (original.height == 0) {
      return new Dimension(0, newHeight);
    }
    return new Dimension(original.width * newHeight / original.height, newHeight);
  }

  /**
   * @return ikona zmensena (zvetsena) tak, aby se vesla do rozmeru a zachovala pomer stran
   */
  public static ImageIcon fitIconToDimension(ImageIcon icon, Dimension target) {
    int w = icon.getIconWidth();
    int h = icon.getIconHeight();
    if (w <= 0 || h <= 0) {
      return icon;
    }
    double scale = Math.min((double) target.width / w, (double) target.height / h);
    int nw = Math.max(1, (int) (w * scale));
    int nh = Math.max(1, (int) (h * scale));
    return new ImageIcon(icon.getImage().getScaledInstance(nw, nh, Image.SCALE_SMOOTH));
  }
}
