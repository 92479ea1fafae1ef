package cz.solrero.dokserv.bo.schvalovani;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Definice schvalovani sablony (tabulka D023DEFSCHVAL): uzivatele nebo role v poradi.
 * Polozka je Object[]{ID, TYPE, id subjektu, id autora, datum}.
 */
public class SchvalovaniDefDataModel implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** typ polozky: uzivatel */
  public static final Integer TYPE_USER = Integer.valueOf(1);
  /** typ polozky: role (SchvalovaniDefRole) */
  public static final Integer TYPE_ROLE = Integer.valueOf(2);

  /** DOKPID dokumentu, ke kteremu definice patri */
  private Integer idDokument;
  private List items = new ArrayList();

  public SchvalovaniDefDataModel() {
  }

  public Integer getIdDokument() {
    return idDokument;
  }

  public void setIdDokument(Integer idDokument) {
    this.idDokument = idDokument;
  }

  public void addItem(Integer id, Integer type, Integer idSubject, Integer idAutor, Calendar datum) {
    items.add(new Object[] {id, type, idSubject, idAutor, datum});
  }

  public int itemCount() {
    return items.size();
  }

  /**
   * Radek tabulky v poradi sloupcu SchvalovaniDefDataSource: ID, TYPE, JMEN (id subjektu).
   */
  public Object[] getItemAt(int i) {
    Object[] item = (Object[]) items.get(i);
    return new Object[] {item[0], item[1], item[2]};
  }

  /**
   * Cela polozka: ID, TYPE, id subjektu, id autora, datum.
   */
  public Object[] getItem(int i) {
    return (Object[]) items.get(i);
  }

  public void removeAt(int i) {
    items.remove(i);
  }

  public void shifLeft(int i) {
    if (i > 0 && i < items.size()) {
      items.add(i - 1, items.remove(i));
    }
  }

  public void shifRight(int i) {
    if (i >= 0 && i < items.size() - 1) {
      items.add(i + 1, items.remove(i));
    }
  }
}
