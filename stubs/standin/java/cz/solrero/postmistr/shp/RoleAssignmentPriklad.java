/*
 * Priklad (stubs/): RoleAssignment.setRoleAssignment proti nahradnimu serveru ShpStandIn.
 * HttpClient jde pres proxy 127.0.0.1:<port stand-inu>, adresy tridy zustavaji. Id uzivatele
 * a role (eltodo.shp.user_id, eltodo.shp.role_id) jsou v nastaveni (-Ddokserv.config=<soubor>).
 * Vypise odpovedi a zaznamenane pozadavky.
 * Pouziti: RoleAssignmentPriklad [id polozky [port]]
 */
package cz.solrero.postmistr.shp;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class RoleAssignmentPriklad {

  public static void main(String[] args) throws Exception {
    ShpStandIn shp = new ShpStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 0);
    CloseableHttpClient client = HttpClients.custom().setProxy(new HttpHost("127.0.0.1", shp.getPort())).build();
    try {
      new RoleAssignment().setRoleAssignment(args.length > 0 ? args[0] : "17", "0x5A17D16E8C", client);
    } catch (Exception ex) {
      System.out.println("Chyba: " + ex.getMessage());
    } finally {
      client.close();
      shp.stop();
    }
    System.out.println("Zaznamenane pozadavky (" + shp.getPozadavky().size() + "):");
    for (String p : shp.getPozadavky()) {
      System.out.println(p);
    }
  }
}
