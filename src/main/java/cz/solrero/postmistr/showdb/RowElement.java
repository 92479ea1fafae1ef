/*
 * Represents one row of a database table in the explorer, with RowActions for its actions and the
 * cached RowModel of its table as its property model. Saving against a previous version and
 * deleting both go through the ShowDB API, which receives this element.
 */
package cz.solrero.postmistr.showdb;

import cz.solrero.actions.UIActionProvider;
import cz.solrero.explorer.DefaultPropertyElement;
import cz.solrero.postmistr.actions.RowActions;
import cz.solrero.postmistr.api.PostmistrAPI;
import cz.solrero.postmistr.ui.PostmistrDialogFactory;

public class RowElement extends DefaultPropertyElement {
	private String nameTable;

	private boolean newInstance = false;

	public RowElement( String nameTable ) {
		super();
		this.setActions( UIActionProvider.getInstance(RowActions.class) );
		// Models are shared per trimmed table name, so all rows of one table use the same model
		// instance.
		this.setPropertyModel( RowModel.getInstance(nameTable) );
		this.nameTable = nameTable;
	}

	public void put(RowElement oldElement) throws Exception {
		PostmistrAPI.getShowDBAPI().put(this, oldElement);
	}

	@Override
	public void delete() {
		// The inherited delete runs first; an API failure is shown in an error dialog and not
		// rethrown, so callers cannot detect it.
		super.delete();
		try {
			PostmistrAPI.getShowDBAPI().delete(this);
		} catch (Exception e){
			PostmistrDialogFactory.error(e);
		}
	}

	public String getNameTable() {
		return nameTable;
	}
	/**
	 * Changes only the stored name; the property model chosen in the constructor stays as it was.
	 */
	public void setNameTable(String nameTable) {
		this.nameTable = nameTable;
	}

	@Override
	public void put() throws Exception {
		super.put();
	}

	public boolean isNewInstance() {
		return newInstance;
	}
	public void setNewInstance(boolean newInstance) {
		this.newInstance = newInstance;
	}

}
