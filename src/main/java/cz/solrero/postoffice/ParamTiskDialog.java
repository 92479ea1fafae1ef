package cz.solrero.postoffice;

import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.CenterDialog;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Parametry tisku sestavy (param_zaokrouhlit: zaokrouhlit castky). Volba se pamatuje
 * v nastaveni pod klicem dialogu, stejne jako volba, ze se dialog priste nema ukazovat.
 */
public class ParamTiskDialog extends CenterDialog {

  private String klic;

  GridLayout gridLayout1 = new GridLayout(2, 1);
  JPanel volbyPanel = new JPanel();
  JCheckBox zaokrouhlit = new JCheckBox();
  JCheckBox nezobrazovat = new JCheckBox();

  /**
   * @param klic klic nastaveni dialogu
   */
  public ParamTiskDialog(String klic) {
    super("Parametry tisku", 3);
    this.klic = klic;
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    zaokrouhlit.setSelected("true".equals(SPConfigure.getConfig().get(klic + ".zaokrouhlit")));
  }

  private void jbInit() throws Exception {
    volbyPanel.setLayout(gridLayout1);
    volbyPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    zaokrouhlit.setText("Zaokrouhlit částky na celé koruny");
    nezobrazovat.setText("Příště nezobrazovat");
    volbyPanel.add(zaokrouhlit, null);
    volbyPanel.add(nezobrazovat, null);
    this.getContentPane().add(volbyPanel);
  }

  /**
   * Ma se dialog s klicem ukazat (uzivatel nezvolil "Příště nezobrazovat")?
   */
  public static boolean shouldShow(String klic) {
    return !"false".equals(SPConfigure.getConfig().get(klic + ".zobrazit"));
  }

  /** OK: volby ulozi do nastaveni. */
  public boolean apply() {
    SPConfigure.getConfig().set(klic + ".zaokrouhlit", String.valueOf(zaokrouhlit.isSelected()));
    if (nezobrazovat.isSelected()) {
      SPConfigure.getConfig().set(klic + ".zobrazit", "false");
    }
    return true;
  }

  /** Parametry sestavy podle voleb dialogu. */
  public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("param_zaokrouhlit", Boolean.valueOf(zaokrouhlit.isSelected()));
    return params;
  }
}
