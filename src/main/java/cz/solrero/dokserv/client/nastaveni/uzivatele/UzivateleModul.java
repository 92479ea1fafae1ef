/*
 * Application module for user accounts. The constructor takes the security connection from the
 * logged-in Subject's DBConnectionCredential, builds data sources over users (g001uziv) and groups
 * (g002uzsk), and creates the UzivatelPanel that reads them. addUser, setUser and removeUser write
 * to the dokserv connection; setUser also updates the security database, and passwords go hashed
 * into the security database through ulozHeslo. commit and cancel issue commit or rollback on the
 * security connection, so every method that touches it needs a credential to have been present at
 * construction.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.application.DefaultApp;
import cz.solrero.application.Loader;
import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.ModulePanel;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.security.DBConnectionCredential;
import cz.solrero.dokserv.client.security.Password;

import java.security.AccessController;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.security.auth.Subject;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

import org.firebirdsql.jdbc.FBSQLException;

public class UzivateleModul extends AbstractAppModule {
  static ResourceBundle res = ResourceBundle.getBundle("cz.solrero.dokserv.client.resource.txt.stringsWin");
  protected Icon icon1 = new ImageIcon(UzivateleModul.class.getResource("/resource/img/uzivatele16.png"));
  protected Icon icon2 = new ImageIcon(UzivateleModul.class.getResource("/resource/img/uzivatele32.png"));
  UzivatelPanel panel;
  protected DBDataServer userServer = new DBDataServer();
  protected DataSource userDataSource = null;
  protected DBDataServer groupServer = new DBDataServer();
  protected DataSource groupDataSource = null;
  /**
   * Stays null when the login Subject carries no DBConnectionCredential; setUser, ulozHeslo,
   * commit and cancel then fail with NullPointerException.
   */
  protected Connection securityConnection = null;

  
  public DataSource getUserDataSource(){
    return userDataSource;
  }
  
  public DataSource getGroupDataSource(){
    return groupDataSource;
  }
  
  public UzivateleModul() {
    
    try{
      // A caption failure is printed and construction continues.
      Loader.getLoader().setCaption("Modul U\u0139\u013eivatel\u0102\u00a9");
    }catch(Exception ex){
      ex.printStackTrace();
    }
    
    // Needs a Subject on the current access control context; with none, Subject.getSubject returns
    // null and the constructor throws. The throwaway DBConnectionCredential only supplies the
    // class to look up.
    Set credentials = Subject.getSubject(AccessController.getContext()).getPublicCredentials(new DBConnectionCredential(null,null).getClass());
    // spojeni pro spravu uzivatelu z prihlaseni (SOAPLoginModule)
    if (!credentials.isEmpty()) {
      // With several credentials, only the first one the set's iterator yields is used.
      securityConnection = ((DBConnectionCredential) credentials.iterator().next()).getSecurityConnection();
    }
    
    // seznam uzivatelu v bezpecnosti
    
    final String columns = "g001_login,g001_jmen";
    SQLBuilder builder = SQLBuilder.createBuilder(
        columns
      , "g001uziv"
      , ""
      , ""
      , ""
    );
    userServer.setSqlBuilder(builder);
    
    // Data sources are taken from the servers here; groupDataSource later backs the panel's group
    // table through getGroupDataSource.
    userDataSource = userServer.getDataSource();
    
    // seznam skupin v bezpecnosti
    final String columns2 = "g002_nazsk,g002_kodsk";
    SQLBuilder builder2 = SQLBuilder.createBuilder(
        columns2
      , "g002uzsk"
      , ""
      , ""
      , ""
    );
    
    groupServer.setSqlBuilder(builder2);
    
    groupDataSource = groupServer.getDataSource();
    
    setKod("uziv");
    setNazev("U\u0139\u013eivatel\u0102\u00a9");
    setDlouhyNazev("Spr\u0102\u02c7va u\u0139\u013eivatelsk\u0102\u02ddch \u0102\u015f\u00c4\u0164t\u0139\u017b");
    setPopis("Spr\u0102\u02c7va u\u0139\u013eivatelsk\u0102\u02ddch \u0102\u015f\u00c4\u0164t\u0139\u017b");
    setSmallIcon(icon1);
    setLargeIcon(icon2);
    
    // The panel is created last, after the data sources its init reads are in place.
    panel = new UzivatelPanel(this);
  }
  
  public void activate() {
  }

  public ModulePanel getHlavniPanel() {
    return panel;
  }
  
  public void setJMenuBar(JMenuBar menuBar){
    panel.setJMenuBar(menuBar);
  }
  
  public void onRegister(AppManagerNode node) {
  }
  
  public void setUser(VlastnostiUzivatele dlg) throws SQLException {
    // The surname (prijm) is passed as null, and both combo values must be Integers or null, else
    // ClassCastException.
    setUser(
              dlg.getLogin().getText()
            , new String(dlg.getHeslo().getPassword())
            , dlg.getJmeno().getText()
            , null
            , dlg.getRefKod().getText()
            , (Integer)dlg.getStredisko().getValue()
            , (Integer)dlg.getZarazeni().getValue()
    );
  }
  
  /**
   * Updates the row keyed by the trimmed login, first in the security database and then in
   * dokserv. A non-empty password is stored hashed in the security database. securityConnection
   * must be non-null.
   */
  public void setUser(String user, String password, String fullName, String prijm, String refKod, Integer p002_id, Integer g006_id_node) throws SQLException {
    cz.solrero.db.Connection dsCon = DefaultApp.getConn("dokserv");
    Statement dsStat = dsCon.getLowConnection().createStatement();
    
    Statement statement = securityConnection.createStatement();
    
    String Query;
    // An empty password leaves the stored hash untouched; the hash is written before the row
    // updates, so a failure there stops the method before any other data change.
    if(password.length() > 0){
      System.out.println("Zmenit udaje o uzivateli");
      ulozHeslo(user.trim(), password);
    }
    
    
    try{
      SQLBuilder builder = SQLBuilder.createBuilder();

      // The same UPDATE text is built twice and run on the security and then the dokserv
      // connection; a login typed as ' jan ' matches rows whose G001_LOGIN is jan.
      Query = builder.buildUpdate(
            "G001UZIV"
          , new String[]{"G001_JMEN","G001_PRIJM","G001_REF","P002_ID","G006_ID_NODE"}
          , new Object[]{fullName,prijm,refKod,p002_id,g006_id_node}
          , new String[]{"G001_LOGIN"}
          , new String[]{user.trim()}
          );
          
      // If this update throws, the caller gets the exception and the dokserv update does not run.
      statement.executeUpdate(Query);
          
      // for dokserv 
          
      Query = builder.buildUpdate(
            "G001UZIV"
          , new String[]{"G001_JMEN","G001_PRIJM","G001_REF","P002_ID","G006_ID_NODE"}
          , new Object[]{fullName,prijm,refKod,p002_id,g006_id_node}
          , new String[]{"G001_LOGIN"}
          , new String[]{user.trim()}
          );
          
      dsStat.executeUpdate(Query);
      
    }catch (Exception ex) {
      ex.printStackTrace();
      // Printed, then rethrown unchanged to the caller.
      throw ex;
    }
  }
  
  
  public List getGroups() {
    throw new IllegalStateException("Metoda neni implementovana");
  }
  
  
  public void addUser(VlastnostiUzivatele dlg) throws SQLException {
    // Same dialog mapping as setUser: surname null, Integer combo values.
    addUser(
      dlg.getLogin().getText()
      , new String(dlg.getHeslo().getPassword())
      , dlg.getJmeno().getText()
      , null
      , dlg.getRefKod().getText()
      , (Integer)dlg.getStredisko().getValue()
      , (Integer)dlg.getZarazeni().getValue()
    );
  }
  
  /**
   * Inserts the trimmed login into dokserv and, once inserted, stores the password hashed in the
   * security database. Errors are printed and rethrown.
   */
  public void addUser(String user, String password, String fullName, String prijm, String refKod, Integer p002_id, Integer g006_id_node) throws SQLException {
    // odstranit bile znaky ze jmena uzivatele
    user = user.trim();
    
    cz.solrero.db.Connection dsCon = DefaultApp.getConn("dokserv");

    System.out.println("Pridat uzivatele");

    Statement dsStat2 = dsCon.getLowConnection().createStatement();
    
    try{
      SQLBuilder builder = SQLBuilder.createBuilder();

      // The new ID_G001 comes from the sequence SEQ_G001UZIV_ID_G001 on the default connection,
      // while the insert runs on dokserv.
      Integer idUser = DefaultApp.getConn().genId("SEQ_G001UZIV_ID_G001");
      
      String sqlNewUser = builder.buildInsert(
        "g001uziv",
        new String[]{"ID_G001","G001_LOGIN","G001_JMEN","G001_PRIJM","G001_REF","P002_ID","G006_ID_NODE"},
        new Object[]{idUser,user,fullName,prijm,refKod,p002_id,g006_id_node}
      );
      dsStat2.executeUpdate(sqlNewUser);
      // Runs only after the insert succeeded; unlike setUser, an empty password is hashed and
      // stored too. ulozHeslo updates by login, so it changes only a security row that already
      // exists for that login.
      ulozHeslo(user, password);
    }catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
    
    System.out.println("Pridat opravneni");


  }
  
  
  public void removeUser(String user) throws Exception {
    // odstranit bile znaky ze jmena uzivatele
    user = user.trim();
    // Case-sensitive after trimming: ' sysdba ' is refused, 'SYSDBA' is not; RemoveAction checks
    // case-insensitively before calling.
    if (user.equals("sysdba")){
      throw new Exception("Administrator nemuze byt vymazan!");
    }
    cz.solrero.db.Connection dsCon = DefaultApp.getConn("dokserv");
    
    // Deletes only in dokserv; the security database is not touched here.
    PreparedStatement ps = dsCon.getLowConnection().prepareStatement("DELETE FROM G001UZIV WHERE G001_LOGIN = ?");
    try {
      ps.setString(1, user);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
    
    System.out.println("Odeber uzivatele");
  }
  
  /**
   * Ulozi heslo uzivatele (zaheslovane, Password.hash) v databazi bezpecnosti.
   */
  private void ulozHeslo(String user, String password) throws SQLException {
    PreparedStatement ps = securityConnection.prepareStatement("UPDATE G001UZIV SET G001_HESLO = ? WHERE G001_LOGIN = ?");
    try {
      // Only the Password.hash output is stored, and the login is bound as a parameter.
      ps.setString(1, Password.hash(password));
      ps.setString(2, user);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
  }
  
  public void commit() throws SQLException {
    Statement statement = securityConnection.createStatement();
    try{
      // Commit is sent twice on the same statement; each time SQLState 07005 is tolerated and any
      // other FBSQLException aborts, so the second commit runs only if the first passed or gave
      // 07005.
      statement.executeUpdate("commit");
    }catch(FBSQLException ex){
      // vyjimka 07005
      
      if (!ex.getSQLState().equals("07005")) 
        throw ex;
      
    }
    try{
      statement.executeUpdate("commit");
    }catch(FBSQLException ex){
      // vyjimka 07005
      
      if (!ex.getSQLState().equals("07005")) 
        throw ex;
      
    }
  }
  
  public void cancel() throws SQLException {
    Statement statement = securityConnection.createStatement();
    try{
      // Same double pattern as commit, with rollback.
      statement.executeUpdate("rollback");
    }catch(FBSQLException ex){
      // vyjimka 07005
      
      if (!ex.getSQLState().equals("07005")) 
        throw ex;
      
    }
    try{
      statement.executeUpdate("rollback");
    }catch(FBSQLException ex){
      // vyjimka 07005
      
      if (!ex.getSQLState().equals("07005")) 
        throw ex;
      
    }
  }
}
