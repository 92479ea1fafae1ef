/*
 * Logs in through the JAAS entry DBLogin read from /conf/jaas.config, with
 * StandInServer.startForTests running. The callback handler always answers the same user name and
 * takes passwords from an array in turn. The first password is rejected, so the module must call
 * the handler a second time. After success the subject holds a DBPrincipal, and inside
 * doAsPrivileged the check for DBPermission Start passes. The current Policy is saved before login
 * and restored in finally, so the global policy is left as it was found.
 */
package cz.solrero.dokserv.client.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.security.DBPrincipal;

import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.security.URIParameter;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.junit.Test;

/**
 * Prihlaseni primo k databazi: polozka "DBLogin" konfigurace conf/jaas.config,
 * DBLoginModule nad databazi nahradniho serveru a pravo DBPermission("Start").
 */
public class DBLoginModuleTest {

  @Test
  public void spatneHesloSeOdmitneASpravnePrihlasi() throws Exception {
    StandInServer.startForTests();
    Configuration jaas = Configuration.getInstance("JavaLoginConfig",
        new URIParameter(getClass().getResource("/conf/jaas.config").toURI()));
    final String[] hesla = {"spatne", "masterkey"};
    // A one-element array lets the anonymous handler advance the counter; it indexes hesla, so a
    // third call would throw ArrayIndexOutOfBoundsException.
    final int[] dotazu = {0};
    CallbackHandler konzole = new CallbackHandler() {
      public void handle(Callback[] callbacks) {
        ((NameCallback) callbacks[0]).setName("sysdba");
        ((PasswordCallback) callbacks[1]).setPassword(hesla[dotazu[0]++].toCharArray());
      }
    };
    Subject subject = new Subject();
    LoginContext lc = new LoginContext("DBLogin", subject, konzole, jaas);
    Policy puvodni = Policy.getPolicy();
    try {
      lc.login();
      // spatne heslo databaze odmitla, modul se zeptal znovu
      assertEquals(2, dotazu[0]);
      assertTrue(subject.getPrincipals().contains(new DBPrincipal("sysdba")));
      // With a null context, doAsPrivileged checks the permission against this subject's
      // principals alone, not against the caller's stack.
      Subject.doAsPrivileged(subject, new PrivilegedAction() {
        public Object run() {
          AccessController.checkPermission(new DBPermission("Start"));
          return null;
        }
      }, null);
      lc.logout();
    } finally {
      Policy.setPolicy(puvodni);
    }
  }
}
