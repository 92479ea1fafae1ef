/*
 * Models one fo:page-sequence from a dom4j template tree and writes it back out as XML. The
 * constructor resolves the page master named by master-reference, wraps the region-body flow and
 * collects the static contents, so each part is read from the element once. toXML then rebuilds
 * the element from those parts, passing the values map and filter down to each static content and
 * to the body flow.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;

public class PageSequence {
	
	PageMaster pageMaster;
	Element element;
	
	Flow regionBody;
	
	double width;	
	double height;
	boolean initialPage=true;
	
	Map staticContents=new HashMap();
	
	/**
	 * Expects a child flow named xsl-region-body; ds-initial-page is parsed by
	 * TemplateUtil.getBollean, and that result is what isInitialPage reports.
	 */
	public PageSequence(Element element) {
		this.element=element;
		pageMaster=PageMasterFactory.get(TemplateDokument.getValueAttributeByNamed(element,"master-reference"));
		regionBody=new Flow((Element)element.selectSingleNode("fo:flow[@flow-name='xsl-region-body']"));
		initialPage=TemplateUtil.getBollean(TemplateDokument.getValueAttributeByNamed(element,"ds-initial-page"));		
		initStaticContent();
	}
	
	/**
	 * Static contents are keyed by their flow-name attribute, so a later block with the same name
	 * replaces an earlier one.
	 */
	private void initStaticContent(){		
		List statics=element.selectNodes("fo:static-content");
		for (int i=0;i<statics.size();i++){
			staticContents.put(TemplateDokument.getValueAttributeByNamed((Element)statics.get(i),"flow-name"),new StaticContent((Element)statics.get(i)));
		}
	}

	public PageMaster getPageMaster() {
		return pageMaster;
	}

	public Flow getRegionBody() {
		return regionBody;
	}

	/**
	 * Page size comes from the page master, not from the width and height fields.
	 */
	public float getWidth() {
		return pageMaster.getPageWidth();
	}
	
	public float getHeight(){				
		return pageMaster.getPageHeight();
	}
	
	public boolean isInitialPage(){
		return initialPage;
	}
	
	public void setPageMaster(PageMaster pageMaster) {
		this.pageMaster = pageMaster;
	}

	public void setRegionBody(Flow regionBody) {
		this.regionBody = regionBody;
	}

	public String toString(){
		StringBuffer string=new StringBuffer();		
		string.append("PageSequence\n");
		string.append("pageMaster".concat(pageMaster+"\n"));
		string.append("width".concat(width+"\n"));
		string.append("height".concat(height+"\n"));
		return string.toString();
	}
	
	/**
	 * Serializes the page sequence; the ds-initial-page attribute is left out.
	 */
	public String toXML(Map value,XMLFiltr xmlFiltr) {
		StringBuffer xml=new StringBuffer();
	
		xml.append("<"+element.getQualifiedName());
		Iterator itAttr=element.attributes().iterator();
		while (itAttr.hasNext()){
			DefaultAttribute itemAtt=(DefaultAttribute)itAttr.next();
			// Every other attribute is copied with its qualified name and its value as stored.
			if (!itemAtt.getName().equals("ds-initial-page")){												
				xml.append(" "+itemAtt.getQualifiedName()+"=\""+itemAtt.getValue()+"\"");
			}
		}			
		xml.append(">");
	
		// Static contents are written in HashMap iteration order, which need not match their order
		// in the template, and always before the body flow.
		Iterator iter=staticContents.keySet().iterator();		
		while (iter.hasNext()){
			Object item=iter.next();
			xml.append(((StaticContent)staticContents.get(item)).toXML(value, xmlFiltr));
		}
		xml.append(regionBody.toXML(value,xmlFiltr));
		xml.append("</"+element.getQualifiedName()+">");
		
		return xml.toString();
		
	}

}
