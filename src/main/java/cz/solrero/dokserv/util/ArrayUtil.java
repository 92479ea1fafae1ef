package cz.solrero.dokserv.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pomocne metody pro pole.
 */
public final class ArrayUtil {

  private ArrayUtil() {
  }

  /**
   * @return novy seznam prvku pole, pro null prazdny seznam
   */
  public static List ArrayToList(Object[] array) {
    return array == null ? new ArrayList() : new ArrayList(Arrays.asList(array));
  }
}
