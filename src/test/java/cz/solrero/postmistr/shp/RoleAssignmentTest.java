package cz.solrero.postmistr.shp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.Test;

/**
 * RoleAssignment posle pres proxy HttpClientu dva pozadavky POST nahradnimu serveru ShpStandIn;
 * bez id role v nastaveni skonci po prvnim hlaskou tridy, po odmitnutem pozadavku vyjimkou.
 */
public class RoleAssignmentTest {

  @Test
  public void dvaPozadavkyPostSDigestem() throws Exception {
    // Saved so the finally block can put back whatever path other code in this JVM expects.
    String puvodni = System.getProperty("dokserv.config");
    File nastaveni = File.createTempFile("shp", ".properties");
    ShpStandIn shp = new ShpStandIn(0);
    CloseableHttpClient client = HttpClients.custom().setProxy(new HttpHost("127.0.0.1", shp.getPort())).build();
    try {
      FileWriter w = new FileWriter(nastaveni);
      // These ids reappear in the second URL as principalid=12 and roleDefId=5.
      w.write("eltodo.shp.user_id=12\neltodo.shp.role_id=5\n");
      w.close();
      System.setProperty("dokserv.config", nastaveni.getPath());
      new RoleAssignment().setRoleAssignment("17", "digest-1", client);
      List<String> p = shp.getPozadavky();
      assertEquals(2, p.size());
      String seznam = "POST http://sharepoint.example/_api/web/lists(guid'00000000-0000-0000-0000-000000000000')/items(17)/";
      assertTrue(p.get(0), p.get(0).startsWith(seznam + "breakroleinheritance\n"));
      assertTrue(p.get(1), p.get(1).startsWith(seznam + "roleassignments/addroleassignment(principalid=12,roleDefId=5)\n"));
      assertTrue(p.get(1), p.get(1).contains("\n  X-requestdigest: digest-1"));
      assertTrue(p.get(1), p.get(1).contains("\n  Content-type: application/json;odata=verbose;charset=utf-8"));

      File bezRole = File.createTempFile("shp", ".properties");
      w = new FileWriter(bezRole);
      w.write("eltodo.shp.user_id=12\n");
      w.close();
      System.setProperty("dokserv.config", bezRole.getPath());
      try {
        new RoleAssignment().setRoleAssignment("18", "digest-2", client);
        // assertTrue(false) throws an AssertionError, which is an Error rather than an Exception,
        // so the catch below does not swallow it and a missing exception fails the test.
        assertTrue("chybi vyjimka", false);
      } catch (Exception ex) {
        assertEquals("V konfiguracnim souboru neni zadane id opravnene skupiny.", ex.getMessage());
      }
      // The first POST was still sent before the missing role id stopped the call.
      assertEquals(3, shp.getPozadavky().size());

      // polozku, kterou server nezna, odmitne (404): vyjimka, druhy pozadavek se neposle
      System.setProperty("dokserv.config", nastaveni.getPath());
      try {
        new RoleAssignment().setRoleAssignment("dopis", "digest-3", client);
        assertTrue("chybi vyjimka", false);
      } catch (Exception ex) {
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("setRoleAssignment1:") && ex.getMessage().contains("404"));
      }
      // Only the rejected first request is added, so the count moves from 3 to 4.
      assertEquals(4, shp.getPozadavky().size());
    } finally {
      client.close();
      shp.stop();
      if (puvodni == null) {
        System.clearProperty("dokserv.config");
      } else {
        System.setProperty("dokserv.config", puvodni);
      }
    }
  }
}
