/*
 * Wraps a W3C DOM node and reads its attributes. Position and size are read once in the
 * constructor from top, left, height and width through TemplateUtil. Border and container-type
 * attributes are read on every call and have fallbacks. The helpers look up attributes and child
 * elements by name on any node.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.dokserv.client.ui.template.TemplateUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ViewElementModel {

    int x;
    int y;
    int width;
    int height;
    Rectangle rectangle = new Rectangle();
    NamedNodeMap attributes;
    Node node;
    Map filling;

    /**
     * Private, so every instance comes through the constructor that takes a node and reads its
     * geometry.
     */
    private ViewElementModel() {

    }

    public ViewElementModel(Node node, Map filling) {
        this.node = node;
        // The node must be an element, because DOM returns null attributes for other node kinds
        // and every getAttribute call would then fail.
        this.attributes = node.getAttributes();
        this.filling = filling;
        setRectangle();
    }



    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Builds a new Rectangle on each call, so a caller can change it without touching the model.
     */
    public Rectangle getRectangle() {
        return new Rectangle(x, y, width, height);
    }

    public Node getNode() {
        return node;
    }


    private void setRectangle() {
        // All four attributes must exist; getNamedItem returns null for a missing one and
        // getNodeValue then throws a NullPointerException.
        y = TemplateUtil.getTopSize(getAttribute("top").getNodeValue());
        x = TemplateUtil.getLeftSize(getAttribute("left").getNodeValue());
        height = TemplateUtil.getHeighttSize(getAttribute("height").getNodeValue());
        width = TemplateUtil.getWidthtSize(getAttribute("width").getNodeValue());
    }

    public String getBorderStyle() {
        if (getAttribute("border-style") == null) {
            return null;
        }
        return getAttribute("border-style").getNodeValue();
    }

    public Color getBorderColor() {
        if (getAttribute("border-color") == null) {
            // Black when the attribute is absent; Color.decode accepts forms like #FF0000 and
            // throws NumberFormatException for other text.
            return Color.BLACK;
        }
        return Color.decode(getAttribute("border-color").getNodeValue());
    }

    public int getBorderWidth() {
        if (getAttribute("border-width") == null) {
            // A missing width falls back to the converted size of "1mm".
            return TemplateUtil.getWidthtSize("1mm");
        }
        return TemplateUtil.getWidthtSize(getAttribute("border-width").getNodeValue());
    }

    public String getTypeDSContainer() {
        if (getAttribute("ds-block-container-type") == null) {
            return null;
        }
        return getAttribute("ds-block-container-type").getNodeValue();
    }

    public Node getAttribute(String name) {
        return attributes.getNamedItem(name);
    }

    public Node getAttribute(Node nodef, String name) {
        if (nodef == null) {
            return null;
        }
        return nodef.getAttributes().getNamedItem(name);
    }

    public Node getChildElement(Node nodeChild, String nameELment) {
        if (nodeChild == null) {
            return null;
        }
        // Only direct children are searched, compared by full node name, and the first match wins;
        // null when none matches.
        for (int i=0; i<nodeChild.getChildNodes().getLength(); i++) {
            if (nodeChild.getChildNodes().item(i).getNodeName().equals(nameELment)) {
                return nodeChild.getChildNodes().item(i);
            }
        }
        return null;
    }

}
