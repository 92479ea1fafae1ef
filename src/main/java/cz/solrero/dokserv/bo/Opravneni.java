/*
 * Records one permission entry linking a tree node to a user or a group, with the granted rights
 * packed into a bit mask, and serializes it via Serialize.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

/**
 * Opravneni uzivatele nebo skupiny k uzlu (tabulka D030OPRAV).
 * Bity prav: 2 cteni, 4 zapis, 8 mazani.
 */
public class Opravneni implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private Integer idUzel;
  private Integer idUser;
  private Integer idGroup;
  /**
   * Bit mask per the class comment: read and write together give 2 | 4 = 6, and all three rights
   * give 14.
   */
  private int prava;

  public Opravneni() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getIdUzel() {
    return idUzel;
  }

  public void setIdUzel(Integer idUzel) {
    this.idUzel = idUzel;
  }

  public Integer getIdUser() {
    return idUser;
  }

  public void setIdUser(Integer idUser) {
    this.idUser = idUser;
  }

  public Integer getIdGroup() {
    return idGroup;
  }

  public void setIdGroup(Integer idGroup) {
    this.idGroup = idGroup;
  }

  public int getPrava() {
    return prava;
  }

  public void setPrava(int prava) {
    this.prava = prava;
  }

  public static byte[] serialize(Opravneni opravneni) {
    return Serialize.serialize(opravneni);
  }
}
