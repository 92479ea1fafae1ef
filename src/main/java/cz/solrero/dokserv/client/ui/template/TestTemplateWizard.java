/*
 * Starts the template wizard outside the main application: after a console login and a default
 * connection, it loads the home node getUserHomeNode returns for 274 and opens a TemplateWizard
 * owned by an empty frame.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.db.Connection;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.ConsoleCallBackHandler;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.client.ui.DSMainApp;
import cz.solrero.dokserv.client.ui.template.wizard.TemplateWizard;
import cz.solrero.dokserv.client.util.DSLogger;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.JFrame;

public class TestTemplateWizard extends JFrame {

	public static void main(String[] args) throws LoginException {
		// prihlaseni z konzole a spojeni jako pri startu DSMainApp: pruvodce cte prihlaseneho
		// uzivatele a jeho vyberove seznamy se otviraji pres vychozi spojeni
		DokServAuthConfiguration.useInsteadOfDefault();
		// The configuration call above has to precede this, since a LoginContext looks up its
		// DBLogin entry when constructed.
		new LoginContext("DBLogin", DSMainApp.getSubject(), new ConsoleCallBackHandler()).login();
		DSMainApp.setConn(new Connection(null));
		Uzel userHomeNode = DefaultDAO.getUzelDAO().getUserHomeNode(new Integer(274));
		DSLogger.info("userHomeNode"+userHomeNode.getAdresar());
		TestTemplateWizard frame = new TestTemplateWizard();
		TemplateWizard wizard = new TemplateWizard(frame, userHomeNode);
		wizard.setSize(400, 400);
		wizard.show();
		wizard.getReturnValue();
	}
}
