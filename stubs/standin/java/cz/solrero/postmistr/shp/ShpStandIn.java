/*
 * Nahradni server SharePoint (stubs/): skutecny server neni k dispozici. HTTP server na
 * 127.0.0.1 (JDK com.sun.net.httpserver), ke kteremu jde klient pres proxy sveho HttpClientu.
 * Zaznamena kazdy pozadavek (metoda, adresa, hlavicky) a odpovi. Nad polozkami seznamu provede
 * breakroleinheritance (polozka dostane vlastni opravneni) a addroleassignment (prirazeni role
 * uzivateli); pozadavek bez hlavicky X-RequestDigest odmitne (403).
 */
package cz.solrero.postmistr.shp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records each request (method, URI, headers sorted by name) and answers in JSON: a non-POST
 * request gets 405, one without X-RequestDigest gets 403, an unknown path gets 404.
 * breakroleinheritance creates an in-memory assignment list for the item, and addroleassignment
 * appends to that list only if it already exists.
 */
public class ShpStandIn {

  private static final Pattern POLOZKA = Pattern.compile(
      ".*/items\\((\\d+)\\)/(breakroleinheritance|roleassignments/addroleassignment\\(principalid=(\\d+),roleDefId=(\\d+)\\))");

  private HttpServer server;
  /** zaznamenane pozadavky: "POST <adresa>" a hlavicky */
  private final List<String> pozadavky = new ArrayList<String>();
  /** polozka s vlastnimi opravnenimi -> prirazeni "principalid/roleDefId" */
  private final Map<String, List<String>> opravneni = new HashMap<String, List<String>>();

  /**
   * @param port port na 127.0.0.1, 0 = volny
   */
  public ShpStandIn(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        obsluz(ex);
      }
    });
    server.start();
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public synchronized List<String> getPozadavky() {
    return new ArrayList<String>(pozadavky);
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized void obsluz(HttpExchange ex) throws IOException {
    ex.getRequestBody().readAllBytes();
    StringBuilder zaznam = new StringBuilder(ex.getRequestMethod() + " " + ex.getRequestURI());
    Map<String, List<String>> hlavicky = new TreeMap<String, List<String>>(ex.getRequestHeaders());
    for (Map.Entry<String, List<String>> h : hlavicky.entrySet()) {
      zaznam.append("\n  ").append(h.getKey()).append(": ").append(String.join(", ", h.getValue()));
    }
    pozadavky.add(zaznam.toString());

    int kod;
    String odpoved;
    Matcher m = POLOZKA.matcher(ex.getRequestURI().getPath());
    if (!"POST".equals(ex.getRequestMethod())) {
      kod = 405;
      odpoved = "{\"error\":\"jen POST\"}";
    } else if (ex.getRequestHeaders().getFirst("X-RequestDigest") == null) {
      kod = 403;
      odpoved = "{\"error\":\"chybi X-RequestDigest\"}";
    } else if (!m.matches()) {
      kod = 404;
      odpoved = "{\"error\":\"neznama operace\"}";
    } else {
      String polozka = m.group(1);
      if (m.group(3) == null) {
        if (!opravneni.containsKey(polozka)) {
          opravneni.put(polozka, new ArrayList<String>());
        }
      } else if (opravneni.containsKey(polozka)) {
        opravneni.get(polozka).add(m.group(3) + "/" + m.group(4));
      }
      kod = 200;
      odpoved = "{\"d\":{\"item\":" + polozka + ",\"uniquePermissions\":" + opravneni.containsKey(polozka)
          + ",\"roleAssignments\":\"" + (opravneni.containsKey(polozka) ? String.join(" ", opravneni.get(polozka)) : "")
          + "\"}}";
    }
    byte[] b = odpoved.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json;odata=verbose;charset=utf-8");
    ex.sendResponseHeaders(kod, b.length);
    OutputStream out = ex.getResponseBody();
    out.write(b);
    out.close();
  }
}
