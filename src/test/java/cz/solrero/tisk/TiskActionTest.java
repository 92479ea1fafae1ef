/*
 * Builds reports with TiskAction.vytvorSestavu from small in-memory data sources and checks the
 * resulting rows cell by cell. It then checks that printing page by page yields exactly the pages
 * rozvrhni computes, none of them taller than the printable height.
 */
package cz.solrero.tisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.tools.ValueSource;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Rozložení sestavy z dat, parametrů a podsestav a její rozdělení na stránky.
 */
public class TiskActionTest {

  /**
   * Columns get the given names, lowercase captions and String class. Each cell value is the
   * column name plus the row index, so zdroj(2, "ID", "NAZEV") gives the rows ID0/NAZEV0 and
   * ID1/NAZEV1.
   */
  private static DataSource zdroj(int radku, String... sloupce) {
    SimpleDataServer server = new SimpleDataServer();
    DataSource ds = new DataSource(server);
    for (String s : sloupce) {
      Column c = new Column();
      c.setColumnName(s);
      c.setCaption(s.toLowerCase());
      c.setColumnClass(String.class);
      ds.addColumn(c);
    }
    for (int r = 0; r < radku; r++) {
      Object[] row = new Object[sloupce.length];
      for (int i = 0; i < row.length; i++) {
        row[i] = sloupce[i] + r;
      }
      server.add(row);
    }
    server.setDataSource(ds);
    return ds;
  }

  private static String[] bunky(TiskAction.Sestava s, int i) {
    return ((TiskAction.Radek) s.radky.get(i)).bunky;
  }

  @Test
  public void sestavaZDatParametruAPodsestav() {
    DataSource ds = zdroj(2, "ID", "NAZEV");
    // With ID hidden, the header and data rows hold only NAZEV and the extra cena column.
    ds.getColumn("ID").setVisible(false);
    final List<Integer> radkySestavy = new ArrayList<Integer>();
    Map param = new HashMap();
    param.put("param_cislo", "EV-7");
    param.put("archManager", new Object());
    param.put("cena_valueSource", new ValueSource() {
      public Object getValue(int row) {
        radkySestavy.add(row);
        // The report asks for rows 1 and 2, as checked at the end, so data rows NAZEV0 and NAZEV1
        // show 10 and 20.
        return row * 10;
      }
    });
    TiskAction akce = new TiskAction("evidencni_listek.class", ds, param,
        new Object[][] {{"protokol_schvalil_tab.class", zdroj(1, "JMENO"), "schvalovani_dataSource",
                         "schvalovani_subreport"}}, false);

    TiskAction.Sestava s = akce.vytvorSestavu();
    assertArrayEquals(new String[] {"evidencni_listek"}, bunky(s, 0));
    // Only param_cislo is printed as a parameter row; the archManager and cena_valueSource entries
    // do not appear.
    assertArrayEquals(new String[] {"param_cislo: EV-7"}, bunky(s, 1));
    assertArrayEquals(new String[] {"nazev", "cena"}, bunky(s, 2));
    assertArrayEquals(new String[] {"NAZEV0", "10"}, bunky(s, 3));
    assertArrayEquals(new String[] {"NAZEV1", "20"}, bunky(s, 4));
    assertArrayEquals(new String[] {"protokol_schvalil_tab"}, bunky(s, 5));
    assertArrayEquals(new String[] {"jmeno"}, bunky(s, 6));
    assertArrayEquals(new String[] {"JMENO0"}, bunky(s, 7));
    // The 8 rows are title, parameter, header and two data rows, followed by the subreport's
    // title, header and single data row.
    assertEquals(8, s.radky.size());
    assertEquals(List.of(1, 2), radkySestavy);
  }

  @Test
  public void strankyBezPreteceni() throws Exception {
    TiskAction.Sestava s = new TiskAction("dekadni_vykaz.class", zdroj(100, "A", "B"),
        new HashMap(), false).vytvorSestavu();
    PageFormat pf = new PageFormat();
    Paper p = new Paper();
    p.setSize(300, 300);
    p.setImageableArea(10, 10, 280, 280);
    pf.setPaper(p);
    BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);

    int stranek = 0;
    // Counts pages by calling print with increasing page indexes until it stops answering
    // PAGE_EXISTS.
    while (s.print(img.createGraphics(), pf, stranek) == Printable.PAGE_EXISTS) {
      stranek++;
    }
    // Gives the start row of each page for a printable height of 280; a page ends where the next
    // one starts, and the last page ends at the row count.
    List stranky = s.rozvrhni(280);
    assertEquals(stranky.size(), stranek);
    assertTrue(stranek > 1);
    for (int i = 0; i < stranky.size(); i++) {
      int od = (Integer) stranky.get(i);
      int po = i + 1 < stranky.size() ? (Integer) stranky.get(i + 1) : s.radky.size();
      int vyska = 0;
      for (int r = od; r < po; r++) {
        vyska += ((TiskAction.Radek) s.radky.get(r)).vyska();
      }
      // Every page holds at least one row, and its row heights sum to at most 280.
      assertTrue(po > od && vyska <= 280);
    }
    assertEquals(0, ((Integer) stranky.get(0)).intValue());
  }
}
