/*
 * Immutable record of a page-structure change sent by TemplateManager: a page added or deleted at
 * an index, or LIST_CHANGE after a list reload, which carries index -1 and no page.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;

public class StructureChangeEvent
{
	public static final int PAGE_ADDED = 0;
	public static final int PAGE_DELETED = 1;
	public static final int LIST_CHANGE = 2;
	private int type;
	private int index;
	private TemplatePageUI page;
	public StructureChangeEvent(int eventType, int pageIndex,TemplatePageUI page)
	{
		this.type = eventType;
		this.page = page;
		this.index = pageIndex;
	}
	public int getIndex(){return index;}
	public int getType(){return type;}
	public TemplatePageUI getPage(){return page;}
}
