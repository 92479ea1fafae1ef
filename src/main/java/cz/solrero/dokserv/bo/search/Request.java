package cz.solrero.dokserv.bo.search;

import java.util.Calendar;
import java.util.List;

/**
 * Pozadavek na hledani uzlu: text v nazvu, datum od a uzly, v jejichz podstromech se hleda.
 */
public class Request implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** id uzlu (Integer), v jejichz podstromech se hleda */
  private List idRootNode;
  private Calendar since;
  private String text;

  public Request() {
  }

  public List getIdRootNode() {
    return idRootNode;
  }

  public void setIdRootNode(List idRootNode) {
    this.idRootNode = idRootNode;
  }

  public Calendar getSince() {
    return since;
  }

  public void setSince(Calendar since) {
    this.since = since;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
