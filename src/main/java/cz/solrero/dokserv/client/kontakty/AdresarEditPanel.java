/*
 * Builds the address-book edit form: a panel of labelled text fields placed at fixed coordinates,
 * each later bound by column name to the data source passed in. The constructor stores that data
 * source and sets its edit mode. Then jbInit places every label and field by absolute bounds. Then
 * inicializaceKomponent assigns column names and asks the TemplForm base to link the fields to
 * columns. The binding step reads dataSource, so it has to follow the assignment in the
 * constructor.
 */
package cz.solrero.dokserv.client.kontakty;

import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.template.TemplForm;
import cz.solrero.db.ui.DBTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class AdresarEditPanel extends TemplForm {

  /**
   * Data source passed in by the caller; in KontaktPanel the same object also feeds the table on
   * the template, so both views work on one data source.
   */
  private DataSource dataSource;

  Border border1;
  Border border2;
  Border border3;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Constructor texts are passed as given; several labels get new text in jbInit, for example
   * titulzaL becomes "Titul za".
   */
  JLabel mestoL = new JLabel("edit.N001_MESTO");
  JLabel titPL = new JLabel("edit.TITUL");
  JLabel statL = new JLabel("edit.N001_STAT");
  JLabel titulzaL = new JLabel("edit.N001_OSLOV");
  JLabel telL = new JLabel("edit.N001_TEL");
  JLabel pscL = new JLabel();
  DBTextField titP = new DBTextField();
  JLabel uliceL = new JLabel("edit.N001_ULICE");
  DBTextField mesto = new DBTextField();
  DBTextField naz2 = new DBTextField();
  JPanel jPanel3 = new JPanel();
  JLabel poznamkaLabel = new JLabel();
  DBTextField titulza = new DBTextField();
  JLabel cisOL = new JLabel("edit.N001_CISO");
  DBTextField cisO = new DBTextField();
  DBTextField tel = new DBTextField();
  JLabel naz2L = new JLabel("edit.N001_NAZ2");
  DBTextField mobil = new DBTextField();
  JLabel cisPL = new JLabel("edit.N001_CISP");
  DBTextField cisP = new DBTextField();
  JLabel emailL = new JLabel("edit.N001_EMAIL");
  DBTextField psc = new DBTextField();
  DBTextField naz1 = new DBTextField();
  DBTextField poznamkaField = new DBTextField();
  DBTextField ulice = new DBTextField();
  DBTextField email = new DBTextField();
  JLabel naz1L = new JLabel("searchJmeno");
  JLabel mobilL = new JLabel("edit.N001_MOBIL");

  /**
   * Order matters here: dataSource is assigned before inicializaceKomponent, which binds fields
   * against it. A failure in jbInit is only printed, so construction still reaches the binding
   * step even if layout setup stopped partway.
   */
  public AdresarEditPanel(DataSource masterDataSource) {
    super("adreditpan", "Adresář");
    dataSource = masterDataSource;
    // The mode is set on the edit-mode model of the caller's data source, not on anything owned by
    // this panel, so it reaches every view sharing that source.
    dataSource.getEditModeModel()
        .setModeType(EditModeModel.EDIT_MODE_NO);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    this.inicializaceKomponent();

  }

  private void jbInit() throws Exception {
    // jPanel3 has no layout manager, so each child's setBounds alone decides its position and
    // size; preferred sizes set on children below do not place them. The panel's own preferred
    // height of 280 covers the lowest row: poznamkaField at y 254 with height 21 ends at 275.
    jPanel3.setPreferredSize(new Dimension(380, 280));
    jPanel3.setOpaque(true);
    jPanel3.setLayout(null);
    // Left column: labels start near x 12 to 16 and fields at x 69; the top rows are about 24
    // pixels apart, with naz1 at y 11 and naz2 at y 35.
    naz2.setPreferredSize(new Dimension(150, 21));
    naz2.setBounds(new Rectangle(69, 35, 130, 21));
    mesto.setPreferredSize(new Dimension(150, 21));
    mesto.setBounds(new Rectangle(69, 108, 154, 21));
    uliceL.setPreferredSize(new Dimension(70, 15));
    uliceL.setBounds(new Rectangle(14, 84, 48, 21));
    titP.setMinimumSize(new Dimension(77, 21));
    titP.setPreferredSize(new Dimension(49, 21));
    // Right column: labels sit at x 251 or 397 and fields at x 311 or 443, so one row can hold two
    // label and field pairs, such as titPL with titP and titulzaL with titulza on the top row.
    titP.setBounds(new Rectangle(311, 12, 72, 21));
    pscL.setMinimumSize(new Dimension(25, 16));
    pscL.setPreferredSize(new Dimension(29, 15));
    pscL.setText("edit.N001_PSC");
    pscL.setBounds(new Rectangle(251, 107, 24, 21));
    telL.setPreferredSize(new Dimension(46, 21));
    telL.setBounds(new Rectangle(16, 183, 46, 21));
    titulzaL.setPreferredSize(new Dimension(53, 21));
    titulzaL.setOpaque(false);
    titulzaL.setText("Titul za");
    titulzaL.setBounds(new Rectangle(397, 12, 80, 21));
    statL.setMinimumSize(new Dimension(21, 21));
    statL.setPreferredSize(new Dimension(70, 21));
    statL.setBounds(new Rectangle(14, 133, 43, 21));
    titPL.setMaximumSize(new Dimension(19, 21));
    titPL.setMinimumSize(new Dimension(19, 21));
    titPL.setPreferredSize(new Dimension(25, 21));
    titPL.setText("Titul p\u00c5\u2122ed");
    titPL.setBounds(new Rectangle(251, 10, 99, 21));
    mestoL.setMaximumSize(new Dimension(29, 21));
    mestoL.setMinimumSize(new Dimension(29, 21));
    mestoL.setPreferredSize(new Dimension(70, 21));
    mestoL.setBounds(new Rectangle(14, 108, 44, 21));
    // This preferred size is replaced by the later setPreferredSize call, which leaves 400 by 310
    // as the form's preferred size.
    this.setPreferredSize(new Dimension(630, 330));
    this.setSize(new Dimension(603, 325));
    border1 = BorderFactory.createEmptyBorder();
    border2 = BorderFactory.createEmptyBorder();
    border3 = BorderFactory.createEmptyBorder();
    // The form itself gets a BorderLayout; the field panel is added to the content pane at NORTH
    // at the end of this method.
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(400, 310));
    poznamkaLabel.setText("Pozn\ufffd?\u00a1mka");
    poznamkaLabel.setBounds(new Rectangle(15, 250, 51, 27));
    titulza.setBounds(new Rectangle(443, 11, 41, 21));
    titulza.setPreferredSize(new Dimension(150, 21));
    cisOL.setBounds(new Rectangle(251, 83, 30, 21));
    cisOL.setPreferredSize(new Dimension(27, 16));
    // 2147483647 is Integer.MAX_VALUE, an unbounded maximum; under the null layout of jPanel3,
    // maximum and minimum sizes do not affect placement.
    cisO.setMaximumSize(new Dimension(2147483647, 2147483647));
    cisO.setPreferredSize(new Dimension(50, 21));
    cisO.setBounds(new Rectangle(311, 85, 45, 21));
    tel.setMaximumSize(new Dimension(2147483647, 21));
    tel.setMinimumSize(new Dimension(4, 21));
    tel.setPreferredSize(new Dimension(95, 21));
    tel.setText("");
    tel.setBounds(new Rectangle(69, 183, 117, 21));
    naz2L.setPreferredSize(new Dimension(47, 16));
    naz2L.setHorizontalAlignment(SwingConstants.LEFT);
    naz2L.setText("Jm\ufffd?\u00a9no");
    naz2L.setBounds(new Rectangle(12, 36, 53, 21));
    mobil.setMaximumSize(new Dimension(2147483647, 21));
    mobil.setMinimumSize(new Dimension(4, 21));
    mobil.setPreferredSize(new Dimension(95, 21));
    mobil.setBounds(new Rectangle(69, 207, 117, 21));
    cisPL.setPreferredSize(new Dimension(27, 16));
    cisPL.setBounds(new Rectangle(397, 85, 29, 21));
    cisP.setPreferredSize(new Dimension(65, 21));
    cisP.setBounds(new Rectangle(443, 84, 40, 21));
    emailL.setPreferredSize(new Dimension(32, 15));
    emailL.setBounds(new Rectangle(251, 210, 32, 15));
    psc.setMaximumSize(new Dimension(45, 21));
    psc.setMinimumSize(new Dimension(45, 21));
    psc.setPreferredSize(new Dimension(45, 21));
    psc.setBounds(new Rectangle(311, 109, 63, 21));
    naz1.setMargin(new Insets(1, 1, 1, 1));
    naz1.setMinimumSize(new Dimension(4, 21));
    naz1.setPreferredSize(new Dimension(150, 21));
    naz1.setBounds(new Rectangle(69, 11, 153, 21));
    poznamkaField.setText("");
    // The widest field runs from x 83 to 492 and so spans both columns.
    poznamkaField.setBounds(new Rectangle(83, 254, 409, 21));
    ulice.setMinimumSize(new Dimension(77, 21));
    ulice.setPreferredSize(new Dimension(200, 21));
    ulice.setBounds(new Rectangle(69, 84, 154, 21));
    email.setMaximumSize(new Dimension(2147483647, 21));
    email.setMinimumSize(new Dimension(4, 21));
    email.setPreferredSize(new Dimension(150, 21));
    email.setBounds(new Rectangle(311, 207, 179, 21));
    naz1L.setPreferredSize(new Dimension(40, 15));
    naz1L.setText("P\u00c5\u2122\ufffd?\u00adjmen\ufffd?\u00ad");
    naz1L.setBounds(new Rectangle(12, 11, 76, 21));
    mobilL.setPreferredSize(new Dimension(35, 21));
    mobilL.setBounds(new Rectangle(16, 205, 37, 21));
    // Where bounds overlap, Swing paints earlier-added children on top. titPL spans x 251 to 350
    // and overlaps titP, which starts at x 311; titP was added first, so it is drawn over the
    // label.
    jPanel3.add(naz1L, null);
    jPanel3.add(naz2L, null);
    jPanel3.add(naz2, null);
    jPanel3.add(naz1, null);
    jPanel3.add(mesto, null);
    jPanel3.add(ulice, null);
    jPanel3.add(uliceL, null);
    jPanel3.add(mestoL, null);
    jPanel3.add(statL, null);
    jPanel3.add(tel, null);
    jPanel3.add(telL, null);
    jPanel3.add(mobilL, null);
    jPanel3.add(poznamkaLabel, null);
    jPanel3.add(poznamkaField, null);
    jPanel3.add(titP, null);
    jPanel3.add(titulzaL, null);
    jPanel3.add(titulza, null);
    jPanel3.add(cisP, null);
    jPanel3.add(cisPL, null);
    jPanel3.add(cisO, null);
    jPanel3.add(psc, null);
    jPanel3.add(titPL, null);
    jPanel3.add(pscL, null);
    jPanel3.add(cisOL, null);
    jPanel3.add(email, null);
    jPanel3.add(emailL, null);
    jPanel3.add(mobil, null);
    this.getContentPane()
        .add(jPanel3, BorderLayout.NORTH);

    // naz1, the top-left field, is handed to the base class's setGiveFocusTo.
    this.setGiveFocusTo(naz1);
  }

  /**
   * Every field needs its setFieldName before the final call, which matches fields to columns of
   * dataSource. A new field therefore has to be named here, above that call.
   */
  private void inicializaceKomponent() {
    titP.setFieldName("N001_TITP");
    titulza.setFieldName("N001_TITZ");
    naz1.setFieldName("N001_NAZ1");
    naz2.setFieldName("N001_NAZ2");
    ulice.setFieldName("N001_ULICE");
    cisO.setFieldName("N001_CISO");
    cisP.setFieldName("N001_CISP");
    mesto.setFieldName("N001_MESTO");
    psc.setFieldName("N001_PSC");
    email.setFieldName("N001_email");
    tel.setFieldName("N001_TEL");
    mobil.setFieldName("N001_MOBIL");
    poznamkaField.setFieldName("n001_pozn");
    this.setRespectiveColumnsFromFieldNames(dataSource);
  }

  /**
   * Receives the events forwarded by AdresarEditPanel_mesto_actionAdapter; package-private access
   * lets that adapter reach it.
   */
  void mesto_actionPerformed(ActionEvent e) {

  }
}
