package cz.solrero.dokserv.client.ui.template.filtr;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: Dokserv</p>
 * 
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class XMLFiltr {

	/**
	 * Filters keyed by their ID constants. A repeated key replaces the earlier filter.
	 */
	private Map filtres = new HashMap();

	private Integer idDocument = null;


	private Integer idTemplate = null;

	private int sheetCount = 0;

	private int positionInSheet = 0;

	
	/**
	 * getFiltres
	 * 
	 * @return Map
	 */
	public Map getFiltres() {
		// Returns the live map, so callers can add or remove filters directly.
		return filtres;
	}

	
	/**
	 * getFiltr
	 * 
	 * @param key String
	 * @return ITemplateFiltr
	 */
	public ITemplateFiltr getFiltr(final String key) {
		// Returns null for a key that has never been registered.
		return (ITemplateFiltr) filtres.get(key);
	}

	/**
	 * getIdDocument
	 * 
	 * @return Integer
	 */
	public Integer getIdDocument() {
		return idDocument;
	}

	

	
	/**
	 * getIdTemplate
	 * 
	 * @return Integer
	 */
	public Integer getIdTemplate() {
		return idTemplate;
	}

	
	/**
	 * getPositionInSheet
	 * 
	 * @return int
	 */
	public int getPositionInSheet() {
		return positionInSheet;
	}

	
	/**
	 * getSheetCount
	 * 
	 * @return int
	 */
	public int getSheetCount() {
		return sheetCount;
	}

	
	/**
	 * addFiltr
	 * 
	 * @param key
	 *            String
	 * @param filtr
	 *            ITemplateFiltr
	 */
	public void addFiltr(final String key, final ITemplateFiltr filtr) {
		// Replaces any filter already stored under the same key.
		this.filtres.put(key, filtr);
	}

	

	public void setIdTemplate(Integer aIdTemplate) {
		idTemplate = aIdTemplate;
	}

	

	/**
	 * setIdDocument
	 * 
	 * @param aParentId
	 *            Integer
	 */
	public void setIdDocument(Integer aParentId) {
		this.idDocument = aParentId;
	}

	/**
	 * setPositionInSheet
	 * 
	 * @param positionInSheet
	 *            int
	 */
	public void setPositionInSheet(final int positionInSheet) {
		this.positionInSheet = positionInSheet;
	}

	/**
	 * setSheetCount
	 * 
	 * @param sheetCount
	 *            int
	 */
	public void setSheetCount(final int sheetCount) {
		this.sheetCount = sheetCount;
	}

}
