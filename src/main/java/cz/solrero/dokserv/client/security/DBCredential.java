package cz.solrero.dokserv.client.security;

import javax.security.auth.Destroyable;
import javax.security.auth.Refreshable;

/**
 * Credential nesoucí celé jméno uživatele z DB.
 */
public class DBCredential implements Refreshable, Destroyable {

  /** P≈ô√≠znak, ≈æe obrat zanikl*/
  private boolean destroyed = false;
  /** Jm√©no  */
  private String name = null;
  /**
   * Vyt√°≈ôen√≠ objektu credential.
   * @param name jméno uživatele
   */
  public DBCredential(String name) {
    this.name = name;
  }

  /**
   * Znic√≠ objekt credential.
   */
  public void destroy() {
    name = null;
    destroyed = true;
  }

  /**
   * Tak co zem≈ôel objekt credential?
   *
   * @return Boolean zda objekt credential zem≈ôel
   */
  public boolean isDestroyed() {
    return destroyed;
  }

  /**
   * Obnov√≠ plat√≠c√≠ specifikaci credential.
   */
  public void refresh() {}

  /**
   * Vrac√≠ informaci zda stale jsme s udaji
   */
  public boolean isCurrent() {
    return true;
  }

  /**
   * Textov√° informace o credential
   *
   */
  public String toString() {
    return name;
  }

}
