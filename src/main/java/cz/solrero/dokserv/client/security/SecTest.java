/*
 * Runs one JAAS round trip from the command line. It installs DBPolicy as the JVM-wide policy and
 * logs an empty Subject in through the DBLogin entry with ConsoleCallBackHandler. It then checks
 * the DBPermission Start as that Subject and logs out. If the policy fails to build, the JVM ends
 * with status -11.
 */
package cz.solrero.dokserv.client.security;

import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class SecTest
{
    public static void main(String[] args)
    {
        Subject sub = new Subject();
        DBPolicy policy = null;
        
        
        try
        {
            policy = new DBPolicy();
            
            Policy.setPolicy(policy);
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.exit(-11);
        }
        
        try
        {
            CallbackHandler cbh = new ConsoleCallBackHandler();
            LoginContext lc = new LoginContext("DBLogin", sub, cbh);
            lc.login();
            
            // With a null context, the check covers only the Subject's principals and this action,
            // not the caller's stack. A denial throws AccessControlException, which the
            // LoginException catch does not handle.
            Subject.doAsPrivileged(sub, new PrivilegedAction()
            {
                public Object run()
                {
                    AccessController.checkPermission(new DBPermission("Start"));
                    return null;
                }
            }, null);
            
            lc.logout();
        } 
        catch (LoginException ex)
        {
            ex.printStackTrace();
        }      
    }
}
