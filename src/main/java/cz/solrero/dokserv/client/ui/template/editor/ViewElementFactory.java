/*
 * Builds the Swing view for one block container. The view subclass is picked from the container's
 * type, placed at the container's left, top, width and height (each converted by
 * TemplateUtil.getSize), and given one element per child block from BlockFactory. initUI runs
 * last.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.dokserv.client.ui.template.BlockFactory;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.Block;
import cz.solrero.dokserv.client.ui.template.editor.model.BlockContainer;
import cz.solrero.dokserv.client.ui.template.editor.viewelement.ViewElement2;
import cz.solrero.dokserv.client.ui.template.editor.viewelement.ViewElementExpand;
import cz.solrero.dokserv.client.ui.template.editor.viewelement.ViewElementNoExpand;
import cz.solrero.dokserv.client.ui.template.editor.viewelement.ViewElementVertical;

public class ViewElementFactory {

    public static ViewElement2 create(BlockContainer block, TemplatePageUI page) {
        // Callers must accept null here; TemplatePageUI skips such containers.
        if (block.isOnlyGenerate()) {
            return null;
        }
        ViewElement2 viewElement = null;
        // BlockContainer.setType reduces every value to expand, vertical or noExpand, so the else
        // branch is the noExpand case.
        if (block.getType().equals("expand")) {
            viewElement = new ViewElementExpand(block.getElement());
        } else if (block.getType().equals("vertical")) {
            viewElement = new ViewElementVertical(block.getElement());
        } else {
            viewElement = new ViewElementNoExpand(block.getElement());
        }
        viewElement.setBounds(
                TemplateUtil.getSize(block.getLeft()),
                TemplateUtil.getSize(block.getTop()),
                TemplateUtil.getSize(block.getWidth()),
                TemplateUtil.getSize(block.getHeight()));
        for (int i=0; i<block.getBlocks().size(); i++) {
            viewElement.addElement(BlockFactory.create((Block)block.getBlocks().get(i), page));
        }
        // Runs after all children are added, so the view is initialised with its full set of
        // elements.
        viewElement.initUI();
        return viewElement;
    }
}
