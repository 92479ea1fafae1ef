package cz.solrero.db;

import java.util.EventListener;

/**
 * Posluchač změny aktuálního řádku v {@link DataSource}.
 */
public interface ModelActualRowListener extends EventListener {

  public void actualRowChanged(ModelActualRowEvent e);
}
