/*
 * Nahradni server DokServ (stubs/): sluzba SOAPService nad databazi H2.
 * Vlastni kod podle volajicich v klientovi; parametry maji vyznam podle mist volani
 * (napr. getChildren(idRodice, idStromu), check(idUzlu, idStromu, maska, idUzivatele)).
 * Jedno spojeni JDBC, metody jsou synchronized. Operace, ktere zatim nikdo neobsluhuje,
 * hlasi RemoteException.
 * Pozor: Axis 1.4 cte z bajtkodu teto tridy jmena parametru a nezna konstanty invokedynamic;
 * proto zde nesmi byt lambdy ani skladani retezcu "+" z promennych (jen String.concat).
 */
package cz.solrero.dokserv.standin;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Opravneni;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.bo.db.DSResultSetMetaData;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModelItem;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniNodeType;
import cz.solrero.dokserv.client.security.Password;
import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.tree.TemplateTreeNodeUserObject;
import cz.solrero.dokserv.exception.DocumentIsLockException;
import cz.solrero.dokserv.server.soap.SOAPService;
import cz.solrero.dokserv.synchronizedfile.FileNotFoundSOAPException;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Serialize;
import cz.solrero.dokserv.util.Transport;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SOAPServiceImpl implements SOAPService {

  /** vyber uzlu s jeho hranou ve stromu */
  private static final String UZEL_SELECT = "SELECT U.D012_ID, U.D012_NAZEV, U.DOKPID, U.D001_ID, U.ID_G001, "
      + "U.D012_DATVYTV, S.D010_ID FROM D012UZEL U JOIN D011STRU S ON S.N_D012_ID = U.D012_ID ";
  /** adresare pred dokumenty, pak podle nazvu */
  private static final String UZEL_PORADI = " ORDER BY CASE WHEN U.DOKPID IS NULL THEN 0 ELSE 1 END, U.D012_NAZEV";

  private static final String USER_SELECT = "SELECT ID_G001, G001_LOGIN, G001_JMEN, G001_PRIJM FROM G001UZIV ";

  /** zaznam prav k uzlu pro uzivatele, nebo pro skupinu (parametry uzel, uzivatel, skupina) */
  private static final String OPRAVNENI_KLIC = " WHERE D012_ID = ? AND ID_G001 IS NOT DISTINCT FROM ? AND G002_ID IS NOT DISTINCT FROM ?";

  private final Connection conn;

  public SOAPServiceImpl() {
    this.conn = StandInServer.getConnection();
  }

  // ---------------------------------------------------------------- prihlaseni, uzivatele, prava

  /**
   * Uzivatel se shodnym loginem a heslem (G001_HESLO je Password.hash hesla, jak ho uklada
   * sprava uzivatelu), jinak uzivatel s id 0.
   */
  public synchronized String login(String name, String password) throws RemoteException {
    try {
      User user = nactiUzivatele("WHERE G001_LOGIN = ? AND G001_HESLO = ?", name, Password.hash(password));
      if (user == null) {
        user = new User();
        user.setId(Integer.valueOf(0));
      }
      return Transport.prepareTransport(user);
    } catch (SQLException ex) {
      throw chyba("login", ex);
    }
  }

  public synchronized String getUserById(Integer id) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzivatele("WHERE ID_G001 = ?", id));
    } catch (SQLException ex) {
      throw chyba("getUserById", ex);
    }
  }

  public synchronized String getUserByLogin(String login) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzivatele("WHERE G001_LOGIN = ?", login));
    } catch (SQLException ex) {
      throw chyba("getUserByLogin", ex);
    }
  }

  /**
   * Smi uzivatel s uzlem pracovat? Ano, kdyz je jeho vlastnikem, nebo kdyz ma on nebo jeho
   * skupina k uzlu pravo s nekterym bitem masky (2 cteni, 4 zapis, 8 mazani). Uzel, ktery
   * dedi (D012_DEDI), ma i prava sveho rodice ve stromu.
   */
  public synchronized boolean check(Integer idNode, Integer idTree, int right, Integer idUser) throws RemoteException {
    try {
      if (idUser != null && idUser.equals(jednaHodnota("SELECT ID_G001 FROM D012UZEL WHERE D012_ID = ?", idNode))) {
        return true;
      }
      Set prosle = new HashSet();
      Integer uzel = idNode;
      while (uzel != null && prosle.add(uzel)) {
        List prava = hodnoty("SELECT D030_PRAVA FROM D030OPRAV WHERE D012_ID = ? AND (ID_G001 = ? OR G002_ID IN "
            + "(SELECT G.G002_ID FROM G002UZSK G JOIN G005SKUZ S ON S.G002_KODSK = G.G002_KODSK WHERE S.ID_G001 = ?))",
            uzel, idUser, idUser);
        for (int i = 0; i < prava.size(); i++) {
          if ((((Integer) prava.get(i)).intValue() & right) != 0) {
            return true;
          }
        }
        if (!Boolean.TRUE.equals(jednaHodnota("SELECT D012_DEDI FROM D012UZEL WHERE D012_ID = ?", uzel))) {
          break;
        }
        uzel = (Integer) jednaHodnota("SELECT P_D012_ID FROM D011STRU WHERE N_D012_ID = ? AND D010_ID = ?", uzel, idTree);
      }
      return false;
    } catch (SQLException ex) {
      throw chyba("check", ex);
    }
  }

  /**
   * Vsichni uzivatele (vyber uzivatele v zalozce opravneni).
   */
  public synchronized String getUsers() throws RemoteException {
    try {
      return Transport.prepareTransport(seznamUzivatelu("ORDER BY G001_PRIJM, G001_JMEN"));
    } catch (SQLException ex) {
      throw chyba("getUsers", ex);
    }
  }

  /**
   * Uzivatele, kteri maji k uzlu primo zapsana prava (ne zdedena).
   */
  public synchronized String getUsersAuth(Integer idNode) throws RemoteException {
    try {
      return Transport.prepareTransport(seznamUzivatelu("WHERE ID_G001 IN (SELECT ID_G001 FROM D030OPRAV WHERE D012_ID = ?) "
          + "ORDER BY G001_PRIJM, G001_JMEN", idNode));
    } catch (SQLException ex) {
      throw chyba("getUsersAuth", ex);
    }
  }

  /**
   * Prava uzivatele idUser (nebo skupiny idGroup) primo k uzlu idNode; prava k uzlu na stromu
   * nezavisi. Bez zaznamu opravneni s maskou 0.
   */
  public synchronized String getOpravneni(Integer idUser, Integer idGroup, Integer idNode, Integer idTree) throws RemoteException {
    try {
      Opravneni op = new Opravneni();
      op.setIdUzel(idNode);
      op.setIdUser(idUser);
      op.setIdGroup(idGroup);
      PreparedStatement ps = pripravit("SELECT D030_ID, D030_PRAVA FROM D030OPRAV".concat(OPRAVNENI_KLIC),
          new Object[] {idNode, idUser, idGroup});
      try {
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
          op.setId((Integer) rs.getObject(1));
          op.setPrava(rs.getInt(2));
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(op);
    } catch (SQLException ex) {
      throw chyba("getOpravneni", ex);
    }
  }

  /**
   * Ulozi prava (serializovane Opravneni) uzivatele nebo skupiny k uzlu: zmeni jejich zaznam,
   * neni-li, zalozi novy.
   */
  public synchronized void updateOpravneni(Object opravneni) throws RemoteException {
    Opravneni op = (Opravneni) Serialize.deserialize((byte[]) opravneni);
    try {
      if (proved("UPDATE D030OPRAV SET D030_PRAVA = ?".concat(OPRAVNENI_KLIC), Integer.valueOf(op.getPrava()),
          op.getIdUzel(), op.getIdUser(), op.getIdGroup()) == 0) {
        proved("INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (?, ?, ?, ?, ?)",
            novyId("SEQ_D030OPRAV_D030_ID"), op.getIdUzel(), op.getIdUser(), op.getIdGroup(), Integer.valueOf(op.getPrava()));
      }
    } catch (SQLException ex) {
      throw chyba("updateOpravneni", ex);
    }
  }

  /**
   * Odebere uzivateli nebo skupine (serializovane Opravneni) prava k uzlu.
   */
  public synchronized void deleteOpravneni(Object opravneni) throws RemoteException {
    Opravneni op = (Opravneni) Serialize.deserialize((byte[]) opravneni);
    try {
      proved("DELETE FROM D030OPRAV".concat(OPRAVNENI_KLIC), op.getIdUzel(), op.getIdUser(), op.getIdGroup());
    } catch (SQLException ex) {
      throw chyba("deleteOpravneni", ex);
    }
  }

  /**
   * Dedi uzel prava sveho rodice (D012_DEDI)? Druhy parametr je id stromu.
   */
  public synchronized boolean getDedi(Integer idNode, Integer idTree) throws RemoteException {
    try {
      return Boolean.TRUE.equals(jednaHodnota("SELECT D012_DEDI FROM D012UZEL WHERE D012_ID = ?", idNode));
    } catch (SQLException ex) {
      throw chyba("getDedi", ex);
    }
  }

  public synchronized void setDedit(Integer idNode, Integer idTree, boolean dedit) throws RemoteException {
    try {
      proved("UPDATE D012UZEL SET D012_DEDI = ? WHERE D012_ID = ?", Boolean.valueOf(dedit), idNode);
    } catch (SQLException ex) {
      throw chyba("setDedit", ex);
    }
  }

  /**
   * Vsechny uzly pod uzlem idNode ve stromu idTree dostanou tataz prava jako on (jejich
   * dosavadni prava se nahradi).
   */
  public synchronized void oznacPravaPodrizenymUzlum(Integer idNode, Integer idTree) throws RemoteException {
    try {
      List podstrom = podstrom(idNode, idTree);
      for (int i = 1; i < podstrom.size(); i++) {
        proved("DELETE FROM D030OPRAV WHERE D012_ID = ?", podstrom.get(i));
        proved("INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) SELECT NEXT VALUE FOR "
            + "SEQ_D030OPRAV_D030_ID, ?, ID_G001, G002_ID, D030_PRAVA FROM D030OPRAV WHERE D012_ID = ?", podstrom.get(i), idNode);
      }
    } catch (SQLException ex) {
      throw chyba("oznacPravaPodrizenymUzlum", ex);
    }
  }

  // ---------------------------------------------------------------- stromy a uzly

  public synchronized String getTrees() throws RemoteException {
    try {
      List stromy = new ArrayList();
      PreparedStatement ps = conn.prepareStatement("SELECT D010_ID, D010_NAZEV, D010_KOD FROM D010STROM ORDER BY D010_ID");
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          Tree tree = new Tree();
          tree.setId((Integer) rs.getObject(1));
          tree.setNazev(rs.getString(2));
          tree.setKod(rs.getString(3));
          stromy.add(tree);
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(stromy);
    } catch (SQLException ex) {
      throw chyba("getTrees", ex);
    }
  }

  public synchronized String getRootsTree(int idTree) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzly("WHERE S.P_D012_ID IS NULL AND S.D010_ID = ?" + UZEL_PORADI,
          Integer.valueOf(idTree)));
    } catch (SQLException ex) {
      throw chyba("getRootsTree", ex);
    }
  }

  /**
   * Potomci uzlu ve stromu (druhy parametr je id stromu); prilohy ne.
   */
  public synchronized String getChildren(int idParent, int idTree) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzly("WHERE S.P_D012_ID = ? AND S.D010_ID = ?" + UZEL_PORADI,
          Integer.valueOf(idParent), Integer.valueOf(idTree)));
    } catch (SQLException ex) {
      throw chyba("getChildren", ex);
    }
  }

  public synchronized String getUzel(int idUzel) throws RemoteException {
    try {
      List uzly = nactiUzly("WHERE U.D012_ID = ? ORDER BY S.D010_ID NULLS LAST", Integer.valueOf(idUzel));
      return Transport.prepareTransport(uzly.isEmpty() ? null : uzly.get(0));
    } catch (SQLException ex) {
      throw chyba("getUzel", ex);
    }
  }

  public synchronized String getAdresarbyId(Integer id) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiAdresar(id));
    } catch (SQLException ex) {
      throw chyba("getAdresarbyId", ex);
    }
  }

  /**
   * Dokument podle DOKPID (druhy parametr rika, zda jde o aktivni verzi; vsechny verze jsou
   * v D002DOKU, proto se nepouziva).
   */
  public synchronized String getDokumentbyId(Integer id, boolean aktivni) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiDokument(id));
    } catch (SQLException ex) {
      throw chyba("getDokumentbyId", ex);
    }
  }

  /**
   * Uzly dokumentu ve schvalovani pro uzivatele z parametru (SchvalovaniNodeType.PARAM_ID_USER).
   * DOC2SCHVALOVANI: uzivatel ma dokument ke schvaleni a vsichni pred nim uz schvalili;
   * DOCEXPRESS: uzivatel se k dokumentu uz vyjadril;
   * DOCNESCHVALENE: dokumenty uzivatele (vytvoril / za nej), ktere nekdo neschvalil.
   */
  public synchronized String schvalovaniNodesByType(String type, String params) throws RemoteException {
    SchvalovaniNodeType typ = (SchvalovaniNodeType) Transport.decodeTransport(type);
    Integer idUser = (Integer) ((Map) Transport.decodeTransport(params)).get(SchvalovaniNodeType.PARAM_ID_USER);
    String dokumenty;
    List hodnoty = new ArrayList();
    if (SchvalovaniNodeType.DOC2SCHVALOVANI.equals(typ)) {
      dokumenty = "SELECT S.DOKPID FROM D014SCHVAL S WHERE S.ID_G001 = ? AND S.D014_STAV = ? AND NOT EXISTS "
          + "(SELECT 1 FROM D014SCHVAL P WHERE P.DOKPID = S.DOKPID AND P.D014_INDEX < S.D014_INDEX AND P.D014_STAV <> ?)";
      hodnoty.add(idUser);
      hodnoty.add(SchvalovaniDataModel.KE_SCHVALENI);
      hodnoty.add(SchvalovaniDataModel.SCHVALENO);
    } else if (SchvalovaniNodeType.DOCEXPRESS.equals(typ)) {
      dokumenty = "SELECT DOKPID FROM D014SCHVAL WHERE ID_G001 = ? AND D014_STAV <> ?";
      hodnoty.add(idUser);
      hodnoty.add(SchvalovaniDataModel.KE_SCHVALENI);
    } else if (SchvalovaniNodeType.DOCNESCHVALENE.equals(typ)) {
      dokumenty = "SELECT D.DOKPID FROM D002DOKU D WHERE (D.D002_VYTVORIL = ? OR D.D002_VYTVORILZA = ?) AND EXISTS "
          + "(SELECT 1 FROM D014SCHVAL S WHERE S.DOKPID = D.DOKPID AND S.D014_STAV = ?)";
      hodnoty.add(idUser);
      hodnoty.add(idUser);
      hodnoty.add(SchvalovaniDataModel.NESCHVALENO);
    } else {
      throw new RemoteException("Neznamy typ vyberu ".concat(String.valueOf(typ)));
    }
    try {
      return Transport.prepareTransport(nactiUzly("WHERE S.D010_ID IS NOT NULL AND U.DOKPID IN (".concat(dokumenty)
          .concat(")" + UZEL_PORADI), hodnoty.toArray()));
    } catch (SQLException ex) {
      throw chyba("schvalovaniNodesByType", ex);
    }
  }

  // ---------------------------------------------------------------- SQL klienta

  /**
   * Provede prikazy (T(String[]), T(String) nebo primo SQL) v poradi a vrati vysledek prvniho
   * dotazu: radky od startIndex, nejvyse count (count &lt;= 0 = vsechny).
   */
  public synchronized String sqlQuery(String query, int startIndex, int count) throws RemoteException {
    try {
      DSDataResult vysledek = null;
      String[] prikazy = prikazy(query);
      for (int i = 0; i < prikazy.length; i++) {
        Statement st = conn.createStatement();
        try {
          if (st.execute(prikazy[i]) && vysledek == null) {
            vysledek = nactiVysledek(st.getResultSet(), startIndex, count);
          }
        } finally {
          st.close();
        }
      }
      return Transport.prepareTransport(vysledek != null ? vysledek : new DSDataResult());
    } catch (SQLException ex) {
      throw chyba("sqlQuery", ex);
    }
  }

  /**
   * Pocet radku dotazu; vrati-li dotaz jedinou ciselnou hodnotu (COUNT), tu.
   */
  public synchronized int sqlQuerySize(String query) throws RemoteException {
    try {
      String[] prikazy = prikazy(query);
      Statement st = conn.createStatement();
      try {
        ResultSet rs = st.executeQuery(prikazy[prikazy.length - 1]);
        int radku = 0;
        Object prvni = null;
        while (rs.next()) {
          if (radku++ == 0) {
            prvni = rs.getObject(1);
          }
        }
        if (radku == 1 && rs.getMetaData().getColumnCount() == 1 && prvni instanceof Number) {
          return ((Number) prvni).intValue();
        }
        return radku;
      } finally {
        st.close();
      }
    } catch (SQLException ex) {
      throw chyba("sqlQuerySize", ex);
    }
  }

  /**
   * Dalsi hodnota sekvence (jmeno sekvence; neexistujici se zalozi), nebo prvni sloupec dotazu.
   */
  public synchronized Integer getNextIntSequence(String idSequence) throws RemoteException {
    String s = (String) dekoduj(idSequence);
    try {
      Statement st = conn.createStatement();
      try {
        String dotaz = s;
        if (s.trim().matches("[A-Za-z_][A-Za-z0-9_]*")) {
          st.execute("CREATE SEQUENCE IF NOT EXISTS ".concat(s.trim()));
          dotaz = "VALUES NEXT VALUE FOR ".concat(s.trim());
        }
        ResultSet rs = st.executeQuery(dotaz);
        rs.next();
        return Integer.valueOf(((Number) rs.getObject(1)).intValue());
      } finally {
        st.close();
      }
    } catch (SQLException ex) {
      throw chyba("getNextIntSequence", ex);
    }
  }

  /**
   * Provede prikaz s parametry (data = T(List) hodnot v poradi otazniku).
   * @return true, kdyz se prikaz povedl
   */
  public synchronized boolean preparedUpdate(String sql, String data) throws RemoteException {
    Object hodnoty = dekoduj(data);
    List list = hodnoty instanceof Object[] ? java.util.Arrays.asList((Object[]) hodnoty) : (List) hodnoty;
    try {
      PreparedStatement ps = conn.prepareStatement((String) dekoduj(sql));
      try {
        for (int i = 0; list != null && i < list.size(); i++) {
          ps.setObject(i + 1, list.get(i));
        }
        ps.executeUpdate();
        return true;
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      System.err.println("preparedUpdate: ".concat(String.valueOf(ex.getMessage())));
      return false;
    }
  }

  // ---------------------------------------------------------------- zakladani a zmeny uzlu

  /**
   * Novy adresar (T(Adresar) s nazvem) pod uzlem idParent ve stromu idTree, vlastnik idUser.
   */
  public synchronized String addAdresar(Integer idParent, String adresar, Integer idTree, Integer idUser) throws RemoteException {
    Adresar a = (Adresar) Transport.decodeTransport(adresar);
    try {
      Integer idAdresar = novyId("SEQ_D001ADRE_D001_ID");
      proved("INSERT INTO D001ADRE (D001_ID, D001_NAZEV, D001_IKONA, ID_G001, D001_DATVYTV) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)",
          idAdresar, a.getNazev(), a.getIcon(), idUser);
      Integer idUzel = vlozUzel(null, a.getNazev(), idAdresar, idUser, Boolean.TRUE);
      vlozHranu(idUzel, idParent, idTree);
      return Transport.prepareTransport(nactiUzel(idUzel));
    } catch (SQLException ex) {
      throw chyba("addAdresar", ex);
    }
  }

  /**
   * Novy dokument (T(Dokument), zatim bez dat) pod uzlem idParent ve stromu idTree;
   * idTree null = priloha dokumentu idParent. Kdo ho vytvoril, neni-li uvedeno, je idUser.
   */
  public synchronized String addDokument(Integer idParent, String dokument, Integer idTree, Integer idUser) throws RemoteException {
    Dokument d = (Dokument) Transport.decodeTransport(dokument);
    try {
      Integer dokpid = novyId("SEQ_D002DOKU_DOKPID");
      proved("INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, "
          + "D002_VELIKOST, D002_VERZE, D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_IKONA, D002_AKTIVNI) "
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, TRUE)",
          dokpid, d.getSablona(), d.getNazev(), d.getTypDokumentu(), d.getStrukturaDokumentu(), d.getTypUloziste(),
          d.getNazevSouboru(), Long.valueOf(d.getVelikost()), Double.valueOf(d.getVerze() == 0 ? 1.0 : d.getVerze()),
          d.getVytvoril() != null ? d.getVytvoril() : idUser, d.getVytvorilZa(), d.getIcon());
      Integer idUzel = vlozUzel(dokpid, d.getNazev(), null, idUser, Boolean.TRUE);
      vlozHranu(idUzel, idParent, idTree);
      return Transport.prepareTransport(nactiUzel(idUzel));
    } catch (SQLException ex) {
      throw chyba("addDokument", ex);
    }
  }

  /**
   * Ulozi obsah dokumentu (serializovana DataDokumentu) s typem uloziste.
   */
  public synchronized void addDataDokumentu(String typUloziste, Integer dokpid, Object data) throws RemoteException {
    byte[] obsah = (byte[]) ((DataDokumentu) Serialize.deserialize((byte[]) data)).getData();
    try {
      proved("UPDATE D002DOKU SET D002_DATA = ?, D002_TYPULOZ = ?, D002_VELIKOST = ? WHERE DOKPID = ?",
          obsah, typUloziste, Long.valueOf(obsah == null ? 0 : obsah.length), dokpid);
    } catch (SQLException ex) {
      throw chyba("addDataDokumentu", ex);
    }
  }

  /**
   * Obsah dokumentu dokpid jako T(DataDokumentu); ostatni parametry (typ uloziste, struktura,
   * sablona) vse uklada jedna tabulka, proto se nepouzivaji.
   */
  public synchronized String getDataDokumentu(String typUloziste, Integer dokpid, String struktura, Integer sablona) throws RemoteException {
    try {
      byte[] obsah = (byte[]) hodnota(jednaHodnota("SELECT D002_DATA FROM D002DOKU WHERE DOKPID = ?", dokpid));
      return Transport.prepareTransport(new DataDokumentu(obsah != null ? obsah : new byte[0]));
    } catch (SQLException ex) {
      throw chyba("getDataDokumentu", ex);
    }
  }

  /**
   * Je dokument zamcen (kymkoli)?
   */
  public synchronized boolean isLockDokument(Integer dokpid) throws RemoteException {
    try {
      return jednaHodnota("SELECT D002_ZAMEK_G001 FROM D002DOKU WHERE DOKPID = ?", dokpid) != null;
    } catch (SQLException ex) {
      throw chyba("isLockDokument", ex);
    }
  }

  /**
   * Prejmenovani uzlu (serializovany Uzel); nazev dostane i jeho adresar nebo dokument.
   */
  public synchronized void updateNode(Object node) throws RemoteException {
    Uzel u = (Uzel) Serialize.deserialize((byte[]) node);
    try {
      proved("UPDATE D012UZEL SET D012_NAZEV = ? WHERE D012_ID = ?", u.getNazev(), u.getId());
      proved("UPDATE D001ADRE SET D001_NAZEV = ? WHERE D001_ID = (SELECT D001_ID FROM D012UZEL WHERE D012_ID = ?)",
          u.getNazev(), u.getId());
      proved("UPDATE D002DOKU SET D002_NAZEV = ? WHERE DOKPID = (SELECT DOKPID FROM D012UZEL WHERE D012_ID = ?)",
          u.getNazev(), u.getId());
    } catch (SQLException ex) {
      throw chyba("updateNode", ex);
    }
  }

  /**
   * Zmena adresare (serializovany Adresar): ikona; nazev meni updateNode.
   */
  public synchronized void updateAdresar(Object adresar) throws RemoteException {
    Adresar a = (Adresar) Serialize.deserialize((byte[]) adresar);
    try {
      proved("UPDATE D001ADRE SET D001_IKONA = ? WHERE D001_ID = ?", a.getIcon(), a.getId());
    } catch (SQLException ex) {
      throw chyba("updateAdresar", ex);
    }
  }

  /**
   * Zmena dokumentu (serializovany Dokument): ikona; nazev meni updateNode.
   */
  public synchronized void updateDokument(Object dokument) throws RemoteException {
    Dokument d = (Dokument) Serialize.deserialize((byte[]) dokument);
    try {
      proved("UPDATE D002DOKU SET D002_IKONA = ? WHERE DOKPID = ?", d.getIcon(), d.getId());
    } catch (SQLException ex) {
      throw chyba("updateDokument", ex);
    }
  }

  // ---------------------------------------------------------------- presuny, kopie, odkazy

  /**
   * Presun uzlu mezi stromy (napr. do kose): uzel se odpoji od rodice ve stromu idOldTree a
   * zavesi pod koren stromu idNewTree; cely jeho podstrom prejde do noveho stromu.
   */
  public synchronized void moveUzel(Integer idUzel, Integer idOldTree, Integer idNewTree) throws RemoteException {
    try {
      Object koren = jednaHodnota("SELECT N_D012_ID FROM D011STRU WHERE P_D012_ID IS NULL AND D010_ID = ? ORDER BY D011_ID", idNewTree);
      if (koren == null) {
        throw new RemoteException("Strom ".concat(String.valueOf(idNewTree)).concat(" nema koren"));
      }
      List podstrom = podstrom(idUzel, idOldTree);
      proved("DELETE FROM D011STRU WHERE N_D012_ID = ? AND D010_ID = ?", idUzel, idOldTree);
      vlozHranu(idUzel, (Integer) koren, idNewTree);
      prevedStrom(podstrom, idOldTree, idNewTree);
    } catch (SQLException ex) {
      throw chyba("moveUzel", ex);
    }
  }

  /**
   * Presun uzlu idUzel (ve stromu idTree pod rodicem idOldParent) pod uzel idNewParent ve
   * stromu idNewTree.
   */
  public synchronized void moveNode(Integer idUzel, Integer idOldParent, Integer idTree, Integer idNewParent, Integer idNewTree, Integer idUser) throws RemoteException {
    try {
      List podstrom = podstrom(idUzel, idTree);
      int zmeneno = proved("UPDATE D011STRU SET P_D012_ID = ?, D010_ID = ? WHERE N_D012_ID = ? AND P_D012_ID = ? AND D010_ID = ?",
          idNewParent, idNewTree, idUzel, idOldParent, idTree);
      if (zmeneno == 0) {
        throw new RemoteException("Uzel ".concat(String.valueOf(idUzel)).concat(" neni pod uzlem ")
            .concat(String.valueOf(idOldParent)));
      }
      if (!idTree.equals(idNewTree)) {
        prevedStrom(podstrom, idTree, idNewTree);
      }
    } catch (SQLException ex) {
      throw chyba("moveNode", ex);
    }
  }

  /**
   * Kopie uzlu idUzel (ze stromu idTree) pod uzel idNewParent ve stromu idNewTree: adresare
   * i s celym obsahem, dokumenty s daty, hodnotami sablony a nastavenim; vlastnik idUser.
   */
  public synchronized void copyNode(Integer idUzel, Integer idOldParent, Integer idTree, Integer idNewParent, Integer idNewTree, Integer idUser) throws RemoteException {
    try {
      kopiruj(idUzel, idTree, idNewParent, idNewTree, idUser, new HashSet());
    } catch (SQLException ex) {
      throw chyba("copyNode", ex);
    }
  }

  /**
   * Odkaz: uzel idUzel (druhy parametr je tyz uzel) se objevi i pod uzlem idNewParent ve
   * stromu idNewTree (druha hrana stromu).
   */
  public synchronized void createLink(Integer idUzel, Integer idTenyzUzel, Integer idTree, Integer idNewParent, Integer idNewTree, Integer idUser) throws RemoteException {
    try {
      vlozHranu(idUzel, idNewParent, idNewTree);
    } catch (SQLException ex) {
      throw chyba("createLink", ex);
    }
  }

  /**
   * Prilohy dokumentu v uzlu idUzel (hrany bez stromu).
   */
  public synchronized String getAttachByIdNode(Integer idUzel) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzly("WHERE S.P_D012_ID = ? AND S.D010_ID IS NULL" + UZEL_PORADI, idUzel));
    } catch (SQLException ex) {
      throw chyba("getAttachByIdNode", ex);
    }
  }

  /**
   * Verze dokumentu dokpid (on a jeho predchudci, D002_PREDCH) jako radky ArrayList v poradi
   * sloupcu HistoryDataSource: DOKPID, ID (verze), NAZEV, DOKTYP, ICON, ID_TEMPLATE, ACTIVE,
   * VERZE, DATUM, AUTOR.
   */
  public synchronized String getHistoryDocumentModel(Integer dokpid) throws RemoteException {
    ArrayList radky = new ArrayList();
    try {
      Set prosle = new HashSet();
      Integer verze = dokpid;
      while (verze != null && prosle.add(verze)) {
        PreparedStatement ps = pripravit("SELECT D.DOKPID, D.D002_NAZEV, D.D002_TYP, D.D002_IKONA, D.D002_IDSABLONY, D.D002_AKTIVNI, "
            + "D.D002_VERZE, D.D002_DATVYTV, TRIM(CONCAT(G.G001_JMEN, ' ', G.G001_PRIJM)), D.D002_PREDCH FROM D002DOKU D "
            + "LEFT JOIN G001UZIV G ON G.ID_G001 = D.D002_VYTVORIL WHERE D.DOKPID = ?", new Object[] {verze});
        try {
          ResultSet rs = ps.executeQuery();
          if (!rs.next()) {
            break;
          }
          ArrayList radek = new ArrayList();
          radek.add(dokpid);
          radek.add(rs.getObject(1));
          radek.add(rs.getString(2));
          radek.add(rs.getString(3));
          radek.add(rs.getString(4));
          radek.add(rs.getObject(5));
          radek.add(Boolean.valueOf(rs.getBoolean(6)));
          radek.add(Double.valueOf(rs.getDouble(7)));
          radek.add(rs.getTimestamp(8) == null ? null : new java.util.Date(rs.getTimestamp(8).getTime()));
          radek.add(rs.getString(9));
          radky.add(radek);
          verze = (Integer) rs.getObject(10);
        } finally {
          ps.close();
        }
      }
      return Transport.prepareTransport(radky);
    } catch (SQLException ex) {
      throw chyba("getHistoryDocumentModel", ex);
    }
  }

  // ---------------------------------------------------------------- schvalovani

  /**
   * Schvalovatele dokumentu dokpid v poradi D014_INDEX (prazdny model, nema-li zadne).
   */
  public synchronized String loadModelSchvalovani(Integer dokpid) throws RemoteException {
    SchvalovaniDataModel model = new SchvalovaniDataModel();
    model.setIdDokument(dokpid);
    try {
      PreparedStatement ps = pripravit("SELECT S.ID_G001, TRIM(CONCAT(G.G001_JMEN, ' ', G.G001_PRIJM)), S.D014_STAV, S.D014_DAT, S.D014_DATZM, S.D014_VYTVORIL, "
          + "S.D014_CANDEL FROM D014SCHVAL S JOIN G001UZIV G ON G.ID_G001 = S.ID_G001 WHERE S.DOKPID = ? ORDER BY S.D014_INDEX",
          new Object[] {dokpid});
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          SchvalovaniDataModelItem item = new SchvalovaniDataModelItem((Integer) rs.getObject(1), rs.getString(2),
              (Integer) rs.getObject(3), kalendar(rs.getTimestamp(4)));
          item.setDateChangeStav(kalendar(rs.getTimestamp(5)));
          item.setUserVytvoril((Integer) rs.getObject(6));
          item.setCanDel(!Boolean.FALSE.equals(rs.getObject(7)));
          model.addItem(item);
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(model);
    } catch (SQLException ex) {
      throw chyba("loadModelSchvalovani", ex);
    }
  }

  /**
   * Ulozi schvalovatele dokumentu (serializovany SchvalovaniDataModel): nahradi jeho radky
   * D014SCHVAL polozkami modelu v jejich poradi.
   */
  public synchronized void saveModelSchvalovani(Object data) throws RemoteException {
    SchvalovaniDataModel model = (SchvalovaniDataModel) Serialize.deserialize((byte[]) data);
    try {
      proved("DELETE FROM D014SCHVAL WHERE DOKPID = ?", model.getIdDokument());
      for (int i = 0; i < model.getItems().size(); i++) {
        SchvalovaniDataModelItem item = model.getItemAt(i);
        proved("INSERT INTO D014SCHVAL (D014_ID, DOKPID, ID_G001, D014_STAV, D014_DAT, D014_INDEX, D014_DATZM, D014_VYTVORIL, "
            + "D014_CANDEL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", novyId("SEQ_D014SCHVAL_D014_ID"), model.getIdDokument(),
            item.getIdUser(), item.getStav(), casovaZnamka(item.getDatum()), Integer.valueOf(i),
            casovaZnamka(item.getDateChangeStav()), item.getUserVytvoril(), Boolean.valueOf(item.isCanDel()));
      }
    } catch (SQLException ex) {
      throw chyba("saveModelSchvalovani", ex);
    }
  }

  // ---------------------------------------------------------------- pomocne metody

  /**
   * Hodnota poslana Transportem (Base64 serializace zacina "rO0AB"), jinak text sam.
   */
  private static Object dekoduj(String s) {
    if (s != null && s.startsWith("rO0AB")) {
      try {
        return Transport.decodeTransport(s);
      } catch (RuntimeException ex) {
        // neni to serializovany objekt, ale text
      }
    }
    return s;
  }

  private static String[] prikazy(String query) {
    Object o = dekoduj(query);
    return o instanceof String[] ? (String[]) o : new String[] {(String) o};
  }

  private DSDataResult nactiVysledek(ResultSet rs, int start, int count) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int sloupcu = md.getColumnCount();
    DSResultSetMetaData popis = new DSResultSetMetaData();
    popis.setColumnCount(sloupcu);
    for (int i = 1; i <= sloupcu; i++) {
      popis.setColumnName(i, md.getColumnName(i));
      popis.setColumnLabel(i, md.getColumnLabel(i));
      popis.setTableName(i, md.getTableName(i));
      popis.setColumnType(i, md.getColumnType(i));
      popis.setColumnTypeName(i, md.getColumnTypeName(i));
      popis.setPrecision(i, Math.max(md.getPrecision(i), 0));
      popis.setScale(i, Math.max(md.getScale(i), 0));
      popis.setNullable(i, md.isNullable(i));
      String trida = md.getColumnClassName(i);
      if (md.getColumnType(i) == java.sql.Types.BLOB) {
        trida = byte[].class.getName();
      } else if (md.getColumnType(i) == java.sql.Types.CLOB) {
        trida = String.class.getName();
      }
      popis.setColumnClassName(i, trida);
    }
    List radky = new ArrayList();
    int radek = 0;
    while (rs.next() && (count <= 0 || radky.size() < count)) {
      if (radek++ < start) {
        continue;
      }
      Object[] hodnoty = new Object[sloupcu];
      for (int i = 1; i <= sloupcu; i++) {
        hodnoty[i - 1] = hodnota(rs.getObject(i));
      }
      radky.add(hodnoty);
    }
    DSDataResult vysledek = new DSDataResult();
    vysledek.setData(radky.toArray());
    vysledek.setRsMetaData(popis);
    return vysledek;
  }

  /**
   * Hodnota sloupce pro prenos: Blob jako byte[], Clob jako String.
   */
  private static Object hodnota(Object o) throws SQLException {
    if (o instanceof Blob) {
      Blob b = (Blob) o;
      return b.getBytes(1, (int) b.length());
    }
    if (o instanceof Clob) {
      Clob c = (Clob) o;
      return c.getSubString(1, (int) c.length());
    }
    return o;
  }

  private PreparedStatement pripravit(String sql, Object[] params) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++) {
      ps.setObject(i + 1, params[i]);
    }
    return ps;
  }

  private Object jednaHodnota(String sql, Object... params) throws SQLException {
    List h = hodnoty(sql, params);
    return h.isEmpty() ? null : h.get(0);
  }

  /**
   * Prvni sloupec vsech radku dotazu.
   */
  private List hodnoty(String sql, Object... params) throws SQLException {
    PreparedStatement ps = pripravit(sql, params);
    try {
      List h = new ArrayList();
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        h.add(rs.getObject(1));
      }
      return h;
    } finally {
      ps.close();
    }
  }

  /**
   * Uzly podle podminky; kazdy ma vyplneny adresar nebo dokument (userObject), strom a vlastnika.
   */
  private ArrayList nactiUzly(String podminka, Object... params) throws SQLException {
    ArrayList uzly = new ArrayList();
    PreparedStatement ps = pripravit(UZEL_SELECT.concat(podminka), params);
    try {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        Uzel uzel = new Uzel();
        uzel.setId((Integer) rs.getObject(1));
        uzel.setNazev(rs.getString(2));
        uzel.setDokument((Integer) rs.getObject(3));
        uzel.setAdresar(uzel.getDokument() == null ? (Integer) rs.getObject(4) : null);
        uzel.setUser((Integer) rs.getObject(5));
        uzel.setDatumVytvoreni(kalendar(rs.getTimestamp(6)));
        uzel.setIdStrom((Integer) rs.getObject(7));
        uzly.add(uzel);
      }
    } finally {
      ps.close();
    }
    for (int i = 0; i < uzly.size(); i++) {
      Uzel uzel = (Uzel) uzly.get(i);
      uzel.setUserObject(uzel.getDokument() != null ? nactiDokument(uzel.getDokument())
          : nactiAdresar(uzel.getAdresar()));
    }
    return uzly;
  }

  private Adresar nactiAdresar(Integer id) throws SQLException {
    PreparedStatement ps = pripravit("SELECT D001_ID, D001_NAZEV, D001_IKONA FROM D001ADRE WHERE D001_ID = ?", new Object[] {id});
    try {
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        return null;
      }
      Adresar adresar = new Adresar();
      adresar.setId((Integer) rs.getObject(1));
      adresar.setNazev(rs.getString(2));
      adresar.setIcon(rs.getString(3));
      return adresar;
    } finally {
      ps.close();
    }
  }

  private Dokument nactiDokument(Integer id) throws SQLException {
    PreparedStatement ps = pripravit("SELECT DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, "
        + "D002_NAZSOUB, D002_VELIKOST, D002_VERZE, D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_IKONA "
        + "FROM D002DOKU WHERE DOKPID = ?", new Object[] {id});
    try {
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        return null;
      }
      Dokument d = new Dokument();
      d.setId((Integer) rs.getObject(1));
      d.setSablona((Integer) rs.getObject(2));
      d.setNazev(rs.getString(3));
      d.setTypDokumentu(rs.getString(4));
      d.setStrukturaDokumentu(rs.getString(5));
      d.setTypUloziste(rs.getString(6));
      d.setNazevSouboru(rs.getString(7));
      d.setVelikost(rs.getLong(8));
      d.setVerze(rs.getDouble(9));
      d.setVytvoril((Integer) rs.getObject(10));
      d.setVytvorilZa((Integer) rs.getObject(11));
      d.setDatumVytvoreni(kalendar(rs.getTimestamp(12)));
      d.setIcon(rs.getString(13));
      return d;
    } finally {
      ps.close();
    }
  }

  private User nactiUzivatele(String podminka, Object... params) throws SQLException {
    List uzivatele = seznamUzivatelu(podminka, params);
    return uzivatele.isEmpty() ? null : (User) uzivatele.get(0);
  }

  private ArrayList seznamUzivatelu(String podminka, Object... params) throws SQLException {
    ArrayList uzivatele = new ArrayList();
    PreparedStatement ps = pripravit(USER_SELECT.concat(podminka), params);
    try {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        User user = new User();
        user.setId((Integer) rs.getObject(1));
        user.setLogin(rs.getString(2));
        user.setJmeno(rs.getString(3));
        user.setPrijmeni(rs.getString(4));
        uzivatele.add(user);
      }
      return uzivatele;
    } finally {
      ps.close();
    }
  }

  private Integer novyId(String sekvence) throws SQLException {
    return Integer.valueOf(((Number) jednaHodnota("VALUES NEXT VALUE FOR ".concat(sekvence))).intValue());
  }

  /**
   * Provede prikaz s parametry.
   * @return pocet zmenenych radku
   */
  private int proved(String sql, Object... params) throws SQLException {
    PreparedStatement ps = pripravit(sql, params);
    try {
      return ps.executeUpdate();
    } finally {
      ps.close();
    }
  }

  private Integer vlozUzel(Integer dokpid, String nazev, Integer idAdresar, Integer idUser, Boolean dedi) throws SQLException {
    Integer idUzel = novyId("SEQ_D012UZEL_D012_ID");
    proved("INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) "
        + "VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", idUzel, dokpid, nazev, idAdresar, idUser, dedi);
    return idUzel;
  }

  private void vlozHranu(Integer idUzel, Integer idParent, Integer idTree) throws SQLException {
    proved("INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (?, ?, ?, ?)",
        novyId("SEQ_D011STRU_D011_ID"), idUzel, idParent, idTree);
  }

  /**
   * Uzel s hranou ve stromu (pripadne jako priloha).
   */
  private Uzel nactiUzel(Integer idUzel) throws SQLException {
    List uzly = nactiUzly("WHERE U.D012_ID = ? ORDER BY S.D010_ID NULLS LAST", idUzel);
    return uzly.isEmpty() ? null : (Uzel) uzly.get(0);
  }

  /**
   * Uzel a vsichni jeho potomci ve stromu (kazdy jednou).
   */
  private List podstrom(Integer idUzel, Integer idTree) throws SQLException {
    List uzly = new ArrayList();
    uzly.add(idUzel);
    for (int i = 0; i < uzly.size(); i++) {
      List deti = hodnoty("SELECT N_D012_ID FROM D011STRU WHERE P_D012_ID = ? AND D010_ID = ?", uzly.get(i), idTree);
      for (int j = 0; j < deti.size(); j++) {
        if (!uzly.contains(deti.get(j))) {
          uzly.add(deti.get(j));
        }
      }
    }
    return uzly;
  }

  /**
   * Hrany pod uzly podstromu prevede ze stromu idOldTree do stromu idNewTree.
   */
  private void prevedStrom(List podstrom, Integer idOldTree, Integer idNewTree) throws SQLException {
    for (int i = 0; i < podstrom.size(); i++) {
      proved("UPDATE D011STRU SET D010_ID = ? WHERE P_D012_ID = ? AND D010_ID = ?", idNewTree, podstrom.get(i), idOldTree);
    }
  }

  /**
   * Kopie uzlu a (rekurzivne) jeho potomku; hotove uzly, puvodni i nove, jsou v prosle.
   */
  private void kopiruj(Integer idUzel, Integer idTree, Integer idNewParent, Integer idNewTree, Integer idUser, Set prosle)
      throws SQLException {
    prosle.add(idUzel);
    Object[] uzel;
    PreparedStatement ps = pripravit("SELECT DOKPID, D012_NAZEV, D001_ID, D012_DEDI FROM D012UZEL WHERE D012_ID = ?", new Object[] {idUzel});
    try {
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        throw new SQLException("Uzel ".concat(String.valueOf(idUzel)).concat(" neexistuje"));
      }
      uzel = new Object[] {rs.getObject(1), rs.getString(2), rs.getObject(3), rs.getObject(4)};
    } finally {
      ps.close();
    }
    Integer dokpid = null;
    Integer idAdresar = null;
    if (uzel[0] != null) {
      dokpid = novyId("SEQ_D002DOKU_DOKPID");
      proved("INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, "
          + "D002_VELIKOST, D002_VERZE, D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_IKONA, D002_AKTIVNI, D002_DATA) "
          + "SELECT ?, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VELIKOST, "
          + "D002_VERZE, D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_IKONA, TRUE, D002_DATA FROM D002DOKU WHERE DOKPID = ?",
          dokpid, uzel[0]);
      kopirujHodnotyDokumentu(dokpid, (Integer) uzel[0]);
    } else {
      idAdresar = novyId("SEQ_D001ADRE_D001_ID");
      proved("INSERT INTO D001ADRE (D001_ID, D001_NAZEV, D001_IKONA, ID_G001, D001_DATVYTV) "
          + "SELECT ?, D001_NAZEV, D001_IKONA, ?, CURRENT_TIMESTAMP FROM D001ADRE WHERE D001_ID = ?", idAdresar, idUser, uzel[2]);
    }
    Integer kopie = vlozUzel(dokpid, (String) uzel[1], idAdresar, idUser, (Boolean) uzel[3]);
    prosle.add(kopie);
    vlozHranu(kopie, idNewParent, idNewTree);
    List deti = hodnoty("SELECT N_D012_ID FROM D011STRU WHERE P_D012_ID = ? AND D010_ID = ? ORDER BY D011_ID", idUzel, idTree);
    for (int i = 0; i < deti.size(); i++) {
      if (!prosle.contains(deti.get(i))) {
        kopiruj((Integer) deti.get(i), idTree, kopie, idNewTree, idUser, prosle);
      }
    }
  }

  private static Calendar kalendar(Timestamp t) {
    if (t == null) {
      return null;
    }
    Calendar c = Calendar.getInstance();
    c.setTime(t);
    return c;
  }

  private static Timestamp casovaZnamka(Calendar c) {
    return c == null ? null : new Timestamp(c.getTimeInMillis());
  }

  private static RemoteException chyba(String operace, Exception ex) {
    return new RemoteException(operace.concat(": ").concat(String.valueOf(ex.getMessage())), ex);
  }

  private static RemoteException neobsluhovano(String operace) {
    return new RemoteException("Operace ".concat(operace).concat(" zatim neni obsluhovana"));
  }

  // ---------------------------------------------------------------- operace, ktere zatim nikdo neobsluhuje

  /**
   * Hledani (T(search.Request)): uzly v podstromech uzlu pozadavku (i ony samy; jen hrany
   * stromu, ne prilohy), jejichz nazev obsahuje text (bez ohledu na velikost pismen) a ktere
   * vznikly od data pozadavku; chybi-li text nebo datum, neomezuji.
   */
  public synchronized String search(String input) throws RemoteException {
    cz.solrero.dokserv.bo.search.Request request = (cz.solrero.dokserv.bo.search.Request) Transport.decodeTransport(input);
    String text = request.getText() == null ? "" : request.getText().toLowerCase();
    ArrayList nalezene = new ArrayList();
    try {
      List uzly = new ArrayList();
      if (request.getIdRootNode() != null) {
        uzly.addAll(request.getIdRootNode());
      }
      for (int i = 0; i < uzly.size(); i++) {
        List deti = hodnoty("SELECT N_D012_ID FROM D011STRU WHERE P_D012_ID = ? AND D010_ID IS NOT NULL ORDER BY D011_ID", uzly.get(i));
        for (int j = 0; j < deti.size(); j++) {
          if (!uzly.contains(deti.get(j))) {
            uzly.add(deti.get(j));
          }
        }
      }
      for (int i = 0; i < uzly.size(); i++) {
        Uzel uzel = nactiUzel((Integer) uzly.get(i));
        if (uzel != null && uzel.getNazev().toLowerCase().contains(text)
            && (request.getSince() == null || !uzel.getDatumVytvoreni().before(request.getSince()))) {
          nalezene.add(uzel);
        }
      }
      return Transport.prepareTransport(nalezene);
    } catch (SQLException ex) {
      throw chyba("search", ex);
    }
  }

  /**
   * Soubor, ktery si klient zrcadli (styly XSL, obrazky sablon): &lt;druh&gt;&lt;jmeno&gt; ze slozky
   * standin/files jako Base64 bajtu souboru; null, kdyz ma klient tentyz soubor (hash MD5).
   */
  public synchronized String getFile(String type, byte[] md5, String name) throws RemoteException {
    InputStream in = name == null || name.indexOf("..") >= 0 ? null : SOAPServiceImpl.class.getResourceAsStream(
        "/standin/files/".concat(((SynchronizedFileType) Transport.decodeTransport(type)).toString()).concat(name));
    if (in == null) {
      throw new FileNotFoundSOAPException(String.valueOf(name));
    }
    try {
      byte[] obsah = in.readAllBytes();
      in.close();
      return md5 != null && Arrays.equals(md5, MessageDigest.getInstance("MD5").digest(obsah)) ? null : MyBase64.encodeBytes(obsah);
    } catch (Exception ex) {
      throw chyba("getFile", ex);
    }
  }

  /**
   * Novy dokument podle sablony (T(Dokument)) pod uzlem idParent ve stromu idTree: dokument jako
   * addDokument, hodnoty listu sablony (listy) a schvalovatele (T(SchvalovaniDataModel)).
   */
  public synchronized String addDokumentTemplate(String dokument, Integer idParent, Integer idTree, HashMap listy, Integer idUser, String schvalovani) throws RemoteException {
    String novy = addDokument(idParent, dokument, idTree, idUser);
    Integer dokpid = ((Uzel) Transport.decodeTransport(novy)).getDokument();
    SchvalovaniDataModel model = (SchvalovaniDataModel) Transport.decodeTransport(schvalovani);
    model.setIdDokument(dokpid);
    saveModelSchvalovani(SchvalovaniDataModel.serialize(model));
    try {
      ulozListy(dokpid, listy);
    } catch (SQLException ex) {
      throw chyba("addDokumentTemplate", ex);
    }
    return novy;
  }

  /**
   * Hodnoty sablony dokumentu: cislo listu -&gt; (id prvku -&gt; FOXML); list 0 jsou hodnoty spolecne
   * vsem listum.
   */
  private void ulozListy(Integer dokpid, Map listy) throws SQLException {
    proved("DELETE FROM D013HODSAB WHERE DOKPID = ?", dokpid);
    Iterator iter = listy.keySet().iterator();
    while (iter.hasNext()) {
      Object list = iter.next();
      Iterator prvky = ((Map) listy.get(list)).entrySet().iterator();
      while (prvky.hasNext()) {
        Map.Entry prvek = (Map.Entry) prvky.next();
        proved("INSERT INTO D013HODSAB (D013_ID, DOKPID, D013_LIST, D013_KEY, D013_VALUE) VALUES (?, ?, ?, ?, ?)",
            novyId("SEQ_D013HODSAB_D013_ID"), dokpid, list, prvek.getKey(), prvek.getValue());
      }
    }
  }

  public void delUzel(Integer id) throws RemoteException {
    throw neobsluhovano("delUzel");
  }

  public String getGroups() throws RemoteException {
    throw neobsluhovano("getGroups");
  }

  public String getIdGroupsAuth(Integer idNode, Integer idUser) throws RemoteException {
    throw neobsluhovano("getIdGroupsAuth");
  }

  public String getTypyOpravneni() throws RemoteException {
    throw neobsluhovano("getTypyOpravneni");
  }

  /**
   * Novy uzivatel (T(User) s loginem, jmenem, prijmenim a heslem, ulozenym jako Password.hash);
   * vrati ho i s id.
   */
  public synchronized String addUser(String user) throws RemoteException {
    User u = (User) Transport.decodeTransport(user);
    try {
      Integer id = novyId("SEQ_G001UZIV_ID_G001");
      proved("INSERT INTO G001UZIV (ID_G001, G001_LOGIN, G001_JMEN, G001_PRIJM, G001_HESLO) VALUES (?, ?, ?, ?, ?)",
          id, u.getLogin(), u.getJmeno(), u.getPrijmeni(), Password.hash(u.getHeslo()));
      return Transport.prepareTransport(nactiUzivatele("WHERE ID_G001 = ?", id));
    } catch (SQLException ex) {
      throw chyba("addUser", ex);
    }
  }

  /**
   * Koren stromu sablon nebo vzoru (parametr je id stromu).
   */
  public synchronized String getTempateTreeRootUserObject(Integer idTree) throws RemoteException {
    try {
      List koreny = nactiUzly("WHERE S.P_D012_ID IS NULL AND S.D010_ID = ?" + UZEL_PORADI, idTree);
      return Transport.prepareTransport(koreny.isEmpty() ? null : sablonovyUzel((Uzel) koreny.get(0)));
    } catch (SQLException ex) {
      throw chyba("getTempateTreeRootUserObject", ex);
    }
  }

  /**
   * Potomci uzlu idParent ve stromu sablon nebo vzoru idTree (prvni parametr je uzivatel).
   */
  public synchronized String getTempateTreeChildrenUserObject(Integer idUser, Integer idParent, Integer idTree) throws RemoteException {
    try {
      List uzly = nactiUzly("WHERE S.P_D012_ID = ? AND S.D010_ID = ?" + UZEL_PORADI, idParent, idTree);
      ArrayList deti = new ArrayList();
      for (int i = 0; i < uzly.size(); i++) {
        deti.add(sablonovyUzel((Uzel) uzly.get(i)));
      }
      return Transport.prepareTransport(deti);
    } catch (SQLException ex) {
      throw chyba("getTempateTreeChildrenUserObject", ex);
    }
  }

  /**
   * Uzel stromu sablon: id uzlu, nazev, ikona; list je dokument.
   */
  private static TemplateTreeNodeUserObject sablonovyUzel(Uzel uzel) {
    TemplateTreeNodeUserObject uo = new TemplateTreeNodeUserObject();
    uo.setId(uzel.getId());
    uo.setName(uzel.getNazev());
    uo.setIcon(uzel.getUserObject() == null ? null : uzel.getUserObject().getIcon());
    uo.setLeaf(uzel.getDokument() != null);
    return uo;
  }

  public Object[] getKeyTemplate(Integer idUzleSablony) throws RemoteException {
    throw neobsluhovano("getKeyTemplate");
  }

  public void addTemplateKey(HashMap table, Integer idSablony) throws RemoteException {
    throw neobsluhovano("addTemplateKey");
  }

  public HashMap getMapTemplate(Integer idUzleSablony) throws RemoteException {
    throw neobsluhovano("getMapTemplate");
  }



  /**
   * Vychozi schvalovatele novych dokumentu uzivatele: polozky definic schvalovani (D023), ktere
   * uzivatel zadal, v jejich poradi, kazdy uzivatel jednou. Role "Autor dokumentu" je uzivatel
   * sam, "Vedouci utvaru autora" uzivatele nadrizeneho utvaru.
   */
  public synchronized String loadModelSchvalovaniByIdUser(Integer idUser) throws RemoteException {
    SchvalovaniDataModel model = new SchvalovaniDataModel();
    try {
      Set schvalovatele = new LinkedHashSet();
      PreparedStatement ps = pripravit("SELECT D023_TYPE, D023_SUBJ FROM D023DEFSCHVAL WHERE ID_G001 = ? ORDER BY D023_INDEX, D023_ID",
          new Object[] {idUser});
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          Integer subjekt = (Integer) rs.getObject(2);
          if (SchvalovaniDefDataModel.TYPE_USER.equals(rs.getObject(1)) || Integer.valueOf(1).equals(subjekt)) {
            schvalovatele.add(SchvalovaniDefDataModel.TYPE_USER.equals(rs.getObject(1)) ? subjekt : idUser);
          } else {
            schvalovatele.addAll(hodnoty("SELECT ID_G001 FROM G001UZIV WHERE G006_ID_NODE = (SELECT H.G006_ID_PARENT FROM G006HIER H "
                + "JOIN G001UZIV A ON A.G006_ID_NODE = H.G006_ID_NODE WHERE A.ID_G001 = ?) ORDER BY ID_G001", idUser));
          }
        }
      } finally {
        ps.close();
      }
      Iterator iter = schvalovatele.iterator();
      while (iter.hasNext()) {
        Object id = iter.next();
        model.addItem(new SchvalovaniDataModelItem((Integer) id, (String) jednaHodnota("SELECT TRIM(CONCAT(G001_JMEN, ' ', G001_PRIJM)) FROM G001UZIV WHERE ID_G001 = ?", id),
            SchvalovaniDataModel.KE_SCHVALENI, Calendar.getInstance()));
      }
      return Transport.prepareTransport(model);
    } catch (SQLException ex) {
      throw chyba("loadModelSchvalovaniByIdUser", ex);
    }
  }

  /**
   * Domovsky uzel uzivatele (G001_HOME), neni-li, null.
   */
  public synchronized String getUserHomeNode(Integer id) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzel((Integer) jednaHodnota("SELECT G001_HOME FROM G001UZIV WHERE ID_G001 = ?", id)));
    } catch (SQLException ex) {
      throw chyba("getUserHomeNode", ex);
    }
  }

  public Object[] getAdresarUsers() throws RemoteException {
    throw neobsluhovano("getAdresarUsers");
  }

  /**
   * Hodnoty sablony dokumentu dokpid jako HashMap cislo listu -&gt; (id prvku -&gt; FOXML).
   */
  public synchronized String getTemplateModel(Integer dokpid) throws RemoteException {
    HashMap listy = new HashMap();
    try {
      PreparedStatement ps = pripravit("SELECT D013_LIST, D013_KEY, D013_VALUE FROM D013HODSAB WHERE DOKPID = ? ORDER BY D013_ID",
          new Object[] {dokpid});
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          if (!listy.containsKey(rs.getObject(1))) {
            listy.put(rs.getObject(1), new HashMap());
          }
          ((HashMap) listy.get(rs.getObject(1))).put(rs.getString(2), rs.getString(3));
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(listy);
    } catch (SQLException ex) {
      throw chyba("getTemplateModel", ex);
    }
  }

  /**
   * Nova verze dokumentu dokpid s hodnotami listu (T(HashMap)): radek D002 s verzi o 1 vyssi a
   * predchudcem dokpid, schvalovani a nastaveni se prevezmou, uzly ukazuji na novou verzi, stara
   * verze je neaktivni a odemcena. Dokument zamceny jinym uzivatelem nez idUser se nezmeni
   * (DocumentIsLockException). Ctvrty parametr (za koho) zde nic nemeni: autor zustava.
   * @return DOKPID nove verze
   */
  public synchronized Integer editDokumentTemplate(Integer dokpid, String listy, Integer idUser, Integer autorZa) throws RemoteException {
    try {
      Object zamek = jednaHodnota("SELECT D002_ZAMEK_G001 FROM D002DOKU WHERE DOKPID = ?", dokpid);
      if (zamek != null && !zamek.equals(idUser)) {
        throw new DocumentIsLockException("Dokument ".concat(String.valueOf(dokpid)).concat(" je uzamknut"));
      }
      Integer novy = novyId("SEQ_D002DOKU_DOKPID");
      proved("INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, "
          + "D002_VELIKOST, D002_VERZE, D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_IKONA, D002_AKTIVNI, D002_PREDCH, D002_DATA) "
          + "SELECT ?, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VELIKOST, "
          + "D002_VERZE + 1, ?, D002_VYTVORILZA, CURRENT_TIMESTAMP, D002_IKONA, TRUE, DOKPID, D002_DATA FROM D002DOKU WHERE DOKPID = ?",
          novy, idUser, dokpid);
      proved("UPDATE D002DOKU SET D002_AKTIVNI = FALSE, D002_ZAMEK_G001 = NULL WHERE DOKPID = ?", dokpid);
      ulozListy(novy, (Map) Transport.decodeTransport(listy));
      proved("INSERT INTO D014SCHVAL (D014_ID, DOKPID, ID_G001, D014_STAV, D014_DAT, D014_INDEX, D014_DATZM, D014_VYTVORIL, D014_CANDEL) "
          + "SELECT NEXT VALUE FOR SEQ_D014SCHVAL_D014_ID, ?, ID_G001, D014_STAV, D014_DAT, D014_INDEX, D014_DATZM, D014_VYTVORIL, "
          + "D014_CANDEL FROM D014SCHVAL WHERE DOKPID = ?", novy, dokpid);
      proved("INSERT INTO D020DOCSETT (D020_ID, DOKPID, D020_KEY, D020_SUBKEY, D020_VALUE) SELECT NEXT VALUE FOR "
          + "SEQ_D020DOCSETT_D020_ID, ?, D020_KEY, D020_SUBKEY, D020_VALUE FROM D020DOCSETT WHERE DOKPID = ?", novy, dokpid);
      proved("UPDATE D012UZEL SET DOKPID = ? WHERE DOKPID = ?", novy, dokpid);
      return novy;
    } catch (SQLException ex) {
      throw chyba("editDokumentTemplate", ex);
    }
  }

  /**
   * Zamkne dokument dokpid pro editaci uzivatelem idUser; zamek jineho uzivatele zustava.
   */
  public synchronized void lockDokument(Integer idUser, Integer dokpid) throws RemoteException {
    try {
      proved("UPDATE D002DOKU SET D002_ZAMEK_G001 = ? WHERE DOKPID = ? AND D002_ZAMEK_G001 IS NULL", idUser, dokpid);
    } catch (SQLException ex) {
      throw chyba("lockDokument", ex);
    }
  }

  public synchronized void unLockDokument(Integer dokpid) throws RemoteException {
    try {
      proved("UPDATE D002DOKU SET D002_ZAMEK_G001 = NULL WHERE DOKPID = ?", dokpid);
    } catch (SQLException ex) {
      throw chyba("unLockDokument", ex);
    }
  }

  /**
   * Test ceskych znaku: provede poslany prikaz SQL (Base64 jeho textu v UTF-8) a vrati pocet
   * zmenenych radku.
   */
  public synchronized Object testCestiny(String data) throws RemoteException {
    try {
      Statement st = conn.createStatement();
      try {
        return Integer.valueOf(st.executeUpdate(new String(cz.solrero.dokserv.util.MyBase64.decode(data), "UTF-8")));
      } finally {
        st.close();
      }
    } catch (Exception ex) {
      throw chyba("testCestiny", ex);
    }
  }

  public Object createUserHome(Integer idUser) throws RemoteException {
    throw neobsluhovano("createUserHome");
  }

  /**
   * Odebere prilohu (T(Uzel) prilohy): jeji hranu pod dokumentem; uzel, ktery uz nema zadnou
   * hranu, smaze i s jeho dokumentem.
   */
  public synchronized void removeAttachment(String idDefinitionAttachment) throws RemoteException {
    Uzel priloha = (Uzel) Transport.decodeTransport(idDefinitionAttachment);
    try {
      proved("DELETE FROM D011STRU WHERE N_D012_ID = ? AND D010_ID IS NULL", priloha.getId());
      if (jednaHodnota("SELECT D011_ID FROM D011STRU WHERE N_D012_ID = ?", priloha.getId()) == null) {
        proved("DELETE FROM D002DOKU WHERE DOKPID = (SELECT DOKPID FROM D012UZEL WHERE D012_ID = ?)", priloha.getId());
        proved("DELETE FROM D012UZEL WHERE D012_ID = ?", priloha.getId());
      }
    } catch (SQLException ex) {
      throw chyba("removeAttachment", ex);
    }
  }

  /**
   * Pripominky dokumentu idNew (T(List) Suggestion) nahradi jeho dosavadni; prvni parametr je
   * puvodni dokument nebo null.
   */
  public synchronized void editSuggestion(Integer idOld, Integer idNew, String text) throws RemoteException {
    List pripominky = (List) Transport.decodeTransport(text);
    try {
      proved("DELETE FROM D016PRIPOM WHERE DOKPID = ?", idNew);
      for (int i = 0; i < pripominky.size(); i++) {
        Suggestion s = (Suggestion) pripominky.get(i);
        proved("INSERT INTO D016PRIPOM (D016_ID, DOKPID, D016_LIST, D016_ELEMENT, D016_FROM, D016_TO, D016_VISIBLE, ID_G001, D016_DATE, "
            + "D016_SUGG, D016_EMEND, D016_OBJ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", novyId("SEQ_D016PRIPOM_D016_ID"), idNew,
            s.getIdSheet(), s.getIdElement(), Integer.valueOf(s.getTransferFrom()), Integer.valueOf(s.getTransferTo()),
            Boolean.valueOf(s.isTransferVisible()), s.getUser() == null ? null : s.getUser().getId(), casovaZnamka(s.getDate()),
            s.getAttributteValue("D016_SUGG"), s.getAttributteValue("D016_EMEND"), Serialize.serialize(s));
      }
    } catch (SQLException ex) {
      throw chyba("editSuggestion", ex);
    }
  }

  /**
   * Pripominky dokumentu jako T(List) Suggestion (prazdny seznam, nema-li zadne).
   */
  public synchronized String getSuggestions(Integer dokpid) throws RemoteException {
    try {
      List objekty = hodnoty("SELECT D016_OBJ FROM D016PRIPOM WHERE DOKPID = ? ORDER BY D016_ID", dokpid);
      ArrayList pripominky = new ArrayList();
      for (int i = 0; i < objekty.size(); i++) {
        pripominky.add(Serialize.deserialize((byte[]) hodnota(objekty.get(i))));
      }
      return Transport.prepareTransport(pripominky);
    } catch (SQLException ex) {
      throw chyba("getSuggestions", ex);
    }
  }

  /**
   * Schvalene dokumenty uzivatele: jeho dokumenty (vytvoril / za nej), ktere schvalili vsichni
   * jejich schvalovatele.
   */
  public synchronized String getSchvaleneDokumenty(Integer idUser) throws RemoteException {
    try {
      return Transport.prepareTransport(nactiUzly("WHERE S.D010_ID IS NOT NULL AND U.DOKPID IN (SELECT D.DOKPID FROM D002DOKU D "
          + "WHERE (D.D002_VYTVORIL = ? OR D.D002_VYTVORILZA = ?) AND EXISTS (SELECT 1 FROM D014SCHVAL A WHERE A.DOKPID = D.DOKPID) "
          + "AND NOT EXISTS (SELECT 1 FROM D014SCHVAL A WHERE A.DOKPID = D.DOKPID AND A.D014_STAV <> ?))" + UZEL_PORADI,
          idUser, idUser, SchvalovaniDataModel.SCHVALENO));
    } catch (SQLException ex) {
      throw chyba("getSchvaleneDokumenty", ex);
    }
  }

  public String idDBType() throws RemoteException {
    throw neobsluhovano("idDBType");
  }

  /**
   * Novy dokument podle verze idDocument: jeji obsah, hodnoty sablony a nastaveni jako prvni
   * verze dokumentu newName, ktery vytvoril idUser, v adresari idNewParent (ve stromu adresare).
   * Puvodni adresar a priznak aktivni verze nejsou k tomu potreba.
   */
  public synchronized String copyDocument(Integer idDocument, Integer idOldParent, Integer idNewParent, boolean isFromDocumentActive, Integer idUser, String newName) throws RemoteException {
    try {
      Integer dokpid = novyId("SEQ_D002DOKU_DOKPID");
      proved("INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, "
          + "D002_VELIKOST, D002_VERZE, D002_VYTVORIL, D002_DATVYTV, D002_IKONA, D002_AKTIVNI, D002_DATA) "
          + "SELECT ?, D002_IDSABLONY, ?, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VELIKOST, 1.0, ?, "
          + "CURRENT_TIMESTAMP, D002_IKONA, TRUE, D002_DATA FROM D002DOKU WHERE DOKPID = ?", dokpid, newName, idUser, idDocument);
      kopirujHodnotyDokumentu(dokpid, idDocument);
      Integer idUzel = vlozUzel(dokpid, newName, null, idUser, Boolean.TRUE);
      vlozHranu(idUzel, idNewParent, (Integer) jednaHodnota("SELECT D010_ID FROM D011STRU WHERE N_D012_ID = ? "
          + "AND D010_ID IS NOT NULL ORDER BY D011_ID", idNewParent));
      return Transport.prepareTransport(nactiUzel(idUzel));
    } catch (SQLException ex) {
      throw chyba("copyDocument", ex);
    }
  }

  /**
   * Hodnoty sablony (D013HODSAB) a nastaveni (D020DOCSETT) dokumentu puvodni zkopiruje k dokumentu novy.
   */
  private void kopirujHodnotyDokumentu(Integer novy, Integer puvodni) throws SQLException {
    proved("INSERT INTO D013HODSAB (D013_ID, DOKPID, D013_LIST, D013_KEY, D013_VALUE) SELECT NEXT VALUE FOR "
        + "SEQ_D013HODSAB_D013_ID, ?, D013_LIST, D013_KEY, D013_VALUE FROM D013HODSAB WHERE DOKPID = ?", novy, puvodni);
    proved("INSERT INTO D020DOCSETT (D020_ID, DOKPID, D020_KEY, D020_SUBKEY, D020_VALUE) SELECT NEXT VALUE FOR "
        + "SEQ_D020DOCSETT_D020_ID, ?, D020_KEY, D020_SUBKEY, D020_VALUE FROM D020DOCSETT WHERE DOKPID = ?", novy, puvodni);
  }

  /**
   * Nastaveni dokumentu (D020DOCSETT) jako T(List) SettingsDocumentItem.
   */
  public synchronized String getSettingsDocumentByIdDokument(Integer idDocument) throws RemoteException {
    ArrayList nastaveni = new ArrayList();
    try {
      PreparedStatement ps = pripravit("SELECT D020_KEY, D020_SUBKEY, D020_VALUE FROM D020DOCSETT WHERE DOKPID = ? ORDER BY D020_ID",
          new Object[] {idDocument});
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          nastaveni.add(new cz.solrero.dokserv.bo.SettingsDocumentItem(rs.getString(1), rs.getString(2), rs.getString(3)));
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(nastaveni);
    } catch (SQLException ex) {
      throw chyba("getSettingsDocumentByIdDokument", ex);
    }
  }

  /**
   * Razitka utvaru uzivatelu (T(List) jejich id, null se preskoci) jako T(Map) nazev utvaru -&gt; id
   * utvaru; jen utvary, ktere razitko maji (D018STAMP).
   */
  public synchronized String getNameStamp(String idStamp) throws RemoteException {
    List uzivatele = (List) Transport.decodeTransport(idStamp);
    Map razitka = new java.util.TreeMap();
    try {
      for (int i = 0; i < uzivatele.size(); i++) {
        PreparedStatement ps = pripravit("SELECT H.G006_NAZEV, H.G006_ID_NODE FROM G001UZIV U JOIN G006HIER H "
            + "ON H.G006_ID_NODE = U.G006_ID_NODE WHERE U.ID_G001 = ? AND EXISTS (SELECT 1 FROM D018STAMP S "
            + "WHERE S.G006_ID = H.G006_ID_NODE)", new Object[] {uzivatele.get(i)});
        try {
          ResultSet rs = ps.executeQuery();
          while (rs.next()) {
            razitka.put(rs.getString(1), rs.getObject(2));
          }
        } finally {
          ps.close();
        }
      }
      return Transport.prepareTransport(razitka);
    } catch (SQLException ex) {
      throw chyba("getNameStamp", ex);
    }
  }

  /**
   * Ulozi definici schvalovani dokumentu (T(SchvalovaniDefDataModel)): nahradi jeho radky D023
   * polozkami modelu v jejich poradi.
   */
  public synchronized void saveModelSchvalovaniDef(String model) throws RemoteException {
    SchvalovaniDefDataModel def = (SchvalovaniDefDataModel) Transport.decodeTransport(model);
    try {
      proved("DELETE FROM D023DEFSCHVAL WHERE DOKPID = ?", def.getIdDokument());
      for (int i = 0; i < def.itemCount(); i++) {
        Object[] item = def.getItem(i);
        proved("INSERT INTO D023DEFSCHVAL (D023_ID, DOKPID, D023_TYPE, D023_SUBJ, ID_G001, D023_DATE, D023_INDEX) VALUES (?, ?, ?, ?, ?, ?, ?)",
            item[0], def.getIdDokument(), item[1], item[2], item[3], casovaZnamka((Calendar) item[4]), Integer.valueOf(i));
      }
    } catch (SQLException ex) {
      throw chyba("saveModelSchvalovaniDef", ex);
    }
  }

  /**
   * Definice schvalovani dokumentu dokpid v poradi D023_INDEX (prazdna, nema-li zadnou).
   */
  public synchronized String loadModelSchvalovaniDefByIdDocument(Integer dokpid) throws RemoteException {
    SchvalovaniDefDataModel def = new SchvalovaniDefDataModel();
    def.setIdDokument(dokpid);
    try {
      PreparedStatement ps = pripravit("SELECT D023_ID, D023_TYPE, D023_SUBJ, ID_G001, D023_DATE FROM D023DEFSCHVAL WHERE DOKPID = ? "
          + "ORDER BY D023_INDEX", new Object[] {dokpid});
      try {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          def.addItem((Integer) rs.getObject(1), (Integer) rs.getObject(2), (Integer) rs.getObject(3), (Integer) rs.getObject(4),
              kalendar(rs.getTimestamp(5)));
        }
      } finally {
        ps.close();
      }
      return Transport.prepareTransport(def);
    } catch (SQLException ex) {
      throw chyba("loadModelSchvalovaniDefByIdDocument", ex);
    }
  }

  /** streamy prenasene po blocich: id streamu -> obsah */
  private final Map streamy = new HashMap();

  /**
   * Novy stream daneho druhu (T(TypeStream)); vrati T(IdentifierStream).
   */
  public synchronized String outPutStreamInit(String typ) throws RemoteException {
    cz.solrero.dokserv.bo.stream.IdentifierStream id = new cz.solrero.dokserv.bo.stream.IdentifierStream(
        java.util.UUID.randomUUID().toString(), (cz.solrero.dokserv.bo.stream.TypeStream) Transport.decodeTransport(typ));
    streamy.put(id.getId(), new java.io.ByteArrayOutputStream());
    return Transport.prepareTransport(id);
  }

  /**
   * Pripoji ke streamu dalsi blok (T(byte[])).
   */
  public synchronized void outPutStreamWrite(String idStream, String buffer) throws RemoteException {
    byte[] blok = (byte[]) Transport.decodeTransport(buffer);
    stream(idStream).write(blok, 0, blok.length);
  }

  /**
   * Konec zapisu; stream zustava ke cteni.
   */
  public synchronized void outPutStreamClose(String idStream) throws RemoteException {
    stream(idStream);
  }

  public synchronized void inPutStreamInit(String idStream) throws RemoteException {
    stream(idStream);
  }

  /**
   * Blok streamu od offset nejvyse blockSize bajtu (poradi parametru podle volajiciho);
   * za koncem prazdne pole.
   */
  public synchronized String inPutStreamRead(String idStream, int offset, int blockSize) throws RemoteException {
    byte[] obsah = stream(idStream).toByteArray();
    int od = Math.min(offset, obsah.length);
    return Transport.prepareTransport(java.util.Arrays.copyOfRange(obsah, od, Math.min(obsah.length, od + blockSize)));
  }

  public synchronized void inPutStreamClose(String idStream) throws RemoteException {
    stream(idStream);
  }

  /**
   * Obsah streamu podle T(IdentifierStream); neznamy stream je chyba.
   */
  private java.io.ByteArrayOutputStream stream(String idStream) throws RemoteException {
    String id = ((cz.solrero.dokserv.bo.stream.IdentifierStream) Transport.decodeTransport(idStream)).getId();
    java.io.ByteArrayOutputStream obsah = (java.io.ByteArrayOutputStream) streamy.get(id);
    if (obsah == null) {
      throw new RemoteException("Neznamy stream ".concat(id));
    }
    return obsah;
  }

  /**
   * Zmeni sloupce uzivatele podle T(Map jmeno sloupce G001UZIV -> hodnota).
   */
  public synchronized void updateUser(Integer idUser, String hodnoty) throws RemoteException {
    Map mapa = (Map) Transport.decodeTransport(hodnoty);
    try {
      for (java.util.Iterator i = mapa.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        String sloupec = (String) e.getKey();
        if (!sloupec.matches("[A-Za-z][A-Za-z0-9_]*")) {
          throw new RemoteException("Neplatny sloupec ".concat(sloupec));
        }
        proved("UPDATE G001UZIV SET ".concat(sloupec).concat(" = ? WHERE ID_G001 = ?"), e.getValue(), idUser);
      }
    } catch (SQLException ex) {
      throw chyba("updateUser", ex);
    }
  }
}
