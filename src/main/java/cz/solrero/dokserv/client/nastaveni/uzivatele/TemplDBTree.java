/*
 * Swing tree panel built on TemplTree's JTree, with a right-click popup for creating, renaming and
 * deleting nodes whose user objects are DBTreeModel.BufferNode. Menu items reach their handlers
 * through the three adapter classes; each handler reads the current selection, asks the user
 * through TemplDBTreeRenameDialog or a confirmation, then delegates to the BufferNode, which
 * writes to the database and updates the model. Selection changes are passed on to registered
 * master-detail listeners as MDEvents. setEditable(false) stops the popup from appearing.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.db.md.IMasterDetail;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;
import cz.solrero.ui.SPDialog;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

// ---------------------------------------------------------------
public class TemplDBTree extends TemplTree implements 
    MouseListener, IMasterDetail, TreeSelectionListener
{

    JPopupMenu jPopupMenu1 = new JPopupMenu();
    /**
     * Item 1 creates a child, item 2 renames and item 3 deletes, as wired in jbInit.
     */
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem jMenuItem3 = new JMenuItem();

    /**
     * MDConnection listeners, held without duplicates and notified in the order they were added.
     */
    private ArrayList mdListeners = new ArrayList();
    /** user can create, modify nodes */
    private boolean editable = true;

    //=================================
    public void setEditable(boolean editable){
        this.editable = editable;
    }
    
    //=================================
    public boolean isEditable(){
        return editable;
    }
        
    //=================================
    public TemplDBTree(){
        try {
            jbInit();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //=================================
    public void mouseClicked(MouseEvent e){
        if (isEditable()){
            // Only the right button opens the menu.
            if (e.getButton()==MouseEvent.BUTTON3){
                // Selecting the path closest to the click makes the menu act on the node under the
                // pointer, even when the click lands beside its label.
                getJTree().setSelectionPath(
                    getJTree().getClosestPathForLocation(e.getX(), e.getY()));
                // The root cannot be renamed or deleted, so only creating under it stays enabled.
                if ((
                    (DefaultMutableTreeNode)getJTree().getSelectionPath().
                    getLastPathComponent()).isRoot()
                ){
                    jMenuItem2.setEnabled(false);
                    jMenuItem3.setEnabled(false);
                }else{
                    jMenuItem2.setEnabled(true);
                    jMenuItem3.setEnabled(true);
                }
                jPopupMenu1.show(getJTree(), e.getX(), e.getY());
            }
        }
    }

    //=================================
    public void mouseEntered(MouseEvent e)  {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    //=================================
    private void jbInit() throws Exception {
        jMenuItem1.setText("Nov\u0102\u02dd");
        jMenuItem1.addActionListener(new TemplDBTree_jMenuItem1_actionAdapter(this));
        jMenuItem2.setText("P\u0139\u2122ejmenovat");
        jMenuItem2.addActionListener(new TemplDBTree_jMenuItem2_actionAdapter(this));
        jMenuItem3.setText("Odstranit");
        jMenuItem3.addActionListener(new TemplDBTree_jMenuItem3_actionAdapter(this));
        jPopupMenu1.add(jMenuItem1);
        jPopupMenu1.addSeparator();
        jPopupMenu1.add(jMenuItem2);
        jPopupMenu1.add(jMenuItem3);
        // The panel listens for both mouse clicks and selection changes on the JTree.
        getJTree().addMouseListener(this);
        getJTree().getSelectionModel().addTreeSelectionListener(this);
    }

    //=================================
    void jMenuItem2_actionPerformed(ActionEvent e) {
        renameNode();
    }

    // ================================
    /** use this fnc. to modify content in gui */
    public void renameNode(){
        try{
            // Without a selection this throws and the swallow below leaves the tree unchanged.
            DefaultMutableTreeNode treeNode = 
                (DefaultMutableTreeNode)getJTree().getSelectionModel().getSelectionPath().getLastPathComponent();
            DBTreeModel.BufferNode node = 
                (DBTreeModel.BufferNode)treeNode.getUserObject();
            // The dialog starts with the current label; getValue is read when show returns and is
            // null after Storno.
            TemplDBTreeRenameDialog dlg = new TemplDBTreeRenameDialog(
                "P\u0139\u2122ejmenovat...", node.getNazev());
            dlg.show();
            if (dlg.getValue()!=null){
                renameNode(treeNode, dlg.getValue());
            }            
        }catch (Exception ex){
        }
    }

    // ================================
    public void renameNode(DefaultMutableTreeNode nodeToRename, String newName
    ) throws Exception{
        DBTreeModel.BufferNode node = 
            (DBTreeModel.BufferNode)nodeToRename.getUserObject();
        // The cast above fails for nodes not built by DBTreeModel.
        node.rename(newName);
    }
    
    //=================================
    void jMenuItem1_actionPerformed(ActionEvent e) {
        createNode();
    }

    // ================================
    /** use this fnc. to modify content in gui */
    public void createNode(){
        try{
            DefaultMutableTreeNode treeNode = 
                (DefaultMutableTreeNode)getJTree().getSelectionModel().getSelectionPath().getLastPathComponent();
            // Starts from empty text, which the dialog's apply rejects, so a name must be typed.
            TemplDBTreeRenameDialog dlg = new TemplDBTreeRenameDialog(
                "Nov\u0102\u02dd...", "");
            dlg.show();
            if (dlg.getValue()!=null){
                // A null icon path leaves the new node on the model's default icon.
                createNode(treeNode, dlg.getValue(), null);
            }
            
        }catch (Exception ex){
        }
    }

    // ================================
    public void createNode(DefaultMutableTreeNode nodeParent, String nazev, 
        String ikona
    ) throws Exception{
        DBTreeModel.BufferNode node = 
            (DBTreeModel.BufferNode)nodeParent.getUserObject();
        // On the root the parent id is null, so the child is stored as a top-level row.
        node.createChild(nazev, ikona);
    }
    
    //=================================
    void jMenuItem3_actionPerformed(ActionEvent e) {
        removeNode();
    }

    // ================================
    /** use this fnc. to modify content in gui */
    public void removeNode(){
        try{
            DefaultMutableTreeNode treeNode = 
                (DefaultMutableTreeNode)getJTree().getSelectionModel().getSelectionPath().
                    getLastPathComponent();
            // Deletion goes ahead only when the confirmation returns SPDialog.YES.
            if (SPDialog.confirmStr(
                    this, "Odstranit polo\u0139\u013eku?", "Odstran\u00c4\u203an\u0102\u00ad polo\u0139\u013eky", "YES NO", JOptionPane.QUESTION_MESSAGE
                    )==SPDialog.YES
            ){
                removeNode(treeNode);
            }
        }catch (Exception ex){
        }
    }

    public void removeNode(DefaultMutableTreeNode treeNode){
        try{
            treeNode.getParent();
            // depthFirstEnumeration is postorder, so descendants are deleted before their parent,
            // and the node itself last. It is copied first, because delete removes the nodes from
            // the tree.
            Enumeration enumeration = Collections.enumeration(Collections.list(treeNode.depthFirstEnumeration()));
            while (enumeration.hasMoreElements()){
                DBTreeModel.BufferNode node = 
                    (DBTreeModel.BufferNode)(((DefaultMutableTreeNode)enumeration.nextElement()).
                        getUserObject());
                node.delete(); // smazat uzel i potomky v DB
            }
        }catch(Exception ex){
            SPDialog.messageStr(ex.toString(), JOptionPane.ERROR_MESSAGE);
        }
    }

    // ================================
    // Implementation of cz.solrero.db.md.IMasterDetail
    // ================================
    public void addMDListener(MDConnection md){
        if (!mdListeners.contains(md)){
            mdListeners.add(md);
        }
    }
    
    // ================================
    public void fireMDChanged(MDEvent evt){
        if (evt==null){
            // A null event becomes one whose source is this panel.
            evt = new MDEvent(this);
        }
        for (int i=0; i<mdListeners.size(); i++){
            ((MDConnection)mdListeners.get(i)).mdChanged(evt);
        }
    }
    
    // ================================
    public void removeMDListener(MDConnection md){
        mdListeners.remove(md);
    }

    // ================================
    // Implementation of javax.swing.event.TreeSelectionListener
    // ================================
    
    // ================================
    public void valueChanged(TreeSelectionEvent e){
        // Any selection change, including clearing the selection, notifies all registered
        // listeners.
        fireMDChanged(null);
    }

}
