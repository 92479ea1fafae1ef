package cz.solrero.db;

import cz.solrero.tools.SPConfigure;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Spojení s databází. JDBC spojení se otevře až při prvním použití, podle nastavení
 * database.driver, database.connection, database.authuser a database.authkey.
 * Výchozí spojení ({@link #getDefault()}) používají zdroje dat, kterým se žádné nenastaví.
 */
public class Connection {

  /** výchozí spojení aplikace */
  private static Connection defaultConnection = null;

  /** název spojení (null = výchozí nastavení) */
  private String name;
  /** otevřené JDBC spojení */
  private java.sql.Connection lowConnection = null;

  /**
   * @param name název spojení; null = výchozí nastavení. Nic se zatím neotevírá.
   */
  public Connection(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Výchozí spojení, null dokud není nastaveno. */
  public static synchronized Connection getDefault() {
    return defaultConnection;
  }

  public static synchronized void setDefault(Connection connection) {
    defaultConnection = connection;
  }

  /**
   * JDBC spojení (při prvním volání se otevře, autocommit zapnut).
   */
  public synchronized java.sql.Connection getLowConnection() throws SQLException {
    if (lowConnection == null || lowConnection.isClosed()) {
      SPConfigure conf = SPConfigure.getConfig();
      String driver = conf.get("database.driver");
      String url = conf.get("database.connection");
      if (url == null) {
        throw new SQLException("Není nastaveno database.connection");
      }
      if (driver != null && driver.length() > 0) {
        try {
          Class.forName(driver);
        } catch (ClassNotFoundException ex) {
          throw new SQLException("Ovladač databáze nenalezen: " + driver, ex);
        }
      }
      lowConnection = DriverManager.getConnection(url, conf.get("database.authuser"), conf.get("database.authkey"));
      lowConnection.setAutoCommit(true);
    }
    return lowConnection;
  }

  /** Provede dotaz SELECT a vrátí otevřený ResultSet. */
  public ResultSet executeSQL(String sql) throws SQLException {
    Statement st = getLowConnection().createStatement();
    st.closeOnCompletion();
    return st.executeQuery(sql);
  }

  /** Další hodnota sekvence (generátoru). */
  public Integer genId(String generator) throws SQLException {
    Statement st = getLowConnection().createStatement();
    try {
      ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + generator);
      rs.next();
      return new Integer(rs.getInt(1));
    } finally {
      st.close();
    }
  }
}
