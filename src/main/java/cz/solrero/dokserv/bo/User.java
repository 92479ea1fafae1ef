/*
 * Represents a user account as a Principal and serializable object, holding login, name parts and
 * password, and is rebuilt from bytes by deserialize. Identity is the id alone: equals and
 * hashCode ignore all other fields.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

/**
 * Uzivatel (tabulka G001UZIV). Id 0 vraci server po nepovedenem prihlaseni.
 */
public class User implements java.security.Principal, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private String login;
  private String jmeno;
  private String prijmeni;
  private String heslo;

  public User() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getJmeno() {
    return jmeno;
  }

  public void setJmeno(String jmeno) {
    this.jmeno = jmeno;
  }

  public String getPrijmeni() {
    return prijmeni;
  }

  public void setPrijmeni(String prijmeni) {
    this.prijmeni = prijmeni;
  }

  public String getHeslo() {
    return heslo;
  }

  public void setHeslo(String heslo) {
    this.heslo = heslo;
  }

  /**
   * Cele jmeno cloveka (jmeno a prijmeni).
   */
  public String getName() {
    // Null parts become empty strings before trimming: jmeno "Jan" with null prijmeni gives "Jan",
    // both null give an empty string, never null.
    return ((jmeno == null ? "" : jmeno) + " " + (prijmeni == null ? "" : prijmeni)).trim();
  }

  /**
   * Jmeno vkladane do sablon.
   */
  public String getShowName() {
    return getName();
  }

  public String toString() {
    return getName();
  }

  public boolean equals(Object o) {
    if (!(o instanceof User)) {
      return false;
    }
    Integer jine = ((User) o).getId();
    // Two users whose ids are both null count as equal.
    return id == null ? jine == null : id.equals(jine);
  }

  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  /**
   * Throws ClassCastException if the bytes hold something other than a User.
   */
  public static User deserialize(byte[] data) {
    return (User) Serialize.deserialize(data);
  }
}
