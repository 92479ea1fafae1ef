/*
 * Identifies a stream sent in blocks by its string id, type, total length and creation time.
 */
package cz.solrero.dokserv.bo.stream;

import java.util.Calendar;

/**
 * Identifikace streamu prenaseneho po blocich; vytvari ji server.
 */
public class IdentifierStream implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private TypeStream type;
  private Calendar timestamp;
  private long lenght;

  public IdentifierStream(String id, TypeStream type) {
    this.id = id;
    this.type = type;
    // Timestamp is the moment of construction, in the default time zone and locale.
    this.timestamp = Calendar.getInstance();
  }

  public String getId() {
    return id;
  }

  public TypeStream getType() {
    return type;
  }

  public Calendar getTimestamp() {
    return timestamp;
  }

  public long getLenght() {
    return lenght;
  }

  public void setLenght(long lenght) {
    this.lenght = lenght;
  }

  public boolean equals(Object o) {
    // Equality uses the id only; equals returns false for any instance whose id is null, itself
    // included, while hashCode returns 0 for it.
    return o instanceof IdentifierStream && id != null && id.equals(((IdentifierStream) o).id);
  }

  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  public String toString() {
    return id;
  }
}
