/*
 * Contract for permission handling: listing permission types, reading, updating and deleting
 * Opravneni records, and per-node user and group lookups. It also covers per-node flags for each
 * permission type, login, and a check of an int mask against a node.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.Opravneni;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;

import java.util.List;

public interface ISecurityDAO {

	public List getTypyOpravneni();
	
	/**
	 * The lookup takes user, group, node and tree keys.
	 */
	public Opravneni getOpravneni(Integer idUser, Integer idGroup, Integer idNode,Integer idTree ); 
	
	public void updateOpravneni(Opravneni opravneni);
	
	public void deleteOpravneni(Opravneni opravneni);
	
	public List getUsersAuth(Integer idUzel);
	
	public List getIdGroupsAuth(Integer idUzel, Integer idTypOpravneni);
	
	/**
	 * getDedi and setDedit read and write one boolean for each pair of node id and permission type
	 * id.
	 */
	public boolean getDedi(Integer idUzel, Integer idTypOpravneni);
	
	public void setDedit(Integer idUzel, Integer idTypOpravneni, boolean state);
	
	public void oznacPravaPodrizenymUzlum(Integer idUzel, Integer idTypOpravneni);
	
	public User login(String login, String password);

 	public boolean check(Uzel uzel, int maska);
	 	
}
