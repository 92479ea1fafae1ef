/*
 * Panel showing a tree inside a borderless scroll pane, with a header bar above it whose text
 * follows the root of the installed model. setModel is the entry point: it hands the model to the
 * tree and copies the root's text into the header. The header can then be hidden or shown without
 * touching the tree.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.appmanager.PanelHead;
import cz.solrero.db.template.Template;
import cz.solrero.ui.border.ThinBevelBorder;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TemplTree extends Template {
  BorderLayout borderLayout1 = new BorderLayout();
  JTree jTree1 = new JTree();
  JScrollPane jScrollPane1 = new JScrollPane();
  PanelHead panelHead1 = new PanelHead();
  
  public TemplTree() {
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  


  private void jbInit() throws Exception {
    this.setBorder(ThinBevelBorder.newLowered());
    this.setLayout(borderLayout1);
    jTree1.setCellRenderer(new IconTreeCellRenderer());
    // Placeholder text; setModel overwrites it with the root's text.
    panelHead1.setText("panelHead1");
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(panelHead1, BorderLayout.NORTH);
    jScrollPane1.setBorder(null);
    jScrollPane1.getViewport().add(jTree1, null);
  }
  
  public JTree getJTree(){
    return jTree1;
  }
  
  public JScrollPane getJScrollPane(){
    return jScrollPane1;
  }
  
  
  public void setModel(TreeModel model){
    getJTree().setModel(model);
    // The root must be a TreeNode or the cast throws ClassCastException; a null model fails here
    // with NullPointerException after it has already been handed to the tree.
    getHeader().setText( ((TreeNode) model.getRoot()).toString());
  }
  
  public PanelHead getHeader(){
    return panelHead1;    
  }
  
  public void setHeaderVisible(boolean visible){
    getHeader().setVisible(visible);
  }
  
  public boolean isHeaderVisible(){
    return getHeader().isVisible();
  }
  
}
