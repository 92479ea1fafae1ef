package cz.solrero.dokserv.server.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Serialize;
import cz.solrero.dokserv.util.Transport;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Klient (lokator a stub) proti nahradnimu serveru spustenemu v tomto JVM.
 */
public class SOAPServiceTest {

  private static SOAPService service;

  @BeforeClass
  public static void spustServer() throws Exception {
    StandInServer.startForTests();
    service = new SOAPServiceServiceLocator().getSOAPService();
  }

  private static User login(String login, String heslo) throws Exception {
    return User.deserialize(MyBase64.decode(service.login(login, heslo)));
  }

  @Test
  public void prihlaseniStromyAPotomciKorene() throws Exception {
    User sysdba = login("sysdba", "masterkey");
    assertEquals(Integer.valueOf(1), sysdba.getId());
    assertEquals("Správce Systému", sysdba.getName());

    List stromy = (List) Serialize.deserialize(MyBase64.decode(service.getTrees()));
    List idStromu = new ArrayList();
    for (int i = 0; i < stromy.size(); i++) {
      idStromu.add(((Tree) stromy.get(i)).getId());
    }
    assertTrue(idStromu.contains(Tree.DEFAULT_TREE));
    assertTrue(idStromu.contains(Tree.TEMPLATE_PATTERN_TREE));

    Uzel koren = (Uzel) ((List) Transport.decodeTransport(service.getRootsTree(Tree.DEFAULT_TREE))).get(0);
    List deti = (List) Serialize.deserialize(MyBase64.decode(service.getChildren(koren.getId(), koren.getIdStrom())));
    List jmena = new ArrayList();
    for (int i = 0; i < deti.size(); i++) {
      Uzel u = (Uzel) deti.get(i);
      jmena.add(u.getNazev());
      assertEquals(Tree.DEFAULT_TREE, u.getIdStrom());
      assertEquals(u.isLeaf(), u.getUserObject() instanceof Dokument);
    }
    assertEquals("[Korespondence, Sdílené, Smlouvy, Poznámka k projektu]", jmena.toString());
  }

  @Test
  public void spatneHesloDaUzivateleSId0() throws Exception {
    assertEquals(Integer.valueOf(0), login("sysdba", "spatne").getId());
  }

  /**
   * Prava: vlastnik smi vse; novak cte strom dokumentu (i zdedene v podslozkach), ale zapisovat
   * smi jen ve slozce, kde ma pravo zapisu.
   */
  @Test
  public void pravaVlastnikaDedeniAMaska() throws Exception {
    Integer strom = Tree.DEFAULT_TREE;
    Integer novak = login("novak", "heslo").getId();
    assertTrue(service.check(10, strom, 8, 1));
    assertTrue(service.check(10, strom, 2, novak));
    assertFalse(service.check(10, strom, 4, novak));
    assertTrue(service.check(7, strom, 4, novak));
    assertFalse(service.check(1, strom, 8, novak));
  }
}
