package cz.solrero.db;

/**
 * Datový slovník: popisky sloupců. Slovník zatím nic nedefinuje, vrací se název sloupce.
 */
public class DBFields {

  /**
   * Popisek sloupce.
   * @param table tabulka, může být null
   * @param column sloupec
   * @return popisek; není-li definován, sám název sloupce (nikdy null)
   */
  public static String getCaptionFor(String table, String column) {
    return column == null ? "" : column;
  }
}
