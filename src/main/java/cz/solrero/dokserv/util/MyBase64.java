package cz.solrero.dokserv.util;

import java.util.Base64;

/**
 * Kodovani Base64: zapis bez zalomeni radku, cteni snese i zalomene radky.
 */
public final class MyBase64 {

  private MyBase64() {
  }

  public static String encodeBytes(byte[] data) {
    return data == null ? null : Base64.getEncoder().encodeToString(data);
  }

  public static byte[] decode(String s) {
    return s == null ? null : Base64.getMimeDecoder().decode(s);
  }
}
