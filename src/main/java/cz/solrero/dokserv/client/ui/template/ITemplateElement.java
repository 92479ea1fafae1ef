package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;

/**
 * Element placed on a template page. Besides id, format and editability, it carries the state used
 * when its content does not fit: follower, overflowing, sagging and creatingNewPage.
 */
public interface ITemplateElement {

  /*
  * Vrátí identifikační číslo elementu
  * sloužící k identifikaci konkrétní instance objektu
  *
  * @return id
  */
  public String getID();

  /*
  * Nastaví identifikační číslo elementu
  * @param id
  */
  public void setID(String id);


  /*
  * Nastaví string definici forma hodnoty (v jakém formátu se bude zobrazovat)
  * @param valueFormat
  */
  public void setValueFormat(Object valueFormat);


  /**
   * Vrací string definici formy hodnoty (v jakém formátu se bude zobrazovat)
   * @return String
   */
  public String getValueFormat();

  /*
  * Vrátí jedno z konstantních možností (viz konstanty TYPE...) o typu klíče
  */
  public int getType();
  
  /**
   * Vrátí true pokud je možné do pole zapisovat pokud false nelze zapisovat ani mazat
   * @return
   */
  public boolean isEditable();
  
  /**
   * Nastavení editovatelnosti elementu.
   * @param editable
   */
  public void setEditable(boolean editable);
  
  /**
   * Vrací id (styl) elemntu uvnitř stránky, na kterou by se měl 
   * přesunout při plném obsazení rodiče.
   * @return
   */
  public String getFollower();
  
  /**
   * Nastavuje id (styl) elemntu uvnitř stránky, na kterou by se měl 
   * přesunout při plném obsazení rodiče.
   *  
   */
  public void setFollower(String follower);
  
  /**
   * Nastavuje zda při procesu ucpávání se jedná o vytvoření nové stánky
   * nebo se využijí volné elementy na stávajících stránkách.
   *
   */
  public void creatingNewPage(boolean creatingNewPage);
  
  /**
   * Zjišťuje zda při procesu ucpávání se jedná o vytvoření 
   * nové stánky nebo se využijí volné elementy na stávajících stránkách.
   */
  public boolean isCreatingNewPage();
  /**
   * Zjlaštuje zda do tohoto elementu lze doplňovat odpovědi z pohledu uživatele
   * @return
   */
  public boolean isCommentable();
  /**
   * Nastavuje zda do tohoto elementu lze doplňovat odpovědi z pohledu uživatele
   * @param commentable
   */
  public void setCommentable(boolean commentable);
  
  /**
   * Informace, zda je nebo není element ucpán(tedy zda informace obsažená v tomto elementu nevykání na další),  
   * pře použití je třeba nastavit.
   * @param overflowing nastavení true/false
   */
  public void setOverflowing(boolean overflowing);
  /**
   * Informace, zda je nebo není element ucpán - pře použití je třeba nastavit.
   * @return true/false
   */
  public boolean isOverflowing();
  
  
  
  /**
   * Informace, zda je nebo není element povolen pro vkládání vstupu.
   * @return true/false
   */
  public boolean isAllowEnter();
  
  /**
   * Nastavení informace, zda je nebo není element povolen pro vkládání vstupu.
   * @param state true/false
   */
  public void setAllowEnter(boolean state);
  
  /**
   * Informace, zda element produkuje nebo neprodukuje propad (zmenšení výšky), při dosažení 
   * hranice kdy by začala ucpávat.
   * @param sagging
   */
  public void setSagging(boolean sagging);
  /**
   * Infomrace true/false zda element produkuje nebo neprodukuje propad (zmenšení výšky), při dosažení 
   * hranice kdy by začala ucpávat.
   * @return
   */
  public boolean isSagging();
  
  /**
   * Page that holds this element, kept in step by setTemplatePage.
   */
  public TemplatePageUI getTemplatePage();
  
  public void setTemplatePage(TemplatePageUI pageUI);
  
  /**
   * ChangeListener is not imported, so it resolves to the type of that name in this package, not
   * the Swing one.
   */
  public void addChangeListener(ChangeListener listener);
}
