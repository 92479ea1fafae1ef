package cz.solrero.db.template;

import cz.solrero.db.DataSource;

/**
 * Nastaveni datovych listu uzivatele (viditelnost, poradi, sirka a titulky sloupcu).
 */
public class NastaveniDatovychListuTemplate extends Template {

  /**
   * Pouzije na zdroj dat ulozena nastaveni sloupcu daneho uzivatele. Program zadna nastaveni
   * datovych listu neuklada, zdroj tedy zustava, jak ho pripravil server.
   *
   * @param ds zdroj dat
   * @param login prihlasovaci jmeno uzivatele
   */
  public static void upravDataSource(DataSource ds, String login) {
  }
}
