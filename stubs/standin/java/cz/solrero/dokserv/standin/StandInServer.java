/*
 * Nahradni server DokServ (stubs/): skutecny server neni k dispozici. Jeden proces:
 * databaze H2 v pameti (schema src/main/resources/db/dokserv-schema.sql, data
 * stubs/standin/resources/standin/seed.sql), pristupna i pres TCP server H2 na 127.0.0.1,
 * a sluzba SOAPService (SOAPServiceImpl) na Apache Axis SimpleAxisServer na 127.0.0.1.
 */
package cz.solrero.dokserv.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class StandInServer {

  public static final String DB_URL = "jdbc:h2:mem:dokserv;DB_CLOSE_DELAY=-1";
  public static final String DB_USER = "sysdba";
  public static final String DB_PASSWORD = "masterkey";
  public static final String SERVICE_PATH = "/axis/services/SOAPService";

  /** nasazeni sluzby pro Axis */
  private static final String WSDD = "<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" "
      + "xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">"
      + "<handler name=\"URLMapper\" type=\"java:org.apache.axis.handlers.http.URLMapper\"/>"
      + "<service name=\"SOAPService\" provider=\"java:RPC\" style=\"rpc\" use=\"encoded\">"
      + "<namespace>http://soap.server.dokserv.solrero.cz</namespace>"
      + "<parameter name=\"className\" value=\"" + SOAPServiceImpl.class.getName() + "\"/>"
      + "<parameter name=\"allowedMethods\" value=\"*\"/>"
      + "<parameter name=\"scope\" value=\"Application\"/>"
      + "</service>"
      + "<transport name=\"http\"><requestFlow><handler type=\"URLMapper\"/></requestFlow></transport>"
      + "</deployment>";

  private static Connection connection;
  private static String url;
  private static int dbPort;

  /** spojeni, nad kterym pracuje SOAPServiceImpl */
  static Connection getConnection() {
    return connection;
  }

  /**
   * Spusti server: porty z argumentu (SOAP, H2 TCP), jinak z DOKSERV_PORT / DOKSERV_DB_PORT,
   * jinak 8089 a 9092. Vypise "READY &lt;url&gt;".
   */
  public static void main(String[] args) throws Exception {
    int soap = port(args, 0, "DOKSERV_PORT", 8089);
    int db = port(args, 1, "DOKSERV_DB_PORT", 9092);
    String adresa = start(soap, db);
    System.out.println("READY " + adresa);
    System.out.flush();
    Thread.currentThread().join();
  }

  /**
   * Spusti databazi a sluzbu; v jednom JVM jen jednou.
   * @return adresa sluzby SOAPService
   */
  public static synchronized String start(int soapPort, int tcpPort) throws Exception {
    if (url != null) {
      return url;
    }
    // H2 cte adresu pri prvnim pouziti, proto pred otevrenim databaze
    System.setProperty("h2.bindAddress", "127.0.0.1");
    connection = DriverManager.getConnection(DB_URL, DB_USER, DB_PASSWORD);
    Statement st = connection.createStatement();
    st.execute("RUNSCRIPT FROM 'classpath:/db/dokserv-schema.sql' CHARSET 'UTF-8'");
    st.execute("RUNSCRIPT FROM 'classpath:/standin/seed.sql' CHARSET 'UTF-8'");
    st.close();

    org.h2.tools.Server.createTcpServer("-tcpPort", String.valueOf(tcpPort)).start();
    dbPort = tcpPort;

    SimpleAxisServer server = new SimpleAxisServer();
    server.setMyConfig(new XMLStringProvider(WSDD));
    server.setServerSocket(new ServerSocket(soapPort, 50, InetAddress.getByName("127.0.0.1")));
    // pozadavky jeden po druhem v jednom vlakne na pozadi: Axis 1.4 radi sdileny seznam operaci
    // pri kazdem volani (JavaServiceDesc.getOperationsByQName), soubezna volani pak padaji
    // na ConcurrentModificationException
    server.setDoThreads(false);
    Thread vlakno = new Thread(server);
    vlakno.setDaemon(true);
    vlakno.start();
    url = "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + SERVICE_PATH;
    return url;
  }

  /**
   * Pro testy: spusti jeden server na volnych portech a nasmeruje na nej nastaveni klienta
   * (docasny uzivatelsky soubor v systemove vlastnosti dokserv.config).
   * @return adresa sluzby SOAPService
   */
  public static synchronized String startForTests() throws Exception {
    if (url != null) {
      return url;
    }
    start(volnyPort(), volnyPort());
    File dir = File.createTempFile("dokserv-test", "");
    dir.delete();
    dir.mkdirs();
    Properties p = new Properties();
    String db = "jdbc:h2:tcp://127.0.0.1:" + dbPort + "/mem:dokserv";
    p.setProperty("dokserv.locator", url);
    p.setProperty("database.driver", "org.h2.Driver");
    p.setProperty("database.connection", db);
    p.setProperty("database.authConnection", db);
    p.setProperty("database.authuser", DB_USER);
    p.setProperty("database.authkey", DB_PASSWORD);
    p.setProperty("dokserv.file", dir.getPath() + File.separator + "docserv" + File.separator);
    File config = new File(dir, "dokserv.properties");
    OutputStream out = new FileOutputStream(config);
    try {
      p.store(out, "nastaveni pro testy");
    } finally {
      out.close();
    }
    System.setProperty("dokserv.config", config.getPath());
    return url;
  }

  private static int port(String[] args, int i, String env, int def) {
    if (args.length > i) {
      return Integer.parseInt(args[i]);
    }
    String v = System.getenv(env);
    return v != null && v.length() > 0 ? Integer.parseInt(v) : def;
  }

  private static int volnyPort() throws Exception {
    ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }
}
