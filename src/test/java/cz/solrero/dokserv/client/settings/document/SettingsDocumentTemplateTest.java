/*
 * Tests the document settings pane's checkbox against the D020DOCSETT table. The box starts
 * checked; unchecking it and calling apply() stores one MULTILIST row with value N, which a newly
 * built pane reads back as unchecked. A read-only pane has the box disabled, and its apply()
 * leaves the table unchanged even after the box is set in code. Checking the box again in an
 * editable pane removes the N row.
 */
package cz.solrero.dokserv.client.settings.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.properties.SettingsPropertiesPane;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zalozka "Nastavení" dokumentu: "Více listů" se ulozi a pri dalsim otevreni nacte;
 * vlastnosti jen pro cteni nic neukladaji.
 */
public class SettingsDocumentTemplateTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @After
  public void zrusModel() {
    DataModel.destroyModel();
  }

  @Test
  public void viceListuSeUloziANacte() throws Exception {
    Uzel dok = UzlyTestu.dokument("Nastaveni.txt");

    SettingsPropertiesPane pane = new SettingsPropertiesPane(dok, false);
    // With no N row stored for the document, the box is checked.
    assertTrue(viceListu(pane).isSelected());
    viceListu(pane).doClick();
    pane.apply();
    assertEquals(1, radkyMultilist(dok));
    assertFalse(viceListu(new SettingsPropertiesPane(dok, false)).isSelected());

    // jen pro cteni: zaskrtavatko je zakazane a nic se neulozi
    SettingsPropertiesPane cteni = new SettingsPropertiesPane(dok, true);
    assertFalse(viceListu(cteni).isEnabled());
    // setSelected works on a disabled box, so this checks that apply itself stores nothing for a
    // read-only pane.
    viceListu(cteni).setSelected(true);
    cteni.apply();
    assertEquals(1, radkyMultilist(dok));

    pane = new SettingsPropertiesPane(dok, false);
    viceListu(pane).doClick();
    pane.apply();
    // Checking the box again deletes the row instead of storing another value, so the count drops
    // to 0.
    assertEquals(0, radkyMultilist(dok));
    assertTrue(viceListu(new SettingsPropertiesPane(dok, false)).isSelected());
  }

  private static JCheckBox viceListu(SettingsPropertiesPane pane) {
    // The checkbox is found by class in the pane's component tree.
    return (JCheckBox) ObsluhaDialogu.najdi(pane, JCheckBox.class);
  }

  private static int radkyMultilist(Uzel dok) {
    // Counts only this document's MULTILIST rows with value N, so the result here is 0 or 1.
    return DefaultDAO.getDBSQLDAO().sqlQuery("SELECT D020_VALUE FROM D020DOCSETT WHERE DOKPID = " + dok.getDokument()
        + " AND D020_KEY = 'MULTILIST' AND D020_VALUE = 'N'").getData().length;
  }
}
