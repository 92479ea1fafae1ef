/*
 * A Swing form built on TemplForm for editing one user's properties: five DBTextFields, two
 * password fields and labels placed at fixed pixel positions. Every edit in dBTextField2
 * regenerates the login in dBTextField1 through loginFromName, which strips accents with deCzech
 * and then applies a configurable regex and case rule. Pressing Enter in jPasswordField2 compares
 * it with jPasswordField1 and either records it as lastCorrectPassword or puts that earlier value
 * back. Key presses in the DBTextFields are re-dispatched to the parent container, and callers
 * read the fields and userId through the getters and clear the inputs with reset.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.db.template.TemplForm;
import cz.solrero.db.ui.DBTextField;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.StrokeLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VlastnostiUzivatele extends TemplForm implements DocumentListener {

  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  DBTextField dBTextField1 = new DBTextField();
  DBTextField dBTextField2 = new DBTextField();
  DBTextField dBTextField3 = new DBTextField();
  JPasswordField jPasswordField1 = new JPasswordField();
  JPasswordField jPasswordField2 = new JPasswordField();
  DBTextField dBTextField4 = new DBTextField();
  DBTextField dBTextField5 = new DBTextField();
  StrokeLabel strokeLabel1 = new StrokeLabel();

  /**
   * Any exception from jbInit is only printed, so a failure leaves a partly built form instead of
   * stopping construction.
   */
  public VlastnostiUzivatele() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Empty border with 8 pixels of padding on the left side only, applied to strokeLabel1.
   */
  Border border1;

  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(0, 8, 0, 0);
    // If the icon resource cannot be found or loaded, the exception is ignored and jLabel1 shows
    // no icon.
    try {
      jLabel1.setIcon(new ImageIcon(this.getClass().getResource("/resource/img/login.icon.png")));
    }
    catch (Exception ex) {}
    jLabel1.setBounds(new Rectangle(14, 2, 72, 86));
    // With a null layout each component is placed only by its setBounds rectangle, so moving or
    // resizing one means editing its coordinates by hand.
    getContentPane().setLayout(null);
    jLabel2.setText("P\u0139\u2122ihla\u0139\u02c7ovac\u0102\u00ad jm\u0102\u00a9no");
    jLabel2.setBounds(new Rectangle(90, 32, 99, 15));
    jLabel3.setText("Jm\u0102\u00a9no a p\u0139\u2122\u0102\u00adjmen\u0102\u00ad");
    jLabel3.setBounds(new Rectangle(90, 7, 99, 15));
    jLabel4.setText("Referen\u00c4\u0164n\u0102\u00ad k\u0102\u0142d");
    jLabel4.setBounds(new Rectangle(90, 55, 99, 15));
    jLabel5.setText("Heslo");
    jLabel5.setBounds(new Rectangle(344, 7, 34, 15));
    jLabel6.setText("Ov\u00c4\u203a\u0139\u2122en\u0102\u00ad hesla");
    jLabel6.setBounds(new Rectangle(344, 33, 91, 15));
    jLabel7.setText("St\u0139\u2122edisko");
    jLabel7.setBounds(new Rectangle(90, 100, 99, 15));
    jLabel8.setText("Za\u0139\u2122azen\u0102\u00ad");
    jLabel8.setBounds(new Rectangle(90, 123, 99, 15));
    dBTextField1.setMinimumSize(new Dimension(6, 21));
    dBTextField1.setNextFocusableComponent(dBTextField3);
    dBTextField1.setPreferredSize(new Dimension(77, 21));
    dBTextField1.setText("");
    dBTextField1.setBounds(new Rectangle(192, 28, 140, 21));
    dBTextField1.addKeyListener(new VlastnostiUzivatele_dBTextField1_keyAdapter(this));
    dBTextField2.setBounds(new Rectangle(192, 4, 140, 21));
    dBTextField2.addKeyListener(new VlastnostiUzivatele_dBTextField2_keyAdapter(this));
    // Registers this form as the document listener, so every insert, removal or attribute change
    // in dBTextField2 recomputes the login.
    dBTextField2.getDocument().addDocumentListener(this);
    dBTextField2.setPreferredSize(new Dimension(77, 21));
    dBTextField2.setText("");
    dBTextField2.setMinimumSize(new Dimension(6, 21));
    // The focus order is set explicitly, independent of screen position: dBTextField2, then
    // dBTextField1, dBTextField3, jPasswordField1, jPasswordField2 and finally dBTextField4.
    dBTextField2.setNextFocusableComponent(dBTextField1);
    dBTextField3.setBounds(new Rectangle(192, 52, 73, 21));
    dBTextField3.addKeyListener(new VlastnostiUzivatele_dBTextField3_keyAdapter(this));
    dBTextField3.setPreferredSize(new Dimension(77, 21));
    dBTextField3.setText("");
    dBTextField3.setMinimumSize(new Dimension(6, 21));
    dBTextField3.setNextFocusableComponent(jPasswordField1);
    jPasswordField1.setEchoChar('●');
    jPasswordField1.setFont(new Font("Tahoma", Font.PLAIN, 11));
    jPasswordField1.setNextFocusableComponent(jPasswordField2);
    jPasswordField1.setText("");
    jPasswordField1.setBounds(new Rectangle(427, 4, 110, 21));
    jPasswordField2.setBounds(new Rectangle(427, 28, 110, 21));
    // Enter in jPasswordField2 triggers the match check; jPasswordField1 gets no action listener
    // here, so nothing is checked when Enter is pressed in the first field.
    jPasswordField2.addActionListener(new VlastnostiUzivatele_jPasswordField2_actionAdapter(this));
    jPasswordField2.setText("");
    jPasswordField2.setFont(new Font("Tahoma", Font.PLAIN, 11));
    jPasswordField2.setNextFocusableComponent(dBTextField4);
    jPasswordField2.setEchoChar('●');
    dBTextField4.setText("");
    dBTextField4.setBounds(new Rectangle(192, 97, 346, 21));
    dBTextField4.addKeyListener(new VlastnostiUzivatele_dBTextField4_keyAdapter(this));
    dBTextField5.setText("");
    dBTextField5.setBounds(new Rectangle(192, 120, 346, 21));
    dBTextField5.addKeyListener(new VlastnostiUzivatele_dBTextField5_keyAdapter(this));
    strokeLabel1.setBorder(border1);
    strokeLabel1.setText("Organiza\u00c4\u0164n\u0102\u00ad struktura");
    strokeLabel1.setBounds(new Rectangle(88, 78, 451, 15));
    strokeLabel1.setTextPadding(4);
    getContentPane().add(jLabel4, null);
    getContentPane().add(dBTextField5, null);
    getContentPane().add(strokeLabel1, null);
    getContentPane().add(jLabel7, null);
    getContentPane().add(jLabel8, null);
    getContentPane().add(jPasswordField2, null);
    getContentPane().add(dBTextField4, null);
    getContentPane().add(dBTextField3, null);
    getContentPane().add(jPasswordField1, null);
    getContentPane().add(jLabel5, null);
    getContentPane().add(jLabel6, null);
    getContentPane().add(jLabel1, null);
    getContentPane().add(jLabel2, null);
    getContentPane().add(dBTextField1, null);
    getContentPane().add(dBTextField2, null);
    getContentPane().add(jLabel3, null);
  }
  /**
   * Last value of jPasswordField2 that matched jPasswordField1 or that a caller set, restored into
   * jPasswordField2 after a mismatch; it starts as null.
   */
  private String lastCorrectPassword;
  /**
   * Stored for callers through setUserId and getUserId; the form itself never reads it.
   */
  private Integer userId;

  public void setLastCorrectPassword(String lastCorrectPassword) {
    this.lastCorrectPassword = lastCorrectPassword;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public String getLastCorrectPassword() {
    return lastCorrectPassword;
  }

  public Integer getUserId() {
    return userId;
  }

  public DBTextField getLogin() {
    return dBTextField1;
  }

  public DBTextField getJmeno() {
    return dBTextField2;
  }

  public DBTextField getRefKod() {
    return dBTextField3;
  }

  public JPasswordField getHeslo() {
    return jPasswordField1;
  }

  public JPasswordField getHeslo2() {
    return jPasswordField2;
  }

  /**
   * Compares the characters of both password fields as Strings, so two empty fields count as
   * matching.
   */
  public boolean isPasswordOk() {
    return (new String(jPasswordField1.getPassword())).equals(new String(jPasswordField2.
        getPassword()));
  }

  public DBTextField getStredisko() {
    return dBTextField4;
  }

  public DBTextField getZarazeni() {
    return dBTextField5;
  }

  // Builds a login from the full name using the configured pattern and case rule.
  public static String loginFromName(String name) {
    // Accents are stripped before matching because Java's \w matches only ASCII word characters by
    // default; a null name throws NullPointerException at trim.
    name = deCzech(name.trim());
    String pattern = SPConfigure.getConfig().getCommon("userManager.newLoginPattern",
        "^(\\w).*\\s+(\\w+)");
    String replacement = SPConfigure.getConfig().getCommon(
        "userManager.newLoginPatternReplacement", "$1$2");
    String caseMangle = SPConfigure.getConfig().getCommon("userManager.newLoginPatternCaseMangle",
        "L");
    // With the default arguments, "Jan Novak" gives "JNovak" and then "jnovak"; the greedy .* puts
    // the last word in group 2, so "Jan Maria Novak" also gives "jnovak", and a name without
    // whitespace does not match and only has its case changed.
    name = name.replaceAll(pattern, replacement);
    // Case rule: "L" lowercases, "U" uppercases, and any other value leaves the replaced text as
    // it is.
    if (caseMangle.equals("L")) {
      name = name.toLowerCase();
    }
    else if (caseMangle.equals("U")) {
      name = name.toUpperCase();
    }
    return name;
  }

  /**
   * Replaces each character of czechMap with the character at the same index in asciiMap, one
   * String.replace pass per pair; both strings hold 38 characters, and any other character passes
   * through unchanged.
   */
  private static String deCzech(String czech) {
    String czechMap = "\u011b\u0161\u010d\u0159\u017e\u00fd\u00e1\u00ed\u00e9\u00f3\u00fa\u016f\u0165\u010f\u013e\u0148\u00fc\u00f6\u00e4\u011a\u0160\u010c\u0158\u017d\u00dd\u00c1\u00cd\u00c9\u00d3\u00da\u016e\u0164\u010e\u013d\u0147\u00dc\u00d6\u00c4";
    String asciiMap = "escrzyaieouutdlnuoaESCRZYAIEOUUTDLNUOA";
    String res = new String(czech);
    for (int i = 0; i < czechMap.length(); i++) {
      res = res.replace(czechMap.charAt(i), asciiMap.charAt(i));
    }
    return res;
  }

  /**
   * On a mismatch, shows a warning and puts lastCorrectPassword back into jPasswordField2 (an
   * empty field while it is still null); on a match, the typed value becomes the new
   * lastCorrectPassword. jPasswordField1 keeps its value, so isPasswordOk can still return false
   * afterwards.
   */
  void jPasswordField2_actionPerformed(ActionEvent e) {
    if (!(new String(jPasswordField1.getPassword())).equals(new String(jPasswordField2.getPassword()))) {
      SPDialog.messageStr("Zadan\u0102\u02c7 hesla se neshoduj\u0102\u00ad", JOptionPane.WARNING_MESSAGE);
      jPasswordField2.setText(getLastCorrectPassword());
    }
    else
      setLastCorrectPassword(new String(jPasswordField2.getPassword()));
  }

  /**
   * Re-dispatches the same key event to the parent container, so keys handled there also act while
   * this field has focus; getParent() must be non-null, meaning the form has to sit inside a
   * container.
   */
  void dBTextField4_keyPressed(KeyEvent e) {
    this.getParent().dispatchEvent(e);
  }

  /**
   * Same forwarding to the parent as for dBTextField4.
   */
  void dBTextField5_keyPressed(KeyEvent e) {
    this.getParent().dispatchEvent(e);
  }

  void dBTextField1_keyPressed(KeyEvent e) {
    this.getParent().dispatchEvent(e);
  }

  void dBTextField2_keyPressed(KeyEvent e) {
    this.getParent().dispatchEvent(e);
  }

  void dBTextField3_keyPressed(KeyEvent e) {
    this.getParent().dispatchEvent(e);
  }

  /**
   * Recomputes the login from dBTextField2 only while dBTextField1 is enabled, so disabling that
   * field keeps whatever login it holds.
   */
  void dBTextField2_actionPerformed(ActionEvent e) {
    if( dBTextField1.isEnabled() ) dBTextField1.setValue(loginFromName(dBTextField2.getText()));
  }

  /**
   * All three DocumentListener callbacks run the same recomputation, so the login follows
   * dBTextField2 on each character typed or deleted.
   */
  public void changedUpdate(DocumentEvent e) {
    if( dBTextField1.isEnabled() ) dBTextField1.setValue(loginFromName(dBTextField2.getText()));
  }

  public void insertUpdate(DocumentEvent e) {
    if( dBTextField1.isEnabled() ) dBTextField1.setValue(loginFromName(dBTextField2.getText()));
  }

  public void removeUpdate(DocumentEvent e) {
    if( dBTextField1.isEnabled() ) dBTextField1.setValue(loginFromName(dBTextField2.getText()));
  }

  /**
   * Clears the five DBTextFields through setValue(null) and empties both password fields;
   * lastCorrectPassword and userId keep their values.
   */
  public void reset() {
    dBTextField1.setValue(null);
    dBTextField2.setValue(null);
    dBTextField3.setValue(null);
    dBTextField4.setValue(null);
    dBTextField5.setValue(null);
    jPasswordField1.setText(null);
    jPasswordField2.setText(null);
  }
}
