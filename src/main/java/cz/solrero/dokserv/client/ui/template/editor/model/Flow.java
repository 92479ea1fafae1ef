/*
 * Wraps a flow element. It keeps its fo:block-container children as BlockContainer objects and
 * writes itself back as XML: its own attributes first, then each container's output in document
 * order.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;

public class Flow {

    Element element;
    List blockContainer = new ArrayList();

    public Flow(Element element) {
        this.element = element;
        // A relative XPath, so only direct children named fo:block-container are kept; other
        // children are dropped and toXML does not write them back.
        List blockContainerElement = element.selectNodes("fo:block-container");
        for (int i=0; i<blockContainerElement.size(); i++) {
            blockContainer.add(new BlockContainer((Element)blockContainerElement.get(i)));
        }
    }

    public List getBlockContainer() {
        return blockContainer;
    }

    public String toXML(Map value, XMLFiltr xmlFiltr) {
        StringBuffer xml = new StringBuffer();
        xml.append("<" + this.element.getQualifiedName());

        Iterator itAttr = this.element.attributes().iterator();
        while (itAttr.hasNext()) {
            DefaultAttribute itemAtt = (DefaultAttribute)itAttr.next();
            // Attributes are written with their qualified names, unlike BlockContainer, which uses
            // local names.
            xml.append(" " + itemAtt.getQualifiedName() + "=\"" + itemAtt.getValue() + "\"");
        }

        xml.append(">");
        for (int i=0; i<this.blockContainer.size(); i++) {
            xml.append(((BlockContainer)this.blockContainer.get(i)).toXML(value, xmlFiltr));
        }
        xml.append("</" + this.element.getQualifiedName() + ">");
        return xml.toString();
    }
}
