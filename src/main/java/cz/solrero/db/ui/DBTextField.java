package cz.solrero.db.ui;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.ModelActualRowEvent;
import cz.solrero.db.ModelActualRowListener;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Textove pole pro hodnotu sloupce.
 * <p>
 * Svazane se zdrojem dat (jmeno pole = sloupec, velikost pismen nehraje roli) ukazuje hodnotu
 * sloupce v aktualnim radku a zmeneny text zapise zpet pri Enteru, ztrate fokusu nebo zmene
 * aktualniho radku (do radku, pro ktery byl napsan).
 * <p>
 * Nesvazane si pamatuje hodnotu nastavenou {@link #setValue(Object)}; {@link #getValue()} vrati
 * tuto hodnotu, nebo text prevedeny na jeji tridu. Bez hodnoty je cisly text Integer, prazdny null.
 */
public class DBTextField extends JTextField {

  private String fieldName = null;
  private DataSource dataSource = null;
  /** nesvazane pole: nastavena hodnota; svazane: hodnota zobrazena ze zdroje */
  private Object value = null;
  /** zobrazeny text hodnoty */
  private String textHodnoty = "";
  private boolean nacitam = false;

  private Posluchac posluchac = new Posluchac();

  public DBTextField() {
    super();
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        zapis();
      }
    });
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        zapis();
      }
    });
  }

  /**
   * Sloupec zdroje dat, ktery pole zobrazuje.
   *
   * @param fieldName jmeno sloupce
   */
  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
    nactiHodnotu();
  }

  public String getFieldName() {
    return fieldName;
  }

  /**
   * Svaze pole se zdrojem dat (sloupec podle jmena pole).
   *
   * @param dataSource zdroj dat, null pole odvaze
   */
  public void setDataSource(DataSource dataSource) {
    if (this.dataSource != null) {
      this.dataSource.removeTableModelListener(posluchac);
      this.dataSource.removeModelActualRowListener(posluchac);
    }
    this.dataSource = dataSource;
    if (dataSource != null) {
      dataSource.addTableModelListener(posluchac);
      dataSource.addModelActualRowListener(posluchac);
    }
    nactiHodnotu();
  }

  private boolean isSvazane() {
    return dataSource != null && fieldName != null;
  }

  /**
   * Nastavi hodnotu; svazane pole ji zapise do aktualniho radku zdroje.
   *
   * @param value hodnota
   */
  public void setValue(Object value) {
    if (isSvazane()) {
      dataSource.setActualValue(value, fieldName);
      nactiHodnotu();
    }
    else {
      this.value = value;
      ukaz(value, null);
    }
  }

  /**
   * Hodnota pole; u svazaneho pole hodnota sloupce v aktualnim radku zdroje.
   *
   * @return hodnota
   */
  public Object getValue() {
    if (isSvazane()) {
      return dataSource.getActualValue(fieldName);
    }
    String text = getText();
    if (text.equals(textHodnoty)) {
      return value;
    }
    if (text.trim().length() == 0) {
      return null;
    }
    Class trida = value != null ? value.getClass() : text.trim().matches("\\d+") ? Integer.class : String.class;
    try {
      return DBFormat.parse(text, trida);
    }
    catch (ParseException ex) {
      return text;
    }
  }

  private void ukaz(Object hodnota, Column c) {
    nacitam = true;
    textHodnoty = DBFormat.format(hodnota, c);
    setText(textHodnoty);
    nacitam = false;
  }

  /**
   * Zobrazi hodnotu sloupce v aktualnim radku zdroje; editovat lze, dovoluje-li to zdroj.
   */
  private void nactiHodnotu() {
    if (!isSvazane()) {
      return;
    }
    Column c = dataSource.getColumn(fieldName);
    int row = dataSource.getCurrentRow();
    value = dataSource.getActualValue(fieldName);
    ukaz(value, c);
    setEditable(c != null && row >= 0 && dataSource.isCellEditable(row, dataSource.getColumnIndex(fieldName)));
  }

  /**
   * Zapise zmeneny text do aktualniho radku zdroje. Text, ktery nelze prevest na tridu sloupce,
   * se vrati na puvodni hodnotu.
   */
  private void zapis() {
    zapis(isSvazane() ? dataSource.getCurrentRow() : -1);
  }

  /** Zapise zmeneny text do daneho radku zdroje. */
  private void zapis(int row) {
    if (!isSvazane() || nacitam || getText().equals(textHodnoty) || row < 0 || row >= dataSource.getRowCount()) {
      return;
    }
    int col = dataSource.getColumnIndex(fieldName);
    if (col < 0) {
      return;
    }
    Class trida = dataSource.getColumnClass(col);
    if (trida == Object.class && value != null) {
      trida = value.getClass();
    }
    try {
      Object nova = DBFormat.parse(getText(), trida);
      textHodnoty = getText();
      dataSource.setValueAt(nova, row, fieldName);
    }
    catch (ParseException ex) {
      Toolkit.getDefaultToolkit().beep();
    }
    nactiHodnotu();
  }

  /** Sleduje zmeny dat a aktualniho radku zdroje. */
  class Posluchac implements TableModelListener, ModelActualRowListener {
    public void tableChanged(TableModelEvent e) {
      if (!hasFocus() || getText().equals(textHodnoty)) {
        nactiHodnotu();
      }
    }

    public void actualRowChanged(ModelActualRowEvent e) {
      zapis(e.getOldRow());
      nactiHodnotu();
    }
  }
}
