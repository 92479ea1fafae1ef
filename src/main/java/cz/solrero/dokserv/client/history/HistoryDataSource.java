/*
 * Defines the columns of the read-only data source behind the document version history table.
 * Columns are added in the order of the values in each server row, so the value at position i of a
 * row belongs to the i-th column added here. Only NAZEV, VERZE, DATUM and AUTOR are visible; the
 * others are hidden but still needed to keep the positions aligned.
 */
package cz.solrero.dokserv.client.history;

import cz.solrero.db.Column;
import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;

import java.util.Date;

/**
 * Zdroj dat tabulky historie verzi dokumentu (HistoryTemplate).
 * <p>
 * Radky jsou seznamy, ktere vraci server v getHistoryDocumentModel, proto poradi sloupcu
 * odpovida poradi hodnot v radku serveru: DOKPID, ID, NAZEV, DOKTYP, ICON, ID_TEMPLATE,
 * ACTIVE, VERZE, DATUM, AUTOR.
 */
public class HistoryDataSource extends DataSource {

  public HistoryDataSource(DataServer dataServer) {
    super(dataServer);

    // Order matters: inserting or moving a column shifts every later value against the server row.
    Column col = new Column();
    col.setColumnClass(Integer.class);
    col.setCaption("Id dokumentu");
    col.setColumnName("DOKPID");
    col.setVisible(false);
    addColumn(col);

    col = new Column();
    col.setColumnClass(Integer.class);
    col.setCaption("Id verze");
    col.setColumnName("ID");
    col.setVisible(false);
    addColumn(col);

    col = new Column();
    col.setColumnClass(String.class);
    col.setCaption("Název");
    col.setColumnName("NAZEV");
    addColumn(col);

    col = new Column();
    col.setColumnClass(String.class);
    col.setCaption("Typ");
    col.setColumnName("DOKTYP");
    col.setVisible(false);
    addColumn(col);

    col = new Column();
    col.setColumnClass(String.class);
    col.setCaption("Ikona");
    col.setColumnName("ICON");
    col.setVisible(false);
    addColumn(col);

    col = new Column();
    col.setColumnClass(Integer.class);
    col.setCaption("Šablona");
    col.setColumnName("ID_TEMPLATE");
    col.setVisible(false);
    addColumn(col);

    // aktivni verze - tabulka ji barvi (HistoryTableColorModel)
    col = new Column();
    // Declared as Boolean so the hidden flag can be read as a true or false value rather than a
    // string.
    col.setColumnClass(Boolean.class);
    col.setCaption("Aktivní");
    col.setColumnName("ACTIVE");
    col.setVisible(false);
    addColumn(col);

    col = new Column();
    // Typed as Double, so fractional version numbers keep their decimal part.
    col.setColumnClass(Double.class);
    col.setCaption("Verze");
    col.setColumnName("VERZE");
    addColumn(col);

    col = new Column();
    col.setColumnClass(Date.class);
    col.setDruhHodnoty(Column.DRUH_DATUM_CAS);
    col.setCaption("Datum");
    col.setColumnName("DATUM");
    addColumn(col);

    col = new Column();
    col.setColumnClass(String.class);
    col.setCaption("Autor");
    col.setColumnName("AUTOR");
    addColumn(col);

    // Editing is switched off only after all columns exist, making the whole table non-editable
    // for the user.
    this.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
  }
}
