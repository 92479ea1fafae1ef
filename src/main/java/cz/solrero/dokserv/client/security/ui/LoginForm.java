package cz.solrero.dokserv.client.security.ui;

import cz.solrero.dokserv.client.security.CallBackDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/**
 * Prihlasovaci okno (jmeno a heslo) pro SPCallBackHandler.
 * <p>
 * Okno neni modalni: handler ho zobrazi a dokud uzivatel nepotvrdi OK, vraci getName()
 * i getPassword() null. Zruseni nebo zavreni okna ukonci aplikaci.
 */
public class LoginForm extends CallBackDialog {

  /** Jmeno zadane v posledni prihlasovaci okne; handler pro kazdy pokus vytvori nove okno. */
  private static String posledniJmeno = "";

  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel contentPane = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private JPanel jPanel4 = new JPanel();
  private JPanel jPanel5 = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  JButton buttonOk = new JButton();
  JButton buttonCancel = new JButton();
  JComboBox jComboBox1 = new JComboBox();
  JPasswordField jPasswordField1 = new JPasswordField();

  /** Obe hodnoty jsou null, dokud uzivatel nepotvrdi zadani. */
  private String name = null;
  private char[] password = null;

  public LoginForm() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    pack();
  }

  /**
   * Rozvrzeni: nadpis nahore, jmeno a heslo uprostred, tlacitka dole.
   */
  private void jbInit() throws Exception {
    setContentPane(contentPane);
    contentPane.setLayout(borderLayout1);

    int width = 500;
    int height = 230;
    contentPane.setPreferredSize(new Dimension(width, height));
    // zavreni okna obsluhuje this_windowClosing
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setResizable(false);
    setTitle("Dokumentový server - přihlášení");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
    this.addWindowListener(new LoginForm_this_windowAdapter(this));

    buttonOk.setMargin(new Insets(2, 14, 2, 14));
    buttonOk.setText("OK");
    buttonOk.addActionListener(new LoginForm_buttonOk_actionAdapter(this));
    buttonCancel.setText("Zrušit");
    buttonCancel.addActionListener(new LoginForm_buttonCancel_actionAdapter(this));
    buttonPanel.setLayout(new GridLayout(1, 3, 10, 0));
    buttonPanel.add(buttonCancel, null);
    buttonPanel.add(new JLabel(" "), null);
    buttonPanel.add(buttonOk, null);

    jPanel1.setLayout(new BorderLayout());
    jPanel1.setPreferredSize(new Dimension(0, 60));
    JPanel northPanel = new JPanel();
    northPanel.setPreferredSize(new Dimension(0, 20));
    JPanel southPanel = new JPanel();
    southPanel.setPreferredSize(new Dimension(0, 10));
    JPanel westPanel = new JPanel();
    westPanel.setPreferredSize(new Dimension(80, 0));
    JPanel eastPanel = new JPanel();
    eastPanel.setPreferredSize(new Dimension(30, 0));
    jPanel1.add(buttonPanel, BorderLayout.CENTER);
    jPanel1.add(northPanel, BorderLayout.NORTH);
    jPanel1.add(westPanel, BorderLayout.WEST);
    jPanel1.add(southPanel, BorderLayout.SOUTH);
    jPanel1.add(eastPanel, BorderLayout.EAST);
    contentPane.add(jPanel1, BorderLayout.SOUTH);

    // jmeno lze napsat, nebo ponechat jmeno z predchoziho pokusu
    jComboBox1.setEditable(true);
    jComboBox1.addItem(posledniJmeno);
    jComboBox1.setSelectedItem(posledniJmeno);
    jComboBox1.addActionListener(new LoginForm_jComboBox1_actionAdapter(this));
    jPasswordField1.setText("");
    jPasswordField1.addActionListener(new LoginForm_jPasswordField1_actionAdapter(this));
    jLabel4.setText("Uživatelské jméno");
    jLabel3.setText("Heslo");
    jPanel2.setLayout(new GridLayout(4, 1));
    jPanel2.add(jLabel4, null);
    jPanel2.add(jComboBox1, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jPasswordField1, null);
    contentPane.add(jPanel2, BorderLayout.CENTER);

    jPanel3.setPreferredSize(new Dimension(0, 40));
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 15));
    jPanel3.add(jLabel1, null);
    contentPane.add(jPanel3, BorderLayout.NORTH);
    nastavNadpis();

    jPanel4.setPreferredSize(new Dimension(30, 0));
    contentPane.add(jPanel4, BorderLayout.WEST);
    jPanel5.setPreferredSize(new Dimension(30, 0));
    contentPane.add(jPanel5, BorderLayout.EAST);
  }

  /**
   * Nadpis okna: pri opakovanem pokusu oznami, ze predchozi prihlaseni selhalo.
   */
  private void nastavNadpis() {
    if (firstTry) {
      jLabel1.setText("Vítejte v Dokumentovém serveru");
    } else {
      jLabel1.setText("Přihlášení bylo neúspěšné. Zadejte prosím správné údaje.");
    }
  }

  public void setFirstTry(boolean firstTry) {
    super.setFirstTry(firstTry);
    nastavNadpis();
  }

  /**
   * Zadane uzivatelske jmeno, null dokud uzivatel nepotvrdi zadani.
   */
  public String getName() {
    return name;
  }

  /**
   * Zadane heslo, null dokud uzivatel nepotvrdi zadani.
   */
  public char[] getPassword() {
    return password;
  }

  /**
   * OK: ulozi jmeno a heslo, tim uvolni cekani handleru.
   */
  void buttonOk_actionPerformed(ActionEvent e) {
    Object jmeno = jComboBox1.getEditor().getItem();
    posledniJmeno = jmeno == null ? "" : jmeno.toString();
    password = jPasswordField1.getPassword();
    name = posledniJmeno;
  }

  /**
   * Zrusit: bez prihlaseni nelze pokracovat, aplikace se ukonci.
   */
  void buttonCancel_actionPerformed(ActionEvent e) {
    setVisible(false);
    System.exit(1);
  }

  /**
   * Enter ve jmene presune kurzor do hesla.
   */
  void jComboBox1_actionPerformed(ActionEvent e) {
    jPasswordField1.requestFocus();
  }

  /**
   * Enter v hesle potvrdi zadani stejne jako OK.
   */
  void jPasswordField1_actionPerformed(ActionEvent e) {
    buttonOk_actionPerformed(e);
  }

  /**
   * Zavreni okna je totez co Zrusit.
   */
  void this_windowClosing(WindowEvent e) {
    buttonCancel_actionPerformed(null);
  }
}
