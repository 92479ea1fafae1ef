package cz.solrero.dokserv.client.ui.template.editor.sizechooser;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: System elektronicke archivace</p>
 */
public class ChangeStateEvent {
   
   private Integer newValue;
   
   public ChangeStateEvent(Integer aNewValue)
   {
      newValue =aNewValue;
   }
   
    /**
    * getNewValue
    *
    * @return Integer
    */
  public Integer getNewValue() {
    // Returns the value given to the constructor.
    return newValue;
  }
}
