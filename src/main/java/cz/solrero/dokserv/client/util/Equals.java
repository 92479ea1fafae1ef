package cz.solrero.dokserv.client.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Porovnani, ktera snesou null.
 */
public class Equals {

  /**
   * Dve mapy jsou shodne, kdyz jsou obe null, nebo maji stejne klice se shodnymi hodnotami
   * (na poradi vlozeni nezalezi).
   */
  public static boolean equalsMap(Map a, Map b) {
    if (a == null || b == null) {
      return a == b;
    }
    if (a.size() != b.size()) {
      return false;
    }
    for (Iterator it = a.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      if (!b.containsKey(e.getKey())) {
        return false;
      }
      Object hodnota = b.get(e.getKey());
      if (e.getValue() == null ? hodnota != null : !e.getValue().equals(hodnota)) {
        return false;
      }
    }
    return true;
  }
}
