/*
 * Authenticates a user for JAAS by asking a callback handler for a name and password and checking
 * them with the security DAO. initialize must run first, because it stores the handler and reads
 * the driver class and authentication URL that validate uses. login repeats the prompt until
 * validate accepts. validate collects the User principal and a connection credential in private
 * sets, and commit copies them into the Subject. abort empties the sets; logout removes the
 * principals and closes the held connections.
 */
package cz.solrero.dokserv.client.security;

import cz.solrero.application.DefaultApp;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.tools.SPConfigure;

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

public class SOAPLoginModule implements LoginModule
{

    private Subject subject;
    /**
     * These sets hold what validate collects until commit copies them into the Subject; abort
     * clears both.
     */
    private Set principals = new HashSet();
    private Set credentials = new HashSet();	
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;
    private boolean debug;
    
    /**
     * Only login sets this, from validate's result. Once true it stays true, so a later login on
     * the same instance returns true without prompting.
     */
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
    
	/**
	 * This is read when the module is constructed, before initialize, so SPConfigure must already
	 * be usable at that point.
	 */
	private String dbEncoding = SPConfigure.getConfig().getCommon("database.encoding");


    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
    {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;
        
        SPConfigure config = SPConfigure.getConfig();
        
        // initialize any configured options
        debug = "true".equalsIgnoreCase((String)options.get("debug"));
        
        // validate loads the class named by database.driver and opens database.authConnection
        // under the user's own name and password.
        databaseURL = config.get("database.connection");
        driverName = config.get("database.driver");
		secURL = config.get("database.authConnection");       
    }

    
    // ----------------------------------------------------------------


    public boolean login() throws LoginException
    {
       // Without a handler there is no way to ask for credentials, so login fails at once instead
       // of entering the loop.
       if (callbackHandler == null)
        {
        	throw new LoginException("no handler");
        }

		
        // Both callbacks are created once and reused on every pass, so each retry overwrites the
        // previous name and password.
        NameCallback nameCb = new NameCallback("Uživatelské jméno");
        PasswordCallback passCb = new PasswordCallback("Heslo", true);            
        
        Callback callbacks[] = new Callback[] {nameCb, passCb};
        
        // keep asking until the credentials are accepted
        while (!success)
        {
          try
          {
          	callbackHandler.handle(callbacks);
            user = nameCb.getName();
            key = new String(passCb.getPassword());
            success = validate(user, key);
          } 
          catch (Exception ex)
          {
          	// A rejected pair just loops, so attempts are unlimited. Any exception from the
          	// handler or from validate prints its trace and ends the JVM with status 1, so login
          	// either returns true or never returns.
          	ex.printStackTrace();
          	System.exit(1);
          }
        }
 
        return success;
    }        

    
    // ----------------------------------------------------------------    

    
    public boolean commit() throws LoginException
    {
        // Only a successful login adds anything; otherwise commit returns false and leaves the
        // Subject unchanged.
        if (success)
        {
        	// A read-only Subject cannot take new principals or credentials, so this case is
        	// reported as a LoginException.
        	if (subject.isReadOnly())
            {
            	throw new LoginException ("Subject is Readonly");
            }
            subject.getPrincipals().addAll(principals);
            // validate adds the DBConnectionCredential with the security connection.
            subject.getPublicCredentials().addAll(credentials);
            return true;
        }
        else
        {
        	return false;
        }
    }

    
    // ----------------------------------------------------------------
    

    public boolean abort() throws LoginException
    {
    	// Only the collected sets are cleared; success keeps its value.
    	principals.clear();
        credentials.clear();
        return true;
    }

    public boolean logout() throws LoginException
    {
        // Only this module's principals are removed; the credentials added by commit stay in the
        // Subject.
        subject.getPrincipals().removeAll(principals);

        try
        {
            // validate opens only the security connection; either may be null.
            if (connection != null)
            {
                connection.close();
            }
            if (securityConnection != null)
            {
                securityConnection.close();
            }
            return true;
        }
        catch (SQLException ex)
        {
        	System.err.println("Nepodarilo se ukoncit pripojeni k DB");
            return false;
        }
    }
    
    // ----------------------------------------------------------------

     private boolean validate (String login, String password)
     {
         // A null User means rejection, and nothing is added to the sets, so login prompts again.
         User user = DefaultDAO.getSecurityDAO().login(login, password);
         
         if (user == null)
         {
             return false;
         }
         
         // SecurityUtil.getUser returns this User directly when it is the Subject's first
         // principal.
         principals.add(user);
         // spojeni k DB pro SOAP security (sprava uzivatelu) pod jmenem a heslem uzivatele,
         // jako v DBLoginModule; kdyz se nepovede, prihlaseni plati a spojeni zustane null
         try
         {
             Class.forName(driverName);
             securityConnection = DriverManager.getConnection(secURL, login, password);
         }
         catch (Exception e)
         {
             DefaultApp.logException(e);
         }
         // The credential is added whether or not the connection opened, so each accepted login
         // yields one DBConnectionCredential.
         credentials.add(new DBConnectionCredential(connection, securityConnection));
         return true;
     }
}
