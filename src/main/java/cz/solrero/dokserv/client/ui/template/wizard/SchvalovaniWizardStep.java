/*
 * A wizard page that shows the approval tab pane for the given approval data model. The wizard
 * reads that model back through getSchvalovaniModel() when finishing.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.client.properties.schvalovani.SchvalovaniTabPane;
import cz.solrero.ui.Wizard;

public class SchvalovaniWizardStep extends SchvalovaniTabPane
{
	Wizard wizard = null;

	public SchvalovaniWizardStep(Wizard wizard, Uzel uzel, SchvalovaniDataModel schModel)
	{
		super(schModel);
	}

}
