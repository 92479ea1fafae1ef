/*
 * Data source for the suggestion table that allows deleting a row only when the current user wrote
 * that row's suggestion.
 */
package cz.solrero.dokserv.client.template.suggestion;

import cz.solrero.db.DataSource;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.client.security.SecurityUtil;

public class SuggTableDataSource extends DataSource
{
    public SuggTableDataSource(SimpleDataServer simpleDataServer)
    {
        super(simpleDataServer);
    }
    
    public boolean canDeleteRow(int index)
    {
        if (getRowCount() == 0)
            return false;
        // Compares the suggestion author's id with the current user's id by value.
        if (((Suggestion)getValue("OBJECT", index)).getUser().getId().equals(SecurityUtil.getUser().getId()))
        return true;
        return false;
    }
    
}
