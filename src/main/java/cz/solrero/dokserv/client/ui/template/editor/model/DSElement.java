/*
 * Models a data field inside a block. The constructor reads id, type, size, overflow settings and
 * several ds- flags from the element's attributes, and keeps the Block that created it. When the
 * template is written out, toXML does not reproduce the element. It returns the formatted value
 * looked up by id in the value map, so the output holds the filled data where the field stood.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.ITemplateElement;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.Map;

import org.dom4j.Element;

public class DSElement implements EndElement {

    private Element element;

    private String id;
    private String type;
    private double width;
    private double height;
    private String overflowElementId = null;
    /**
     * False unless the constructor's call to setOverFlowNewPage sees exactly "yes".
     */
    private boolean overFlowNewPage = false;
    private boolean sagging = false;
    private boolean oneLine = false;
    /**
     * The Block that created this element and holds it in its child list.
     */
    private Block blockParent = null;
    private boolean lastElement = false;

    public DSElement(Element element, Block blockParent) {
        this.element = element;
        this.blockParent = blockParent;
        setId(TemplateDokument.getValueAttributeByNamed(element, "id"));
        setType(TemplateDokument.getValueAttributeByNamed(element, "type"));
        setOverflowElementId(TemplateDokument.getValueAttributeByNamed(element, "ds-overflow-element-id"));
        setOverFlowNewPage(TemplateDokument.getValueAttributeByNamed(element, "ds-overflow-new-page"));
        setWidth(TemplateUtil.getDoubleFromAttr(TemplateDokument.getValueAttributeByNamed(element, "width")));
        setHeight(TemplateUtil.getDoubleFromAttr(TemplateDokument.getValueAttributeByNamed(element, "height")));
        // The three boolean flags are parsed by TemplateUtil.getBollean from their ds- attributes.
        setSagging(TemplateUtil.getBollean(TemplateDokument.getValueAttributeByNamed(element, "ds-sagging")));
        setOneLine(TemplateUtil.getBollean(TemplateDokument.getValueAttributeByNamed(element, "ds-one-line")));
        setLastElement(TemplateUtil.getBollean(TemplateDokument.getValueAttributeByNamed(element, "ds-element-last")));
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOverflowElementId() {
        return overflowElementId;
    }

    public boolean isOverFlowNewPage() {
        return overFlowNewPage;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public boolean isSagging() {
        return sagging;
    }

    public boolean isOneLine() {
        return oneLine;
    }

    public Block getBlockParent() {
        return blockParent;
    }

    public boolean isLastElement() {
        return lastElement;
    }

    private void setType(String type) {
        this.type=type;
    }

    private void setId(String id) {
        this.id = id;
    }

    private void setOverflowElementId(String value) {
        overflowElementId = value;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setSagging(boolean sagging) {
        this.sagging = sagging;
    }
    public void setOneLine(boolean oneLine) {
        this.oneLine = oneLine;
    }
    public void setLastElement(boolean lastElement) {
        this.lastElement = lastElement;
    }

    private void setOverFlowNewPage(String value) {
        // Only the exact text "yes" sets the flag; "Yes", "true" or a missing attribute leave it
        // false, and the flag is never reset to false.
        if (value != null && value.equals("yes")) {
            overFlowNewPage = true;
        }
    }


    public String toXML(Map value, XMLFiltr xmlFiltr) {
        // The value map must hold an ITemplateElement under this id; a missing entry throws
        // NullPointerException and another type throws ClassCastException.
        String valueDSElement = ((ITemplateElement)value.get(this.id)).getValueFormat();
        // A null formatted value becomes an empty string, so the enclosing block is still written.
        if (valueDSElement == null) {
            valueDSElement = "";
        }
        return valueDSElement;
    }

}
