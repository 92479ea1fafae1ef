package cz.solrero.ui;

import cz.solrero.db.md.IMasterDetail;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Maly vyber ze seznamu hodnot "&lt; n / m &gt;". Je masterem vazby master-detail: kazda zmena
 * aktualni hodnoty (tlacitkem, {@link #setCurrent(int)} nebo {@link #setValues}) upozorni
 * pripojena spojeni ({@link MDConnection#mdChanged}).
 */
public class SimpleChooser extends JPanel implements IMasterDetail {

  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 2, 0);
  JButton prevButton = new JButton();
  JLabel valueLabel = new JLabel();
  JButton nextButton = new JButton();

  /** hodnoty vyberu */
  private List values = new ArrayList();
  /** poradi aktualni hodnoty, -1 pro prazdny seznam */
  private int current = -1;
  /** pripojena spojeni master-detail */
  private List mdListeners = new ArrayList();

  public SimpleChooser() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    prevButton.setText("\u25c4");
    prevButton.setMargin(new Insets(0, 2, 0, 2));
    prevButton.setFocusable(false);
    prevButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setCurrent(current - 1);
      }
    });
    nextButton.setText("\u25ba");
    nextButton.setMargin(new Insets(0, 2, 0, 2));
    nextButton.setFocusable(false);
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setCurrent(current + 1);
      }
    });
    this.add(prevButton, null);
    this.add(valueLabel, null);
    this.add(nextButton, null);
    updateView();
  }

  /**
   * Nastavi hodnoty vyberu. Aktualni poradi zustane, je-li v rozsahu, jinak je aktualni prvni
   * hodnota. Spojeni upozorni, jen zmeni-li se aktualni hodnota (posluchac muze hodnoty znovu
   * nastavit, aniz by se volani zacyklilo).
   */
  public void setValues(Object[] values) {
    setValues(values == null ? new ArrayList() : new ArrayList(Arrays.asList(values)));
  }

  /**
   * Nastavi hodnoty vyberu (viz {@link #setValues(Object[])}).
   */
  public void setValues(List values) {
    Object puvodni = getValue();
    this.values = values == null ? new ArrayList() : values;
    if (current < 0 || current >= this.values.size()) {
      current = this.values.isEmpty() ? -1 : 0;
    }
    updateView();
    if (puvodni == null ? getValue() != null : !puvodni.equals(getValue())) {
      fireMDChanged(null);
    }
  }

  public List getValues() {
    return values;
  }

  /**
   * Poradi aktualni hodnoty, -1 pro prazdny seznam.
   */
  public int getCurrent() {
    return current;
  }

  /**
   * Nastavi aktualni hodnotu podle poradi; poradi mimo seznam (napr. -1) se ignoruje.
   */
  public void setCurrent(int index) {
    if (index < 0 || index >= values.size() || index == current) {
      return;
    }
    current = index;
    updateView();
    fireMDChanged(null);
  }

  /**
   * Aktualni hodnota, pro prazdny seznam null.
   */
  public Object getValue() {
    return current < 0 ? null : values.get(current);
  }

  public void addMDListener(MDConnection listener) {
    if (!mdListeners.contains(listener)) {
      mdListeners.add(listener);
    }
  }

  public void removeMDListener(MDConnection listener) {
    mdListeners.remove(listener);
  }

  public void fireMDChanged(MDEvent event) {
    if (event == null) {
      event = new MDEvent(this);
    }
    Object[] l = mdListeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((MDConnection) l[i]).mdChanged(event);
    }
  }

  private void updateView() {
    valueLabel.setText(current < 0 ? "0 / 0" : (current + 1) + " / " + values.size());
    prevButton.setEnabled(current > 0);
    nextButton.setEnabled(current >= 0 && current < values.size() - 1);
  }
}
