/*
 * Shows template keys in a two-column table of key and editable value, and hands back the edited
 * pairs. Keys come either as a set or from an RTF stream, where getKlice collects each text found
 * between ${ and }. setKlice pairs every key with its value from the given map and rebuilds the
 * table model over the shared values array. getVyplneneKlice reads that array back after ending
 * any edit still in progress.
 */
package cz.solrero.dokserv.client.ui.template;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class KeyEditPanel extends JPanel {
  /**
   * Table rows: [i][0] is the key and [i][1] its value; cell edits write straight into this array.
   */
  Object[][] values;

  Set klice;

  JTable kliceTable = new JTable();

  JScrollPane jScrollPane1 = new JScrollPane(kliceTable);

  BorderLayout borderLayout1 = new BorderLayout();

  public KeyEditPanel(Set kliceSablony, Map vyplneneKlice) {
    setKlice(kliceSablony, vyplneneKlice);
    jbInit();
  }

  public KeyEditPanel(InputStream sablonaRTF, Map vyplneneKlice) {
    this(getKlice(sablonaRTF), vyplneneKlice);
  }

  public void setKlice(InputStream sablonaRTF, Map vyplneneKlice) {
    setKlice(getKlice(sablonaRTF), vyplneneKlice);
  }

  /**
   * Keys missing from vyplneneKlice get null, and map entries that are not template keys are
   * dropped; vyplneneKlice must not be null.
   */
  public void setKlice(Set kliceSablony, Map vyplneneKlice) {
    this.klice = kliceSablony;
    Map vyplneneKliceSablony = new HashMap();
    Iterator iter = kliceSablony.iterator();
    while (iter.hasNext()) {
      Object item = iter.next();
      vyplneneKliceSablony.put(item, vyplneneKlice.get(item));
    }
    generujTabulkuKlicu(vyplneneKliceSablony);
  }

  private void jbInit() {
    this.setLayout(borderLayout1);
    kliceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    jScrollPane1.getViewport().setBackground(UIManager.getColor("control"));
    this.add(jScrollPane1, BorderLayout.CENTER);
  }

  public HashMap getVyplneneKlice() {
    // Commits a value the user is still typing, which would otherwise be missing from the result;
    // the value column's editor is installed by generujTabulkuKlicu.
    kliceTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing();
    HashMap klice = new HashMap();
    for (int i = 0; i < values.length; i++) {
      Object klic = values[i][0];
      Object hodnota = values[i][1];
      klice.put(klic, hodnota);
    }
    return klice;
  }

  /**
   * Parses the RTF into plain text and collects each non-greedy ${...} match: "${jmeno} a
   * ${datum}" gives jmeno and datum, and duplicates collapse in the set. A key cannot span lines
   * because . does not match a newline. Read errors are printed and whatever was collected so far
   * is returned.
   */
  public static Set getKlice(InputStream sablonaStream) {
    /*
     * nacteni sablony
     */
    Set kliceSablony = new HashSet();

    try {
      Document sablonaDoc = new DefaultStyledDocument();
      RTFEditorKit kit = new RTFEditorKit();
      kit.read(sablonaStream, sablonaDoc, 0);
      String text = sablonaDoc.getText(0, sablonaDoc.getLength());
      Pattern p = Pattern.compile("\\$\\{(.*?)\\}", Pattern.MULTILINE);
      Matcher m = p.matcher(text);
      String param = null;

      while (m.find()) {
        param = m.group(1);
        kliceSablony.add(param);
      }
    } catch (BadLocationException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return kliceSablony;
  }

  /**
   * Row order follows the map's key iteration; the row count is read from map.size(), so the map
   * must keep its size while the table uses it.
   */
  void generujTabulkuKlicu(final Map map) {
    /* vygenerovani a zobrazeni klicu do tabulkoveho formulare */
    Object[] keys = map.keySet().toArray();
    values = new Object[keys.length][2];
    for (int i = 0; i < keys.length; i++) {
      values[i][0] = keys[i];
      values[i][1] = map.get(keys[i]);
    }
    map.values().toArray();
    kliceTable.setModel(new AbstractTableModel() {
      public int getRowCount() {
        return map.size();
      }

      public int getColumnCount() {
        return 2;
      }

      public Object getValueAt(int row, int col) {
        return values[row][col];
      }

      public void setValueAt(Object value, int row, int col) { // vyplnim kliče
        values[row][col] = value;
      }

      public String getColumnName(int col) {
        switch (col) {
          case 0:
            return "Klíč";
          case 1:
            return "Hodnota";
          default:
            return "";
        }
      }

      // Only the value column can be edited; keys stay fixed.
      public boolean isCellEditable(int row, int col) {
        return col == 1;
      }

      public Class getColumnClass(int col) {
        return String.class;
      }
    });
    kliceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    TableColumnModel colModel = kliceTable.getColumnModel();
    colModel.getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));
  }
}
