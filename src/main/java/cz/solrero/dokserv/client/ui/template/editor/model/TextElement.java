/*
 * Leaf of a block that captures its dom4j element's text once, in the constructor, and serializes
 * as that stored text.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.Map;

import org.dom4j.Element;

public class TextElement implements EndElement {
	
	Element element;
	String text;
	Block blockParent;
	
	public TextElement(Element element,Block block){
		this.element=element;
		this.blockParent=block;
		setText(element.getText());
	}
	
	public String getText() {
		return text;
	}
	
	public Element getElement(){
		return element;
	}
	
	/**
	 * @return the blockParent
	 */
	public Block getBlockParent() {
		return blockParent;
	}

	private void setText(String text) {
		this.text = text;
	}

	/**
	 * The values map and filter are ignored, so the output stays the text read at construction.
	 */
	public String toXML(Map value,XMLFiltr xmlFiltr) {
		return text;
	}
	
}
