package cz.solrero.postoffice;

import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;

import java.util.Date;

/**
 * Polozky dialogu EvidDekDlg podle aktualniho evidencniho listku: pri jeho zmene nacte jeho
 * polozky a sestavi tabulky dialogu. Dnesni listek (nebo listek bez data) jde upravovat a
 * napocitat, starsi ne.
 */
public class EvlMDConnection extends MDConnection {

  private EvidDekDlg dialog;

  public EvlMDConnection(EvidDekDlg dialog) {
    this.dialog = dialog;
  }

  public void mdChanged(MDEvent evt) {
    PostOfficeDataSource.polEvidencniListky(false).getMdConnection().mdChanged(evt);
    Date datum = (Date) PostOfficeDataSource.evidencniListky(false).getActualValue("P301_DATUM");
    dialog.createData(datum == null || !dialog.isBeforeToday(datum));
  }
}
