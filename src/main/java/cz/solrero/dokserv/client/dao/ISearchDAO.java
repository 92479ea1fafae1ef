/*
 * Single search operation: a Request goes in, an untyped List comes out.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.search.Request;

import java.util.List;

public interface ISearchDAO {

	public List search(Request request);
	 
}
