package cz.solrero.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * Uživatel přihlášený k databázi. Dva objekty se stejným jménem jsou týž uživatel.
 */
public class DBPrincipal implements Principal, Serializable {

  private final String name;

  /**
   * @param name přihlašovací jméno uživatele
   */
  public DBPrincipal(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DBPrincipal)) {
      return false;
    }
    String jine = ((DBPrincipal) o).name;
    return name == null ? jine == null : name.equals(jine);
  }

  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }

  public String toString() {
    return "DBPrincipal: " + name;
  }
}
