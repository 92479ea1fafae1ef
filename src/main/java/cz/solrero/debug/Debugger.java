package cz.solrero.debug;

/**
 * Přepínač ladicích výpisů aplikace.
 */
public class Debugger {

  /** úroveň ladění, 0 = ladění vypnuto */
  private static int debugLevel = 0;

  private Debugger() {
  }

  /**
   * Nastaví úroveň ladění.
   *
   * @param level úroveň, 0 ladění vypíná
   */
  public static void setDebugLevel(int level) {
    debugLevel = level;
  }

  /**
   * Je ladění zapnuto?
   *
   * @return true, je-li úroveň ladění větší než 0
   */
  public static boolean isDebug() {
    return debugLevel > 0;
  }

  /**
   * Při ladění vypíše zprávu a místo, odkud byla volána metoda, která printCaller zavolala.
   *
   * @param msg zpráva
   */
  public static void printCaller(String msg) {
    if (!isDebug()) {
      return;
    }
    StackTraceElement[] stack = new Throwable().getStackTrace();
    // [0] je printCaller, [1] metoda, ktera ho vola, [2] jeji volajici
    String odkud = stack.length > 2 ? stack[2].toString() : "?";
    System.out.println(msg + " volano z " + odkud);
  }
}
