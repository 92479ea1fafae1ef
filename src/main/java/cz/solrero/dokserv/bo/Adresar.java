/*
 * Holds a folder's id, name and optional icon file name as the object a tree node points to, and
 * turns it into bytes through Serialize for transfer.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

/**
 * Adresar (slozka), na ktery ukazuje uzel stromu.
 */
public class Adresar implements IUserObject {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private String nazev;
  private String icon;

  public Adresar() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getNazev() {
    return nazev;
  }

  public void setNazev(String nazev) {
    this.nazev = nazev;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * The tree shows this name; returns null when no name has been set.
   */
  public String toString() {
    return nazev;
  }

  public static byte[] serialize(Adresar adresar) {
    return Serialize.serialize(adresar);
  }
}
