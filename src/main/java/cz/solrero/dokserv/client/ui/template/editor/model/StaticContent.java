/*
 * Wraps an fo:static-content element and serializes it unchanged, ignoring the values map and
 * filter.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.Map;

import org.dom4j.Element;

public class StaticContent {
	
	Element element;
	
	public StaticContent(Element element) {
		this.element=element;
	}
	
	public String toXML(Map value,XMLFiltr xmlFiltr) {
		return element.asXML();
	}

}
