package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.template.wizard.TemplateWizard;
import cz.solrero.dokserv.client.util.DSLogger;

import javax.swing.JFrame;

public class TestTemplateWizard extends JFrame {

	/**
	 * Manual launcher that loads the home node for the fixed id 274 and shows the wizard at
	 * 400×400.
	 */
	public static void main(String[] args) {
		Uzel userHomeNode = DefaultDAO.getUzelDAO().getUserHomeNode(new Integer(274));
		DSLogger.info("userHomeNode"+userHomeNode.getAdresar());
		TestTemplateWizard frame = new TestTemplateWizard();
		TemplateWizard wizard = new TemplateWizard(frame, userHomeNode);
		wizard.setSize(400, 400);
		wizard.show();
		wizard.getReturnValue();
	}
}
