/*
 * Describes one document tree by id, name and code, and gives the fixed ids of the documents,
 * trash, templates and template patterns trees. The ids are Integer objects, so compare them with
 * equals, not ==.
 */
package cz.solrero.dokserv.bo;

/**
 * Strom dokumentu (tabulka D010STROM).
 */
public class Tree implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** strom dokumentu */
  public static final Integer DEFAULT_TREE = Integer.valueOf(1);
  /** kos */
  public static final Integer GARBAGE_TREE = Integer.valueOf(2);
  /** sablony */
  public static final Integer TEMPLATE_TREE = Integer.valueOf(3);
  /** vzory sablon */
  public static final Integer TEMPLATE_PATTERN_TREE = Integer.valueOf(4);

  private Integer id;
  private String nazev;
  private String kod;

  public Tree() {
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

  public String getKod() {
    return kod;
  }

  public void setKod(String kod) {
    this.kod = kod;
  }

  /**
   * Display text is the name, null if unset.
   */
  public String toString() {
    return nazev;
  }
}
