package cz.solrero.dokserv.client.nastaveni;

import cz.solrero.appmanager.ModulePanel;
import cz.solrero.appmanager.PanelHead;

import java.awt.BorderLayout;

/**
 * Hlavni panel modulu nastaveni; vlastni nastaveni jsou v podrizenych modulech
 * (uzivatele), panel nese jen zahlavi modulu.
 */
public class NastaveniPanel extends ModulePanel {
  BorderLayout borderLayout1 = new BorderLayout();
  PanelHead panelHead1 = new PanelHead();

  public NastaveniPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panelHead1.setText("Nastavení");
    this.add(panelHead1, BorderLayout.NORTH);
  }
}
