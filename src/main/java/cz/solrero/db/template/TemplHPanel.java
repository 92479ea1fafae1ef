package cz.solrero.db.template;

import cz.solrero.appmanager.PanelHead;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * Sablona se zahlavim (titulek) a jednou komponentou obsahu pod nim.
 */
public class TemplHPanel extends Template {

  BorderLayout borderLayout1 = new BorderLayout();
  PanelHead panelHead1 = new PanelHead();
  JComponent obsah = null;

  /**
   * @param id identifikace sablony
   * @param caption titulek sablony, zobrazi se v zahlavi
   * @param content obsah pod zahlavim
   */
  public TemplHPanel(String id, String caption, JComponent content) {
    setId(id);
    setCaption(caption);
    obsah = content;
    jbInit();
  }

  private void jbInit() {
    this.setLayout(borderLayout1);
    panelHead1.setText(getCaption());
    this.add(panelHead1, BorderLayout.NORTH);
    if (obsah != null) {
      this.add(obsah, BorderLayout.CENTER);
    }
  }
}
