package cz.solrero.db;

import java.util.EventListener;

/**
 * Posluchač změn dat v {@link DataSource} (hodnoty, přidání a mazání řádků, znovunačtení).
 */
public interface DataSourceValueChangedListener extends EventListener {

  /** před zápisem hodnoty */
  public void beforeValueChanged(DataSourceValueChangedEvent e);

  /** po zápisu hodnoty */
  public void valueChanged(DataSourceValueChangedEvent e);

  /** po znovunačtení dat */
  public void reopened(DataSourceValueChangedEvent e);

  /** po přidání řádku */
  public void rowAdded(DataSourceValueChangedEvent e);

  /** před přidáním řádku */
  public void beforeRowAdded(DataSourceValueChangedEvent e);

  /** po smazání řádku */
  public void rowDeleted(DataSourceValueChangedEvent e);

  /** před smazáním řádku */
  public void beforeRowDeleted(DataSourceValueChangedEvent e);
}
