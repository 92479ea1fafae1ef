/*
 * Shows a tree of organisational units beside a preview of the selected unit's stamp image, with
 * buttons to set or remove that stamp. The constructor builds the Swing layout first and then the
 * data, because the data step installs the tree model and mouse listener on the tree created
 * during layout. Stamps are rows of a data source over D018STAMP, keyed by unit id (G006_ID) and
 * image type (D902_ID). A double-click on a unit or the "Razítko" button refreshes the preview.
 * "Razítko" inserts or updates the COMMON_STAMP row with bytes from SignatureTab, and "Odebrat"
 * deletes every row of the selected unit.
 */
package cz.solrero.dokserv.client.properties.signature.admin;

import com.borland.dbswing.ColumnLayout;

import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.template.Template;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.client.nastaveni.uzivatele.DBTreeModel;
import cz.solrero.dokserv.client.nastaveni.uzivatele.DBTreeModel.BufferNode;
import cz.solrero.dokserv.client.nastaveni.uzivatele.TemplTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Formulář pro správu razítek
 */
public class StampTab extends Template{

  /** Typ obrázku podpisu v D902 */
  static final int COMMON_STAMP = 1;

  /** Sloupec pro obrázek podpisu */
  static final String imageColumn = "G006_STAMP";

  /** Aktuální uzel stromu */
  private DBTreeModel.BufferNode currentNode = null;

  /** Zdroj dat podpisů  */
  private DataSource stampSource;

  static final int SIGNATURE = 1;   // podpis

  static final int INITIAL = 2;     // parafa

  private BorderLayout borderLayout = null;

  private JPanel buttonPanel = null;

  private JPanel stampPanel = null;

  private ColumnLayout columnLayout = null;

  private BorderLayout borderLayout1 = null;

  private JPanel jPanel = null;

  private JPanel jPanel1 = null;

  private FlowLayout flowLayout = null;

  private JButton stampButton = null;

  private JLabel departmentLabel = null;

  private ImageTemplate imageTemplate = null;

  private TemplTree tree = null;

