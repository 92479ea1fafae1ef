package cz.solrero.dokserv.client.ui;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.db.Connection;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.tools.ConsoleLogger;

import java.security.PrivilegedExceptionAction;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Pomucka testu: program spusteny jako v DSMainApp.main (prihlaseni pres SOAPLoginModule, hlavni
 * okno vytvorene v kontextu prihlaseneho subjektu), prepinani modulu navigatorem a dotazy do H2
 * nahradniho serveru.
 */
public class AplikaceTestu {

  private AplikaceTestu() {
  }

  /** Prihlaseni jako v programu (JAAS "DBLogin"); jmeno a heslo musi platit. */
  public static Subject prihlas(final String login, final String heslo) throws Exception {
    DokServAuthConfiguration.useInsteadOfDefault();
    Subject s = new Subject();
    new LoginContext("DBLogin", s, new CallbackHandler() {
      public void handle(Callback[] callbacks) {
        ((NameCallback) callbacks[0]).setName(login);
        ((PasswordCallback) callbacks[1]).setPassword(heslo.toCharArray());
      }
    }).login();
    return s;
  }

  /** Spusti server a program jako sysdba s aktivnim modulem "Klient". */
  public static AppManager spust() throws Exception {
    StandInServer.startForTests();
    Subject s = prihlas("sysdba", "masterkey");
    DSMainApp.setSubject(s);
    DataModel.destroyModel();
    Subject.doAsPrivileged(s, new PrivilegedExceptionAction() {
      public Object run() {
        DefaultApp.setConn(new Connection(null));
        new DSMainApp();
        return null;
      }
    }, null);
    AppManager m = AppManager.getAppManager();
    m.changeActiveModule(m.getNodeForCode("ds.module.client"));
    return m;
  }

  /** Zavre okna programu. */
  public static void zavri() {
    AppManager.getAppManager().getAppFrame().dispose();
    ConsoleLogger.getInstance().dispose();
    DataModel.destroyModel();
  }

  /** Vybere modul v navigatoru hlavniho okna. */
  public static void vyber(String kod) throws Exception {
    final AppManager m = AppManager.getAppManager();
    final AppManagerNode uzel = m.getNodeForCode(kod);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        m.getNavigator().setSelectionPath(new TreePath(uzel.getPath()));
      }
    });
  }

  /** Stiskne tlacitko nastrojove listy (na vlakne testu, modalni dialog ho drzi). */
  public static void klikni(String text) {
    AbstractButton b = cz.solrero.ui.SwingTestUtil.findButton(AppManager.getAppManager().getSPToolBar(), text);
    if (b == null) {
      throw new IllegalStateException("na liste neni " + text);
    }
    b.doClick();
  }

  /** Prvni hodnota dotazu do databaze serveru, null bez radku. */
  public static Object hodnota(String sql, Object... parametry) throws Exception {
    PreparedStatement ps = Connection.getDefault().getLowConnection().prepareStatement(sql);
    try {
      for (int i = 0; i < parametry.length; i++) {
        ps.setObject(i + 1, parametry[i]);
      }
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getObject(1) : null;
    } finally {
      ps.close();
    }
  }
}
