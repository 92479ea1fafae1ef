package cz.solrero.dokserv.client.ui.template.editor.sizechooser;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 * 
 */
public interface IChangeStateListener {
   /**
    * Called once per fired event for each registered listener, on the thread that fires the combo
    * box action.
    */
   public void changeStateEvent(ChangeStateEvent anEvent);   
}
