/*
 * Represents one database table in the explorer. Its name is stored under TableModel.KEY_NAZEV,
 * its own properties use the shared TableModel, and its children are RowEnumeration items
 * described by that table's RowModel. All instances share one TableViewMode.
 */
package cz.solrero.postmistr.showdb;

import cz.solrero.explorer.DefaultPropertyElement;
import cz.solrero.explorer.ui.viewmode.TableViewMode;
import cz.solrero.explorer.ui.viewmode.ViewMode;
import cz.solrero.postmistr.PostmistrIcon;
import cz.solrero.postmistr.api.RowEnumeration;

public class TableElement extends DefaultPropertyElement {

    private static ViewMode preferredViewMode = new TableViewMode();
    static ViewMode[] viewModes = { preferredViewMode };

    /**
     * Leaves the element without a table name; only code inside this class can call it.
     */
    private TableElement() {}

    public TableElement(String nameTable) {
        super();
        setIcon( PostmistrIcon.DATABASE );
        set(TableModel.KEY_NAZEV, nameTable);
        // RowModel.getInstance returns null for a null name, so a null table name leaves the
        // children without a property model.
        setChildrenPropertyModel(RowModel.getInstance(nameTable));
        setChildren(RowEnumeration.class);
        setPropertyModel(TableModel.getInstance());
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

}
