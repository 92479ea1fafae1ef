package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.bo.template.fotext.FODocument;

public class ChangeEvent {

	public static final int CHANGE = 0;//otevrit zmenu dialog
	public static final int INSERT = 1;//pridat na danou pozici
	public static final int REMOVE = 2;//odebrat se zaznamu
	public static final int SUGGESTION = 3;//zobrazit nabidku uprav

	/**
	 * Pokud vloznoe pole presahlo sirku radku
	 */
	private boolean overflow = false;
	/**
	 * Type eventu, podle toho se chova overflow
	 */
	private int type;
	/**
	 * Originalni element, ktery byk zmenen
	 */
	private ITemplateElement sourceElement;
	/**
	 * Text, ktery se problem do dalsiho radku
	 */
	private FODocument overflowText;
	
	public ChangeEvent(ITemplateElement  sourceElement, boolean overflow,int type) {
		this.overflow = overflow;
		this.sourceElement = sourceElement;
		this.type = type;
	}

	
	public ChangeEvent(ITemplateElement  sourceElement, boolean overflow,int type, 
			FODocument overflowText) {
		this(sourceElement, overflow, type);
		this.overflowText = overflowText;
	}
	
	/**
	 * 
	 * @return originaly element, ktery byl zmenen
	 */
	public ITemplateElement getSource() {
		return this.sourceElement;
	}
	
	public boolean isOverflowing() {
		return overflow;
	}

	public int getType() {
		return this.type;
	}
	
	public FODocument getOverflowText() {
		return this.overflowText;
	}
}
