package cz.solrero.dokserv.bo;

/**
 * Objekt, na ktery ukazuje uzel stromu: adresar nebo dokument.
 */
public interface IUserObject extends java.io.Serializable {

  public Integer getId();

  public String getNazev();

  /**
   * @return jmeno souboru vlastni ikony nebo null
   */
  public String getIcon();

  public void setIcon(String icon);
}
