package cz.solrero.dokserv.bo.stream;

/**
 * Druh prenasenho streamu. Rovnost podle typu, takze plati i po prenosu (deserializaci).
 */
public final class TypeStream implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** stream do/ze souboru */
  public static final TypeStream FILE = new TypeStream("file");
  /** stream do/z pole bajtu */
  public static final TypeStream BYTE_ARRAY = new TypeStream("byteArray");

  private final String type;

  private TypeStream(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public boolean equals(Object o) {
    return o instanceof TypeStream && ((TypeStream) o).type.equals(type);
  }

  public int hashCode() {
    return type.hashCode();
  }

  public String toString() {
    return type;
  }
}
