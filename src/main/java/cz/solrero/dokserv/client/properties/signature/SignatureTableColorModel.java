/*
 * Colours table rows after the default colouring. A row whose data-source value in column 1 equals
 * the id of the user logged in when the model was built gets an orange background.
 */
package cz.solrero.dokserv.client.properties.signature;

import cz.solrero.db.Column;
import cz.solrero.db.ui.DBTable;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.DefaultTableColorModel;

import java.awt.Color;
import java.awt.Component;

public class SignatureTableColorModel extends DefaultTableColorModel {
	/**
	 * Read once in the constructor, so a later change of user is not picked up.
	 */
	Integer userId;
	public SignatureTableColorModel(DBTable dbTable) {
		super(dbTable);
		userId = SecurityUtil.getUser().getId();
	}

	public void setColors(Component c, int row, int column, Object value, boolean cellIsSelected, boolean rowInSelection,
			Column col, boolean dsIsInactivable, boolean canEditDS, boolean dsIsInEditMode, boolean hasFocus) {
		super.setColors(c, row, column, value, cellIsSelected, rowInSelection, col, dsIsInactivable, canEditDS, dsIsInEditMode, hasFocus);
		Object val = getDataSource().getValueAt(row, 1);
		if (val != null && val.equals(userId)) {
			c.setBackground(Color.ORANGE);
		}

	}

}
