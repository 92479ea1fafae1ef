package cz.solrero.application;

import cz.solrero.appmanager.AbstractRootModule;
import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.db.Connection;
import cz.solrero.tools.ConsoleLogger;
import cz.solrero.ui.SPFrame;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Základ aplikace. Konstruktor aplikaci spustí: vytvoří protokol aplikace, správce aplikace,
 * hlavní okno a kořenový modul, zaregistruje strom modulů, aktivuje kořenový modul a ukáže
 * hlavní okno. Nastavuje výchozí databázové spojení aplikace.
 */
public abstract class DefaultApp {

  private static DefaultApp app = null;
  private static Logger logger = Logger.getLogger("cz.solrero.application");

  private SPFrame appFrame = null;

  public DefaultApp() {
    app = this;
    ConsoleLogger.createInstance();
    Loader loader = Loader.getLoader();
    loader.setVisible(true);
    try {
      AppManager manager = new AppManager();
      loader.setCaption("Hlavní okno");
      appFrame = constructAppFrame();
      manager.setAppFrame(appFrame);
      loader.setCaption("Moduly aplikace");
      AbstractRootModule root = constructRootAppModule();
      AppManagerNode rootNode = manager.registrujRootModul(root);
      manager.changeActiveModule(rootNode);
      appFrame.setTitle(root.getDlouhyNazev());
      if (root.getSmallIcon() instanceof ImageIcon) {
        appFrame.setIconImage(((ImageIcon) root.getSmallIcon()).getImage());
      }
      appFrame.setSize(new Dimension(1024, 768));
      appFrame.setLocationRelativeTo(null);
      appFrame.setVisible(true);
    } catch (Exception ex) {
      logException(ex);
      throw new IllegalStateException("Aplikaci nelze spustit: " + ex, ex);
    } finally {
      loader.setVisible(false);
      loader.dispose();
    }
  }

  /**
   * @return běžící aplikace, nebo null
   */
  public static DefaultApp getApp() {
    return app;
  }

  /**
   * @return kořenový modul aplikace
   */
  public abstract AbstractRootModule constructRootAppModule();

  /**
   * @return hlavní okno aplikace
   */
  public abstract SPFrame constructAppFrame() throws Exception;

  /**
   * Ukončí aplikaci s kódem 0.
   *
   * @return true, byla-li aplikace ukončena
   */
  public boolean exitApp() {
    return exitApp(0);
  }

  /**
   * Zavře okna aplikace. JVM neukončuje, to dělá potomek.
   *
   * @param exitCode návratový kód aplikace
   * @return true
   */
  public boolean exitApp(int exitCode) {
    if (appFrame != null) {
      appFrame.dispose();
    }
    if (ConsoleLogger.getInstance() != null) {
      ConsoleLogger.getInstance().dispose();
    }
    return true;
  }

  /**
   * Nastaví výchozí databázové spojení aplikace; používají ho i zdroje dat, kterým se spojení
   * nenastaví.
   *
   * @param c spojení
   */
  public static void setConn(Connection c) {
    Connection.setDefault(c);
  }

  /**
   * @return výchozí databázové spojení aplikace
   */
  public static Connection getConn() {
    return Connection.getDefault();
  }

  /**
   * Spojení podle jména. Aplikace má jediné spojení (setConn), každé jméno tedy dostane výchozí
   * spojení.
   *
   * @param name jméno spojení
   * @return výchozí databázové spojení aplikace
   */
  public static Connection getConn(String name) {
    return getConn();
  }

  /**
   * Zapíše výjimku do protokolu aplikace.
   *
   * @param t výjimka
   */
  public static void logException(Throwable t) {
    logger.log(Level.SEVERE, String.valueOf(t), t);
  }

  /**
   * Nastaví písmo všech prvků uživatelského rozhraní.
   *
   * @param f písmo
   */
  public static void setUIFont(FontUIResource f) {
    Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      if (UIManager.get(key) instanceof FontUIResource) {
        UIManager.put(key, f);
      }
    }
  }
}
