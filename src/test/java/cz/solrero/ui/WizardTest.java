/*
 * Drives Wizard through TestWizard, which records every setPage index and installs a three-step
 * DefaultWizardContent in its constructor. All steps run on the event thread. The test walks
 * forward and back, then finishes one wizard and cancels another, checking button states,
 * committed state and the return value.
 */
package cz.solrero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Navigace pruvodce: Dalsi/Zpet jdou pres prepsatelny setPage, povoleni tlacitek nastavuji kroky
 * (i behem konstruktoru potomka), Dokoncit potvrdi a vysledek dava obsah pruvodce.
 */
public class WizardTest {

  static class TestWizard extends Wizard {
    List pages = new ArrayList();
    /**
     * Set to a non-null value at first, so the assertion proves getWizardContent() returned null
     * before any content was set.
     */
    Object contentBefore = "x";
    DefaultWizardContent content = new DefaultWizardContent() {
      public Object getReturnValue() {
        return isCommited() ? "ulozeno" : null;
      }
    };

    TestWizard() {
      super(null, "Průvodce", false);
      contentBefore = getWizardContent();
      content.addPanel(new JPanel(), "Krok 1", "");
      content.addPanel(new JPanel(), "Krok 2", "");
      content.addPanel(new JPanel(), "Krok 3", "");
      setWizardContent(content);
      // Called from the subclass constructor; the assertions right after construction show these
      // settings stick.
      setNextEnabled(false);
      setFinishEnabled(false);
    }

    public void setPage(int index) {
      pages.add(index);
      super.setPage(index);
    }

    AbstractButton button(String text) {
      return SwingTestUtil.findButton(getRootPane(), text);
    }
  }

  @Test
  public void navigaceADokonceni() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        TestWizard w = new TestWizard();
        assertNull(w.contentBefore);
        assertFalse(w.button("< Zpět").isEnabled());
        assertFalse(w.button("Další >").isEnabled());
        assertFalse(w.button("Dokončit").isEnabled());

        w.setNextEnabled(true);
        w.button("Další >").doClick();
        w.button("Další >").doClick();
        // The 0 is recorded in the constructor body after super() returns, because pages is still
        // null while super() runs. The two clicks add 1 and 2.
        assertEquals(List.of(0, 1, 2), w.pages);
        // posledni krok: Dalsi zakazane, i kdyz ho krok povolil
        assertFalse(w.button("Další >").isEnabled());
        w.button("< Zpět").doClick();
        // Back also goes through the overridden setPage.
        assertEquals(Integer.valueOf(1), w.pages.get(3));
        assertTrue(w.button("Další >").isEnabled());

        assertNull(w.getReturnValue());
        w.setFinishEnabled(true);
        w.setVisible(true);
        w.button("Dokončit").doClick();
        assertTrue(w.isCommited());
        // Finishing disposes the wizard and makes the content report "ulozeno".
        assertFalse(w.isDisplayable());
        assertEquals("ulozeno", w.getReturnValue());

        TestWizard zrusen = new TestWizard();
        zrusen.setVisible(true);
        zrusen.button("Storno").doClick();
        assertFalse(zrusen.isCommited());
        assertNull(zrusen.getReturnValue());
      }
    });
  }
}
