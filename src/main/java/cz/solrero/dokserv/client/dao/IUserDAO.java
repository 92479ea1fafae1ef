/*
 * Contract for user administration: listing users and groups, adding and deleting users, updating
 * a user by id from a value map, and lookup by id or login.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.User;

import java.util.List;
import java.util.Map;

public interface IUserDAO {

	public List getUsers();

	public List getGroups();

	public User addUser(User aUser);

	public void delUser(int idUser);

	public User getUserById(Integer id);
	
	public User getUserByLogin(String login);

	public void updateUser(Integer idUser, Map values);
 
}
