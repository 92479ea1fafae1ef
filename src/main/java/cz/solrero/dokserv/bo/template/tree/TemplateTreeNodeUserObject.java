package cz.solrero.dokserv.bo.template.tree;

/**
 * Obsah uzlu stromu sablon nebo vzoru (id = D012_ID uzlu).
 */
public class TemplateTreeNodeUserObject implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Integer id;
  private String name;
  private String icon;
  /** true pro sablonu / vzor (dokument), false pro adresar */
  private boolean leaf;

  public TemplateTreeNodeUserObject() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public boolean isLeaf() {
    return leaf;
  }

  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }

  public String toString() {
    return name;
  }
}
