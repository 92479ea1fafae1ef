/*
 * Fills JAAS name and password callbacks by showing a CallBackDialog and polling it until both
 * values are present. A dialog can be passed in; otherwise a LoginForm is created on first use.
 * Only the first handle call passes true to setFirstTry, so the dialog can tell a retry apart from
 * the first prompt. After each use the dialog is replaced with a new instance of its own class.
 */
package cz.solrero.dokserv.client.security;

import cz.solrero.dokserv.client.security.ui.LoginForm;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class SPCallBackHandler implements CallbackHandler
{

	private boolean firstTry = true;
    CallBackDialog loginForm;
    
    
    
    public SPCallBackHandler ()
    {
    }
      public SPCallBackHandler (CallBackDialog lf)
      {
      	loginForm = lf;
      }

	/**
	* Gets login and password from the user through the login dialog.
	*/

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException  
	{
        // This covers the no-argument constructor and the case where recreating the previous
        // dialog failed.
        if (loginForm == null)
        {
            try
            {
                loginForm = new LoginForm();
            } 
            catch (Exception ex)
            {
                ex.printStackTrace();
                throw new RuntimeException("Chyba p\ufffdi vytv\ufffd\ufffden\ufffd p\ufffdihla\ufffdovac\ufffdho dialogu");
            }
        }
        
        loginForm.setFirstTry(firstTry);
        firstTry = false;
        loginForm.show();
        
        String name = null;
        char[] password = null;
        
        // wait until the user has entered both values
        while (name == null || password == null)
        {
            try
            {
                name = loginForm.getName();
                password= loginForm.getPassword();
                // Polling every 100 ms blocks the calling thread until the dialog returns non-null
                // values for both. An interrupt is ignored and polling continues.
                Thread.currentThread().sleep (100);
            } 
            catch (InterruptedException ex)
            {
            }
        }
        
        // Only name and password callbacks are filled; any other type stops with
        // UnsupportedCallbackException.
        for (int i = 0; i < callbacks.length; i++)
        {
            if (callbacks[i] instanceof NameCallback)
            {
                ((NameCallback) callbacks[i]).setName(name);
            } else
            {
                if (callbacks[i] instanceof PasswordCallback)
                {
                    ((PasswordCallback) callbacks[i]).setPassword(password);
                } else
                {
                	throw new UnsupportedCallbackException(callbacks[i],"Callback class not supported");
                }
            }
        }
        
        
        loginForm.hide();
        
        // clean up
        try
        {
            // The no-argument constructor gives the next call an empty dialog of the same class.
            // If that fails, the next call falls back to a LoginForm.
            loginForm = (CallBackDialog) loginForm.getClass().newInstance();
        } 
        catch (Exception ex)
        {
        	loginForm = null;
        }
    }    
}
