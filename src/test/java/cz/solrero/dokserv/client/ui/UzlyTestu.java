package cz.solrero.dokserv.client.ui;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AppManager;
import cz.solrero.db.Connection;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.tools.SPConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Pomucka testu prace s uzly: nahradni server, prihlaseny uzivatel, model vychoziho stromu
 * a pracovni adresar testu (pod Smlouvy/2024, aby nemenil obsah, ktery ctou jine testy).
 */
public class UzlyTestu {

  private static int poradi = 0;

  private UzlyTestu() {
  }

  /** Spusti server a prihlasi uzivatele sysdba; vychozi spojeni zdroju dat jako po prihlaseni (DSMainApp). */
  public static void spust() throws Exception {
    StandInServer.startForTests();
    if (AppManager.getAppManager() == null) {
      new AppManager();
    }
    DefaultApp.setConn(new Connection(null));
    prihlas("sysdba", "masterkey");
  }

  /** Prihlaseny uzivatel bude jen tento (SecurityUtil.getUser bere prvni principal). */
  public static void prihlas(String login, String heslo) {
    Subject s = new Subject();
    s.getPrincipals().add(DefaultDAO.getSecurityDAO().login(login, heslo));
    DSMainApp.setSubject(s);
  }

  /** Novy model vychoziho stromu. */
  public static DataModel model() {
    DataModel.destroyModel();
    return DataModel.instanceOf(DefaultDAO.getTreeDAO().getDefaultTree());
  }

  /** Potomek uzlu podle nazvu (potomci z modelu), jinak null. */
  public static Uzel dite(Uzel rodic, String nazev) {
    List deti = DataModel.instanceOf().getChildren(rodic);
    for (int i = 0; i < deti.size(); i++) {
      if (nazev.equals(((Uzel) deti.get(i)).getNazev())) {
        return (Uzel) deti.get(i);
      }
    }
    return null;
  }

  /** Nazvy potomku uzlu primo ze serveru. */
  public static String naServeru(Uzel rodic) {
    return String.valueOf(DefaultDAO.getUzelDAO().getChildren(rodic));
  }

  /** Novy pracovni adresar pod Smlouvy/2024 v aktualnim modelu. */
  public static Uzel pracovniAdresar() {
    DataModel model = DataModel.instanceOf();
    Uzel rok = dite(dite((Uzel) model.getRoot(), "Smlouvy"), "2024");
    String nazev = "Pracovní " + (++poradi) + " " + System.nanoTime();
    model.addAresar(rok, nazev);
    return dite(rok, nazev);
  }

  /**
   * Novy dokument v novem pracovnim adresari (novy model, prihlaseny sysdba); nazev je i jmeno
   * a obsah jeho souboru.
   */
  public static Uzel dokument(String nazev) throws Exception {
    prihlas("sysdba", "masterkey");
    model();
    Uzel prac = pracovniAdresar();
    DataModel.instanceOf().addDokument(prac, nazev, soubor(nazev, nazev.getBytes("UTF-8")), "O", null);
    return dite(prac, nazev);
  }

  /** Docasny soubor s danym obsahem. */
  public static File soubor(String jmeno, byte[] obsah) throws Exception {
    File dir = File.createTempFile("dokserv-uzly", "");
    dir.delete();
    dir.mkdirs();
    File f = new File(dir, jmeno);
    FileOutputStream out = new FileOutputStream(f);
    try {
      out.write(obsah);
    } finally {
      out.close();
    }
    return f;
  }

  /** Kroky, pri nichz dokserv.locator ukazuje na zavreny port: server neni k zastizeni. */
  public static void bezSpojeni(Runnable kroky) {
    String adresa = SPConfigure.getConfig().get("dokserv.locator");
    SPConfigure.getConfig().set("dokserv.locator", "http://127.0.0.1:1" + StandInServer.SERVICE_PATH);
    try {
      kroky.run();
    } finally {
      SPConfigure.getConfig().set("dokserv.locator", adresa);
    }
  }
}
