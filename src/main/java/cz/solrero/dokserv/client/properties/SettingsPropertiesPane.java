/*
 * Wraps a SettingsDocumentTemplate for a node's document as the "Nastavení" options tab and
 * delegates apply to the template's save.
 */
package cz.solrero.dokserv.client.properties;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.settings.document.SettingsDocumentTemplate;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

/**
 * Panel pro zobrazení nastavení dokumentu.
 */
public class SettingsPropertiesPane extends AbstractOptionPanel {
	
	
	SettingsDocumentTemplate template;	
	public SettingsPropertiesPane(Uzel uz,boolean readOnly) {
		
		template=new SettingsDocumentTemplate(uz.getDokument());
		template.setReadOnly(readOnly);
		template.init();
		
		
		setLayout(new BorderLayout());
		setCaption("Nastavení");
		add(template,BorderLayout.CENTER);
	}
	@Override
	public void apply() {
		// The save runs regardless of readOnly, because this pane passes the flag only to the
		// template.
		template.save();	
	}
}
