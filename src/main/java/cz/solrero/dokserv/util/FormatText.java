package cz.solrero.dokserv.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formatovani textu pro zobrazeni.
 */
public final class FormatText {

  private FormatText() {
  }

  /**
   * Obali text do html, aby se v Swingu zobrazily znacky jako &lt;b&gt;.
   */
  public static String getStringWithHtmlTags(String s) {
    return "<html>" + s + "</html>";
  }

  /**
   * @return datum a cas pro cloveka (d.M.yyyy HH:mm), pro null prazdny text
   */
  public static String humanReadCalendar(Calendar c) {
    return c == null ? "" : new SimpleDateFormat("d.M.yyyy HH:mm").format(c.getTime());
  }
}
