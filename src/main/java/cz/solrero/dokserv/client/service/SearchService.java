/*
 * Runs document searches through the search DAO, either as given or restricted to nodes tied to
 * the logged-in user's approval work. Each restricted variant asks the Uzel DAO for one category
 * of nodes by the current user's id, turns that Uzel list into an id list with getListId, stores
 * it as the request's root-node ids and then searches. Any root ids already on the request are
 * replaced, so the caller's request object is changed. A user must be logged in first, as main
 * shows: it logs in from the console, then searches approved documents.
 */
package cz.solrero.dokserv.client.service;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.search.Request;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.ConsoleCallBackHandler;
import cz.solrero.dokserv.client.security.DokServAuthConfiguration;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.DSMainApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class SearchService {

  private SearchService() {
  }

  public static List search(Request request) {
    return DefaultDAO.getSearchDAO().search(request);
  }

  public static List searchNeschvaleneDokumenty(Request request) {
    request.setIdRootNode(getListId(DefaultDAO.getUzelDAO().
      getNeschvaleneDokumenty(
        SecurityUtil.getUser().getId())));
    return DefaultDAO.getSearchDAO().search(request);
  }

  public static List searchVyjadreneDokumenty(Request request) {
    request.setIdRootNode(getListId(DefaultDAO.getUzelDAO().vyjadreneDokumenty(
      SecurityUtil.getUser().getId())));
    return DefaultDAO.getSearchDAO().search(request);
  }

  public static List searchDokumentyKeSchvaleni(Request request) {
    request.setIdRootNode(getListId(DefaultDAO.getUzelDAO().dokumentyKeSchvaleni
        (
          SecurityUtil.getUser().getId())));
    return DefaultDAO.getSearchDAO().search(request);
  }

  public static List searchSchvaleneDokumenty(Request request) {
    request.setIdRootNode(getListId(DefaultDAO.getUzelDAO().
        getSchvaleneDokumenty(SecurityUtil.getUser().getId())));
    return DefaultDAO.getSearchDAO().search(request);
  }

  /**
   * Every element must be a Uzel, or a ClassCastException is thrown; the id order follows the node
   * order, and an empty list yields an empty id list.
   */
  private static List getListId(List nodes) {
    List ids = new ArrayList();
    for (int i = 0; i < nodes.size(); i++) {
      ids.add(((Uzel)nodes.get(i)).getId());
    }
    return ids;
  }

  public static void main( String[] args ) throws LoginException {
    // prihlaseni jmenem a heslem z konzole: hleda se pro prihlaseneho uzivatele
    DokServAuthConfiguration.useInsteadOfDefault();
    // The auth configuration is switched before this line because the DBLogin entry is looked up
    // when the LoginContext is built; a failed login throws LoginException out of main.
    new LoginContext("DBLogin", DSMainApp.getSubject(), new ConsoleCallBackHandler()).login();
    Request request = new Request();
    Calendar c = Calendar.getInstance();
    // The search window starts exactly two years before the current moment, with the same day and
    // time.
    c.add( Calendar.YEAR, -2 );
    request.setSince( c );
    request.setText( "zzz" );
    List response = SearchService.searchSchvaleneDokumenty(request);
    for ( int i=0;i<response.size();i++) {
      System.out.println(
        "((Uzel)response.get(" + i + "))=" + ((Uzel)response.get(i)).getNazev()
        );
    }
  }
}
