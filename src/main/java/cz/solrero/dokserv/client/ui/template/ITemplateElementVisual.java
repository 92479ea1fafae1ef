package cz.solrero.dokserv.client.ui.template;

/**
 * Visual size of a template element, read as separate height and width.
 */
public interface ITemplateElementVisual {

  /*
  * Vyžaduje návratovou zpětnou hoednotu Height (výška)
  * @return
  */
  public int getHeight();

 /*
  * Vyžaduje návratovou zpětnou hodnotu Width (šířka)
  * @return
  */
  public int getWidth();
}
