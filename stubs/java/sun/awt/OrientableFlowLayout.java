/*
 * Nahrada (stubs/) za sun.awt.OrientableFlowLayout, ktery od JDK 9 neni. Jen pro preklad:
 * prvni commit ho vytvari jen v getteru, ktery nikdo nevola. Chovani: java.awt.FlowLayout.
 */
package sun.awt;

public class OrientableFlowLayout extends java.awt.FlowLayout {

  private static final long serialVersionUID = 1L;

  public OrientableFlowLayout() {
  }
}
