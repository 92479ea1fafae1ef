/*
 * Models one block element of a dom4j template. The constructor reads font size, family and colour
 * from the element's attributes and wraps each direct child element as an EndElement chosen by
 * createChildElement. toXML writes the block back out with its original attributes, then appends
 * each child's own toXML output in parse order. The value map and filter are passed unchanged to
 * the children, so data fields inside the block become their filled values.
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

public class Block {

    Element element;
    List childElement = new ArrayList();
    /**
     * Stays 0 only if no constructor call sets it; the constructor always overwrites it with the
     * parsed font-size.
     */
    double fontSize = 0;
    String fontFamily = null;
    String foregroundColor = null;

    public Block(Element element) {
        this.element = element;
        List pom = element.elements();
        this.setFontSize(TemplateUtil.getDoubleFromAttrPt(TemplateDokument.getValueAttributeByNamed(element, "font-size")));
        this.setFontFamily(TemplateDokument.getValueAttributeByNamed(element, "font-family"));
        this.setForegroundColor(TemplateDokument.getValueAttributeByNamed(element, "color"));

        for (int i=0; i<pom.size(); i++) {
            childElement.add(createChildElement((Element)pom.get(i)));
        }
    }

    /**
     * The element name is checked first, so an external-graphic child becomes an image whatever
     * its type attribute says. After that, the type attribute picks text or parafa, and every
     * other value, ds included, gives a DSElement.
     */
    private EndElement createChildElement(Element childElement) {
        if (childElement.getName().equals(EndElement.TYPE_EXTERNAL_GRAPHIC)) {
            return new ImageElement(childElement);
        }
        if (TemplateDokument.getValueAttributeByNamed(childElement, "type").equals(EndElement.TYPE_TEXT)) {
            // Text, parafa and data elements get this block as their parent; images do not.
            return new TextElement(childElement, this);
        }
        if (TemplateDokument.getValueAttributeByNamed(childElement, "type").equals(EndElement.TYPE_PARAFA)) {
            return new ParafaElement(childElement, this);
        }
        return new DSElement(childElement, this);
    }

    public Element getElement() {
        return element;
    }

    public List getChildElement() {
        return childElement;
    }

    public double getFontSize() {
        return fontSize;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public String toXML(Map value, XMLFiltr xmlFiltr) {
        StringBuffer xml = new StringBuffer();
        // The qualified name keeps any namespace prefix on the tag.
        xml.append("<" + this.element.getQualifiedName());

        Iterator itAttr = this.element.attributes().iterator();
        while (itAttr.hasNext()) {
            DefaultAttribute itemAtt = (DefaultAttribute)itAttr.next();
            // Every attribute is written as name="value", in the element's own attribute order.
            xml.append(" " + itemAtt.getQualifiedName() + "=\"" + itemAtt.getValue() + "\"");
        }

        xml.append(">");
        for (int i=0; i<this.childElement.size(); i++) {
            xml.append(((EndElement)this.childElement.get(i)).toXML(value, xmlFiltr));
        }
        xml.append("</" + this.element.getQualifiedName() + ">");
        return xml.toString();

    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

}
