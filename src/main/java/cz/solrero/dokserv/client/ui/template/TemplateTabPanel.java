/*
 * Option panel that shows a KeyEditPanel built from kliceSablony and vyplneneKlice; apply passes
 * the panel's getVyplneneKlice result to ulozVyplneneKlice.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.settings.AbstractOptionPanel;

import java.util.Map;
import java.util.Set;

import javax.swing.JTable;


public class TemplateTabPanel extends AbstractOptionPanel {
    Integer idSablona = null;
    JTable kliceTable = new JTable();
    Object[][] values;
    Set kliceSablony;

    KeyEditPanel kePanel;

    public TemplateTabPanel(Set kliceSablony, Map vyplneneKlice) {
        this.idSablona = idSablona;
        kePanel = new KeyEditPanel(kliceSablony, vyplneneKlice);
        // A jbInit failure is printed, and kePanel is then not added.
        try {
            jbInit();
            add(kePanel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void ulozVyplneneKlice(Map klice){

    }
	private void jbInit() throws Exception
	{
		kliceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		kliceTable.setTableHeader(null);
	}

	public void apply() {

		this.ulozVyplneneKlice(kePanel.getVyplneneKlice());
	}

}
