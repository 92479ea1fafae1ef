/*
 * Single read operation returning the AdresarUsers as a raw List.
 */
package cz.solrero.dokserv.client.dao;

import java.util.List;

public interface IAdresarUserDAO {

	/**
	 * Vrati list AdresarUsers
	 */
	public List getAdresarUsers();

}
