/*
 * Holds one approver in a document's approval chain: user id and name, approval state, when they
 * were added and when the state last changed, who added them, and flags for new and deletable.
 * SchvalovaniDataModel orders these items, stamps dateChangeStav in editStav and turns each item
 * into a table row.
 */
package cz.solrero.dokserv.bo.schvalovani;

import java.util.Calendar;

/**
 * Jeden schvalovatel v retezu schvalovani dokumentu (tabulka D014SCHVAL).
 */
public class SchvalovaniDataModelItem implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer idUser;
  private String jmeno;
  /** stav schvalovani (D900SCHVALST), viz SchvalovaniDataModel.KE_SCHVALENI ... */
  private Integer stav;
  /** kdy byl schvalovatel pridan */
  private Calendar datum;
  /** posledni zmena stavu, null = polozka jeste neni na serveru */
  private Calendar dateChangeStav;
  private Integer userVytvoril;
  private boolean isNew;
  /**
   * Defaults to true, so an item is deletable until setCanDel(false) is called; the table row
   * shows it as a Boolean.
   */
  private boolean canDel = true;

  /**
   * Leaves dateChangeStav null, which by that field's comment marks an item not yet on the server.
   */
  public SchvalovaniDataModelItem(Integer idUser, String jmeno, Integer stav, Calendar datum) {
    this.idUser = idUser;
    this.jmeno = jmeno;
    this.stav = stav;
    this.datum = datum;
  }

  public Integer getIdUser() {
    return idUser;
  }

  public String getJmeno() {
    return jmeno;
  }

  public Integer getStav() {
    return stav;
  }

  public void setStav(Integer stav) {
    this.stav = stav;
  }

  public Calendar getDatum() {
    return datum;
  }

  public Calendar getDateChangeStav() {
    return dateChangeStav;
  }

  public void setDateChangeStav(Calendar dateChangeStav) {
    this.dateChangeStav = dateChangeStav;
  }

  public Integer getUserVytvoril() {
    return userVytvoril;
  }

  public void setUserVytvoril(Integer userVytvoril) {
    this.userVytvoril = userVytvoril;
  }

  public void setIsNew(boolean isNew) {
    this.isNew = isNew;
  }

  public boolean isCanDel() {
    return canDel;
  }

  public void setCanDel(boolean canDel) {
    this.canDel = canDel;
  }
}
