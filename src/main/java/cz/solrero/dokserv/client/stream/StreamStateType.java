/*
 * Type-safe set of transfer phases, START, RUNNING and FINIS, the last with the text finish. The
 * constructor is private, so these three are the only instances. Equality compares the text, and
 * the hash is cached from that text, so equal values hash alike.
 */
package cz.solrero.dokserv.client.stream;

public class StreamStateType {
  public static final StreamStateType START = new StreamStateType("start");
  public static final StreamStateType RUNNING = new StreamStateType("running");
  public static final StreamStateType FINIS = new StreamStateType("finish");

  private final String type;
  private int hashCode;

  private StreamStateType(String state) {
    this.type = state;
    hashCode = type.hashCode();
  }

  public String getType() {
    return type;
  }

  public boolean equals(Object o) {
    if (o != null) {
      if (o instanceof StreamStateType) {
        return ( (StreamStateType) o).getType().equals(this.getType());
      }
    }
    return false;
  }

  public int hashCode() {
    return hashCode;
  }

  public String toString() {
    return this.getType();
  }
}
