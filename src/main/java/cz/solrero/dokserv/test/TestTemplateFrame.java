/*
 * Logs in from the console, sets a default database connection, and then shows a 1000×750 frame
 * that holds a template document editor. The editor is a TemplateFrame that
 * Template.createDokument builds from the file "testmultipagesimple.xml" and the id 2471. The
 * constructor needs main to have finished logging in and setting the connection first. It creates
 * the template and only then adds it to the content pane.
 */
package cz.solrero.dokserv.test;

import cz.solrero.db.Connection;
import cz.solrero.dokserv.client.security.ConsoleCallBackHandler;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.DSMainApp;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.JFrame;

public class TestTemplateFrame extends JFrame {
  TemplateFrame template;

    /**
     * Both steps share one try block, so if creating the template fails, jbInit is skipped and the
     * frame opens empty, with only the stack trace printed.
     */
    public TestTemplateFrame() {
      try {
        initTemplateFrame();
        jbInit();

      } catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    private void initTemplateFrame() {
     File file=new File("testmultipagesimple.xml");
     HashMap vyplneni1 = new HashMap();
     vyplneni1.put("text_1", "<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >Ahoj&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:external-graphic height=\"14px\" width=\"14px\" src=\"/dat/tmp/vlak1_files/_sp.gif\" /><fo:inline > ja jsem element</fo:inline>\r\n<fo:external-graphic height=\"16px\" width=\"16px\" src=\"/dat/tmp/vlak1_files/train_p.gif\" /><fo:inline >&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block text-align=\"center\">\r\n<fo:external-graphic height=\"16px\" width=\"17px\" src=\"/dat/tmp/vlak1_files/RemR.gif\" /><fo:inline text-align=\"center\">&#10;</fo:inline>\r\n</fo:block>\r\n<fo:block text-align=\"center\">\r\n<fo:inline text-align=\"center\">bla bla bla</fo:inline>\r\n</fo:block>\r\n<fo:block >\r\n<fo:inline ></fo:inline>\r\n</fo:block>");
     HashMap data= new HashMap();
     data.put(new Integer(1), vyplneni1);
     // An empty template model is created before the document is built from the file.
     TemplateModel.createEmpty();
    // The file path is relative, so it resolves against the working directory.
    template = Template.createDokument(file, new Integer(2471));
    }

    private void jbInit() throws Exception {
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.getContentPane().setLayout(new BorderLayout());
      // With BorderLayout, add without a constraint places the template in CENTER, so it fills the
      // whole frame.
      this.getContentPane().add(template);

    }
    public static void main(String args[]) throws LoginException {
      // prihlaseni z konzole a spojeni jako pri startu DSMainApp: vzor se uklada jmenem
      // prihlaseneho uzivatele, adresar kontaktu se otvira pres vychozi spojeni
      DokServAuthConfiguration.useInsteadOfDefault();
      // A failed login throws LoginException out of main, so no connection is set and no frame is
      // created.
      new LoginContext("DBLogin", DSMainApp.getSubject(), new ConsoleCallBackHandler()).login();
      // The connection is set before the frame is constructed because creating the document in the
      // constructor already depends on it.
      DSMainApp.setConn(new Connection(null));
      TestTemplateFrame frame = new TestTemplateFrame();
      frame.setSize(new Dimension(1000,750));
      frame.setVisible(true);
    }
}
