package cz.solrero.postoffice;

import cz.solrero.db.DataSource;

import java.util.ArrayList;

/**
 * Polozka evidencniho listku: typ zasilky z ciselniku typu zasilek (nebo polozka zadana
 * uzivatelem), pocet a cena. Polozka se sazbou se vyplnuje rucne, cena je pocet x sazba;
 * do polozky bez sazby se pocitaji podane zasilky a jejich ceny.
 */
public class PolozkaEvl {

  /** P302_ID ulozene polozky, 0 = polozka neni ulozena */
  public int id;
  public String nazev;
  /** zkratka typu zasilky (P911_ZKRATKA) */
  public String kod;
  public int pocet = 0;
  public double celkem = 0d;
  /** polozka se sazbou */
  public boolean sazba = false;
  public double sazbaCastka = 0d;
  /** polozka pro zasilky s udanou cenou */
  private boolean udana = false;
  /** polozka pro zasilky s dobirkou */
  private boolean dobirka = false;

  /** evidencni listek (P301_ID), pro ktery jsou nactene polozky ciselniku */
  private static Object listek = null;
  private static ArrayList<PolozkaEvl> polozky = null;

  public PolozkaEvl(int id, String nazev, String kod) {
    this.id = id;
    this.nazev = nazev;
    this.kod = kod;
  }

  /**
   * Polozky ciselniku typu zasilek pro aktualni evidencni listek: pro tentyz listek stale tytez
   * objekty, pro jiny listek nove.
   */
  private static synchronized ArrayList<PolozkaEvl> getPolozky() {
    Object id = PostOfficeDataSource.evidencniListky(false).getActualValue("P301_ID");
    if (polozky == null || (id == null ? listek != null : !id.equals(listek))) {
      polozky = new ArrayList<PolozkaEvl>();
      listek = id;
      DataSource ds = PostOfficeDataSource.ciselnikZasilekDataSource();
      for (int i = 0; i < ds.getRowCount(); i++) {
        PolozkaEvl p = new PolozkaEvl(0, (String) ds.getValueAt(i, "P911_NAZEV"), (String) ds.getValueAt(i, "P911_ZKRATKA"));
        p.udana = Boolean.TRUE.equals(ds.getValueAt(i, "P911_UDANA"));
        p.dobirka = Boolean.TRUE.equals(ds.getValueAt(i, "P911_DOBIRKA"));
        Number s = (Number) ds.getValueAt(i, "P911_SAZBA");
        p.sazba = s != null && s.doubleValue() > 0;
        p.sazbaCastka = p.sazba ? s.doubleValue() : 0d;
        polozky.add(p);
      }
    }
    return polozky;
  }

  /**
   * Vsechny polozky pro zkratku typu zasilky.
   */
  public static ArrayList<PolozkaEvl> getPolozkaForCode(String kod) {
    ArrayList<PolozkaEvl> al = new ArrayList<PolozkaEvl>();
    ArrayList<PolozkaEvl> vse = getPolozky();
    for (int i = 0; i < vse.size(); i++) {
      if (vse.get(i).kod != null && vse.get(i).kod.equals(kod)) {
        al.add(vse.get(i));
      }
    }
    return al;
  }

  /**
   * Polozky bez sazby, do kterych se pocita zasilka: zkratka jejiho typu, s udanou cenou nebo
   * bez ni, s dobirkou nebo bez ni.
   */
  public static ArrayList<PolozkaEvl> getPolozkaForCode(String kod, double udana, boolean dobirka) {
    ArrayList<PolozkaEvl> al = getPolozkaForCode(kod);
    for (int i = al.size() - 1; i >= 0; i--) {
      PolozkaEvl p = al.get(i);
      if (p.sazba || p.udana != (udana > 0) || p.dobirka != dobirka) {
        al.remove(i);
      }
    }
    return al;
  }
}
