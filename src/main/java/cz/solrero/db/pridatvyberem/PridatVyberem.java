package cz.solrero.db.pridatvyberem;

import cz.solrero.db.Connection;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

/**
 * Modalni dialog "pridat vyberem". Kazda zalozka je jeden lister (PridatVyberemLister);
 * po OK se pro kazdy radek vybrany v aktivni zalozce provede SQL sablona, v niz se
 * {n} nahradi n-tou hodnotou radku.
 * <p>
 * Chyba pri provadeni SQL zavre dialog a {@link #show()} ji vyhodi volajicimu.
 */
public class PridatVyberem extends CenterDialog {

  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();

  private Connection connection = null;
  private String sqlTemplate = null;
  /** chyba z posledniho OK, vyhodi se z show() */
  private RuntimeException chyba = null;

  public PridatVyberem(Frame owner, String title) {
    super(owner, title, true, "OK CANCEL");
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    this.setSize(new Dimension(600, 450));
  }

  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  /**
   * Prida zalozku s listerem.
   *
   * @param lister lister
   * @param caption titulek zalozky
   */
  public void addLister(PridatVyberemLister lister, String caption) {
    jTabbedPane1.addTab(caption, lister);
  }

  /**
   * SQL sablona, napr. "insert into g005skuz (ID_G001, G002_KODSK) values ({0}, 'X');".
   * Hodnota radku se vklada jako text bez uvozovek.
   *
   * @param sqlTemplate sablona
   */
  public void setSqlTemplate(String sqlTemplate) {
    this.sqlTemplate = sqlTemplate;
  }

  /**
   * Provede sablonu pro vybrane radky aktivniho listeru.
   */
  public boolean apply() {
    PridatVyberemLister lister = (PridatVyberemLister) jTabbedPane1.getSelectedComponent();
    if (lister == null || sqlTemplate == null) {
      return true;
    }
    ArrayList rows = lister.getSelectedRows();
    try {
      if (rows.size() > 0 && connection == null) {
        throw new SQLException("Nen\u00ed nastaveno datab\u00e1zov\u00e9 spojen\u00ed");
      }
      for (int i = 0; i < rows.size(); i++) {
        Object row = rows.get(i);
        String sql = doplnSablonu(sqlTemplate, row instanceof Object[] ? (Object[]) row : new Object[] {row});
        Statement st = connection.getLowConnection().createStatement();
        try {
          st.executeUpdate(sql);
        }
        finally {
          st.close();
        }
      }
    }
    catch (SQLException ex) {
      chyba = new RuntimeException(ex.getLocalizedMessage(), ex);
    }
    return true;
  }

  /**
   * Zobrazi dialog; skoncilo-li provadeni SQL chybou, vyhodi ji.
   */
  public void show() {
    chyba = null;
    super.show();
    if (chyba != null) {
      RuntimeException ex = chyba;
      chyba = null;
      throw ex;
    }
  }

  /**
   * Nahradi {n} textem n-te hodnoty radku a odstrani strednik na konci prikazu.
   * Napr. "values ({0});" s radkem {1234} da "values (1234)".
   *
   * @param sablona SQL sablona
   * @param row hodnoty radku
   * @return SQL prikaz
   */
  static String doplnSablonu(String sablona, Object[] row) {
    StringBuffer sb = new StringBuffer();
    int i = 0;
    while (i < sablona.length()) {
      char ch = sablona.charAt(i);
      int konec = ch == '{' ? sablona.indexOf('}', i) : -1;
      if (konec > i + 1 && sablona.substring(i + 1, konec).matches("\\d+")) {
        int n = Integer.parseInt(sablona.substring(i + 1, konec));
        sb.append(n < row.length ? String.valueOf(row[n]) : "");
        i = konec + 1;
      }
      else {
        sb.append(ch);
        i++;
      }
    }
    String sql = sb.toString().trim();
    while (sql.endsWith(";")) {
      sql = sql.substring(0, sql.length() - 1).trim();
    }
    return sql;
  }
}
