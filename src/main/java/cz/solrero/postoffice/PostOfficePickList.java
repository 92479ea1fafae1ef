package cz.solrero.postoffice;

import cz.solrero.db.PickList;

/**
 * Ciselniky programu PostOffice pro sloupce zdroju dat a rozbalovaci seznamy.
 */
public class PostOfficePickList {

  private PostOfficePickList() {
  }

  /**
   * Vyber strediska: uklada P002_ID, zobrazuje nazev strediska.
   *
   * @param novy true = nad novym zdrojem stredisek, false = nad sdilenym
   */
  public static PickList strediskoPickList(boolean novy) {
    PickList pl = new PickList();
    pl.setId("stredisko");
    pl.setDataSource(PostOfficeDataSource.strediskaDataSource(novy));
    pl.setPickListColumn("P002_ID");
    pl.setShowColumns(new String[] {"P002_A001_NAZEV"});
    pl.setPickListMode(PickList.MODE_COMBO);
    return pl;
  }
}
