package cz.solrero.db.ui;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.PickList;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prevody hodnot zdroje dat na text a zpet pro datove prvky (tabulka, textove pole).
 * Datum se zobrazuje d.M.yyyy, u sloupce druhu DRUH_DATUM_CAS d.M.yyyy H:mm.
 */
class DBFormat {

  static final String DATUM = "d.M.yyyy";
  static final String DATUM_CAS = "d.M.yyyy H:mm";

  private DBFormat() {
  }

  /**
   * Text hodnoty pro zobrazeni a editaci.
   *
   * @param value hodnota
   * @param c sloupec (muze byt null)
   * @return text, pro null prazdny retezec
   */
  static String format(Object value, Column c) {
    if (value == null || value instanceof byte[]) {
      return "";
    }
    if (value instanceof Date) {
      boolean cas = c != null && c.getDruhHodnoty() == Column.DRUH_DATUM_CAS;
      return new SimpleDateFormat(cas ? DATUM_CAS : DATUM).format((Date) value);
    }
    if (value instanceof BigDecimal) {
      return ((BigDecimal) value).toPlainString();
    }
    return value.toString();
  }

  /**
   * Zobrazovana hodnota bunky: u sloupce s ciselnikem text z ciselniku.
   *
   * @param value hodnota (klic)
   * @param c sloupec
   * @param row radek zdroje dat
   * @param ds zdroj dat
   * @return text
   */
  static String showValue(Object value, Column c, int row, DataSource ds) {
    PickList pl = c != null ? c.getPickList() : null;
    if (pl == null) {
      return format(value, c);
    }
    if (pl.getPickListClick() != null) {
      String s = pl.getPickListClick().getShowValue(pl, value, c, row, ds);
      return s != null ? s : "";
    }
    return pl.getShowValueFor(value);
  }

  /**
   * Prevede text na hodnotu dane tridy. Prazdny text je null.
   *
   * @param text text
   * @param cls trida hodnoty (null nebo Object = text)
   * @return hodnota
   * @throws ParseException text nelze prevest
   */
  static Object parse(String text, Class cls) throws ParseException {
    String t = text == null ? "" : text.trim();
    if (t.length() == 0) {
      return null;
    }
    try {
      if (cls == Integer.class) {
        return Integer.valueOf(t);
      }
      if (cls == Long.class) {
        return Long.valueOf(t);
      }
      if (cls == Short.class) {
        return Short.valueOf(t);
      }
      if (cls == Double.class) {
        return Double.valueOf(t.replace(',', '.'));
      }
      if (cls == Float.class) {
        return Float.valueOf(t.replace(',', '.'));
      }
      if (cls == BigDecimal.class) {
        return new BigDecimal(t.replace(',', '.'));
      }
    }
    catch (NumberFormatException ex) {
      throw new ParseException(t, 0);
    }
    if (cls != null && Date.class.isAssignableFrom(cls)) {
      Date d = parseDatum(t);
      if (cls == java.sql.Timestamp.class) {
        return new java.sql.Timestamp(d.getTime());
      }
      if (cls == java.sql.Date.class) {
        return new java.sql.Date(d.getTime());
      }
      return d;
    }
    return text;
  }

  /** Datum ve tvaru d.M.yyyy H:mm nebo d.M.yyyy. */
  private static Date parseDatum(String t) throws ParseException {
    SimpleDateFormat f = new SimpleDateFormat(t.indexOf(':') > 0 ? DATUM_CAS : DATUM);
    f.setLenient(false);
    return f.parse(t);
  }

  /** Shoda hodnot; cisla se porovnavaji podle hodnoty (Integer 5 = Double 5.0). */
  static boolean stejne(Object a, Object b) {
    if (a == null || b == null) {
      return a == b;
    }
    if (a instanceof Number && b instanceof Number) {
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
    }
    return a.equals(b);
  }
}
