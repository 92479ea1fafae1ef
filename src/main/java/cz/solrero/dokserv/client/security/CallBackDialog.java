package cz.solrero.dokserv.client.security;

import javax.swing.JFrame;

/**
 * Dialog pro zad√°n√≠ u≈æivatelsk√©ho jm√©na a hesla
 */
public abstract class CallBackDialog extends JFrame {

  /** P≈ô√≠znak, ≈æe neexistuje chyba hesla nebo jm√©na */
  protected boolean firstTry = true;
  /**
   * Nastaven√≠ p≈ô√≠znaku prvn√≠ho vstpu do dialogu.
   * @param firstTry prv√≠ vstyp do dialogu
   */
  public void setFirstTry(boolean firstTry) {
    this.firstTry = firstTry;
  }
  /**
   * Vrac√≠ heslo u≈æivatele.
   * @return heslo u≈æivatele
   */
  abstract public char[] getPassword();
  /**
   * Vrac√≠ u≈æivatelsk√© jm√©no.
   * @return u≈æivatelsk√© jm√©no
   */
  abstract public String getName();
}
