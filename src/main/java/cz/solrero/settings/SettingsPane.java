/*
 * Shows each added option panel as a tab above a right-aligned row of OK, Použít and Storno
 * buttons. OK and Použít first call apply() on every panel in the order they were added, then
 * notify listeners in the order they registered. Storno only notifies listeners. Panels and
 * listeners are only ever added, never removed.
 */
package cz.solrero.settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel nastaveni: zalozky {@link AbstractOptionPanel} a tlacitka OK / Pouzit / Storno.
 * OK a Pouzit ulozi vsechny panely ({@link AbstractOptionPanel#apply()}) a pak upozorni
 * posluchace; Storno jen upozorni posluchace.
 */
public class SettingsPane extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane tabbedPane = new JTabbedPane();
  JPanel buttonPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT);
  JButton okButton = new JButton();
  JButton applyButton = new JButton();
  JButton cancelButton = new JButton();

  private List panels = new ArrayList();
  /**
   * This is an ArrayList, so a listener registered twice gets each callback twice.
   */
  private List listeners = new ArrayList();

  public SettingsPane() {
    try {
      jbInit();
    } catch (Exception e) {
      // A failure here is only printed, so the pane may be left partly built.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    buttonPanel.setLayout(flowLayout1);
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Panels are saved before any listener runs, so listeners see the stored values. If an
        // apply() throws, no listener is notified.
        applyPanels();
        for (int i = 0; i < listeners.size(); i++) {
          ((SettingsPaneListener) listeners.get(i)).settingsOk();
        }
      }
    });
    applyButton.setText("Použít");
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        applyPanels();
        for (int i = 0; i < listeners.size(); i++) {
          ((SettingsPaneListener) listeners.get(i)).settingsApply();
        }
      }
    });
    cancelButton.setText("Storno");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Nothing is applied or reset, so edits remain in the panels.
        for (int i = 0; i < listeners.size(); i++) {
          ((SettingsPaneListener) listeners.get(i)).settingsCancel();
        }
      }
    });
    this.add(tabbedPane, BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, null);
    buttonPanel.add(applyButton, null);
    buttonPanel.add(cancelButton, null);
  }

  /**
   * Prida panel jako zalozku s jeho titulkem.
   */
  public void addPanel(AbstractOptionPanel panel) {
    panels.add(panel);
    // The caption is read once here, so a later setCaption on the panel does not retitle its tab.
    tabbedPane.addTab(panel.getCaption(), panel);
  }

  public void addSettingsPaneListener(SettingsPaneListener l) {
    listeners.add(l);
  }

  /**
   * Vybere prvni zalozku. Neni nutne volat.
   */
  public void init() {
    // The guard skips selection when there are no tabs, because index 0 is invalid then.
    if (tabbedPane.getTabCount() > 0) {
      tabbedPane.setSelectedIndex(0);
    }
  }

  /** Ulozi vsechny panely. */
  private void applyPanels() {
    for (int i = 0; i < panels.size(); i++) {
      ((AbstractOptionPanel) panels.get(i)).apply();
    }
  }
}
