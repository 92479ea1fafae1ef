/*
 * Represents the database node of the explorer tree, with DatabaseActions as its actions, a
 * localized name and description, and one DatabaseViewMode shared by all instances. Running it
 * first hands the node to the main frame's left panel and then continues with the inherited exec.
 * Reads of the name and description properties go to the element's own getters; all other
 * properties go to the inherited lookup.
 */
package cz.solrero.postmistr.showdb;

import cz.solrero.actions.ExecEnv;
import cz.solrero.actions.UIActionProvider;
import cz.solrero.explorer.DefaultPropertyElement;
import cz.solrero.explorer.ui.viewmode.ViewMode;
import cz.solrero.postmistr.PostmistrFrame;
import cz.solrero.postmistr.PostmistrIcon;
import cz.solrero.postmistr.actions.DatabaseActions;
import cz.solrero.postmistr.i18n.PostmistrI18nMessage;
import cz.solrero.postmistr.ui.showdb.DatabaseViewMode;

public class DatabaseElement extends DefaultPropertyElement {

	public static ViewMode preferredViewMode = new DatabaseViewMode();
	/**
	 * Built once at class load from the value preferredViewMode has then, so assigning a new
	 * preferredViewMode later leaves this array unchanged.
	 */
	static ViewMode[] viewModes = { preferredViewMode };

	public DatabaseElement() {
		super();
		super.setActions( UIActionProvider.getInstance(DatabaseActions.class) );
		setIcon( PostmistrIcon.DATABASE );
		this.setDescription(PostmistrI18nMessage.getInstance().getMessage("DatabaseElement.description"));
		this.setName(PostmistrI18nMessage.getInstance().getMessage("DatabaseElement.name"));
	}

	/**
	 * @see cz.solrero.explorer.Element#getSupportedViewModes()
	 */
	@Override
	public ViewMode[] getSupportedViewModes() {
		return( viewModes );
	}

	/**
	 * @see cz.solrero.explorer.Element#getPreferredViewMode()
	 */
	@Override
	public ViewMode getPreferredViewMode() {
		return( preferredViewMode );
	}

	@Override
	public void exec( ExecEnv env ) {
		// Zobrazit strom v levem panelu pod uzlem Databaze
		PostmistrFrame.getInstance().leftActionPerformed(this);
		super.exec( env );
	}

	/**
	 * @see cz.solrero.explorer.properties.PropertyElement#get(java.lang.String)
	 */
	@Override
	public Object get(String propertyName) {
		// Matching is exact and case-sensitive, so "Name" falls through to super.get; a null
		// property name also reaches super.get.
		if ( propertyName != null && propertyName.equals("name") ) {
			return(super.getName());
		} else if ( propertyName != null && propertyName.equals("description") ) {
			return(super.getDescription());
		} else {
			return(super.get(propertyName));
		}
	}

}
