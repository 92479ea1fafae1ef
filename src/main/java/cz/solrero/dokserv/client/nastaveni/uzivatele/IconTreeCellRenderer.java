/*
 * Draws tree cells by letting DefaultTreeCellRenderer prepare the label first, then replacing text
 * and icon when the node's user object is a DBTreeModel.BufferNode.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Vykresluje uzly stromu TemplTree: uzel nese {@link DBTreeModel.BufferNode}, zobrazi se jeho
 * nazev a ikona (neni-li nastavena, vychozi ikona modelu).
 */
public class IconTreeCellRenderer extends DefaultTreeCellRenderer {

  public IconTreeCellRenderer() {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Calling super first sets selection colours, focus and the default leaf or folder icon, which
    // the lines below then override.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if (value instanceof DefaultMutableTreeNode) {
      Object o = ((DefaultMutableTreeNode) value).getUserObject();
      if (o instanceof DBTreeModel.BufferNode) {
        DBTreeModel.BufferNode node = (DBTreeModel.BufferNode) o;
        setText(node.getNazev());
        // Only a non-null icon replaces the one super chose, so nodes without their own icon keep
        // the default.
        if (node.getIkona() != null) {
          setIcon(node.getIkona());
        }
      }
    }
    return this;
  }
}
