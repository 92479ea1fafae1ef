package cz.solrero.tools;

/**
 * Zdroj hodnot pro tiskovou sestavu: hodnotu počítá až sestava pro každý řádek.
 */
public interface ValueSource {

  /**
   * Vrátí hodnotu pro řádek sestavy.
   *
   * @param row číslo řádku sestavy, počítáno od 1
   * @return hodnota pro řádek
   */
  Object getValue(int row);
}
