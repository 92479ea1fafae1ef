/*
 * A bold label styled as a header strip, with colours from the look and feel's controlShadow and
 * controlLtHighlight entries and 3 px by 5 px padding.
 */
package cz.solrero.appmanager;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Záhlaví panelu: pruh s titulkem nad obsahem panelu.
 */
public class PanelHead extends JLabel {

  public PanelHead() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // A JLabel paints no background unless opaque, so the shadow colour would not show without
    // this.
    this.setOpaque(true);
    this.setBackground(UIManager.getColor("controlShadow"));
    this.setForeground(UIManager.getColor("controlLtHighlight"));
    this.setFont(this.getFont().deriveFont(Font.BOLD));
    this.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
  }
}
