/*
 * Keeps the text of chained editor elements flowing across template pages and in step with a
 * TemplateModel. Each element names a follower by ID; text that no longer fits moves to the start
 * of the follower, on a next page created on demand, and a deletion pulls the followers' text
 * back. A chain's whole text is gathered from its start element and stored in the model under the
 * current list ID, which setIdList reads back with saving and events locked.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.bo.template.fotext.FOReader;
import cz.solrero.dokserv.bo.template.fotext.FOWriter;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;

import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

public class TemplateManager implements ChangeListener
{
	TemplateModel templateModel;
	/**
	 * Every element of every current page; forceOverflowing and setIdList walk it by index.
	 */
	private List elements = new ArrayList();
	/**
	 * Elements of the constructor's pages by ID; followers of elements that don't create pages are
	 * looked up only here.
	 */
	private Map initialElements = new HashMap();
	private Map overflowingFinished = new HashMap();
	private Map deletingFinished = new HashMap();
	/**
	 * Follower ID to the element naming it, from the initial pages only; getStartElement walks it
	 * back to a chain's head.
	 */
	private Map previousElements = new HashMap();
	private ArrayList pages = new ArrayList();

	/**
	 * Pages created by overflow; only these can be removed as empty.
	 */
	private Set newPages = new HashSet();
	private Set structureListeners = new HashSet();

	/**
	 * While set, saveToModel and fireStructureChanged do nothing, so loading documents in
	 * setIdList writes nothing back.
	 */
	private boolean notifyLocked = false;
	private Integer idList = null;
	/**
	 * Events fired here reach no listener, since none can be added before the constructor returns.
	 */
	public TemplateManager(TemplateModel templModel, List initialState)
	{
		this.setTemplateModel(templModel);
		Iterator iter = initialState.iterator();
		while(iter.hasNext())
		{
			TemplatePageUI page = (TemplatePageUI)iter.next();
			addInitialPage(pages.size(), page);
		}
		Set keySet = initialElements.keySet();
		Iterator keyIter = keySet.iterator();
		while(keyIter.hasNext())
		{
			Object id = keyIter.next();
			overflowingFinished.put(id, new Boolean(true));
			deletingFinished.put(id, new Boolean(true));
		}
	}
	public void setTemplateModel(TemplateModel templModel)
	{
		templateModel = templModel;
	}

	/**
	 * Every path ends in saveToModel; any change other than a suggestion or removal pushes
	 * overflow along the chain.
	 */
	public void elementEdited(ChangeEvent event)
	{
		EditorElement element = (EditorElement)event.getSource();
		if(event.getType() == ChangeEvent.SUGGESTION)
		{
			saveToModel(element);
			return;
		}
		if(event.getType() != ChangeEvent.REMOVE)
		{
			proceedElementOverflow(element);
		}
		else if(event.getType() != ChangeEvent.INSERT)
		{
			// On a removal, all text after this element in its chain is cut from the followers and
			// appended here, then overflow spreads it out again and emptied created pages are
			// dropped.
			EditorElement follower = getExistingFollower(element);
			if(follower != null && follower != element)
			{
				FODocument follDoc = getFollowingText(follower, true);
				FODocument doc =(FODocument) element.getDocument();
				try
				{
					// Text is appended at the end, so the saved offset still names the same place
					// after overflow.
					int carretPos = element.getCaretPosition();
					element.startTransaction();
					follDoc.moveText(doc, 0, follDoc.getLength(), doc.getLength(), true, true);
					element.stopTransaction();
					proceedElementOverflow(element);
					removeEmptyPages();
					element.setCaretPosition(carretPos);
				}
				catch(Exception ex1){ex1.printStackTrace();}
			}
		}
		saveToModel(element);
	}
	/**
	 * Walks the chain while the current element is too large: if A overflows, A's tail goes to the
	 * front of B; if B then no longer fits, B's tail goes to C, until one fits or no distinct
	 * follower exists.
	 */
	protected void proceedElementOverflow(EditorElement elem)
	{
		EditorElement element = elem;
		while(element != null && element.textIsTooLarge())
		{
			EditorElement follower;
			String followerID = element.getFollower();
			TemplatePageUI currentPage = element.getTemplatePage();
			TemplatePageUI nextPage = currentPage.getNextPage();
			if(element.isCreatingNewPage())
			{
				if(nextPage == null)
				{
					// The new page goes right after the current one and is linked both ways so
					// removeEmptyPages can walk back and unlink it.
					nextPage = TemplateFrame.createPage(followerID);
					addPage(pages.lastIndexOf(currentPage) + 1, nextPage);
					currentPage.setNextPage(nextPage);
					nextPage.setPrewPage(currentPage);
				}
				follower = (EditorElement)nextPage.getElements().get(followerID);
			}
			else
			{
				follower = (EditorElement)initialElements.get(followerID);
			}
			// an element without another follower cannot pass its overflow on
			if(follower == null || follower == element){break;}
			// A failed move is only printed; the loop still advances, so it never retries the same
			// element.
			try
			{
				element.startTransaction();
				FODocument ovfflwDoc = element.getOverflowText(true);
				element.stopTransaction();
				follower.startTransaction();
				ovfflwDoc.moveText((FODocument)follower.getDocument(), 0 , ovfflwDoc.getLength(), 0, true, true);
				follower.stopTransaction();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			element = follower;
		}
	}
	/**
	 * Keyed by the chain's start ID when setRootElement is set; a too-large overflowing element
	 * records false.
	 */
	protected void checkElementWillOverflow(EditorElement element, boolean setRootElement)
	{
		boolean willOverflow =  element.textIsTooLarge() && element.isOverflowing();
		Object id = setRootElement ? getStartElement(element).getID() : element.getID();
		overflowingFinished.put(id, new Boolean(!willOverflow));
	}
	/**
	 * Size is re-read each pass, so elements of pages created during the loop are visited too.
	 */
	public void forceOverflowing(boolean overflowSagging)
	{
		for(int i = 0; i < elements.size(); i++)
		{
			EditorElement element = (EditorElement)elements.get(i);
			if(overflowSagging || !element.isSagging())
			{
				proceedElementOverflow(element);
			}
		}
	}
	/**
	 * The chain text is copied, not cut, and an empty chain is stored as an empty string;
	 * annotations in the copy are cleared whether or not writing succeeds.
	 */
	public void saveToModel(EditorElement element)
	{
		if(isNotifyLocked())
		{
			return;
		}
		EditorElement rootElem = getStartElement(element);
		FODocument doc = getFollowingText(rootElem, false);
		rootElem.initStyleFromDefaults(doc);
		try
		{
			String output = "";

			if(doc.getLength() > 0){
				StringWriter stringWriter = new StringWriter();
				FOWriter foWriter = new FOWriter(stringWriter, doc);
				foWriter.write();
				output  = stringWriter.getBuffer().toString();
			}
			templateModel.setValueElementItem(getIdList(),rootElem.getID(),output,rootElem.isSagging(),doc.getAnnotations());
		}
		catch(Exception ex1){ex1.printStackTrace();}
		finally{doc.clearAnnotations();}
	}
	private boolean removeEmptyPage(TemplatePageUI page)
	{
		if(newPages.contains(page) && page.getPrewPage() != null)
		{
			Collection elems = page.getElements().values();
			Iterator iter = elems.iterator();
			while(iter.hasNext())
			{
				EditorElement elem = (EditorElement)iter.next();
				if(elem.getDocument().getLength() > 0){return false;}
			}
			removePage(page);
			return true;
		}
		return false;
	}
	/**
	 * Walks back from the last page: with P2 and P3 created and empty after initial P1, P3 then P2
	 * go and P1 stops the walk. Expects at least one page.
	 */
	private void removeEmptyPages()
	{
		TemplatePageUI page = (TemplatePageUI)pages.get(pages.size()-1);
		while(removeEmptyPage(page))
		{
			page = page.getPrewPage();
		}
	}

	/**
	 * Unlike addInitialPage, marks the page as created and leaves initialElements and
	 * previousElements untouched.
	 */
	private void addPage(int position, TemplatePageUI page)
	{
		pages.add(position,page);
		newPages.add(page);
		Iterator iter = page.getElements().values().iterator();
		while(iter.hasNext())
		{
			ITemplateElement element = (ITemplateElement)iter.next();
			elements.add(element);
			element.addChangeListener(this);
		}
		fireStructureChanged(new StructureChangeEvent(StructureChangeEvent.PAGE_ADDED
				,pages.size() -1
				,page));
	}
	/**
	 * Elements that follow themselves stay out of previousElements and so head their own chain; if
	 * two name the same follower, the last one registered wins.
	 */
	private void addInitialPage(int position, TemplatePageUI page)
	{
		pages.add(position,page);
		Iterator iter = page.getElements().values().iterator();
		while(iter.hasNext())
		{
			ITemplateElement element = (ITemplateElement)iter.next();
			elements.add(element);
			initialElements.put(element.getID(),element);
			if(element.getFollower()!=null && !element.getFollower().equals(element.getID()))
			{
				previousElements.put(element.getFollower(),element);
			}
			element.addChangeListener(this);
		}
		fireStructureChanged(new StructureChangeEvent(StructureChangeEvent.PAGE_ADDED
				,pages.size() -1
				,page));
	}
	private void removePage(TemplatePageUI page)
	{
		int pNo = pages.indexOf(page);
		if(pNo > -1)
		{
			removePage(pNo);
		}
	}
	/**
	 * Clearing the previous page's next link makes a later overflow create a fresh page; the event
	 * gives the page's index before removal.
	 */
	private void removePage(int pageNo)
	{
		TemplatePageUI page = getPage(pageNo);
		TemplatePageUI prevPage = page.getPrewPage();
		if(prevPage != null)
		{
			prevPage.setNextPage(null);
		}
		newPages.remove(page);
		pages.remove(page);
		Iterator iter = page.getElements().values().iterator();
		while(iter.hasNext())
		{
			ITemplateElement item = (ITemplateElement)iter.next();
			elements.remove(item);
			initialElements.remove(item);
		}
		fireStructureChanged( new StructureChangeEvent(StructureChangeEvent.PAGE_DELETED
				, pageNo
				,page));
	}
	public TemplatePageUI getPage(int pageNumber)
	{
		return (TemplatePageUI)pages.get(pageNumber);
	}
	public void addStructureModelChangeListener(StructureChangeListener listener)
	{
		structureListeners.add(listener);
	}
	/**
	 * Events are dropped while locked, not queued; listeners sit in a HashSet, so call order is
	 * unspecified.
	 */
	public void fireStructureChanged(StructureChangeEvent event)
	{
		if(isNotifyLocked())
		{
			return;
		}
		Iterator iter = structureListeners.iterator();
		while(iter.hasNext())
		{
			StructureChangeListener listener = (StructureChangeListener) iter.next();
			listener.structureModelChanged(event);
		}
	}
	public Integer getIdList()
	{
		return this.idList;
	}
	public List getPages()
	{
		return new ArrayList(pages);
	}
	/**
	 * Each element gets a fresh styled document filled from the model and its suggestions, or left
	 * empty when the model has no text; a read failure leaves the partly read document.
	 */
	public void setIdList(Integer identList, boolean readSaggingElements)
	{
		idList = identList;
		notifyLock();
		for(int i = 0; i < elements.size(); i++)
		{
			EditorElement element = (EditorElement)elements.get(i);
			// Sagging elements that already hold text are kept unless readSaggingElements is set.
			if(!readSaggingElements && element.isSagging() && element.getDocument().getLength() > 0)
			{
				continue;
			}

			FODocument doc = new FODocument();
			element.initStyleFromDefaults(doc);
			Object text =
					templateModel.getValueElementItem(identList, element.getID(),element.isSagging());
			if(text != null)
			{
				FOReader reader = new FOReader(doc);
				try
				{
					reader.read(new StringReader(text.toString()));
					Collection col = templateModel.getSuggestion(identList, element.getID());
					if(col != null)
					{
						Iterator iter = col.iterator();
						while(iter.hasNext())
						{
							Suggestion suggestion = (Suggestion)iter.next();
							doc.addAnnotation(suggestion);
						}
					}
				}
				catch(Exception ex){ex.printStackTrace();}

			}
			element.setDocument(doc);
			System.out.println();
		}
		// Overflow runs only once every element is loaded, so text pushed into a follower is not
		// overwritten by that follower's later setDocument; unlocking first lets the LIST_CHANGE
		// reach listeners.
		forceOverflowing(readSaggingElements);
		removeEmptyPages();
		notifyUnlock();
		fireStructureChanged(
				new StructureChangeEvent(StructureChangeEvent.LIST_CHANGE,-1,null));
	}
	/**
	 * If C follows B and B follows A, C's start is A; a loop over distinct elements would recurse
	 * without end.
	 */
	public EditorElement getStartElement(EditorElement element)
	{
		EditorElement pe = (EditorElement)previousElements.get(element.getID());
		return (pe == null || pe.getID().equals(element.getID()))? element: getStartElement(pe);
	}
	/**
	 * Unlike proceedElementOverflow, never creates a page; may return the element itself.
	 */
	private EditorElement getExistingFollower(EditorElement element)
	{
		EditorElement follower = null;
		TemplatePageUI page = element.getTemplatePage();
		TemplatePageUI nextPage = page == null ? null : page.getNextPage();

		String followerID = element.getFollower();
		if(!element.isCreatingNewPage())
		{
			follower = (EditorElement) initialElements.get(followerID);
		}
		else if(nextPage != null)
		{
			follower = (EditorElement)nextPage.getElements().get(followerID);
		}
		return follower;
	}
	/**
	 * Returns this element's text followed by each follower's, recursing until no follower is
	 * found: A "Hello " and B "world" give "Hello world"; with delete set, the text is cut from
	 * each element.
	 */
	private FODocument getFollowingText(EditorElement element, boolean delete)
	{
		FODocument doc = new FODocument();
		if(element == null){return doc;}
		try
		{
			element.startTransaction();
			((FODocument)element.getDocument()).moveText(doc,0, element.getDocument().getLength(), 0 , delete, true);
		}
		catch(Exception ex){ex.printStackTrace();}
		finally{element.stopTransaction();}
		EditorElement follower = getExistingFollower(element);
		if(follower == null){return doc;}
		FODocument follDoc = getFollowingText(follower, delete);
		try
		{
			follDoc.moveText(doc, 0, follDoc.getLength(), doc.getLength(), false, true);
		}
		catch(Exception ex){ex.printStackTrace();return doc;}
		finally
		{
			follDoc.clearAnnotations();
		}
		return doc;
	}
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("TemplateManager\n");
		buffer.append("list "+ getIdList() +"\n");
		buffer.append("pages "+pages.size() + " \n");
		buffer.append("elements " + elements.size() + " \n");
		Iterator iter = elements.iterator();
		while(iter.hasNext())
		{
			buffer.append(iter.next() +" \n");
		}
		return buffer.toString();
	}
	public Set getElements()
	{
		return new HashSet(elements);
	}
	public Map getInitialElements()
	{
		return new HashMap(initialElements);
	}
	private void notifyLock()
	{
		notifyLocked = true;
	}

	private void notifyUnlock()
	{
		notifyLocked = false;
	}
	private boolean isNotifyLocked()
	{
		return this.notifyLocked;
	}
	public PrintElementValueAction getPrintElementValueAction(){return new PrintElementValueAction();}
	/**
	 * Prints, for each initial element with non-empty chain text, its ID and its whole chain's
	 * text, so every element of a chain prints the same text; getModel also stores it like
	 * saveToModel but ignores the lock.
	 */
	class PrintElementValueAction extends AbstractAction
	{
		public PrintElementValueAction(){super("Model");}
		public void actionPerformed(ActionEvent e)
		{
			Collection elems = initialElements.values();
			Iterator iter = elems.iterator();
			while(iter.hasNext())
			{
				EditorElement element = (EditorElement)iter.next();
				String model = getModel(element);
				if(model.length()>0){
				System.out.println(element.getID() + " = [" + model + "]");
				}
			}
		}
		public String getModel(EditorElement element)
		{
			String output ="";
			EditorElement rootElem = getStartElement(element);
			FODocument doc = getFollowingText(rootElem, false);
			rootElem.initStyleFromDefaults(doc);
			try
			{

				if(doc.getLength() > 0){
					StringWriter stringWriter = new StringWriter();
					FOWriter foWriter = new FOWriter(stringWriter, doc);
					foWriter.write();
					output  = stringWriter.getBuffer().toString();
				}
				templateModel.setValueElementItem(getIdList(),rootElem.getID(),output,rootElem.isSagging(),doc.getAnnotations());
			}
			catch(Exception ex1){ex1.printStackTrace(); return output;}
			finally{doc.clearAnnotations();}
			return output;
		}
	}
}
