package cz.solrero.dokserv.bo.schvalovani;

/**
 * Vyber dokumentu ve schvalovani pro jednoho uzivatele (SOAPService.schvalovaniNodesByType).
 * Rovnost podle kodu, takze plati i po prenosu (deserializaci).
 */
public final class SchvalovaniNodeType implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** klic parametru: id uzivatele (Integer) */
  public static final String PARAM_ID_USER = "ID_USER";

  /** dokumenty, ktere cekaji na me schvaleni */
  public static final SchvalovaniNodeType DOC2SCHVALOVANI = new SchvalovaniNodeType("DOC2SCHVALOVANI");
  /** dokumenty, ke kterym jsem se uz vyjadril */
  public static final SchvalovaniNodeType DOCEXPRESS = new SchvalovaniNodeType("DOCEXPRESS");
  /** me dokumenty, u kterych ma byt udelen konecny zaver */
  public static final SchvalovaniNodeType DOCNESCHVALENE = new SchvalovaniNodeType("DOCNESCHVALENE");

  private final String type;

  private SchvalovaniNodeType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public boolean equals(Object o) {
    return o instanceof SchvalovaniNodeType && ((SchvalovaniNodeType) o).type.equals(type);
  }

  public int hashCode() {
    return type.hashCode();
  }

  public String toString() {
    return type;
  }
}
