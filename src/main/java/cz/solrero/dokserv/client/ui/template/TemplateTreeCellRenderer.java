/*
 * Renders each tree row as a new JLabel instead of the configured default component: a
 * TempleteTreeNode shows its user object's name with a 16x16 icon from IconUtil, drawn blue when
 * focused, and any other value shows as Root.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.bo.template.tree.TemplateTreeNodeUserObject;
import cz.solrero.dokserv.client.model.TempleteTreeNode;
import cz.solrero.dokserv.client.util.IconUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TemplateTreeCellRenderer extends DefaultTreeCellRenderer{


  public TemplateTreeCellRenderer() {
    this.myInit();
  }

  private void myInit() {

  }

  public Component getTreeCellRendererComponent(JTree tree,
                                               Object value,
                                               boolean selected,
                                               boolean expanded,
                                               boolean leaf,
                                               int row,
                                               boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                       leaf, row, hasFocus);
    if(value instanceof TempleteTreeNode ){
    	// The node's user object must be a TemplateTreeNodeUserObject, or the cast throws
    	// ClassCastException.
    	TemplateTreeNodeUserObject uzel = (TemplateTreeNodeUserObject)((TempleteTreeNode )value).getUserObject();

	    if (hasFocus && uzel != null) {
            // Focus, not selection, decides the blue highlight; selected but unfocused rows look
            // like the rest.
            JLabel label = new JLabel(uzel.getName()
                    , IconUtil.getIcon(uzel.getIcon(), "16x16",
                              uzel.isLeaf()),
                    JLabel.LEFT);
	      label.setForeground(Color.BLUE);
	      return label;

	    }
	    else {
            // A node without a user object renders as an empty label.
            return uzel == null ? new JLabel() : new JLabel(uzel.getName(),
                                                            IconUtil.
	          getIcon(uzel.getIcon(), "16x16",
	                  uzel.isLeaf()), JLabel.LEFT);
	    }
    }else{
        // Any value that is not a TempleteTreeNode gets the Root label with the icon IconUtil
        // gives for a null name.
        return new JLabel("Root"
                    , IconUtil.getIcon(null, "16x16",
                                       false),
                    JLabel.LEFT);

    }


  }

}
