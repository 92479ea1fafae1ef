/*
 * Single lookup returning the type name for a given user object.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.IUserObject;

public interface ITypUzluDAO {

	public String getNazevTypu(IUserObject userObject);

}
