/*
 * Starts the document-server client and sets up its session. It sets the Czech default locale, the
 * system look and feel, and a configured font and debug level. It then logs in through JAAS under
 * the "DBLogin" entry, using the shared static subject. After a successful login the rest of
 * startup runs as that subject: it installs a DBPolicy, sets the connection, builds the app object
 * and activates the "ds.module.client" module. Exiting logs out the stored login context before
 * stopping the JVM.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AbstractRootModule;
import cz.solrero.appmanager.AppManager;
import cz.solrero.db.Connection;
import cz.solrero.debug.Debugger;
import cz.solrero.dokserv.client.security.DBPolicy;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.client.security.SPCallBackHandler;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SPFrame;

import java.awt.Font;
import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Hlavni tridy aplikace
 *
 */
public class DSMainApp extends DefaultApp {
    /**
     * Kept static so exitApp can log out the session opened in main; it stays null if creating the
     * context fails, which exitApp checks for.
     */
    private static LoginContext loginContext = null;
    private static Logger appLoger = Logger.getLogger("DokServ.Application");
    /**
     * Shared subject that LoginContext.login fills with principals and credentials; the privileged
     * startup below runs as this subject.
     */
    static Subject subject = new Subject();
    public DSMainApp() {
        super();
    }

    /**
     * Ziskat objekt Subject (principals and so on)
     * @return aktualni subject
     */
    public static Subject getSubject() {
        return subject;
    }

    /**
     * Zadat objekt Subject
     * @param subject
     */
    public static void setSubject(Subject subject) {
        DSMainApp.subject = subject;
    }

    /**
     * Zisakt logger aplikace
     * @return
     */
    public static Logger getAppLoger() {
        return appLoger;
    }

    public static void main(String[] args) {
        //Nastavit defaultni locale
        Locale.setDefault(new Locale("cs","CZ",""));
        try {
            // A failure here is only printed, and startup continues with the default look and
            // feel.
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The font is plain, and its name and size come from configuration, falling back to
        // Font.DIALOG at 11 points.
        DefaultApp.setUIFont (new javax.swing.plaf.FontUIResource
                (new Font(SPConfigure.getConfig().get("window.fontName", Font.DIALOG),
                        Font.PLAIN,
                        SPConfigure.getConfig().getInt("window.fontSize", 11))));

        //Pokud je vyžadováno ladění - nastavit úroveň
        //Setting debuglevel
        Debugger.setDebugLevel(
                SPConfigure.getConfig().getCommonInt("debug.level",
                        2));

        //Vypis a location to na ktere se prihlasujeme
        System.out.println(SPConfigure.getConfig().get("dokserv.locator"));

        try {
            CallbackHandler cbh = new SPCallBackHandler();

            // Must come before the LoginContext is constructed, because the context looks up its
            // "DBLogin" entry in the active configuration at that point.
            DokServAuthConfiguration.useInsteadOfDefault();

            loginContext = new LoginContext("DBLogin", subject, cbh);
            // A failed login throws a LoginException into the catch below, so no policy,
            // connection or module is set up.
            loginContext.login();
            // Passing a null access control context means the action runs with the subject's
            // permissions alone, not those of the calling stack; the action's return value is
            // discarded.
            Subject.doAsPrivileged(subject, new PrivilegedAction() {
                        public Object run() {
                            try {
                                // If installing the policy fails, the error is printed and startup
                                // goes on under the current policy.
                                Policy.setPolicy(new DBPolicy());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Subject s = Subject.getSubject(AccessController.getContext());
                            s.getPrincipals();
                            setConn(new Connection(null));
                            new DSMainApp();
                            //Spustit modul aplikace a zobrazit main panel
                            AppManager.getAppManager().changeActiveModule(
                                    AppManager.getAppManager().getNodeForCode(
                                     "ds.module.client"));
                            return null;
                        }
                    }, null);

        } catch (Exception ex) {
            SPDialog.messageStr(ex.toString());
            ex.printStackTrace();
        }

    }

    /**
     * Ukoncit aplikaci exit code =0
     */
    public boolean exitApp() {
        // Delegates with exit code 0.
        exitApp(0);
        return true;
    }

    /**
     * Ukoncit aplikaci zadanym exitcode
     */
    public boolean exitApp(int exitCode) {
        super.exitApp(exitCode);

        // Logout comes after super.exitApp, and a logout failure is only reported on stderr, so
        // System.exit is still reached.
        if (loginContext != null) {
            try {
                loginContext.logout();
            } catch (LoginException ex) {
                System.err.println("Chyba při odhlášení");
            }
        }
        System.exit(exitCode);
        return true;
    }

    /**
     * Factory used for the root module of this application.
     */
    public AbstractRootModule constructRootAppModule() {
        return new RootAppModule();
    }

    public SPFrame constructAppFrame() throws Exception {
        return new DSMainWin();
    }

}
