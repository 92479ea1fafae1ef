/*
 * Keeps streams in one static map from identifier to either a File or a byte array, and hands out
 * input or append streams over them. The identifier's type decides how the stored object is cast:
 * FILE entries are opened from disk, BYTE_ARRAY entries are wrapped in memory, and any other type
 * throws IllegalStateException. Entries stay until removeStream or deleteExpirationStream drops
 * them.
 */
package cz.solrero.dokserv.client.stream;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.bo.stream.TypeStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DockStream je objekt, ktery odkládá streamy (soubory nebo pole bajtů) podle jejich
 * identifikátoru.
 */
public class DockStream {

  /**
   * This value is added to millisecond timestamps, so an entry expires 5184000 ms (86.4 minutes)
   * after its identifier's timestamp.
   */
  private static final long EXPIR_TIME = 5184000L;
  private static HashMap data = new HashMap();

  private DockStream() {
  }

  public static void appendData(IdentifierStream key, Object object) {
    data.put(key, object);
  }

  public static OutputStream getOutputStreamAppend(IdentifierStream key) {
    if (key.getType().equals(TypeStream.FILE)) {
      try {
        return new FileOutputStream(((File) data.get(
          key)).getAbsolutePath(), true);
      }
      catch (FileNotFoundException ex) {
        ex.printStackTrace();
      }
    }
    else if (key.getType().equals(TypeStream.BYTE_ARRAY)) {
      // The stored bytes are copied into a new buffer, so writes to the returned stream do not
      // change the map entry unless the result is stored again with appendData.
      ByteArrayOutputStream baous = new ByteArrayOutputStream();
      try {
        baous.write((byte[]) data.get(key));
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
      return baous;
    }
    else {
      throw new IllegalStateException("Neznamy stream");
    }
    // Reached only when the file cannot be opened; the exception is printed and null is returned.
    return null;
  }

  public static InputStream getInputStream(IdentifierStream key) {
    if (key.getType().equals(TypeStream.FILE)) {
      try {
        return new FileInputStream((File) data.get(key));
      }
      catch (FileNotFoundException ex) {
        ex.printStackTrace();
      }
    }
    else if (key.getType().equals(TypeStream.BYTE_ARRAY)) {
      return new ByteArrayInputStream((byte[]) data.get(key));
    }
    else {
      throw new IllegalStateException("Neznamy stream");
    }
    return null;
  }

  public static void removeStream(IdentifierStream key) {
    data.remove(key);
  }

  public static void deleteExpirationStream() {
    Iterator iter = data.keySet().iterator();
    while (iter.hasNext()) {
      IdentifierStream item = (IdentifierStream) iter.next();
      if (expiration(item.getTimestamp(), EXPIR_TIME)) {
        // odebrani pres iterator, aby nenastala ConcurrentModificationException
        iter.remove();
      }
    }
  }

  private static boolean expiration(Calendar calendar, long expir) {
    // Example: an identifier stamped at 10:00 counts as expired once the current time passes
    // 11:26:24.
    if (calendar.getTime().getTime() + expir < Calendar.getInstance().getTime().
        getTime()) {
      return true;
    }
    return false;
  }
}
