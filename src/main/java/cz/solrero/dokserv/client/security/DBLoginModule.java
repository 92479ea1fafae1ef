package cz.solrero.dokserv.client.security;

import cz.solrero.application.DefaultApp;
import cz.solrero.security.DBPrincipal;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPDialog;

import java.security.Policy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Tridu DBLoginModule.
 *
 */
public class DBLoginModule implements LoginModule {

    // initial state
    private Subject subject;

    private Set principals = new HashSet();

    private Set credentials = new HashSet();

    private CallbackHandler callbackHandler;

    private Map sharedState;

    private Map options;

    private boolean debug;

    private boolean success = false;

    Properties properties = new Properties();

    private String databaseURL;

    private String secURL;

    private String driverName;

    private Driver driver = null;

    private Connection connection = null;

    private Connection securityConnection = null;

    private Statement statement = null;

    private ResultSet resultSet = null;

    private String user;

    private String key;

    private String dbEncoding = SPConfigure.getConfig().getCommon("database.encoding");

    /**
     * Inicializace a nastaveni objektu
     *
     * @param subject
     *            objekt subjectu
     * @param callbackHandler
     *            handler callbacku
     * @param sharedState
     *            sdileny stav
     * @param options
     *            nastaveni
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;
        SPConfigure config = SPConfigure.getConfig();
        debug = ("true".equalsIgnoreCase((String) options.get("debug"))) ? true : false;
        databaseURL = config.get("database.connection");
        driverName = config.get("database.driver");
        secURL = config.get("database.authConnection");
    }

    /**
     * Prihlasi uzivatele.
     *
     * @return zda se uzivatel prihlasil
     * @throws LoginException
     *             pokud se uzivatele nepodari prihlasit
     */
    public boolean login() throws LoginException {
        // prompt for a username and password
        if (callbackHandler == null) {
            throw new LoginException("no handler");
        }
        NameCallback nameCb = new NameCallback("U\u017eivatelsk\u00e9 jm\u00e9no");
        PasswordCallback passCb = new PasswordCallback("Heslo", true);
        Callback callbacks[] = new Callback[2];
        callbacks[0] = nameCb;
        callbacks[1] = passCb;
        while (!success) {
            try {
                callbackHandler.handle(callbacks);
                user = nameCb.getName();
                key = new String(passCb.getPassword());
                success = validate(user, key);
            } catch (Exception ex) {
                ex.printStackTrace();
                System.exit(1);
            }
        }
        return success;
    }

    /**
     * Ulozi subject po uspesnem prihlaseni
     *
     * @return boolean uspesnost prihlaseni
     * @throws LoginException
     *             pokud se nepodari ulozit subject
     */
    public boolean commit() throws LoginException {
        if (success) {
            if (subject.isReadOnly()) {
                throw new LoginException("Subject is Readonly");
            }
            subject.getPrincipals().addAll(principals);
            subject.getPublicCredentials().addAll(credentials);
            return true;
        }
        return false;
    }

    public boolean abort() throws LoginException {
        principals.clear();
        credentials.clear();
        return true;
    }

    /**
     * Odhlasi uzivatele
     *
     * @return zda se uzivatel odhlasil
     * @throws LoginException
     *             pokud se uzivatele nepodari odhlasit
     */
    public boolean logout() throws LoginException {
        subject.getPrincipals().removeAll(principals);
        try {
            connection.close();
            if (securityConnection != null) {
                securityConnection.close();
            }
            return true;
        } catch (SQLException ex) {
            // Chybi dump konzole
            System.err.println("Nepodarilo se ukoncit pripojeni k DB");
            return false;
        }

    }

    /**
     * Validuje uzivatele - pokusi se o pripojeni k DB
     *
     * @param user
     *            uzivatelske jmeno
     * @param key
     *            uzivatelske heslo
     * @return boolean priznak validace uzivatele
     */
    private boolean validate(String user, String key) {
        // Prihlaseni k DB
        // Musime podle nastaveni aplikace nacist knihovnu ovladace
        try {
            Class.forName(driverName);
        } catch (ClassNotFoundException e) {
            DefaultApp.logException(e);
            SPDialog.exception(e);
            return false;
        }
        try {
            driver = DriverManager.getDriver(databaseURL);
        } catch (SQLException e) {
            DefaultApp.logException(e);
            System.err.println("Nepodarilo se najit ovladac FireBird");
            return false;
        }
        try {

            properties.put("user", user);
            properties.put("password", key);
            properties.put("lc_ctype", dbEncoding);
            connection = DriverManager.getConnection(databaseURL, properties);
        } catch (SQLException e) {
            DefaultApp.logException(e);
            System.err.println("Nepodarilo se se pripojeni k DB");
            return false;
        }
        // nastaveni bezpecnostni politiky
        try {
            Policy.setPolicy(new DBPolicy(this.connection));
        } catch (Exception ex) {
            DefaultApp.logException(ex);
            System.err.println("Chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed bezpe\u010dnostn\u00ed politiky");
            return false;
        }
        // ulozit nove uzivatelske jmeno a heslo
        principals.add(new DBPrincipal(user));
        SPConfigure config = SPConfigure.getConfig();
        String prefix;
        try {
            prefix = config.getCommon("database.userManagementTablePrefix");
        } catch (Exception ex) {
            prefix = "g00";
        }
        try {
            statement = connection.createStatement();
            // nacteni jmeno uzivatele
            ResultSet resultName = statement.executeQuery("select " + prefix + "1_jmen," + prefix + "1_login from "
                    + prefix + "1uziv");
            String s;
            while (resultName.next()) {
                // u nas je uzivatelske je ve FB neco takoveho g001_login, coz
                // vystriha u testu na rovnost
                s = resultName.getString(prefix + "1_login");
                s = s.trim();
                if (s.equals(user)) {
                    s = resultName.getString(prefix + "1_jmen");
                    if (s == null) {
                        s = "";
                    }
                    DBCredential dbCredent = new DBCredential(s.trim());
                    credentials.add(dbCredent); // slouzi pro zjisti celeho
                    // jmeno uzivatele z DB
                }
            }
            statement.close();

        } catch (SQLException ex) {
            System.err.println("Nepoda\u0159ilo se na\u010d\u00edst u\u017eivatelsk\u00e9 \u00fadaje");
            DefaultApp.logException(ex);
            return false;
        }
        //
        // po uspesnem pripojeni se pokusit o pripojeni k DB pro SOAP security
        //
        securityConnection = null;
        try {
            securityConnection = DriverManager.getConnection(secURL, user, key);
        } catch (Exception e) {
            DefaultApp.logException(e);
        }
        DBConnectionCredential cd = new DBConnectionCredential(connection, securityConnection);
        credentials.add(cd);
        return true;
    }
}
