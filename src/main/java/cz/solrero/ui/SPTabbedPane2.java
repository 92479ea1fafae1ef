package cz.solrero.ui;

import cz.solrero.db.template.Template;

import javax.swing.JTabbedPane;

/**
 * Zalozky sablon: kazda sablona je jedna zalozka s jejim titulkem a ikonou.
 */
public class SPTabbedPane2 extends JTabbedPane {

  public SPTabbedPane2() {
  }

  /**
   * Prida sablonu jako zalozku s jejim titulkem ({@link Template#getCaption()})
   * a ikonou ({@link Template#getIcon()}).
   */
  public void addTemplate(Template t) {
    addTab(t.getCaption(), t.getIcon(), t);
  }
}
