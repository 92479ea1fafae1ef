/*
 * Describes one document: its name, kind, how it is built and stored, the template it came from,
 * version, size, file name, creator and creation time, plus an optional icon. It serves as the
 * user object of a tree node, so toString supplies the name the tree shows. serialize turns the
 * whole description into bytes via Serialize; the content bytes are not part of this object.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

import java.util.Calendar;

/**
 * Popis dokumentu (tabulka D002DOKU).
 */
public class Dokument implements IUserObject {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private String nazev;
  /** pripona souboru nebo "sablona" / "dsvzor" */
  private String typDokumentu;
  /** "O" soubor, "S" dokument ze sablony */
  private String strukturaDokumentu;
  /** "B" data ulozena v databazi */
  private String typUloziste;
  /** DOKPID sablony, ze ktere dokument vznikl */
  private Integer sablona;
  /**
   * Version as a double; it stays 0.0 unless set.
   */
  private double verze;
  /**
   * Size in bytes: Uzel.getFormatVelikost prints values below 1024 as bytes and, for example, 1536
   * as 1.5 kB, with the decimal separator of the default locale.
   */
  private long velikost;
  private String nazevSouboru;
  private Integer vytvoril;
  private Integer vytvorilZa;
  /**
   * Left null unless set, like every object field here, because the no-argument constructor fills
   * nothing.
   */
  private Calendar datumVytvoreni;
  private String icon;

  public Dokument() {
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

  public String getTypDokumentu() {
    return typDokumentu;
  }

  public void setTypDokumentu(String typDokumentu) {
    this.typDokumentu = typDokumentu;
  }

  public String getStrukturaDokumentu() {
    return strukturaDokumentu;
  }

  public void setStrukturaDokumentu(String strukturaDokumentu) {
    this.strukturaDokumentu = strukturaDokumentu;
  }

  public String getTypUloziste() {
    return typUloziste;
  }

  public void setTypUloziste(String typUloziste) {
    this.typUloziste = typUloziste;
  }

  public Integer getSablona() {
    return sablona;
  }

  public void setSablona(Integer sablona) {
    this.sablona = sablona;
  }

  public double getVerze() {
    return verze;
  }

  public void setVerze(double verze) {
    this.verze = verze;
  }

  public long getVelikost() {
    return velikost;
  }

  public void setVelikost(long velikost) {
    this.velikost = velikost;
  }

  public String getNazevSouboru() {
    return nazevSouboru;
  }

  public void setNazevSouboru(String nazevSouboru) {
    this.nazevSouboru = nazevSouboru;
  }

  public Integer getVytvoril() {
    return vytvoril;
  }

  public void setVytvoril(Integer vytvoril) {
    this.vytvoril = vytvoril;
  }

  public Integer getVytvorilZa() {
    return vytvorilZa;
  }

  public void setVytvorilZa(Integer vytvorilZa) {
    this.vytvorilZa = vytvorilZa;
  }

  public Calendar getDatumVytvoreni() {
    return datumVytvoreni;
  }

  public void setDatumVytvoreni(Calendar datumVytvoreni) {
    this.datumVytvoreni = datumVytvoreni;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * Tree display uses the name, null when unset.
   */
  public String toString() {
    return nazev;
  }

  public static byte[] serialize(Dokument dokument) {
    return Serialize.serialize(dokument);
  }
}
