package cz.solrero.db.template;

/**
 * Tovarna na skladane sablony.
 */
public class TemplateFactory {

  private TemplateFactory() {
  }

  /**
   * Vodorovne rozdelena sablona: left vlevo, right vpravo.
   */
  public static Template createSplitTemplTempl(String id, String caption, Template left, Template right) {
    TemplSplitPane split = new TemplSplitPane(id, caption);
    split.setLeft(left);
    split.setRight(right);
    return split;
  }

  /**
   * Obali sablonu panelem s titulkem; id a titulek se prevezmou ze sablony.
   */
  public static Template createHPanel(Template t) {
    return new TemplHPanel(t.getId(), t.getCaption(), t);
  }
}
