package cz.solrero.dokserv.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Prevody datumu.
 */
public final class DateUtil {

  private DateUtil() {
  }

  /**
   * @return datum a cas jako java.sql.Timestamp, pro null null
   */
  public static Date calendar2SqlDate(Calendar c) {
    return c == null ? null : new java.sql.Timestamp(c.getTimeInMillis());
  }
}
