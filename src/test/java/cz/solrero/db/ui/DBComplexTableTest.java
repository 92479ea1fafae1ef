/*
 * Builds a DataSource backed by a SimpleDataServer with a hidden integer ID and a visible NAZEV
 * column, in a chosen edit mode and with the delete question off so Smazat runs without a dialog.
 * The tests drive DBComplexTable through its toolbar actions, found by name, and check that the
 * source changes and that the toolbar is empty in read-only mode. They also check how view columns
 * map to source columns when a column is hidden and that table selection and the current row
 * follow each other both ways. A last test covers the value of an unbound DBTextField.
 */
package cz.solrero.db.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.tools.SPAction;

import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Datove prvky nad zdrojem dat: akce tabulky, skryte sloupce, vyber radku, hodnota pole.
 */
public class DBComplexTableTest {

  private static DataSource zdroj(int mode) {
    SimpleDataServer server = new SimpleDataServer();
    DataSource ds = new DataSource(server);
    server.setDataSource(ds);
    String[] jmena = {"ID", "NAZEV"};
    for (int i = 0; i < jmena.length; i++) {
      Column c = new Column();
      c.setColumnName(jmena[i]);
      c.setColumnClass(i == 0 ? Integer.class : String.class);
      // Only NAZEV is visible, so the table shows one column.
      c.setVisible(i > 0);
      ds.addColumn(c);
    }
    ds.getEditModeModel().setModeType(mode);
    ds.setDeleteQuestionEnabled(false);
    return ds;
  }

  /**
   * Finds a toolbar action by its displayed name; returns null when no button carries it.
   */
  private static SPAction akce(DBComplexTable table, String jmeno) {
    List tlacitka = table.getDefaultTableActions().getToolBarButtons();
    for (int i = 0; i < tlacitka.size(); i++) {
      SPAction akce = (SPAction) ((AbstractButton) tlacitka.get(i)).getAction();
      if (jmeno.equals(akce.getName())) {
        return akce;
      }
    }
    return null;
  }

  /** Vlozit prida radek do zdroje, Smazat smaze vybrane radky; zdroj jen pro cteni akce nema. */
  @Test
  public void vlozitASmazatMeniZdroj() {
    DataSource ds = zdroj(EditModeModel.EDIT_MODE_NO);
    DBComplexTable table = new DBComplexTable("test");
    table.setDataSource(ds);
    akce(table, "Vlo\u017eit").actionPerformed(null);
    akce(table, "Vlo\u017eit").actionPerformed(null);
    // Each insert adds a row and makes it current, so after two inserts row 1 is current and also
    // selected in the table.
    assertEquals(2, ds.getRowCount());
    assertEquals(1, ds.getCurrentRow());
    assertEquals(1, table.getDBTable().getSelectedRow());

    // Smazat deletes the rows selected in the table, here only row 0.
    table.getDBTable().setRowSelectionInterval(0, 0);
    akce(table, "Smazat").actionPerformed(null);
    assertEquals(1, ds.getRowCount());

    ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
    assertTrue(table.getToolBarButtons().isEmpty());
  }

  /** Skryty sloupec neni v tabulce, index modelu zustava indexem zdroje; vyber = aktualni radek. */
  @Test
  public void skrytySloupecAVyberRadku() {
    DataSource ds = zdroj(EditModeModel.EDIT_MODE_NO_EDITING);
    ds.getDataServer().add(new Object[] {new Integer(1), "a"});
    ds.getDataServer().add(new Object[] {new Integer(2), "b"});
    DBComplexTable table = new DBComplexTable();
    table.setDataSource(ds);
    // The rows were added straight to the server, so the change event is needed for the table to
    // show them.
    ds.fireTableChanged(null);
    DBTable t = table.getDBTable();
    assertEquals(1, t.getColumnCount());
    // NAZEV is source column 1 but view column 0, since the hidden ID comes before it; the model
    // index stays the source index.
    assertEquals(ds.getColumnIndex("NAZEV"), t.getColumnModel().getColumn(ds.getColumnIndex("NAZEV") - 1).getModelIndex());

    // Selecting view row 1 makes it the current row, whose ID is 2; moveTo(0) moves the selection
    // back to row 0.
    t.setRowSelectionInterval(1, 1);
    assertEquals(new Integer(2), ds.getActualValue("ID"));
    ds.moveTo(0);
    assertEquals(0, t.getSelectedRow());
  }

  /** Nesvazane pole vraci cislo jako Integer (volajici hodnotu pretypovavaji). */
  @Test
  public void hodnotaNesvazanehoPole() {
    // Digit text comes back as an Integer, a later setText overrides a value set with setValue,
    // and empty text gives null.
    DBTextField f = new DBTextField();
    f.setText("12");
    assertEquals(new Integer(12), f.getValue());
    f.setValue(new Integer(5));
    assertEquals(new Integer(5), f.getValue());
    f.setText("7");
    assertEquals(new Integer(7), f.getValue());
    f.setText("");
    assertNull(f.getValue());
  }
}
