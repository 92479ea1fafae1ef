package cz.solrero.db.template;

import cz.solrero.ui.SPSplitPane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Sablona se dvema castmi vedle sebe v rozdelovacim panelu.
 */
public class TemplSplitPane extends Template {

  BorderLayout borderLayout1 = new BorderLayout();
  SPSplitPane splitPane = new SPSplitPane();

  /**
   * @param id identifikace sablony
   * @param caption titulek sablony
   */
  public TemplSplitPane(String id, String caption) {
    setId(id);
    setCaption(caption);
    jbInit();
  }

  private void jbInit() {
    this.setLayout(borderLayout1);
    splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setResizeWeight(0.5);
    // casti se vkladaji az metodami setLeft/setRight
    splitPane.setLeftComponent(null);
    splitPane.setRightComponent(null);
    this.add(splitPane, BorderLayout.CENTER);
  }

  public SPSplitPane getSplitPane() {
    return splitPane;
  }

  /**
   * @param left leva cast
   */
  public void setLeft(JComponent left) {
    splitPane.setLeftComponent(left);
  }

  /**
   * @param right prava cast
   */
  public void setRight(JComponent right) {
    splitPane.setRightComponent(right);
  }
}
