package cz.solrero.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Zakladni dialog knihovny a staticke pomucky pro hlaseni a dotazy.
 * <p>
 * Navratove kody tlacitek (kody vraci {@link #confirmStr} a
 * {@link CenterDialog#getReturnValue()}): OK = 1, CANCEL = 2, YES = 4, NO = 6.
 */
public class SPDialog extends JDialog {

  /** tlacitko OK */
  public static final int OK = 1;
  /** tlacitko Storno */
  public static final int CANCEL = 2;
  /** tlacitko Pouzit (jen v tlacitkove liste CenterDialogu) */
  public static final int APPLY = 4;
  /** tlacitko Ano */
  public static final int YES = 4;
  /** tlacitko Ne */
  public static final int NO = 6;

  public SPDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  /**
   * Zobrazi informacni hlaseni.
   */
  public static void messageStr(String msg) {
    messageStr(msg, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Zobrazi hlaseni daneho typu (typy JOptionPane: 0 chyba, 1 informace, 2 varovani ...).
   */
  public static void messageStr(String msg, int messageType) {
    JOptionPane.showMessageDialog(getActiveWindow(), msg, getTitle(messageType), messageType);
  }

  /**
   * Zobrazi dotaz s tlacitky podle seznamu <code>buttons</code> (id oddelena mezerou:
   * OK, CANCEL, YES, NO) a vrati kod stisknuteho tlacitka. Zavreni okna krizkem
   * plati jako posledni tlacitko seznamu (Storno, Ne).
   *
   * @param parent rodic dialogu, muze byt null
   * @param msg text dotazu, muze byt HTML
   * @param title titulek, muze byt prazdny
   * @param buttons napr. "YES NO", "OK CANCEL", "OK"
   * @param messageType typ zpravy JOptionPane
   * @return OK = 1, CANCEL = 2, YES = 4, NO = 6
   */
  public static int confirmStr(Component parent, String msg, String title,
                               String buttons, int messageType) {
    String[] ids = buttons.trim().split("\\s+");
    String[] texty = new String[ids.length];
    for (int i = 0; i < ids.length; i++) {
      texty[i] = getButtonText(ids[i]);
    }
    int i = JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.DEFAULT_OPTION,
                                         messageType, null, texty, texty[0]);
    if (i < 0) {
      i = ids.length - 1;
    }
    return getButtonCode(ids[i]);
  }

  /**
   * Zobrazi chybove hlaseni se zpravou a vypisem zasobniku vyjimky.
   */
  public static void exception(Throwable t) {
    t.printStackTrace();
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    JTextArea text = new JTextArea(sw.toString());
    text.setEditable(false);
    JScrollPane scroll = new JScrollPane(text);
    scroll.setPreferredSize(new Dimension(500, 200));
    JOptionPane.showMessageDialog(getActiveWindow(), new Object[] {t.toString(), scroll},
                                  getTitle(JOptionPane.ERROR_MESSAGE), JOptionPane.ERROR_MESSAGE);
  }

  /** Kod tlacitka podle jeho id. */
  static int getButtonCode(String id) {
    if (id.equalsIgnoreCase("OK")) return OK;
    if (id.equalsIgnoreCase("CANCEL")) return CANCEL;
    if (id.equalsIgnoreCase("APPLY")) return APPLY;
    if (id.equalsIgnoreCase("YES")) return YES;
    if (id.equalsIgnoreCase("NO")) return NO;
    throw new IllegalArgumentException("Neznámé tlačítko: " + id);
  }

  /** Popis tlacitka podle jeho id. */
  static String getButtonText(String id) {
    switch (getButtonCode(id)) {
      case OK: return "OK";
      case CANCEL: return "Storno";
      case NO: return "Ne";
      default: return id.equalsIgnoreCase("YES") ? "Ano" : "Použít";
    }
  }

  /** Titulek hlaseni podle typu zpravy. */
  private static String getTitle(int messageType) {
    switch (messageType) {
      case JOptionPane.ERROR_MESSAGE: return "Chyba";
      case JOptionPane.WARNING_MESSAGE: return "Upozornění";
      case JOptionPane.QUESTION_MESSAGE: return "Dotaz";
      default: return "Informace";
    }
  }

  /** Prave aktivni okno aplikace (rodic hlaseni), pred startem okna null. */
  private static Component getActiveWindow() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }
}
