package cz.solrero.dokserv.bo.schvalovani;

import cz.solrero.dokserv.util.Serialize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Retez schvalovani jednoho dokumentu: schvalovatele v poradi, v jakem schvaluji.
 */
public class SchvalovaniDataModel implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /** stavy schvalovani (D900SCHVALST.D900_ID) */
  public static final Integer KE_SCHVALENI = Integer.valueOf(1);
  public static final Integer SCHVALENO = Integer.valueOf(2);
  public static final Integer NESCHVALENO = Integer.valueOf(3);

  /** DOKPID dokumentu, ke kteremu retez patri */
  private Integer idDokument;
  private List items = new ArrayList();

  public SchvalovaniDataModel() {
  }

  public Integer getIdDokument() {
    return idDokument;
  }

  public void setIdDokument(Integer idDokument) {
    this.idDokument = idDokument;
  }

  public List getItems() {
    return items;
  }

  public SchvalovaniDataModelItem getItemAt(int i) {
    return (SchvalovaniDataModelItem) items.get(i);
  }

  public void addItem(SchvalovaniDataModelItem item) {
    items.add(item);
  }

  /**
   * Prida povinneho schvalovatele (autora dokumentu) na zacatek retezu.
   */
  public void addItemDef(SchvalovaniDataModelItem item) {
    items.add(0, item);
  }

  public void removeAt(int i) {
    items.remove(i);
  }

  /**
   * Posune polozku o jedno misto nahoru.
   */
  public void shifLeft(int i) {
    if (i > 0 && i < items.size()) {
      items.add(i - 1, items.remove(i));
    }
  }

  /**
   * Posune polozku o jedno misto dolu.
   */
  public void shifRight(int i) {
    if (i >= 0 && i < items.size() - 1) {
      items.add(i + 1, items.remove(i));
    }
  }

  /**
   * Zmeni stav polozky a zapamatuje si datum zmeny.
   */
  public void editStav(int row, Integer stav) {
    SchvalovaniDataModelItem item = getItemAt(row);
    item.setStav(stav);
    item.setDateChangeStav(Calendar.getInstance());
  }

  /**
   * Radky pro tabulku v poradi sloupcu SchvalovaniDataSource:
   * ID_USER, JMEN, KOD_STAVU, DATE (zmena stavu), DATE2 (pridani), DEL.
   */
  public List getDataAsArray() {
    List rows = new ArrayList();
    for (int i = 0; i < items.size(); i++) {
      SchvalovaniDataModelItem item = getItemAt(i);
      ArrayList row = new ArrayList();
      row.add(item.getIdUser());
      row.add(item.getJmeno());
      row.add(item.getStav());
      row.add(item.getDateChangeStav() == null ? null : item.getDateChangeStav().getTime());
      row.add(item.getDatum() == null ? null : item.getDatum().getTime());
      row.add(Boolean.valueOf(item.isCanDel()));
      rows.add(row);
    }
    return rows;
  }

  public static byte[] serialize(SchvalovaniDataModel model) {
    return Serialize.serialize(model);
  }
}
