/*
 * Builds a history tab for a node's properties by placing a HistoryTemplate initialised with that
 * node under the caption "Historie".
 */
package cz.solrero.dokserv.client.properties;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.history.HistoryTemplate;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

/**
 * Zobrazuje historii k danemu uzlu
 */
public class HistoryPropertiesPane extends AbstractOptionPanel {
	public HistoryPropertiesPane(Uzel uzel) {

		HistoryTemplate template = new HistoryTemplate();
		template.init(uzel);
		setLayout(new BorderLayout());
		setCaption("Historie");
		add(template,BorderLayout.CENTER);
	}
	/**
	 * Apply has no effect for this pane.
	 */
	@Override
	public void apply() {
	}
}
