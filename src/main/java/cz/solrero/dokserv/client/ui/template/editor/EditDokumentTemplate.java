/*
 * Loads a template document from a file and, on construction, registers each simple page master
 * with PageMasterFactory and wraps each initial page-sequence element in a PageSequence, kept in
 * document order. The page size is read lazily from the fo:simple-page-master node's page-width
 * and page-height, converted by TemplateUtil.getDoubleFromStringMM and truncated to int.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.PageMasterFactory;
import cz.solrero.dokserv.client.ui.template.editor.model.PageSequence;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class EditDokumentTemplate {

	/**
	 * Read from the page master on the first getPageSize call of this instance.
	 */
	private Dimension pageSize = null;

	TemplateDokument templateDokument;

	List viewElementList = new ArrayList();

	List element;

	TemplateModel model;

	private List pages = new ArrayList();

	public EditDokumentTemplate(File file,TemplateModel model) {
		templateDokument = new TemplateDokument(file);
		this.model = model;
		init();
	}

	public Dimension getPageSize() {
		// The size is cached after the first call, so later edits to the page master are not
		// reflected.
		if (pageSize == null) {
			Element node =
				(Element) templateDokument.getNode("fo:simple-page-master");
			pageSize =
				new Dimension((int) TemplateUtil
					.getDoubleFromStringMM(TemplateDokument.getValueAttributeByNamed(node, "page-width")),
				(int) TemplateUtil.getDoubleFromStringMM(TemplateDokument
					.getValueAttributeByNamed(node, "page-height")));
		}
		return pageSize;
	}

	public TemplateDokument getTemplateDokument() {
		return templateDokument;
	}

	public List getEmptyFillingElements() {
		return templateDokument.getEditablelements();
	}

	/**
	 * Clears and returns the same list instance on every call, so a list obtained earlier is
	 * emptied by the next call.
	 */
	public List getViewElement(Integer indexFilling) {
		element = templateDokument.getBlockContainer();
		viewElementList.clear();
		// prvky pohledu se zatim do seznamu nepridavaji, vraci se prazdny seznam
		for (int i = 0; i < element.size(); i++) {
			if (element.get(i) != null) {
			}
		}
		return viewElementList;
	}

	public int pageCount(){
		return pages.size();
	}

	/**
	 * Returns the live list, so changes made by the caller affect pageCount.
	 */
	public List getPages() {
		return pages;
	}

	/**
	 * All page masters are handed to PageMasterFactory before any PageSequence is built; the
	 * return value of create is not kept.
	 */
	private void init() {
		List pageMasters = templateDokument.getSimplePageMasterElements();
		for (int i = 0; i < pageMasters.size(); i++) {
			PageMasterFactory.create((Element) pageMasters.get(i));
		}
		List pagesElement = templateDokument.getPageSequenceElementsInitial();
		for (int i = 0; i < pagesElement.size(); i++) {
			PageSequence p = new PageSequence((Element) pagesElement.get(i));
			pages.add(p);
		}
	}
}
