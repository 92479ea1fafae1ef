package cz.solrero.dokserv.bo.schvalovani;

/**
 * Role, ktere lze zadat v definici schvalovani misto konkretniho uzivatele.
 */
public final class SchvalovaniDefRole {

  private static final Object[] ROLE = {
      new Object[] {Integer.valueOf(1), "Autor dokumentu"},
      new Object[] {Integer.valueOf(2), "Vedoucí útvaru autora"},
  };

  private SchvalovaniDefRole() {
  }

  /**
   * @return vsechny role, kazda jako Object[]{Integer id, String nazev}
   */
  public static Object[] getData() {
    return ROLE.clone();
  }

  public static String getName(Integer idRole) {
    for (int i = 0; i < ROLE.length; i++) {
      Object[] role = (Object[]) ROLE[i];
      if (role[0].equals(idRole)) {
        return (String) role[1];
      }
    }
    return "";
  }
}