  private JButton removeButton = null;
  /**
   * Konstruktor formuláře správy podpisů
   */
  public StampTab() {
    super();
    initialize();
    // Must run after initialize(): it calls tree.setModel, and the tree only exists once getTree()
    // has run, so swapping the order would throw a NullPointerException.
    initData();
  }
  /**
   * Inicializace dat.
   */
  private void initData()
  {
    SQLBuilder builder = DSDB.createBuilder("*", "D018STAMP","", "","");
    DSDBDataServer server = new DSDBDataServer(builder);
    // Runs against the data source when the server opens it, so every setting here is in place
    // before the first row is read or written.
    DefaultDataSourcePrepare prepare = new DefaultDataSourcePrepare() {
      public void prepareDataSource(DataSource ds)
      {
        ds.setDeleteQuestionEnabled(false);
        ds.setEditModeModel(new EditModeModel(ds,EditModeModel.EDIT_MODE_NO));
        // G006_ID and D902_ID together form the key, matching the two-column lookup the stamp
        // button uses to choose between insert and update.
        ds.getColumn("G006_ID").setPrimaryKey(true);
        ds.getColumn("D902_ID").setPrimaryKey(true);
      }
    };
    server.addPrepare(prepare);
    server.setUsePreparedStatements(true);
    // If opening fails the exception is only printed and stampSource stays null; both button
    // handlers and the preview depend on this call succeeding.
    try{
     server.open();
     this.stampSource = server.getDataSource();
    } catch (Exception e) { e.printStackTrace();}
    DSDBDataServer treeServer = new DSDBDataServer();
    int dbType = DSDB.getIntDBType();
    // The same icon is passed twice to the tree model below, so every node type is drawn with this
    // one image.
    final ImageIcon icon = new ImageIcon( this.getClass().getResource("/resource/img/user16.png"));
    DBTreeModel model = new DBTreeModel(treeServer, dbType, "G006HIER", "G006_", "JMP, a.s.", icon, icon);
    tree.setModel(model);
    // Only a double-click (click count 2) loads the preview; a single click just changes the tree
    // selection.
    tree.getJTree().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e)
      {
        if( e.getClickCount() == 2){
          showCurentDepartmentStamps();
        }
      }
    });
  }
  /**
   * Inicializace hlavního panelu
   */
  private void initialize() {
    this.setLayout(this.getBorderLayout());
    this.setSize(new Dimension(653, 367));
    // South holds the buttons, east the preview panel, and the tree fills the remaining centre
    // space.
    this.add(this.getButtonPanel(), java.awt.BorderLayout.SOUTH);
    this.add(this.getStampPanel(), java.awt.BorderLayout.EAST);
    this.add(this.getTree(), java.awt.BorderLayout.CENTER);
  }
  /**
   * This method initializes borderLayout
   *
   * @return java.awt.BorderLayout
   */
  private BorderLayout getBorderLayout() {
    if (borderLayout == null) {
      borderLayout = new BorderLayout();
    }
    return borderLayout;
  }
  /**
   * This method initializes buttonPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(getBorderLayout1());
      buttonPanel.setDebugGraphicsOptions(0);
      buttonPanel.setPreferredSize(new java.awt.Dimension(300, 37));
      // A null constraint puts this panel in the BorderLayout centre, leaving the east side to the
      // empty jPanel.
      buttonPanel.add(getJPanel1(), null);
      buttonPanel.add(getJPanel(), java.awt.BorderLayout.EAST);
    }
    return buttonPanel;
  }
  /**
   * This method initializes stampPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getStampPanel() {
    if (stampPanel == null) {
      departmentLabel = new JLabel();
      departmentLabel.setText("");
      departmentLabel.setPreferredSize(new java.awt.Dimension(200, 30));
      stampPanel = new JPanel();
      stampPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Náhled", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
      stampPanel.setLayout(getColumnLayout());
      stampPanel.setPreferredSize(new java.awt.Dimension(220, 100));
      stampPanel.add(departmentLabel, null);
      stampPanel.add(getImageTemplate(), null);
    }
    return stampPanel;
  }
  /**
   * This method initializes columnLayout
   *
   * @return com.borland.dbswing.ColumnLayout
   */
  private ColumnLayout getColumnLayout() {
    if (columnLayout == null) {
      columnLayout = new ColumnLayout();
      columnLayout.setHgap(1);
    }
    return columnLayout;
  }
  /**
   * This method initializes borderLayout1
   *
   * @return java.awt.BorderLayout
   */
  private BorderLayout getBorderLayout1() {
    if (borderLayout1 == null) {
      borderLayout1 = new BorderLayout();
    }
    return borderLayout1;
  }
  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setLayout(getFlowLayout());
      jPanel.setDebugGraphicsOptions(0);
      jPanel.setPreferredSize(new java.awt.Dimension(220, 10));
    }
    return jPanel;
  }
  /**
   * This method initializes jPanel1
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1() {
    if (jPanel1 == null) {
      FlowLayout flowLayout1 = new FlowLayout();
      flowLayout1.setAlignment(java.awt.FlowLayout.RIGHT);
      jPanel1 = new JPanel();
      jPanel1.setLayout(flowLayout1);
      jPanel1.add(getStampButton(), null);
      jPanel1.add(getRemoveButton(), null);
    }
    return jPanel1;
  }
  /**
   * This method initializes flowLayout
   *
   * @return java.awt.FlowLayout
   */
  private FlowLayout getFlowLayout() {
    if (flowLayout == null) {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
    }
    return flowLayout;
  }
  /**
   * This method initializes stampButton
   *
   * @return javax.swing.JButton
   */
  private JButton getStampButton() {
    if (stampButton == null) {
      stampButton = new JButton();
      stampButton.setText("Razítko");
      stampButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // A null result aborts the handler before the data source is touched.
          byte[] array = SignatureTab.getImageByteArray();
          if(array == null){return;}
          Object curId = getCurrentNodeID();
          // Positions the data source on the row for this unit and COMMON_STAMP; the boolean tells
          // whether that row exists. For example, unit 42 with no stamp returns false, and a new
          // row (42, 1, image bytes) is added below.
          boolean rowExists = stampSource.setActualRow(new String[]{"G006_ID","D902_ID"}, new Object[]{curId,new Integer(COMMON_STAMP)});
          if(!rowExists){ // není v tabulce
            stampSource.addRow();
            // Sets the two key columns and the image between startUpdateLater and
            // commitUpdateLater, so the new row is written with all three values.
            stampSource.startUpdateLater();
            stampSource.setActualValue(curId, "G006_ID");
            stampSource.setActualValue(new Integer(COMMON_STAMP), "D902_ID");
            stampSource.setActualValue(array,imageColumn);
            stampSource.commitUpdateLater();
          }else{ // je v tabulce
            // The existing row is already current after setActualRow, so only its image column is
            // replaced.
            stampSource.setActualValue(array,imageColumn);
          }
          // Reloads the preview so it shows the image just stored.
          showCurentDepartmentStamps();
        }
      });
    }
    return stampButton;
  }
  /**
   * This method initializes imageTemplate
   *
   * @return ImageTemplate
   */
  private ImageTemplate getImageTemplate() {
    if (imageTemplate == null) {
      imageTemplate = new ImageTemplate();
      imageTemplate.setPreferredSize(new java.awt.Dimension(200, 100));
    }
    return imageTemplate;
  }
  /**
   * Zobrazí razítkao vybraného útvaru.
   */
  private void showCurentDepartmentStamps()
  {
    Object id = getCurrentNodeID();
    // Returns early when nothing is selected, leaving the preview and label unchanged.
    if(id == null || id.equals(currentNode)){return;}
    // Looks up by unit id alone, so the first row for the unit is shown whatever its D902_ID; with
    // no row the preview is cleared.
    if(stampSource.setActualRow("G006_ID", id)){
      Object imageData = stampSource.getActualValue(imageColumn);
      imageTemplate.setImage(imageData);
    }else{
      imageTemplate.setImage(null);
    }

    // Wraps the unit name in HTML so the label renders it in bold.
    departmentLabel.setText("<html><body><b>"+				// tučně
			getCurrentBufferNode().getNazev()+	// název uzlu
		    "</b></body></html>"					// konec html
    );
  }
  /**
   * Vrátí Id aktuálního útvaru.
   * @see #getCurrentBufferNode
   * @return id útvaru
   */
  private Object getCurrentNodeID()
  {
    // Yields null when no tree node is selected; callers treat null as "no unit chosen".
    BufferNode bn = getCurrentBufferNode();
    if(bn != null){
      return bn.getIdNode();
    }
    return null;
  }
  /**
   * Vrátí BufferNode aktuálního útvaru.
   * @return aktuální BufferNode
   */
  private BufferNode getCurrentBufferNode()
  {
    // Without a selection the path is null, and the method then returns null instead of throwing.
    TreePath path = tree.getJTree().getSelectionModel().getSelectionPath();
    DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode)path.getLastPathComponent();
    if(node == null){
      return null;
    }else{
      // Assumes each node's user object is a BufferNode, as the tree model built in initData
      // supplies.
      return (BufferNode)node.getUserObject();
    }
  }
  /**
   * This method initializes tree
   *
   * @return cz.solrero.dokserv.client.nastaveni.uzivatele.TemplTree
   */
  private TemplTree getTree() {
    if (tree == null) {
      tree = new TemplTree();
    }
    return tree;
  }
  /**
   * This method initializes removeButton
   *
   * @return javax.swing.JButton
   */
  private JButton getRemoveButton() {
    if (removeButton == null) {
      removeButton = new JButton();
      removeButton.setText("Odebrat");
      removeButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          Object id = getCurrentNodeID();
          if(id != null){
            // The filter narrows the data source to this unit's rows, so the indices built below
            // address exactly those rows.
            stampSource.setFilter("G006_ID = "+id);
            int[] pole = new int[stampSource.getRowCount()];
            // Builds indices 0..n-1 over the filtered rows; for two stamps of the unit, pole is
            // {0, 1} and both rows are deleted.
            for(int i = 0; i < pole.length; i++){
              pole[i]=i;
            }
            try {
              stampSource.delete(pole);
              // Clearing the filter and reopening restores the full row set, so later lookups by
              // other units work again.
              stampSource.removeAllFilters();
              stampSource.reopen();
              imageTemplate.setImage(null);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }


        }
      });
    }
    return removeButton;
  }

}  //  @jve:visual-info  decl-index=0 visual-constraint=10,10
