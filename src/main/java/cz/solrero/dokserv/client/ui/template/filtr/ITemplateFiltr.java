package cz.solrero.dokserv.client.ui.template.filtr;

/**
 * <p>Title: Dokserv</p>
 * 
 * <p>Description: Systém elektronické archivace</p>
 * 
 */
public interface ITemplateFiltr {
	/**
	 * Returns text built by the filter. The filters here may ignore xml and xmlFiltr.
	 */
	String apply(String xml, XMLFiltr xmlFiltr);
}
