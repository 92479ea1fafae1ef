package cz.solrero.dokserv.client.ui.template;

/**
 * 
 * Posila udalost zmeny na strance
 * 
 *
 */
public interface ChangeListener {

	public void elementEdited(ChangeEvent event);
	

}
