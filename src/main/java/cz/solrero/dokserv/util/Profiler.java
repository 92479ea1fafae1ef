package cz.solrero.dokserv.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Mereni doby behu pojmenovanych useku.
 */
public final class Profiler {

  private static final Map starts = new HashMap();

  private Profiler() {
  }

  /**
   * Zapamatuje si cas zacatku useku.
   */
  public static void addItem(String name) {
    synchronized (starts) {
      starts.put(name, Long.valueOf(System.currentTimeMillis()));
    }
  }

  /**
   * Vypise dobu od addItem(name); neznamy usek nevypise nic.
   */
  public static void writeItemTime(String name) {
    Long start;
    synchronized (starts) {
      start = (Long) starts.get(name);
    }
    if (start != null) {
      System.out.println("Profiler: " + name + " " + (System.currentTimeMillis() - start.longValue()) + " ms");
    }
  }
}
