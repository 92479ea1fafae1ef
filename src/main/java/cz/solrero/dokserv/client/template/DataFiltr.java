/*
 * Keeps a table of filters by field key, seeded with a DateFiltr under "datum" and a UserFiltr
 * under "vyrizuje". Callers look up, add or replace filters by key. They run a filter through
 * applyFiltr, which returns null when no filter is registered for the key.
 */
package cz.solrero.dokserv.client.template;

import cz.solrero.dokserv.client.template.filtr.DateFiltr;
import cz.solrero.dokserv.client.template.filtr.IFiltr;
import cz.solrero.dokserv.client.template.filtr.UserFiltr;

import java.util.HashMap;
import java.util.Map;

public class DataFiltr {
	Map filtrs = new HashMap();

	public DataFiltr() {
		filtrs.put("datum", new DateFiltr());
		filtrs.put("vyrizuje", new UserFiltr());
	}

	public Map getFiltrs() {
		return filtrs;
	}
	public void setFiltrs(Map filtrs) {
		this.filtrs = filtrs;
	}
	public void addFiltr(String key,IFiltr filtr){
		filtrs.put(key,filtr);
	}
	public IFiltr getFiltr(String key){
		return (IFiltr) filtrs.get(key);
	}
	/**
	 * The filter is looked up twice, once for the null check and once to call apply().
	 */
	public Object applyFiltr(String key,String value){
		if (getFiltr(key)==null)
			return null;
		else
			return getFiltr(key).apply();
	}
	
	/**
	 * A key that was put with a null filter counts as absent, the same as a key never added.
	 */
	public boolean isFiltr(String key){
		if (filtrs.get(key)!=null)
			return true;
		else
			return false;
	}
	
	public static void main(String[] args) {
		new DataFiltr();
	}
}
