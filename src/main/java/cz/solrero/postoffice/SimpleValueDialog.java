package cz.solrero.postoffice;

import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog pro zadani jedne hodnoty s popiskem; OK / Storno (getReturnValue() == 1 po OK).
 */
public class SimpleValueDialog extends CenterDialog {

  /** hodnota je text */
  public static final int VALUE_STRING = 0;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel hodnotaPanel = new JPanel();
  JLabel popisek = new JLabel();
  JTextField hodnota = new JTextField();

  /**
   * @param typ typ hodnoty ({@link #VALUE_STRING})
   * @param pocatecni pocatecni hodnota, muze byt null
   */
  public SimpleValueDialog(int typ, Object pocatecni) {
    super(3);
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (pocatecni != null) {
      hodnota.setText(pocatecni.toString());
    }
  }

  private void jbInit() throws Exception {
    hodnotaPanel.setLayout(borderLayout1);
    hodnotaPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    hodnota.setColumns(20);
    hodnotaPanel.add(popisek, BorderLayout.NORTH);
    hodnotaPanel.add(hodnota, BorderLayout.CENTER);
    this.getContentPane().add(hodnotaPanel, BorderLayout.CENTER);
  }

  /** Popisek hodnoty a titulek dialogu. */
  public void setCaption(String caption) {
    setTitle(caption);
    popisek.setText(caption);
  }

  /** Zadana hodnota (text). */
  public Object getValue() {
    return hodnota.getText();
  }
}
