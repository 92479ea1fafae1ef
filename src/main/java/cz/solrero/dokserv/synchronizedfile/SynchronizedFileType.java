package cz.solrero.dokserv.synchronizedfile;

/**
 * Druh souboru, ktery se zrcadli ze serveru do mistniho uloziste; jmeno je adresar
 * (konci "/"). Rovnost podle jmena, takze plati i po prenosu (deserializaci).
 */
public final class SynchronizedFileType implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** soubory sablon (obrazky) */
  public static final SynchronizedFileType TEMPLATE = new SynchronizedFileType("template/");
  /** styly XSL */
  public static final SynchronizedFileType XSL = new SynchronizedFileType("xsl/");

  private final String name;

  private SynchronizedFileType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }

  public boolean equals(Object o) {
    return o instanceof SynchronizedFileType && ((SynchronizedFileType) o).name.equals(name);
  }

  public int hashCode() {
    return name.hashCode();
  }
}
