/*
 * Nahrada (stubs/) za sun.awt.VerticalBagLayout, ktery od JDK 9 neni. Jen pro preklad:
 * prvni commit ho vytvari jen v getterech, ktere nikdo nevola. Chovani: java.awt.GridLayout
 * v jednom sloupci.
 */
package sun.awt;

public class VerticalBagLayout extends java.awt.GridLayout {

  private static final long serialVersionUID = 1L;

  public VerticalBagLayout() {
    super(0, 1);
  }
}
