package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.db.pridatvyberem.PridatVyberemLister;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.ui.SPSplitPane;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Lister for the user picker in PridatVyberem, offering a table and a tree.
 */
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
   * Maps each selected table row to the data server row at the same index. Returns an empty list
   * when there is no table.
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
  
  private void jbInit() throws Exception {
  }
}
