package cz.solrero.tisk;

import cz.solrero.application.DefaultApp;
import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.tools.SPAction;
import cz.solrero.tools.ValueSource;
import cz.solrero.ui.SPDialog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Tisk sestavy. Sestava se skládá z dat, která akce dostane: titulek (jméno sestavy),
 * jednoduché parametry (text, číslo, datum) jako řádky "jméno: hodnota", tabulka viditelných
 * sloupců zdroje dat a za ní tabulky podsestav. Parametr typu {@link ValueSource} přidá do
 * tabulky sloupec, jehož hodnoty dává ValueSource pro řádky číslované od 1. Tiskne se přes
 * tiskové rozhraní JDK.
 */
public class TiskAction extends SPAction {

  /** výška řádku s obrázkem (body) */
  static final int VYSKA_OBRAZKU = 36;

  private String report;
  private DataSource data;
  private Map params;
  private Object[][] subreports;
  /** true = tisknout hned na výchozí tiskárnu, false = nejdřív tiskový dialog */
  private boolean primyTisk;

  /**
   * @param report jméno sestavy
   * @param data zdroj dat hlavní tabulky
   * @param params parametry sestavy
   * @param primyTisk true tiskne bez tiskového dialogu
   */
  public TiskAction(String report, DataSource data, Map params, boolean primyTisk) {
    this(report, data, params, new Object[0][], primyTisk);
  }

  /**
   * @param report jméno sestavy
   * @param data zdroj dat hlavní tabulky
   * @param params parametry sestavy
   * @param subreports podsestavy, řádek = {jméno podsestavy, zdroj dat, jméno parametru se
   *        zdrojem dat, jméno parametru s podsestavou}
   * @param primyTisk true tiskne bez tiskového dialogu
   */
  public TiskAction(String report, DataSource data, Map params, Object[][] subreports,
                    boolean primyTisk) {
    this.report = report;
    this.data = data;
    this.params = params;
    this.subreports = subreports;
    this.primyTisk = primyTisk;
    setName("Tisk");
  }

