/*
 * Keeps the form data of a template as numbered sheets, each a map from element key to value, plus
 * one shared map of sagg values that getSheet merges into a sheet. Key 0 is reserved for the sagg
 * map: create4Edit takes it out of the incoming map and getLists puts it back, so the two use the
 * same format. New sheet keys come from a counter that starts new sheets at 1 and, after
 * create4Edit, continues above the largest loaded key. Suggestions are stored separately, per
 * sheet and then per element key.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateModel {

	private final String KEY_ID="UNIQUE_ID";
	
	Map suggections=new HashMap();
	HashMap lists=new HashMap();
	
	/**
	 * Highest sheet key handed out or loaded; because nextKeyList increments before returning, a
	 * generated key is never 0.
	 */
	Integer maxKeyList=new Integer(0);
	
	Map saggValue=new HashMap();
	
	private TemplateModel()	{		
	}
	
	
	public static TemplateModel createEmpty(){
		TemplateModel model=new TemplateModel();
		model.addEmptyList();
		return model;
	}
	
	public static TemplateModel create4Edit(HashMap defaultValue){
		TemplateModel model=new TemplateModel();
		model.setIntLists(defaultValue);
		model.setMaxKeySet();
		return model;
	}
		
	/**
	 * vracíme list doplněný o sagg hodnoty
	 */
	public Map getSheet(Integer indexList){		
		// The sagg values are copied into the stored sheet map itself, overwriting entries with
		// the same keys, so they remain there afterwards; the index must name an existing sheet.
		Map pomValue=(Map)lists.get(indexList);
		pomValue.putAll(saggValue);
		return pomValue;
	}
	
	/**
	 * vracíme konkrétní list bez sagg hodnot
	 */
	private Map getSheetWithoutSagg(Integer indexList){
		return (Map)lists.get(indexList);
	}
	
	/**
	 * vracíme počet listů
	 */
	public int getListSize(){
		return lists.size();
	}
	
	/**
	 * odstraníme list 
	 */
	public void removeList(Integer index){
		lists.remove(index);
	}
	
	public Integer addEmptyList(){
		return addEmptyList(new HashMap());
	}
		
	/**
	 * Stores the map under the given index, replacing any sheet already there; the key counter is
	 * not updated.
	 */
	public Integer addEmptyList(Integer indexList,Map map){
		lists.put(indexList,map);
		return indexList;		
	}
	
	public Integer addEmptyList(Map map){
		Integer index=nextKeyList();
		map.put(KEY_ID, RandomUtil.randomString());
		return addEmptyList(index,map);
	}
	
	/**
	 * With the counter at 0 the first key is 1; after loading keys 2 and 5 the next key is 6.
	 */
	private Integer nextKeyList(){
		maxKeyList=new Integer(maxKeyList.intValue()+1);
		System.out.println("Vracim klic pro list "+maxKeyList);		
		return maxKeyList;
	}
	
	
	/**
	 * @param indexList
	 * @param keyElement
	 * @param isSagging příznak, že hodnota je defaultní pro začátek
	 */
	public Object getValueElementItem(Integer indexList,Object keyElement,boolean isSagging){
		if ((indexList==null)||(keyElement==null)){
			throw new IllegalArgumentException("Jeden z klicu je null, indexList: "+indexList+",keyElement: "+keyElement);
		}
		if (isSagging){
			return saggValue.get(keyElement);
		} else {
			return getSheetWithoutSagg(indexList).get(keyElement);
		}
	}
		
	/**
	 * @param indexList
	 * @param key
	 * @param value
	 * @param isSagging příznak, že hodnota je defaultní pro začátek
	 */
	public void setValueElementItem(Integer indexList,Object key,Object value, boolean isSagging,Collection suggest){
		// A null index, key or value is ignored without error; suggestions are recorded only when
		// the collection is non-empty.
		if ((value==null)||(key==null)||(indexList==null)){
			return;
		}
		
		if (isSagging){
			saggValue.put(key, value);
		} else {
			getSheetWithoutSagg(indexList).put(key, value);
		}
		
		if ((suggest!=null)&&(!suggest.isEmpty())){
			getMapIdSheetSugg(indexList).put(key, suggest);
			System.out.println("");
		}
	}
	
	private Map getMapIdSheetSugg(Integer idSheet){
		if (suggections.get(idSheet)==null){
			suggections.put(idSheet, new HashMap());
		}
		return (Map)suggections.get(idSheet);
	}
	
	/**
	 * 
	 * @param indexList
	 * @param key
	 * @return Collection of suggestion
	 */
	public Collection getSuggestion(Integer indexList,Object key){
		// Returns an empty list when the sheet has no suggestions at all, but null when the sheet
		// has some and none for this key.
		Map mapaPozn=(Map)getSuggections().get(indexList);
		if (mapaPozn==null){
			return new ArrayList();
		} else {
			return (Collection)mapaPozn.get(key);
		}
	}
	
	/**
	 * 
	 * @param sugg suggestion pro celou šablonu
	 */
	public void initSugg(List sugg){
		for (int i=0;i<sugg.size();i++){
			Suggestion ele=((Suggestion)sugg.get(i));
			
			// Initial positions and visibility are reset from the transfer values before the
			// suggestion is grouped by sheet id and element id.
			ele.setInitialEndPos(ele.getTransferTo());
			ele.setInitialStartPos(ele.getTransferFrom());
			ele.setVisible(ele.isTransferVisible());
			if (suggections.get(ele.getIdSheet())==(null)){
				suggections.put(ele.getIdSheet(), new HashMap());
			}
			Map mapaOneListu=(Map)suggections.get(ele.getIdSheet());
			if (mapaOneListu.get(ele.getIdElement())==(null)){
				mapaOneListu.put(ele.getIdElement(), new ArrayList());
			}			
			((Collection)mapaOneListu.get(ele.getIdElement())).add(ele);
		}
	}
	
	
	public HashMap getLists() {
		// Each sheet must be a HashMap and is shallow-cloned, so the returned sheet maps can
		// change without touching the model while their values stay shared; the sagg map goes in
		// under key 0 without a copy.
		HashMap pomMapa=cloneMap(lists);
		pomMapa.put(new Integer(0), saggValue);
		return pomMapa;
	}
	public Map getSuggections() {
		return suggections;
	}
	
	/**
	 * vracíme true, pokud nejsou žádné aktivní (viditelné) návrhy
	 */
	public boolean isEmptyActiveSuggestion(){
		// Stops at the first visible suggestion in any sheet; each per-element collection must be
		// an ArrayList.
		Iterator iter=suggections.values().iterator();
		while (iter.hasNext()){
			Map itemList=(Map)iter.next();
			Iterator iterItem=itemList.values().iterator();			
			while (iterItem.hasNext()){
				ArrayList item=(ArrayList)iterItem.next();
				for (int i=0;i<item.size();i++){					
					if (((Suggestion)item.get(i)).isVisible()){
						return false;
					}
				} 	
			 }
		}
		return true;		
	}
	
	/**
	 * The caller's map itself becomes the sheet store, after the key-0 entry is moved into
	 * saggValue and removed through the iterator.
	 */
	private void setIntLists(HashMap mapa) {
		Integer pomNullInt=new Integer(0);
		Iterator iter=mapa.keySet().iterator();
		while (iter.hasNext()){
			Object klic=iter.next();
			if (klic.equals(pomNullInt)){
				saggValue=(Map)mapa.get(klic);
				iter.remove();
			}
		}
		this.lists = mapa;
	}	
	
	public void setSuggections(Map suggections) {
		this.suggections = suggections;
	}

	public Set getKeyLists(){
		return lists.keySet();
	}
	
	private void setMaxKeySet(){
		Iterator iter=lists.keySet().iterator();
		while (iter.hasNext()){
			Object item=iter.next();
			if (((Integer)item).compareTo(maxKeyList)>0){
				maxKeyList=(Integer)item;
			}
		}		
	}
	
	
	public String toString() {
		StringBuffer strBuf=new StringBuffer();
		return strBuf.toString();
	}
	
	private HashMap cloneMap(HashMap initMapa){
		HashMap cloneMap=new HashMap();
		Iterator iter=initMapa.keySet().iterator();
		while (iter.hasNext()){
			Integer key=(Integer)iter.next();
			cloneMap.put(key, ((HashMap)initMapa.get(key)).clone());
		}
		return cloneMap;
	}
}
