package cz.solrero.db.ui;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.ModelActualRowEvent;
import cz.solrero.db.ModelActualRowListener;
import cz.solrero.db.PickList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Rozbalovaci seznam pro hodnotu sloupce zdroje dat. Polozky jsou klice z ciselniku (PickList)
 * sloupce, zobrazene textem ciselniku. Vyber zapise klic do aktualniho radku zdroje; seznam
 * sleduje zmeny hodnoty i aktualniho radku zdroje.
 */
public class DBComboBox extends JComboBox {

  private DataSource dataSource = null;
  private String column = null;
  private PickList pickList = null;
  /** prave se nastavuje vyber podle zdroje (vyber se pak nezapisuje) */
  private boolean nastavuji = false;

  private Posluchac posluchac = new Posluchac();

  public DBComboBox() {
    super();
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus) {
        String text = value == null ? "" : pickList != null ? pickList.getShowValueFor(value) : value.toString();
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
      }
    });
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        zapis();
      }
    });
  }

  /**
   * Svaze seznam se sloupcem zdroje dat; polozky nacte z ciselniku sloupce.
   *
   * @param dataSource zdroj dat
   * @param column jmeno sloupce
   */
  public void setDataSourceField(DataSource dataSource, String column) {
    if (this.dataSource != null) {
      this.dataSource.removeTableModelListener(posluchac);
      this.dataSource.removeModelActualRowListener(posluchac);
    }
    this.dataSource = dataSource;
    this.column = column;
    Column c = dataSource != null ? dataSource.getColumn(column) : null;
    pickList = c != null ? c.getPickList() : null;
    nastavuji = true;
    removeAllItems();
    DataSource pds = pickList != null ? pickList.getDataSource() : null;
    for (int i = 0; pds != null && i < pds.getRowCount(); i++) {
      Object klic = pds.getValueAt(i, pickList.getPickListColumn());
      if (klic != null) {
        addItem(klic);
      }
    }
    nastavuji = false;
    if (dataSource != null) {
      dataSource.addTableModelListener(posluchac);
      dataSource.addModelActualRowListener(posluchac);
    }
    ukazHodnotu();
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  /**
   * Hodnota sloupce v aktualnim radku zdroje.
   *
   * @return hodnota, null bez zdroje
   */
  public Object getValue() {
    if (dataSource == null || column == null) {
      return null;
    }
    return dataSource.getActualValue(column);
  }

  /** Vybere polozku s hodnotou sloupce v aktualnim radku zdroje. */
  private void ukazHodnotu() {
    Object hodnota = getValue();
    int index = -1;
    for (int i = 0; i < getItemCount() && index < 0; i++) {
      if (DBFormat.stejne(getItemAt(i), hodnota)) {
        index = i;
      }
    }
    nastavuji = true;
    setSelectedIndex(index);
    nastavuji = false;
  }

  /** Zapise vybrany klic do aktualniho radku zdroje. */
  private void zapis() {
    if (nastavuji || dataSource == null || column == null || getSelectedIndex() < 0) {
      return;
    }
    Object klic = getSelectedItem();
    if (!DBFormat.stejne(klic, getValue())) {
      dataSource.setActualValue(klic, column);
    }
  }

  /** Sleduje zmeny dat a aktualniho radku zdroje. */
  class Posluchac implements TableModelListener, ModelActualRowListener {
    public void tableChanged(TableModelEvent e) {
      ukazHodnotu();
    }

    public void actualRowChanged(ModelActualRowEvent e) {
      ukazHodnotu();
    }
  }
}
