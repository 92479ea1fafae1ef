package cz.solrero.postoffice;

import cz.solrero.db.Column;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.md.DS2DSConnection;

import java.util.Calendar;

/**
 * Zdroje dat programu PostOffice nad jeho databazi (vychozi spojeni aplikace, schema
 * db/postoffice-schema.sql). S parametrem novy = false vraci zdroj sdileny celym programem
 * (vytvori a otevre se pri prvnim pouziti), s novy = true vzdy novy zdroj.
 */
public class PostOfficeDataSource {

  private static DataSource evidencniListky = null;
  private static DataSource polEvidencniListky = null;
  private static DataSource strediska = null;
  private static DataSource ciselnikZasilek = null;
  private static DataSource vlastnik = null;

  private PostOfficeDataSource() {
  }

  /**
   * Evidencni listky (P301EVL) podle P301_ID. Novy listek dostane cislo ze sekvence a dnesni
   * datum; zobrazuji se cislo a datum.
   */
  public static synchronized DataSource evidencniListky(boolean novy) {
    if (!novy && evidencniListky != null) {
      return evidencniListky;
    }
    DBDataServer server = new DBDataServer("*", "P301EVL", "", "", "P301_ID");
    DataSource ds = new DataSource(server) {
      public void addRow() {
        super.addRow();
        Calendar dnes = Calendar.getInstance();
        dnes.set(dnes.get(Calendar.YEAR), dnes.get(Calendar.MONTH), dnes.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dnes.set(Calendar.MILLISECOND, 0);
        setActualValue(new java.sql.Date(dnes.getTimeInMillis()), "P301_DATUM");
      }
    };
    server.setDataSource(ds);
    server.addPrepare(new Priprava("P301_ID", new String[] {"P301_KOD_EVL", "P301_DATUM"},
        new String[] {"Číslo", "Datum"}));
    otevri(ds);
    if (!novy) {
      evidencniListky = ds;
    }
    return ds;
  }

  /**
   * Polozky evidencniho listku (P302POLEVL), ktery je aktualni ve sdilenych evidencnich
   * listcich. Nova polozka dostane P302_ID ze sekvence a P301_ID listku.
   */
  public static synchronized DataSource polEvidencniListky(boolean novy) {
    if (!novy && polEvidencniListky != null) {
      return polEvidencniListky;
    }
    DBDataServer server = new DBDataServer("*", "P302POLEVL", "", "", "P302_ID");
    server.addPrepare(new Priprava("P302_ID", null, null));
    DataSource ds = server.getDataSource();
    DS2DSConnection.createConnection(evidencniListky(false), ds, new String[] {"P301_ID"}, new String[] {"P301_ID"});
    if (!novy) {
      polEvidencniListky = ds;
    }
    return ds;
  }

  /**
   * Strediska s adresou (P002_ID, p002_a001_nazev, _ulice, _ciso, _psc, _obec); stredisko 0
   * je vlastnik.
   */
  public static synchronized DataSource strediskaDataSource(boolean novy) {
    if (!novy && strediska != null) {
      return strediska;
    }
    DataSource ds = new DBDataServer("*", "P002STREDISKA", "", "", "P002_ID").getDataSource();
    otevri(ds);
    if (!novy) {
      strediska = ds;
    }
    return ds;
  }

  /**
   * Vlastnik: radek strediska 0 s adresou (sloupce jako {@link #strediskaDataSource(boolean)}).
   */
  public static synchronized DataSource vlastnikMaster() {
    if (vlastnik == null) {
      vlastnik = new DBDataServer("*", "P002STREDISKA", "P002_ID = 0", "", "").getDataSource();
      otevri(vlastnik);
    }
    return vlastnik;
  }

  /**
   * Ciselnik typu zasilek (P911TYPZAS: P911_ID, P911_ZKRATKA, P911_NAZEV, P911_UDANA,
   * P911_DOBIRKA, P911_SAZBA).
   */
  public static synchronized DataSource ciselnikZasilekDataSource() {
    if (ciselnikZasilek == null) {
      ciselnikZasilek = new DBDataServer("*", "P911TYPZAS", "", "", "P911_ID").getDataSource();
      otevri(ciselnikZasilek);
    }
    return ciselnikZasilek;
  }

  private static void otevri(DataSource ds) {
    try {
      ds.getDataServer().open();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sloupec klice bere hodnotu ze sekvence; se seznamem viditelnych sloupcu jim da popisky.
   */
  static class Priprava extends DefaultDataSourcePrepare {
    private String klic;
    private String[] sloupce;
    private String[] popisky;

    Priprava(String klic, String[] sloupce, String[] popisky) {
      super(sloupce);
      this.klic = klic;
      this.sloupce = sloupce;
      this.popisky = popisky;
    }

    public void prepareColumn(Column column) {
      super.prepareColumn(column);
      column.setSequence(column.isIdentifiedBy(klic));
      for (int i = 0; sloupce != null && i < sloupce.length; i++) {
        if (column.isIdentifiedBy(sloupce[i])) {
          column.setCaption(popisky[i]);
        }
      }
    }
  }
}
