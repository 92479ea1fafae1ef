/*
 * A Swing tree node for a template tree that loads its child nodes from the DAO on first request,
 * passing the node itself and its tree ID. Child count, enumeration, lookup by index and index
 * search all read the same lazily filled list, while leaf status and display text come from the
 * user object.
 */
package cz.solrero.dokserv.client.model;

import cz.solrero.dokserv.bo.template.tree.TemplateTreeNodeUserObject;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.util.ListToEnumeration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TempleteTreeNode extends DefaultMutableTreeNode implements Serializable, TreeNode {

    private static final long serialVersionUID = 101L;

    /**
     * Declared here with its own type, hiding the superclass field; getUserObject, isLeaf and
     * toString read this one.
     */
    TemplateTreeNodeUserObject userObject;

    /**
     * Null means the children are not loaded yet; getChildren fills it once and then keeps it.
     */
    List children = null;

    TreeNode parent;

    Integer idTree;

    // constructors

    public TempleteTreeNode(TemplateTreeNodeUserObject templateTreeNodeUserObject, Integer idTree) {
        this.idTree = idTree;
        this.userObject = templateTreeNodeUserObject;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    @Override
    public int getChildCount() {
        return getChildren().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    @Override
    public boolean isLeaf() {
        // Asks the user object rather than the child list, so showing leaf state needs no database
        // query.
        return userObject.isLeaf();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#children()
     */
    @Override
    public Enumeration children() {
        return new ListToEnumeration(getChildren());
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#getParent()
     */
    @Override
    public TreeNode getParent() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    @Override
    public TreeNode getChildAt(int childIndex) {
        return (TreeNode) getChildren().get(childIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
     */
    @Override
    public int getIndex(TreeNode node) {
        return getChildren().indexOf(node);
    }

    /**
     * Every child accessor goes through here, so whichever runs first performs the DAO load and
     * later calls reuse the stored list.
     */
    private List getChildren() {
        if (this.children == null) {
            childrenAdd(DefaultDAO.getUzelDAO().getTempateTreeChildren(this, idTree));
        }
        return this.children;
    }

    // getters and setters

    @Override
    public Object getUserObject() {
        return this.userObject;
    }

    public Integer getIdTree() {
        return idTree;
    }

    private void childrenAdd(List children) {
        this.children = children;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.userObject.getName();
    }

    public void setUserObject(TemplateTreeNodeUserObject uo) {
        this.userObject = uo;
    }

    /**
     * Only later loads use the new ID; a child list already stored is not reloaded.
     */
    public void setIdTree(Integer idTree) {
        this.idTree = idTree;
    }
}
