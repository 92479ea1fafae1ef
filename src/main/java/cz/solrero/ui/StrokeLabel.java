package cz.solrero.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Nadpis oddilu: text a za nim vodorovna (vyrazena) cara do konce stitku.
 */
public class StrokeLabel extends JLabel {

  /** mezera mezi textem a carou */
  private int textPadding = 5;

  public StrokeLabel() {
  }

  /**
   * Nastavi mezeru mezi textem a carou (v pixelech).
   */
  public void setTextPadding(int px) {
    this.textPadding = px;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Insets in = getInsets();
    FontMetrics fm = g.getFontMetrics(getFont());
    String text = getText();
    int x = in.left + (text == null || text.length() == 0 ? 0 : fm.stringWidth(text) + textPadding);
    int x2 = getWidth() - in.right - 1;
    if (x >= x2) {
      return;
    }
    int y = in.top + (getHeight() - in.top - in.bottom) / 2;
    Color bg = getBackground();
    g.setColor(bg.darker());
    g.drawLine(x, y, x2, y);
    g.setColor(bg.brighter());
    g.drawLine(x, y + 1, x2, y + 1);
  }
}
