/*
 * Checks that SettingsPane calls apply() on each added panel before notifying its listener, and
 * that Storno calls none. The listener writes both panels' counters into udalosti at the moment
 * each event fires, so the string records the order. Panel b is added after init() and is still
 * applied.
 */
package cz.solrero.settings;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * OK a Pouzit ulozi kazdy panel a pak upozorni posluchace, Storno nic neuklada.
 */
public class SettingsPaneTest {

  static class Panel extends AbstractOptionPanel {
    int applied = 0;

    public void apply() {
      applied++;
    }
  }

  StringBuffer udalosti = new StringBuffer();
  Panel a = new Panel();
  Panel b = new Panel();

  /**
   * Clicks every matching button in the tree, not just the first one found.
   */
  private void click(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        ((AbstractButton) child).doClick();
      } else if (child instanceof Container) {
        click((Container) child, text);
      }
    }
  }

  @Test
  public void okAPouzitUlozKazdyPanel() {
    SettingsPane pane = new SettingsPane();
    pane.addSettingsPaneListener(new SettingsPaneListener() {
      public void settingsOk() {
        // String concatenation puts the two counters side by side, so a=1 and b=1 give "11", not
        // 2.
        udalosti.append("ok(" + a.applied + b.applied + ")");
      }

      public void settingsApply() {
        udalosti.append("apply(" + a.applied + b.applied + ")");
      }

      public void settingsCancel() {
        udalosti.append("cancel(" + a.applied + b.applied + ")");
      }
    });
    pane.addPanel(a);
    pane.init();
    pane.addPanel(b);

    click(pane, "Použít");
    click(pane, "OK");
    click(pane, "Storno");
    assertEquals("apply(11)ok(22)cancel(22)", udalosti.toString());
  }
}
