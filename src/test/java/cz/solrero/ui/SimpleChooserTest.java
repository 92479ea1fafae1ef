package cz.solrero.ui;

import static org.junit.Assert.assertEquals;

import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;

import java.util.Arrays;

import org.junit.Test;

/**
 * SimpleChooser jako master: kazda zmena aktualni hodnoty upozorni spojeni (TemplateFrame podle
 * toho prekresli list/stranu), znovu nastavene tytez hodnoty ne; poradi mimo seznam se ignoruje.
 */
public class SimpleChooserTest {

  int zmen = 0;

  @Test
  public void zmenaHodnotyUpozorniSpojeni() {
    SimpleChooser chooser = new SimpleChooser();
    MDConnection con = new MDConnection() {
      public void mdChanged(MDEvent evt) {
        zmen++;
      }
    };
    con.setMaster(chooser);

    chooser.setValues(Arrays.asList(new Object[] {3, 5, 8}));
    assertEquals(1, zmen);
    assertEquals(0, chooser.getCurrent());
    // tytez hodnoty znovu (TemplateFrame je nastavuje pri kazdem prekresleni): bez upozorneni
    chooser.setValues(Arrays.asList(new Object[] {3, 5, 8}));
    assertEquals(1, zmen);
    chooser.setCurrent(chooser.getValues().indexOf(8));
    assertEquals(2, zmen);
    assertEquals(8, chooser.getValue());
    chooser.setCurrent(-1);
    assertEquals(2, zmen);
    assertEquals(2, chooser.getCurrent());

    SwingTestUtil.findButton(chooser, "\u25c4").doClick();
    assertEquals(3, zmen);
    assertEquals(5, chooser.getValue());
  }
}
