/*
 * Contract for tree lookups by id, name or code, listing all trees, and the Kos and default trees.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.Tree;

import java.util.List;

public interface ITreeDAO {

	public String kodTree(Integer idTree);
	
	public List getTrees();
	
	public Tree getKosTree();

	public Tree getDefaultTree();
	
	public Tree getTreeByNazev(String nazev);
	
	public Tree getTreeByKod(String kod);


}
