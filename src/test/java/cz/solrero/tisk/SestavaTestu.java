package cz.solrero.tisk;

import java.util.ArrayList;
import java.util.List;

/**
 * Pomucka testu: radky sestavy, kterou tiskova akce vytiskne (bunky oddelene " | ",
 * "[obrazek]" za kazdy obrazek radku), bez tisku.
 */
public class SestavaTestu {

  private SestavaTestu() {
  }

  public static List<String> radky(TiskAction akce) {
    List<String> radky = new ArrayList<String>();
    TiskAction.Sestava s = akce.vytvorSestavu();
    for (int i = 0; i < s.radky.size(); i++) {
      TiskAction.Radek r = (TiskAction.Radek) s.radky.get(i);
      StringBuffer sb = new StringBuffer(String.join(" | ", r.bunky));
      for (int c = 0; r.obrazky != null && c < r.obrazky.length; c++) {
        if (r.obrazky[c] != null) {
          sb.append(" [obrazek]");
        }
      }
      radky.add(sb.toString());
    }
    return radky;
  }
}
