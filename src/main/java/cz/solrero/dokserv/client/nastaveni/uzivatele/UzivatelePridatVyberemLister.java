/*
 * Picker content for PridatVyberem: an org-structure tree on the left and a read-only user table
 * (ID_G001, login, name, sorted by login) on the right. Picking a tree node filters the table to
 * that unit's users through an MD listener, and getSelectedRows hands the chosen data-server rows
 * back to the picker.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.application.DefaultApp;
import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;
import cz.solrero.db.pridatvyberem.PridatVyberemLister;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.ui.SPSplitPane;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class UzivatelePridatVyberemLister extends PridatVyberemLister {
  BorderLayout borderLayout1 = new BorderLayout();
  SPSplitPane sPSplitPane1 = new SPSplitPane();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  DBComplexTable dBComplexTable1 = new DBComplexTable();
  TemplDBTree templTree1 = new TemplDBTree();
  DBTreeModel dBTreeModel1 = null;

  
  public UzivatelePridatVyberemLister() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns data-server rows in the order of the table's selected indices; nothing selected gives
   * an empty list.
   */
  public ArrayList getSelectedRows(){
    if (dBComplexTable1 == null)
      return new ArrayList();
    int[] rows = dBComplexTable1.getDBTable().getSelectedRows();
    ArrayList returnRows = new ArrayList();
    for (int i = 0; i < rows.length; i++) {
      returnRows.add(dBComplexTable1.getDataSource().getDataServer().get(rows[i]));
    }
    return returnRows;
  }
  
  /**
   * Vlevo organizacni struktura (G006HIER), vpravo uzivatele; prvni sloupec radku je ID_G001
   * ({0} sablony). Vyber utvaru omezi tabulku na jeho uzivatele.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    DSDBDataServer server = new DSDBDataServer(
        DSDB.createBuilder("ID_G001, G001_LOGIN, G001_JMEN", "G001UZIV", "", "", "G001_LOGIN"));
    // Open errors propagate to the constructor, which only prints them, leaving the table unbound.
    server.open();
    final DataSource uzivatele = server.getDataSource();
    uzivatele.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
    dBComplexTable1.setDataSource(uzivatele);
    dBTreeModel1 = new DBTreeModel(DefaultApp.getConn(), "G006HIER", "G006_",
        "Organiza\u010dn\u00ed struktura", null, null);
    templTree1.setModel(dBTreeModel1);
    new MDConnection() {
      public void mdChanged(MDEvent evt) {
        Object vybrany = templTree1.getJTree().getLastSelectedPathComponent();
        // A node with id 5 narrows users to G006_ID_NODE 5; no selection or a node without an id
        // clears the filter so all users show.
        Integer id = vybrany == null ? null
            : ((DBTreeModel.BufferNode) ((DefaultMutableTreeNode) vybrany).getUserObject()).getIdNode();
        uzivatele.setFilter(id == null ? null : SQLBuilder.getWherePair("G006_ID_NODE", id), DataServer.FILTER_CLASS_MD);
      }
    }.setMaster(templTree1);
    sPSplitPane1.setLeftComponent(templTree1);
    sPSplitPane1.setRightComponent(jPanel1);
    jPanel1.add(dBComplexTable1, BorderLayout.CENTER);
    this.add(sPSplitPane1, BorderLayout.CENTER);
  }
}
