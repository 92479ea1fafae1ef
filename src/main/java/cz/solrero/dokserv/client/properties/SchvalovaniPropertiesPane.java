/*
 * Shows the approval list of a node's document in a SchvalovaniTabPane. On apply, it saves that
 * tab's current data model through the approval DAO unless the pane was opened read-only.
 */
package cz.solrero.dokserv.client.properties;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.properties.schvalovani.SchvalovaniTabPane;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

public class SchvalovaniPropertiesPane extends AbstractOptionPanel {
    SchvalovaniTabPane schvalovaniTabPane;
    private boolean readOnly = false;

    public SchvalovaniPropertiesPane(Uzel node, boolean readOnly) {
        // The tab pane loads the approval model itself from the node's document when it is
        // constructed.
        schvalovaniTabPane = new SchvalovaniTabPane(node, readOnly);
        this.readOnly = readOnly;
        setLayout(new BorderLayout());
        setCaption("Schvalování");
        add(schvalovaniTabPane,BorderLayout.CENTER);
    }

    public void apply() {
        if (!readOnly) {
            DefaultDAO.getSchvalovaniDAO().saveModelSchvalovani(schvalovaniTabPane.getDataModel());
        }
    }
}
