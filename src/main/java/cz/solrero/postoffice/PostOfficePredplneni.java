package cz.solrero.postoffice;

import cz.solrero.application.DefaultApp;
import cz.solrero.security.DBPrincipal;

import java.security.AccessController;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Predplneni postovneho na uver: stredisko prihlaseneho uzivatele a cislo uverove smlouvy
 * strediska (stredisko 0 je vlastnik).
 */
public class PostOfficePredplneni {

  private PostOfficePredplneni() {
  }

  /**
   * Stredisko prihlaseneho uzivatele (Subject aktualniho kontextu, uzivatel podle
   * G001UZIV.G001_LOGIN).
   *
   * @return P002_ID, null bez prihlaseneho uzivatele nebo bez strediska
   */
  public static Integer getStrediskoProUzivatele() {
    Subject subject = Subject.getSubject(AccessController.getContext());
    if (subject == null) {
      return null;
    }
    Iterator it = subject.getPrincipals(DBPrincipal.class).iterator();
    if (!it.hasNext()) {
      return null;
    }
    Object id = dotaz("SELECT P002_ID FROM G001UZIV WHERE G001_LOGIN = ?", ((DBPrincipal) it.next()).getName());
    return id == null ? null : new Integer(((Number) id).intValue());
  }

  /**
   * @param idStrediska P002_ID, 0 = vlastnik
   * @return cislo uverove smlouvy, null neni-li zadano
   */
  public static String getCisloUveroveSmlouvy(Integer idStrediska) {
    return (String) dotaz("SELECT P002_CISLO_UVER_SMLOUVY FROM P002STREDISKO WHERE P002_ID = ?", idStrediska);
  }

  /**
   * Ulozi cislo uverove smlouvy strediska.
   *
   * @param cislo cislo smlouvy
   * @param idStrediska P002_ID, 0 = vlastnik
   */
  public static void setCisloUveroveSmlouvy(String cislo, Integer idStrediska) {
    try {
      PreparedStatement ps = DefaultApp.getConn().getLowConnection()
          .prepareStatement("UPDATE P002STREDISKO SET P002_CISLO_UVER_SMLOUVY = ? WHERE P002_ID = ?");
      try {
        ps.setString(1, cislo);
        ps.setObject(2, idStrediska);
        ps.executeUpdate();
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      DefaultApp.logException(ex);
    }
  }

  /** Prvni hodnota prvniho radku dotazu s jednim parametrem, null pri chybe. */
  private static Object dotaz(String sql, Object parametr) {
    try {
      PreparedStatement ps = DefaultApp.getConn().getLowConnection().prepareStatement(sql);
      try {
        ps.setObject(1, parametr);
        ResultSet rs = ps.executeQuery();
        return rs.next() ? rs.getObject(1) : null;
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      DefaultApp.logException(ex);
      return null;
    }
  }
}
