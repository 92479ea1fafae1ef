package cz.solrero.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Obsah pruvodce: kroky v CardLayoutu a nad nimi nazev a popis aktualniho kroku.
 * Potomek prepisuje {@link #getReturnValue()}, ktery pruvodce vola po svem zavreni.
 */
public class DefaultWizardContent extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  CardLayout cardLayout1 = new CardLayout();
  JPanel headPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel titleLabel = new JLabel();
  JLabel descriptionLabel = new JLabel();
  JPanel stepPanel = new JPanel();

  /** kroky v poradi pridani */
  private List steps = new ArrayList();
  private List titles = new ArrayList();
  private List descriptions = new ArrayList();

  public DefaultWizardContent() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    headPanel.setLayout(borderLayout2);
    headPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    stepPanel.setLayout(cardLayout1);
    headPanel.add(titleLabel, BorderLayout.NORTH);
    headPanel.add(descriptionLabel, BorderLayout.CENTER);
    this.add(headPanel, BorderLayout.NORTH);
    this.add(stepPanel, BorderLayout.CENTER);
  }

  /**
   * Prida krok pruvodce s nazvem a popisem.
   */
  public void addPanel(Component step, String title, String description) {
    stepPanel.add(step, String.valueOf(steps.size()));
    steps.add(step);
    titles.add(title);
    descriptions.add(description);
  }

  /**
   * Krok na danem poradi.
   */
  public Component getStep(int index) {
    return (Component) steps.get(index);
  }

  /**
   * Vysledek pruvodce; zakladni obsah nevraci nic.
   */
  public Object getReturnValue() {
    return null;
  }

  /** Pocet kroku. */
  int getStepCount() {
    return steps.size();
  }

  /** Zobrazi krok s danym poradim a jeho nazev a popis. */
  void showStep(int index) {
    cardLayout1.show(stepPanel, String.valueOf(index));
    titleLabel.setText((String) titles.get(index));
    String description = (String) descriptions.get(index);
    descriptionLabel.setText(description);
    descriptionLabel.setVisible(description != null && description.length() > 0);
  }
}
