package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Uzel stromu dokumentu: adresar nebo dokument.
 * <p>
 * Rodic a potomci jsou jen na strane klienta (transient): children == null znamena
 * "potomci jeste nejsou nacteni", prazdny seznam "uzel nema potomky".
 */
public class Uzel implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private Integer idStrom;
  private String nazev;
  /** DOKPID dokumentu, null u adresare */
  private Integer dokument;
  /** id adresare, null u dokumentu */
  private Integer adresar;
  /** vlastnik (ten, kdo uzel zalozil) */
  private Integer user;
  private Calendar datumVytvoreni;
  private IUserObject userObject;

  private transient Uzel parent;
  private transient List children;

  public Uzel() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getIdStrom() {
    return idStrom;
  }

  public void setIdStrom(Integer idStrom) {
    this.idStrom = idStrom;
  }

  public String getNazev() {
    return nazev;
  }

  public void setNazev(String nazev) {
    this.nazev = nazev;
  }

  public Integer getDokument() {
    return dokument;
  }

  public void setDokument(Integer dokument) {
    this.dokument = dokument;
  }

  public Integer getAdresar() {
    return adresar;
  }

  public void setAdresar(Integer adresar) {
    this.adresar = adresar;
  }

  public Integer getUser() {
    return user;
  }

  public void setUser(Integer user) {
    this.user = user;
  }

  public Calendar getDatumVytvoreni() {
    return datumVytvoreni;
  }

  public void setDatumVytvoreni(Calendar datumVytvoreni) {
    this.datumVytvoreni = datumVytvoreni;
  }

  public IUserObject getUserObject() {
    return userObject;
  }

  public void setUserObject(IUserObject userObject) {
    this.userObject = userObject;
  }

  public Uzel getParent() {
    return parent;
  }

  public void setParent(Uzel parent) {
    this.parent = parent;
  }

  public List getChildren() {
    return children;
  }

  public void setChildren(List children) {
    this.children = children;
  }

  /**
   * Prida potomka do (nactenych) potomku a nastavi mu rodice.
   */
  public void addChildren(Uzel child) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(child);
    child.setParent(this);
  }

  public Uzel getChildrenAt(int i) {
    return (Uzel) children.get(i);
  }

  public int getIndexOfChild(Uzel child) {
    return children == null ? -1 : children.indexOf(child);
  }

  /**
   * List stromu je dokument.
   */
  public boolean isLeaf() {
    return dokument != null;
  }

  /**
   * Velikost dokumentu pro cloveka (napr. "12,3 kB"), u adresare prazdny text.
   */
  public String getFormatVelikost() {
    if (!(userObject instanceof Dokument)) {
      return "";
    }
    long velikost = ((Dokument) userObject).getVelikost();
    if (velikost < 1024) {
      return velikost + " B";
    }
    if (velikost < 1024 * 1024) {
      return String.format("%.1f kB", velikost / 1024.0);
    }
    return String.format("%.1f MB", velikost / (1024.0 * 1024.0));
  }

  /**
   * Uzly se porovnavaji podle id a stromu (ze serveru prichazeji vzdy nove instance).
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Uzel)) {
      return false;
    }
    Uzel u = (Uzel) o;
    return id != null && id.equals(u.id)
        && (idStrom == null ? u.idStrom == null : idStrom.equals(u.idStrom));
  }

  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  public String toString() {
    return nazev;
  }

  public static byte[] serialize(Uzel node) {
    return Serialize.serialize(node);
  }

  public static Uzel deserialize(byte[] data) {
    return (Uzel) Serialize.deserialize(data);
  }
}
