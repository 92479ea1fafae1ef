/*
 * Converts objects to and from byte arrays with standard Java serialization, wrapping IOException
 * and ClassNotFoundException in RuntimeException; deserialize reverses serialize.
 */
package cz.solrero.dokserv.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializace objektu (obycejna serializace Javy, bez komprese).
 */
public final class Serialize {

  private Serialize() {
  }

  public static byte[] serialize(Object o) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(o);
      // Closing flushes the object stream's buffered data into the byte array before toByteArray
      // reads it.
      out.close();
      return bytes.toByteArray();
    } catch (java.io.IOException ex) {
      throw new RuntimeException("Objekt nelze serializovat: " + ex, ex);
    }
  }

  /**
   * @return objekt, null pro null nebo prazdne pole
   */
  public static Object deserialize(byte[] data) {
    // An empty array holds no stream header, so it yields null instead of an exception.
    if (data == null || data.length == 0) {
      return null;
    }
    try {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
      try {
        return in.readObject();
      } finally {
        in.close();
      }
    } catch (java.io.IOException | ClassNotFoundException ex) {
      throw new RuntimeException("Objekt nelze deserializovat: " + ex, ex);
    }
  }
}
