/*
 * Provides the options tab that edits the approval definition of a node's document through a
 * SchvalovaniDefTabPane, which gets the document and the read-only flag. On apply, it hands that
 * tab's model to the approval DAO for saving.
 */
package cz.solrero.dokserv.client.properties;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.properties.schvalovani.def.SchvalovaniDefTabPane;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

public class SchvalovaniDefPropertiesPane extends AbstractOptionPanel {
    SchvalovaniDefTabPane schvalovaniTabPane;
    private boolean readOnly = false;

    public SchvalovaniDefPropertiesPane(Uzel node, boolean readOnly) {
        schvalovaniTabPane = new SchvalovaniDefTabPane(node.getDokument(), readOnly);
        this.readOnly = readOnly;
        setLayout(new BorderLayout());
        setCaption("Nastavení schvalování");
        add(schvalovaniTabPane,BorderLayout.CENTER);
    }

    @Override
    public void apply() {
        // A pane opened read-only skips the save entirely, so the DAO is only called when editing
        // was allowed.
        if (!readOnly) {
            DefaultDAO.getSchvalovaniDAO().saveModelSchvalovaniDef(
                    schvalovaniTabPane.getModel()
            );
        }
    }
}