  /**
   * Sestaví sestavu a vytiskne ji. Chybu tisku ukáže uživateli.
   *
   * @param e událost, může být null
   */
  public void actionPerformed(ActionEvent e) {
    try {
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setJobName(nazev(report));
      job.setPrintable(vytvorSestavu());
      if (primyTisk || job.printDialog()) {
        job.print();
      }
    } catch (PrinterException ex) {
      DefaultApp.logException(ex);
      SPDialog.messageStr("Tisk se nepodařil: " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Rozloží data akce do řádků sestavy.
   *
   * @return sestava k tisku
   */
  Sestava vytvorSestavu() {
    Sestava s = new Sestava();
    s.nadpis(nazev(report));
    List valueSources = new ArrayList();
    List valueNames = new ArrayList();
    if (params != null) {
      Iterator it = new TreeMap(params).entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry en = (Map.Entry) it.next();
        Object v = en.getValue();
        String klic = String.valueOf(en.getKey());
        if (v instanceof ValueSource) {
          valueSources.add(v);
          valueNames.add(klic.endsWith("_valueSource")
                         ? klic.substring(0, klic.length() - "_valueSource".length()) : klic);
        } else if (v instanceof String || v instanceof Number || v instanceof Date
                   || v instanceof Boolean) {
          s.text(klic + ": " + textHodnoty(v, null));
        }
      }
    }
    s.tabulka(data, valueNames, valueSources);
    for (int i = 0; subreports != null && i < subreports.length; i++) {
      s.nadpis(nazev(String.valueOf(subreports[i][0])));
      s.tabulka((DataSource) subreports[i][1], new ArrayList(), new ArrayList());
    }
    return s;
  }

  /**
   * Jméno sestavy bez přípony souboru.
   */
  private static String nazev(String report) {
    int tecka = report == null ? -1 : report.lastIndexOf('.');
    return tecka < 0 ? String.valueOf(report) : report.substring(0, tecka);
  }

  /**
   * Hodnota buňky jako text; obrázek (byte[]) se netiskne jako text.
   */
  static String textHodnoty(Object v, Column c) {
    if (c != null && c.getPickList() != null) {
      return c.getPickList().getShowValueFor(v);
    }
    if (v == null || v instanceof byte[]) {
      return "";
    }
    if (v instanceof Date) {
      Calendar cal = Calendar.getInstance();
      cal.setTime((Date) v);
      boolean bezCasu = cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0
          && cal.get(Calendar.SECOND) == 0;
      DateFormat f = bezCasu ? DateFormat.getDateInstance(DateFormat.MEDIUM)
          : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
      return f.format((Date) v);
    }
    return String.valueOf(v);
  }

  /**
   * Řádek sestavy: nadpis, text, nebo řádek tabulky (buňky).
   */
  static class Radek {
    final int druh;
    final String[] bunky;
    final Image[] obrazky;

    static final int NADPIS = 0;
    static final int TEXT = 1;
    static final int HLAVICKA = 2;
    static final int RADEK = 3;

    Radek(int druh, String[] bunky, Image[] obrazky) {
      this.druh = druh;
      this.bunky = bunky;
      this.obrazky = obrazky;
    }

    int vyska() {
      if (druh == NADPIS) {
        return 24;
      }
      for (int i = 0; obrazky != null && i < obrazky.length; i++) {
        if (obrazky[i] != null) {
          return VYSKA_OBRAZKU;
        }
      }
      return 14;
    }
  }

  /**
   * Sestava rozložená do řádků a stránek.
   */
  static class Sestava implements Printable {
    final List radky = new ArrayList();
    /** stránky: index prvního řádku každé stránky */
    private List stranky = null;
    private double vyskaStranky = -1;

    void nadpis(String text) {
      radky.add(new Radek(Radek.NADPIS, new String[] {text}, null));
    }

    void text(String text) {
      radky.add(new Radek(Radek.TEXT, new String[] {text}, null));
    }

    /**
     * Přidá tabulku viditelných sloupců zdroje a sloupců z ValueSource.
     */
    void tabulka(DataSource ds, List valueNames, List valueSources) {
      if (ds == null) {
        return;
      }
      List sloupce = new ArrayList();
      for (int c = 0; c < ds.getColumnCount(); c++) {
        if (ds.getColumn(c) != null && ds.getColumn(c).isVisible()) {
          sloupce.add(Integer.valueOf(c));
        }
      }
      int pocet = sloupce.size() + valueSources.size();
      if (pocet == 0) {
        return;
      }
      String[] hlavicka = new String[pocet];
      for (int i = 0; i < sloupce.size(); i++) {
        Column col = ds.getColumn(((Integer) sloupce.get(i)).intValue());
        hlavicka[i] = col.getCaption() != null ? col.getCaption() : col.getColumnName();
      }
      for (int i = 0; i < valueNames.size(); i++) {
        hlavicka[sloupce.size() + i] = (String) valueNames.get(i);
      }
      radky.add(new Radek(Radek.HLAVICKA, hlavicka, null));
      for (int r = 0; r < ds.getRowCount(); r++) {
        String[] bunky = new String[pocet];
        Image[] obrazky = new Image[pocet];
        for (int i = 0; i < sloupce.size(); i++) {
          int c = ((Integer) sloupce.get(i)).intValue();
          Object v = ds.getValueAt(r, c);
          bunky[i] = textHodnoty(v, ds.getColumn(c));
          if (v instanceof byte[]) {
            obrazky[i] = obrazek((byte[]) v);
          }
        }
        for (int i = 0; i < valueSources.size(); i++) {
          // sestava cisluje radky od 1
          bunky[sloupce.size() + i] = textHodnoty(((ValueSource) valueSources.get(i)).getValue(r + 1), null);
        }
        radky.add(new Radek(Radek.RADEK, bunky, obrazky));
      }
    }

    private static Image obrazek(byte[] b) {
      try {
        return ImageIO.read(new ByteArrayInputStream(b));
      } catch (Exception ex) {
        return null;
      }
    }

    /**
     * Rozdělí řádky na stránky dané výšky.
     */
    List rozvrhni(double vyska) {
      if (stranky == null || vyska != vyskaStranky) {
        stranky = new ArrayList();
        vyskaStranky = vyska;
        double y = vyska;
        for (int i = 0; i < radky.size(); i++) {
          int h = ((Radek) radky.get(i)).vyska();
          if (y + h > vyska && (y > 0 || stranky.isEmpty())) {
            stranky.add(Integer.valueOf(i));
            y = 0;
          }
          y += h;
        }
      }
      return stranky;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
      List str = rozvrhni(pf.getImageableHeight());
      if (pageIndex >= str.size()) {
        return NO_SUCH_PAGE;
      }
      Graphics2D g2 = (Graphics2D) g;
      g2.translate(pf.getImageableX(), pf.getImageableY());
      int sirka = (int) pf.getImageableWidth();
      int od = ((Integer) str.get(pageIndex)).intValue();
      int po = pageIndex + 1 < str.size() ? ((Integer) str.get(pageIndex + 1)).intValue() : radky.size();
      Font zaklad = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
      int y = 0;
      for (int i = od; i < po; i++) {
        Radek r = (Radek) radky.get(i);
        int h = r.vyska();
        if (r.druh == Radek.NADPIS) {
          g2.setFont(zaklad.deriveFont(Font.BOLD, 14f));
        } else if (r.druh == Radek.HLAVICKA) {
          g2.setFont(zaklad.deriveFont(Font.BOLD));
        } else {
          g2.setFont(zaklad);
        }
        FontMetrics fm = g2.getFontMetrics();
        int sloupec = sirka / r.bunky.length;
        for (int c = 0; c < r.bunky.length; c++) {
          int x = c * sloupec;
          Shape clip = g2.getClip();
          g2.clipRect(x, y, r.druh == Radek.NADPIS || r.druh == Radek.TEXT ? sirka : sloupec - 4, h);
          if (r.obrazky != null && r.obrazky[c] != null) {
            Image img = r.obrazky[c];
            int iw = img.getWidth(null);
            int ih = img.getHeight(null);
            double m = Math.min((double) (sloupec - 4) / iw, (double) (h - 2) / ih);
            g2.drawImage(img, x, y + 1, (int) (iw * m), (int) (ih * m), null);
          } else {
            g2.drawString(r.bunky[c], x, y + (h + fm.getAscent() - fm.getDescent()) / 2);
          }
          g2.setClip(clip);
        }
        if (r.druh == Radek.HLAVICKA) {
          g2.drawLine(0, y + h - 1, sirka, y + h - 1);
        }
        y += h;
      }
      return PAGE_EXISTS;
    }
  }
}
