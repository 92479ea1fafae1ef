package cz.solrero.dokserv.bo.template;

/**
 * Konstanty editoru sablon.
 */
public final class TemplateConstants {

  /** typ prvku: formatovany text (EditorElement) */
  public static final int TEMPLATE_ELEMENT_EDITOR = 1;

  private TemplateConstants() {
  }
}
