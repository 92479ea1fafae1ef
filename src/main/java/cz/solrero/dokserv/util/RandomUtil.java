package cz.solrero.dokserv.util;

import java.util.UUID;

/**
 * Nahodne retezce.
 */
public final class RandomUtil {

  private RandomUtil() {
  }

  /**
   * @return jedinecny retezec pouzitelny jako jmeno souboru
   */
  public static String randomString() {
    return UUID.randomUUID().toString();
  }
}
