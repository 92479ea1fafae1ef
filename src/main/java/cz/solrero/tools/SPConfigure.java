package cz.solrero.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Nastaveni aplikace.
 * <p>
 * get* cte nastaveni programu: nejdriv uzivatelsky soubor, pak /conf/dokserv.properties z classpath.
 * getCommon* cte nastaveni spolecne vsem programum: uzivatelsky soubor, pak /conf/common.properties.
 * Uzivatelsky soubor je cesta v systemove vlastnosti "dokserv.config", jinak
 * ${user.home}/.dokserv/dokserv.properties; set() zapisuje do nej.
 * Nikdy nevyhazuje vyjimku a nevraci null misto objektu (vola se ze statickych inicializatoru).
 */
public class SPConfigure {

  /** systemova vlastnost s cestou k uzivatelskemu souboru */
  public static final String CONFIG_PROPERTY = "dokserv.config";

  private static SPConfigure config = null;

  private static Properties common = null;
  private static Properties program = null;
  private static Properties user = null;
  /** soubor, ze ktereho je nacteno {@link #user} */
  private static File userFile = null;

  public SPConfigure() {
  }

  /**
   * Sdilena instance nastaveni.
   */
  public static synchronized SPConfigure getConfig() {
    if (config == null) {
      config = new SPConfigure();
    }
    return config;
  }

  public String get(String key) {
    return get(key, null);
  }

  public String get(String key, String def) {
    String value = lookup(key, false);
    return value == null ? def : value;
  }

  public int getInt(String key, int def) {
    return toInt(get(key), def);
  }

  public String getCommon(String key) {
    return getCommon(key, null);
  }

  public String getCommon(String key, String def) {
    String value = lookup(key, true);
    return value == null ? def : value;
  }

  public int getCommonInt(String key, int def) {
    return toInt(getCommon(key), def);
  }

  /**
   * Ulozi hodnotu zvolenou uzivatelem do uzivatelskeho souboru (hned se zapise).
   */
  public void set(String key, String value) {
    synchronized (SPConfigure.class) {
      load();
      if (value == null) {
        user.remove(key);
      } else {
        user.setProperty(key, value);
      }
      try {
        File parent = userFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
          parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(userFile);
        try {
          Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
          user.store(w, "DokServ - uzivatelske nastaveni");
          w.flush();
        } finally {
          out.close();
        }
      } catch (Exception ex) {
        System.err.println("Nastaveni nelze ulozit do " + userFile + ": " + ex);
      }
    }
  }

  private static String lookup(String key, boolean spolecne) {
    synchronized (SPConfigure.class) {
      load();
      String value = user.getProperty(key);
      if (value == null) {
        value = (spolecne ? common : program).getProperty(key);
      }
      return value == null ? null : value.trim();
    }
  }

  /**
   * Nacte soubory; uzivatelsky soubor znovu, kdyz se zmenila jeho cesta.
   */
  private static void load() {
    if (common == null) {
      common = loadResource("/conf/common.properties");
      program = loadResource("/conf/dokserv.properties");
    }
    String path = System.getProperty(CONFIG_PROPERTY);
    File file = path != null ? new File(path)
        : new File(System.getProperty("user.home"), ".dokserv" + File.separator + "dokserv.properties");
    if (user == null || !file.equals(userFile)) {
      userFile = file;
      user = new Properties();
      if (file.isFile()) {
        try {
          InputStream in = new FileInputStream(file);
          try {
            user.load(new InputStreamReader(in, StandardCharsets.UTF_8));
          } finally {
            in.close();
          }
        } catch (Exception ex) {
          System.err.println("Nastaveni nelze nacist z " + file + ": " + ex);
        }
      }
    }
  }

  private static Properties loadResource(String name) {
    Properties p = new Properties();
    InputStream in = SPConfigure.class.getResourceAsStream(name);
    if (in != null) {
      try {
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        p.load(r);
        r.close();
      } catch (Exception ex) {
        System.err.println("Nastaveni nelze nacist z " + name + ": " + ex);
      }
    }
    return p;
  }

  private static int toInt(String value, int def) {
    if (value == null) {
      return def;
    }
    try {
      return Integer.decode(value);
    } catch (NumberFormatException ex) {
      return def;
    }
  }
}
