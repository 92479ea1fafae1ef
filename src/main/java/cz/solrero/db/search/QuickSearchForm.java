package cz.solrero.db.search;

import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Formular rychleho hledani nad zdrojem dat: popisek a vstupni pole. Sablona hledani je cast
 * klauzule WHERE se zastupnym retezcem {$search}, napr.
 * "(upper(G001_JMEN) like upper('%{$search}%'))".
 * <p>
 * Enter dosadi text (apostrofy zdvojene) do sablon vsech vyplnenych formularu zdroje, spoji je
 * AND a nastavi jako filtr hledani zdroje (zdroj se hned znovu nacte). Prazdne formulare
 * filtr zrusi.
 */
public class QuickSearchForm extends JPanel {

  /** zastupny retezec hledaneho textu v sablone */
  public static final String SEARCH = "{$search}";

  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 4, 2);
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();

  private String searchStringTemplate = null;
  private DataSource dataSource = null;

  public QuickSearchForm() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    jLabel1.setText("Hledat");
    jTextField1.setPreferredSize(new Dimension(150, 21));
    jTextField1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        hledej();
      }
    });
    this.add(jLabel1, null);
    this.add(jTextField1, null);
  }

  public void setSearchStringTemplate(String searchStringTemplate) {
    this.searchStringTemplate = searchStringTemplate;
  }

  public void setCaption(String caption) {
    jLabel1.setText(caption);
  }

  /**
   * Zdroj dat, ktery formular filtruje (nastavi ho tabulka, ktera formular zobrazuje).
   *
   * @param dataSource zdroj dat
   */
  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  /**
   * Podminka formulare: sablona s dosazenym textem, null pri prazdnem textu.
   * Napr. text O'Neil da "... like upper('%O''Neil%') ...".
   *
   * @return podminka WHERE nebo null
   */
  public String getCondition() {
    String text = jTextField1.getText().trim();
    if (text.length() == 0 || searchStringTemplate == null) {
      return null;
    }
    return searchStringTemplate.replace(SEARCH, text.replace("'", "''"));
  }

  /**
   * Nastavi zdroji filtr hledani ze vsech jeho formularu.
   */
  void hledej() {
    if (dataSource == null) {
      return;
    }
    StringBuffer where = new StringBuffer();
    List formulare = dataSource.getSearchForms();
    for (int i = 0; i < formulare.size(); i++) {
      String podminka = ((QuickSearchForm) formulare.get(i)).getCondition();
      if (podminka != null) {
        if (where.length() > 0) {
          where.append(" AND ");
        }
        where.append(podminka);
      }
    }
    dataSource.setFilter(where.toString(), DataServer.FILTER_CLASS_SEARCH);
  }
}
