package cz.solrero.application;

import cz.solrero.appmanager.AppManager;
import cz.solrero.ui.SPFrame;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Hlavní okno aplikace: nahoře menu (vlevo menu aktivního modulu, vpravo menu aplikace) a
 * společná nástrojová lišta, vlevo navigátor modulů, uprostřed panel aktivního modulu. Zavření
 * okna ukončí aplikaci.
 */
public class DefaultAppFrame extends SPFrame {

  JPanel jPanelNorth = new JPanel();

  public DefaultAppFrame() throws Exception {
    jbInit();
  }

  private void jbInit() throws Exception {
    AppManager manager = AppManager.getAppManager();
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DefaultApp.getApp().exitApp();
      }
    });
    jPanelNorth.setLayout(new BorderLayout());
    jPanelNorth.add(manager.getMenuBar(), BorderLayout.NORTH);
    jPanelNorth.add(manager.getSPToolBar(), BorderLayout.CENTER);
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(jPanelNorth, BorderLayout.NORTH);
    this.getContentPane().add(new JScrollPane(manager.getNavigator()), BorderLayout.WEST);
    this.getContentPane().add(manager.getPlocha(), BorderLayout.CENTER);
  }
}
