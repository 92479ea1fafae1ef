/*
 * Models one block container of the template. It reads position and size as floats, plus an
 * editor-only container type and only-generate flag, and wraps every direct child element as a
 * Block. ViewElementFactory uses these values to build the on-screen view. toXML writes the
 * container back out without the two editor-only attributes, followed by each block's XML.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;

public class BlockContainer {

    /**
     * setType stores only the first three of these values, as literals equal to the constants.
     */
    public static final String TYPE_EXPAND = "expand";
    public static final String TYPE_NO_EXPAND = "noExpand";
    public static final String TYPE_VERTICAL = "vertical";
    public static final String TYPE_HORIZONTAL = "horizontal";

    private Element element;
    private float width;
    private float height;
    private float top;
    private float left;

    private String type;
    private List blocks = new ArrayList();
    /**
     * Set from ds-block-container-only-generate. When true, ViewElementFactory builds no view, but
     * toXML still writes the container and its blocks.
     */
    private boolean onlyGenerate = false;

    public BlockContainer(Element element) {
        this.element = element;
        setWidth(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "width")));
        setHeight(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "height")));
        setTop(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "top")));
        setLeft(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "left")));
        setType(TemplateDokument.getValueAttributeByNamed(element, "ds-block-container-type"));
        onlyGenerate = TemplateUtil.getBollean(TemplateDokument.getValueAttributeByNamed(element, "ds-block-container-only-generate"));
        // Every direct child element becomes a Block, whatever its name.
        List pomElement = element.elements();
        for (int i=0; i< pomElement.size(); i++) {
            blocks.add(new Block((Element)pomElement.get(i)));
        }
    }




    public float getWidth() {
        return width;
    }

    public float getTop() {
        return top;
    }

    public float getLeft() {
        return left;
    }

    public float getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public Element getElement() {
        return element;
    }

    public List getBlocks() {
        return blocks;
    }

    public boolean isOnlyGenerate() {
        return onlyGenerate;
    }


    private void setHeight(float height) {
        this.height = height;
    }

    private void setLeft(float left) {
        this.left = left;
    }

    private void setTop(float top) {
        this.top = top;
    }

    private void setWidth(float width) {
        this.width = width;
    }

    private void setType(String type) {
        // Normalises the type: a null or unknown value falls back to noExpand. For example,
        // "horizontal" is stored as noExpand and gets a ViewElementNoExpand.
        if (type != null && type.equals("expand")) {
            this.type=("expand");
        } else if (type != null && type.equals("vertical")) {
            this.type = "vertical";
        } else {
            this.type = "noExpand";
        }
    }
    public void setElement(Element element) {
        this.element = element;
    }
    public void setBlocks(List blocks) {
        // Replaces the list; a list got earlier from getBlocks no longer sees blocks added through
        // addBlock afterwards.
        this.blocks = blocks;
    }
    public void addBlock(Block block) {
        blocks.add(block);
    }
    public void setFont(String value) {

    }


    /**
     * Uses the element's qualified name for the tag, while attributes below are written by local
     * name, so any attribute prefix is not kept.
     */
    public String toXML(Map value, XMLFiltr xmlFiltr) {
        StringBuffer xml = new StringBuffer();
        xml.append("<" + this.element.getQualifiedName());

        Iterator itAttr = this.element.attributes().iterator();
        while (itAttr.hasNext()) {
            DefaultAttribute itemAtt = (DefaultAttribute)itAttr.next();
            // editor-only attributes are not written out
            if (itemAtt.getName().equals("ds-block-container-type")
                    || itemAtt.getName().equals("ds-block-container-only-generate")) {
            } else {
                xml.append(" " + itemAtt.getName() + "=\"" + itemAtt.getValue() + "\"");
            }
        }

        xml.append(">");
        // Blocks are written in list order, including any added with addBlock after parsing.
        for (int i=0; i<this.blocks.size(); i++) {
            xml.append(((Block)this.blocks.get(i)).toXML(value, xmlFiltr));
        }
        xml.append("</" + this.element.getQualifiedName() + ">");
        return xml.toString();
    }
}
