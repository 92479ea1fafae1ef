package cz.solrero.dokserv.util;

/**
 * Prevod objektu na retezec pro SOAP a zpet: Base64 serializovaneho objektu.
 */
public final class Transport {

  private Transport() {
  }

  public static String prepareTransport(Object o) {
    return o == null ? null : MyBase64.encodeBytes(Serialize.serialize(o));
  }

  public static Object decodeTransport(String s) {
    return s == null ? null : Serialize.deserialize(MyBase64.decode(s));
  }
}
