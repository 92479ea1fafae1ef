/*
 * Leaf content held by a Block, which renders itself to XML from a value map and filter; the
 * constants are values Block compares against.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.Map;

public interface EndElement {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_DS = "ds";
    public static final String TYPE_EXTERNAL_GRAPHIC = "external-graphic";
    public static final String TYPE_PARAFA = "parafa";


    public String toXML(Map value, XMLFiltr xmlFiltr);

}
