/*
 * Holds one leaf element of a block together with its parent Block and layout data: size,
 * one-line, sagging and overflow settings. Only width, height, sagging and one-line have public
 * setters. Id, type and the overflow fields can be set only from inside the class, and the
 * constructor sets none of them, so they keep their defaults. The XML form is not taken from the
 * wrapped element but produced by the filter registered as INITIALS.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.client.ui.template.filtr.ITemplateFiltr;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.Map;

import org.dom4j.Element;

public class ParafaElement implements EndElement {

	private Element element;	
	
	private String id;
	
	private String type;
	
	private double width;
	private double height;
	
	private String overflowElementId=null;
	private boolean overFlowNewPage=false;
	
	private boolean sagging=false;

	private boolean oneLine=false;
	
	private Block blockParent=null;
	
	public ParafaElement(Element element,Block block){
		this.element=element;
		this.blockParent=block;
	}
	
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}

	/**
	 * @return the overflowElementId
	 */
	public String getOverflowElementId() {
		return overflowElementId;
	}

	/**
	 * @return the overFlowNewPage
	 */
	public boolean isOverFlowNewPage() {
		return overFlowNewPage;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	public boolean isSagging(){
		return sagging;
	}
	
	/**
	 * @return the oneLine
	 */
	 public boolean isOneLine() {
		return oneLine;
	}	 
	  
	/**
	 * @return the blockParent
	 */
	public Block getBlockParent() {
		return blockParent;
	} 
	
	private void setType(String type) {
		this.type = type;
	}
	private void setId(String id) {
		this.id = id;
	}

	private void setOverflowElementId(final String value){		
		overflowElementId=value;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * @param sagging the sagging to set
	 */
	public void setSagging(boolean sagging) {
		this.sagging = sagging;
	}

	/**
	 * @param oneLine the oneLine to set
	 */
	public void setOneLine(boolean oneLine) {
		this.oneLine = oneLine;
	}
	
	/**
	 * Only the exact string "yes" turns the flag on; null or any other value leaves it unchanged,
	 * so this method never switches it back off.
	 */
	private void setOverFlowNewPage(final String value){
		if ((value!=null)&&(value.equals("yes"))){
			overFlowNewPage=true;
		}
	}
		
	/**
	 * With no INITIALS filter the element contributes an empty string; otherwise the filter is
	 * applied to an empty input, and the values map is not used either way.
	 */
	public String toXML(Map value,XMLFiltr xmlFiltr){
		ITemplateFiltr filtr=xmlFiltr.getFiltr("INITIALS");
		if (filtr==null){
			return "";
		}
		StringBuffer xml=new StringBuffer();
		xml.append(filtr.apply("",xmlFiltr));
		return xml.toString();
	}
}
