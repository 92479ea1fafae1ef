/*
 * Creates one user with fixed test name, login and password through the user DAO, and prints the
 * id that comes back.
 */
package cz.solrero.dokserv.test;

import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DefaultDAO;


public class CreateUser {
  public CreateUser(Integer root) {
      User user = new User();
       user.setJmeno("Jan3");
       user.setPrijmeni("Tester3");
       user.setLogin("user3");
       user.setHeslo("heslo3");
       // The returned user replaces the local one, so the printed id is the one produced by
       // addUser.
       user= DefaultDAO.getUserDAO().addUser(user);
       System.out.println("User id:"+user.getId());
  }

  public static void main(String[] args) {
      new CreateUser(new Integer(876));
  }
}
