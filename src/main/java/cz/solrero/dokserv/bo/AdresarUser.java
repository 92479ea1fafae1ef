/*
 * Carries one address-book contact (id, name and city) and rebuilds a list of them from an array
 * whose elements are each one serialized contact.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Adresat z adresare kontaktu (tabulka N001ADRES).
 */
public class AdresarUser implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private String nazev1;
  private String mesto;

  public AdresarUser() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getNazev1() {
    return nazev1;
  }

  public void setNazev1(String nazev1) {
    this.nazev1 = nazev1;
  }

  public String getMesto() {
    return mesto;
  }

  public void setMesto(String mesto) {
    this.mesto = mesto;
  }

  /**
   * Prevede pole serializovanych adresatu (byte[]) na seznam AdresarUser.
   */
  public static List deserializujAdrearUsers(Object[] ser) {
    List list = new ArrayList();
    // A null array yields an empty list, not null.
    if (ser != null) {
      for (int i = 0; i < ser.length; i++) {
        // Each element must be a byte[] or a ClassCastException is thrown; results are added
        // uncast, in input order.
        list.add(Serialize.deserialize((byte[]) ser[i]));
      }
    }
    return list;
  }
}
