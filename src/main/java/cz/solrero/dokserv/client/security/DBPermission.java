package cz.solrero.dokserv.client.security;

import java.security.BasicPermission;

public class DBPermission extends BasicPermission{

  /**
   * Instantiates a new dB permission.
   */
  public DBPermission() {
    super(null);
  }

  /**
   * Instantiates a new dB permission.
   *
   * @param name the name of the permission
   */
  public DBPermission(String name) {
    super(name);
  }

}
