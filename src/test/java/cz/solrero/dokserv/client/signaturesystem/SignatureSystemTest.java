/*
 * Builds the approval protocol of a document with SignatureSystem and checks the report lines that
 * SestavaTestu extracts from its print action. Before init the test saves two approvers with
 * different states and one signature. It also arms ObsluhaDialogu to answer the dialog that init
 * raises: Cancel when a print service exists, otherwise OK. Row positions are counted from the
 * table markers, with one line skipped after each marker before the rows begin.
 */
package cz.solrero.dokserv.client.signaturesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModelItem;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.ObsluhaDialogu;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.tisk.SestavaTestu;
import cz.solrero.tisk.TiskAction;

import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Podpisovy rad dokumentu: protokol se schvalovateli a jejich stavy a s podpisy dokumentu,
 * jak ho SignatureSystem preda tiskove akci. Tiskovy dialog (je-li tiskarna) se zrusi, jinak se
 * potvrdi hlaseni JDK, ze zadna tiskarna neni.
 */
public class SignatureSystemTest {

  @BeforeClass
  public static void spust() throws Exception {
    UzlyTestu.spust();
  }

  @Test
  public void protokolSchvalovateluAPodpisu() throws Exception {
    Dokument dok = (Dokument) UzlyTestu.dokument("Protokol.txt").getUserObject();

    SchvalovaniDataModel schvalovani = new SchvalovaniDataModel();
    schvalovani.setIdDokument(dok.getId());
    schvalovani.addItem(new SchvalovaniDataModelItem(Integer.valueOf(1), "Spr\u00E1vce", SchvalovaniDataModel.SCHVALENO,
        Calendar.getInstance()));
    schvalovani.addItem(new SchvalovaniDataModelItem(Integer.valueOf(2), "Jan", SchvalovaniDataModel.KE_SCHVALENI,
        Calendar.getInstance()));
    DefaultDAO.getSchvalovaniDAO().saveModelSchvalovani(schvalovani);
    // Adds one signature to the document, so the signatures table must end up with exactly one
    // row.
    DefaultDAO.getSignatureDAO().addSignature(Integer.valueOf(1), dok.getId(), Integer.valueOf(1));

    SignatureSystem protokol = new SignatureSystem(dok);
    // The handler must be armed before init, which opens either the print dialog or the no-printer
    // message.
    ObsluhaDialogu.spust(PrinterJob.lookupPrintServices().length > 0 ? "Cancel" : "OK");
    protokol.init();

    List<String> radky = SestavaTestu.radky((TiskAction) protokol.tiskProtokolu);
    assertEquals("protokol_schvalovani", radky.get(0));
    assertTrue(radky.contains("nazev: Protokol.txt"));
    assertTrue(radky.contains("vytvoril: Spr\u00E1vce"));
    int schvalil = radky.indexOf("protokol_schvalil_tab");
    // Each approver row starts with the id, name and state label separated by " | "; the rest of
    // the line is not checked.
    assertTrue(radky.get(schvalil + 2).startsWith("1 | Spr\u00E1vce | Schv\u00E1leno | "));
    assertTrue(radky.get(schvalil + 3).startsWith("2 | Jan | Ke schv\u00E1len\u00ED | "));
    int podpisy = radky.indexOf("protokol_podpisy_tab");
    // The marker, one skipped line and a single signature row end the report, so exactly one
    // signature was printed.
    assertEquals(podpisy + 3, radky.size());
    // podpis spravce s jeho obrazkem podpisu
    assertTrue(radky.get(podpisy + 2).startsWith("Spr\u00E1vce | ") && radky.get(podpisy + 2).endsWith("[obrazek]"));
  }
}
