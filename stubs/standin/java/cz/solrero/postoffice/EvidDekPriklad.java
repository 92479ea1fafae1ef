/*
 * Priklad (stubs/): obrazovka programu PostOffice "Evidencni a dekadni listky" (EvidDekDlg).
 * Vytvori databazi H2 programu podle nastaveni database.* (schema db/postoffice-schema.sql,
 * data postoffice/seed.sql), prihlasi uzivatele (DBLoginModule s prihlasovacim oknem klienta),
 * otevre aplikaci a ukaze dialog. Po zavreni dialogu skonci.
 */
package cz.solrero.postoffice;

import cz.solrero.application.DefaultApp;
import cz.solrero.application.DefaultAppFrame;
import cz.solrero.appmanager.AbstractRootModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.ModulePanel;
import cz.solrero.db.Connection;
import cz.solrero.dokserv.client.security.DBLoginModule;
import cz.solrero.dokserv.client.security.SPCallBackHandler;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPFrame;

import java.security.PrivilegedAction;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

/**
 * Shows the PostOffice EvidDekDlg dialog against a database built from the configured database.*
 * settings. main first runs the schema and seed scripts over a manager connection, then logs in
 * through DBLoginModule. Inside Subject.doAsPrivileged it calls setConn, constructs this
 * DefaultApp subclass and shows the dialog, and exits once that returns.
 */
public class EvidDekPriklad extends DefaultApp {

  public static void main(String[] args) throws Exception {
    Locale.setDefault(new Locale("cs", "CZ", ""));
    SPConfigure conf = SPConfigure.getConfig();
    Class.forName(conf.get("database.driver"));
    // spojeni spravce zustava otevrene, dokud priklad bezi (databaze v pameti trva s nim)
    java.sql.Connection db = DriverManager.getConnection(conf.get("database.connection"),
        conf.get("database.authuser"), conf.get("database.authkey"));
    vytvorDatabazi(db);

    Subject subject = new Subject();
    LoginContext lc = new LoginContext("DBLogin", subject, new SPCallBackHandler(), new Configuration() {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        return new AppConfigurationEntry[] {new AppConfigurationEntry(DBLoginModule.class.getName(),
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new HashMap())};
      }
    });
    lc.login();
    Subject.doAsPrivileged(subject, new PrivilegedAction() {
      public Object run() {
        setConn(new Connection(null));
        new EvidDekPriklad();
        new EvidDekDlg().show();
        return null;
      }
    }, null);
    System.exit(0);
  }

  /** Tabulky programu PostOffice a data prikladu. */
  static void vytvorDatabazi(java.sql.Connection db) throws Exception {
    Statement st = db.createStatement();
    st.execute("RUNSCRIPT FROM 'classpath:/db/postoffice-schema.sql' CHARSET 'UTF-8'");
    st.execute("RUNSCRIPT FROM 'classpath:/postoffice/seed.sql' CHARSET 'UTF-8'");
    st.close();
  }

  public AbstractRootModule constructRootAppModule() {
    AbstractRootModule root = new AbstractRootModule() {
      public ModulePanel getHlavniPanel() {
        return null;
      }

      public void onRegister(AppManagerNode node) {
      }
    };
    root.setDlouhyNazev("Poštovní kniha");
    return root;
  }

  public SPFrame constructAppFrame() throws Exception {
    return new DefaultAppFrame();
  }
}
