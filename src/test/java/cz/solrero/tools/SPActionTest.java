/*
 * Checks that any held lock disables an SPAction, and that the action invokes the target method it
 * was given.
 */
package cz.solrero.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Zámky akce a volání metody cíle.
 */
public class SPActionTest {

  @Test
  public void zamkyRidiPovoleni() {
    SPAction a = new SPAction();
    assertTrue(a.isEnabled());
    a.addLock("edit");
    a.addLock("edit");
    a.addLock("prazdno");
    assertFalse(a.isEnabled());
    // One removal clears edit although it was added twice, so each name is held only once;
    // removing an absent name below changes nothing.
    a.removeLock("edit");
    assertFalse(a.isEnabled());
    a.removeLock("prazdno");
    assertTrue(a.isEnabled());
    a.removeLock("prazdno");
    assertTrue(a.isEnabled());
  }

  public int volano = 0;

  public void udelej() {
    volano++;
  }

  @Test
  public void akceVolaMetoduCile() throws Exception {
    SPAction a = new SPAction(this, SPActionTest.class.getMethod("udelej"));
    a.actionPerformed(null);
    assertEquals(1, volano);
  }
}
