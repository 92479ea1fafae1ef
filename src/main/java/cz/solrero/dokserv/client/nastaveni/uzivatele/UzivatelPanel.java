/*
 * Builds the user administration tab: a user table over G001UZIV with an organizational-structure
 * tree beside it, and a group table from the module's group data source. Actions hung on the user
 * table open dialogs or run SQL, then reopen the user data source so the table shows the change.
 * The inner actions read the panel's dataSource, masterTable and treeView fields, which only
 * generujZalozkuUzivatele sets, so init must have run before any action fires. The tree side of
 * masterSplit is shown and hidden through closeOrgStruktura and toggleOrgStruktura.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.TabbedModulePanel;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.md.DefaultActionSource;
import cz.solrero.db.pridatvyberem.PridatVyberem;
import cz.solrero.db.template.TemplHPanel;
import cz.solrero.db.template.TemplSplitPane;
import cz.solrero.db.template.Template;
import cz.solrero.db.template.TemplateFactory;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.tools.SPAction;
import cz.solrero.ui.SPDialog;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class UzivatelPanel extends TabbedModulePanel {
  TemplDBTree treeView;
  TemplSplitPane masterSplit = new TemplSplitPane("idtest", "caption test");
  DataSource dataSource;
  DBComplexTable masterTable;
  
  public UzivatelPanel(AbstractAppModule module) {
    super(module);
  }
  
  /**
   * Builds a table bound to the given data source, with the config key set before binding. If
   * binding throws, the error is only printed and the table is still returned.
   */
  public static DBComplexTable tableKey(DataSource dataSource, String key){
    DBComplexTable table = new DBComplexTable();
    table.getDBTable().setConfigKey(key);
    
    try{
      table.setDataSource(dataSource);
    }catch(Exception e){
      e.printStackTrace();
    }
    return table;
  }
  /**
   * The toolbar is the shared one from the app manager. The users tab is the only template added
   * here; the org structure beside the users starts hidden.
   */
  public void init() {
    this.setToolBar(AppManager.getAppManager().getSPToolBar());
    Template uzivatele = generujZalozkuUzivatele();
    this.addTemplate(uzivatele);
    // organizacni strukturu ukaze akce Zaradit do organizacni struktury
    closeOrgStruktura();
  }
  
  
  /**
   * Users tab: masterSplit on the left (the user table over all columns of G001UZIV with the
   * panel's actions, beside it the org structure G006HIER), the group table "secSkup" on the
   * right. Shows the error and returns null if opening the data server throws
   * ClassNotFoundException or SQLException.
   */
  public Template generujZalozkuUzivatele() {
    Template uzi = null;
    
    SQLBuilder builder;
    builder = DSDB.createBuilder("*", "G001UZIV", "", "", "");
    
    DSDBDataServer uzds;
    uzds = new DSDBDataServer(builder);
    try {
      uzds.open();
      DataSource ds = uzds.getDataSource();  
      // uzivatele se meni jen dialogy akci panelu
      ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
      // Hides the password column in the user table.
      ds.getColumn("G001_HESLO").setVisible(false);
      // Kept in a field because the remove and assign actions read rows through source.dataSource,
      // indexed by the table's selected rows.
      dataSource = ds;
      masterTable = tableKey(ds, "secUziv");
      treeView = new TemplDBTree();
      // Tree over the G006HIER hierarchy with column prefix G006_; it fills the right side of
      // masterSplit, which init then hides.
      treeView.setModel(new DBTreeModel(DefaultApp.getConn(), "G006HIER", "G006_", "Organiza\u010dn\u00ed struktura", null, null));
      masterSplit.setLeft(masterTable);
      masterSplit.setRight(treeView);
      // The module must be a UzivateleModul, else ClassCastException; its group data source backs
      // the right-hand table and the add-to-group action.
      DataSource skupiny = ((UzivateleModul) module).getGroupDataSource();
      skupiny.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
      DBComplexTable table = tableKey(skupiny, "secSkup");
      // A HromadneZaradit instance is needed first, because HromadneSkupina is its inner class and
      // is created through it below.
      HromadneZaradit zaradit = new HromadneZaradit(this);
      DefaultActionSource akce = new DefaultActionSource();
      akce.addAction(new AddAction(ds));
      akce.addAction(new AddMultipleAction(ds));
      akce.addAction(new ChangeAction(ds));
      akce.addAction(new RemoveAction(this));
      akce.addAction(zaradit);
      akce.addAction(zaradit.new HromadneSkupina(skupiny, ds));
      // The actions hang on the user table only; the group table gets none.
      masterTable.addUIActionSource(akce);
      
      TemplHPanel right = new TemplHPanel("Bezpecnost - skupiny", "Skupiny", table);
      // The whole tab is a split template with the user side wrapped in an HPanel and the group
      // panel on the other side.
      uzi = TemplateFactory.createSplitTemplTempl("U001", "U\u017eivatele",
      TemplateFactory.createHPanel(masterSplit), right);
      
    }catch(ClassNotFoundException ex){
      SPDialog.messageStr(ex.toString(), JOptionPane.ERROR_MESSAGE);
    }catch(SQLException exs){
      SPDialog.messageStr(exs.toString(), JOptionPane.ERROR_MESSAGE);
    }
    System.out.println("generujZalozkuUzivatele");
    return uzi;
  }
  
  public Template generujZalozkuSkupiny() {
    return null;
  }
  
  /**
   * Hides the org-structure side of the user split; toggleOrgStruktura flips it instead, and the
   * assign action uses that to show it.
   */
  public void closeOrgStruktura(){
    if (masterSplit != null){
      masterSplit.getSplitPane().hideRight();
    }
  }
  
  public void toggleOrgStruktura(){
    if (masterSplit != null){
      masterSplit.getSplitPane().showhideRight();
    }
  }
  
  class ChangeAction extends SPAction {
    DataSource dataSource = null;
    public ChangeAction(DataSource dataSource){
      this.dataSource = dataSource;
      setIdAkce(4);
      setPriorita(54);
      setName("Opravit");
      setIconFromFile("edit16.png");
      setLargeIconFromFile("edit32.png");
    }
    public void actionPerformed(ActionEvent e) {
      // Reads id_g001 of the data source's current row; the value must be an Integer or null, else
      // ClassCastException.
      Integer userId = (Integer) dataSource.getActualValue("id_g001");
      ChangeUserDialog2 d = new ChangeUserDialog2(((cz.solrero.dokserv.client.nastaveni.uzivatele.UzivateleModul)UzivatelPanel.this.module), ChangeUserDialog2.TYP_UPRAVIT, userId);
      // After the dialog's show() the user list is reopened so edits appear; a reopen failure is
      // only printed.
      d.show();
      try{
        dataSource.reopen();
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }
  
  class RemoveAction extends SPAction {
    UzivatelPanel source = null;
    public RemoveAction(UzivatelPanel source){
      this.source = source;
      setIdAkce(8);
      setPriorita(54);
      setName("Smazat");
      setIconFromFile("nav_delete16.png");
      setLargeIconFromFile("nav_delete.png");
    }
    
    public void actionPerformed(ActionEvent e) {
      // Indices of the selected table rows, used directly as rows of the data source; with three
      // rows the confirmation text carries the count 3, with one row the count is left out.
      int[] pocet = source.masterTable.getDBTable().getSelectedRows();
      
      int res = SPDialog.confirmStr(
      AppManager.getAppManager().getAppFrame(),
      pocet.length > 1 ? new StringBuffer().append("Opravdu si p\u0139\u2122ejete odstranit u\u0139\u013eivatele? (").append(pocet.length).append(")").toString() : "Opravdu si p\u0139\u2122ejete odstranit u\u0139\u013eivatele?"
      ,"Odstran\u00c4\u203an\u0102\u00ad u\u0139\u013eivatele"
      ,"OK CANCEL"
      ,JOptionPane.QUESTION_MESSAGE);
      
      // Only OK deletes; each selected login is removed separately and the list is reopened once
      // at the end.
      if (res == SPDialog.OK){
        for (int i = 0; i < pocet.length; i++) {
          String user = source.dataSource.getValueAt(pocet[i],"g001_login").toString();          
          // sysdba is skipped here in any letter case; removeUser itself rejects only the exact
          // lowercase form after trimming, so this check also covers variants like SYSDBA.
          if (!user.equalsIgnoreCase("sysdba")){
            try{
              ((cz.solrero.dokserv.client.nastaveni.uzivatele.UzivateleModul)UzivatelPanel.this.module).removeUser(user);
            }catch(Exception ex){
              // A failed removal shows a message for that login and the loop goes on with the next
              // one.
              ex.printStackTrace();
              SPDialog.messageStr(new StringBuffer().append("U\u0139\u013eivatele (").append(user).append(") se nepoda\u0139\u2122ilo odstranit.\nP\u0139\u2122esv\u00c4\u203ad\u00c4\u0164ete se pros\u0102\u00adm, \u0139\u013ee nem\u0102\u02c7 p\u0139\u2122i\u0139\u2122azeny \u0139\u013e\u0102\u02c7dn\u0102\u00a9 skupiny.").toString(), JOptionPane.ERROR_MESSAGE);              
            }
          }
        }
        try{
          // Reopened once after the loop, even when some removals failed; an error here is
          // dropped.
          source.dataSource.reopen();
        }catch(Exception ex){
        }
        
      }
    }
  }
  
  
  
  
  
  class AddAction extends SPAction {
    DataSource dataSource = null;
    public AddAction(DataSource dataSource){
      this.dataSource = dataSource;
      setIdAkce(1);
      setPriorita(53);
      setName("Vlo\u0139\u013eit");
      setIconFromFile("nav_new16.png");
      setLargeIconFromFile("nav_new.png");
    }
    public void actionPerformed(ActionEvent e) {
      // Opens the new-user dialog, then reopens the list so an added user shows up; reopen errors
      // are only printed.
      AddUserDialog2 d = new AddUserDialog2(((cz.solrero.dokserv.client.nastaveni.uzivatele.UzivateleModul)UzivatelPanel.this.module) , AddUserDialog2.TYP_NOVY);
      d.show();
      try{
        dataSource.reopen();
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }
  
  class AddMultipleAction extends SPAction {
    DataSource dataSource = null;
    public AddMultipleAction(DataSource dataSource){
      this.dataSource = dataSource;
      setIdAkce(567);
      setPriorita(53);
      setName("Hromadn\u00c4\u203a vlo\u0139\u013eit");
      setIconFromFile("nav_new16.png");
      setLargeIconFromFile("nav_new.png");
    }
    public void actionPerformed(ActionEvent e) {
      // Same flow as AddAction, with the bulk-add dialog.
      AddMultipleUserDialog d = new AddMultipleUserDialog(((cz.solrero.dokserv.client.nastaveni.uzivatele.UzivateleModul)UzivatelPanel.this.module));
      d.show();
      try{
        dataSource.reopen();
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }
  
  
  class HromadneZaradit extends SPAction{
    UzivatelPanel source;
    
    public HromadneZaradit(UzivatelPanel source) {
      this.source=source;
      setIdAkce(768);
      setPriorita(101);
      setName("Za\u0139\u2122adit do organiza\u00c4\u0164n\u0102\u00ad struktury");
      setIconFromFile("kontrola_adresatu32.png");
      setLargeIconFromFile("kontrola_adresatu32.png");
    }
    
    /**
     * Assigns the users selected in the table to the unit selected in the org structure and hides
     * the structure. Without a visible structure, a unit or selected users it only shows or hides
     * the structure.
     */
    public void actionPerformed(ActionEvent e) {
      System.out.println("actionperformed");
      // Last selected tree node; its user object must be a BufferNode, or the cast below throws.
      Object vybrany = source.treeView.getJTree().getLastSelectedPathComponent();
      DBTreeModel.BufferNode utvar = vybrany == null ? null
          : (DBTreeModel.BufferNode) ((DefaultMutableTreeNode) vybrany).getUserObject();
      int[] radky = source.masterTable.getDBTable().getSelectedRows();
      // Any missing precondition just toggles the structure: a first click with it hidden shows
      // it, the user picks a unit and rows, and a second click assigns.
      if (!source.treeView.isVisible() || utvar == null || utvar.getIdNode() == null || radky.length == 0) {
        source.toggleOrgStruktura();
        return;
      }
      try {
        // One prepared statement on the dokserv connection serves all rows; only the user id
        // changes per row.
        PreparedStatement ps = DefaultApp.getConn("dokserv").getLowConnection()
            .prepareStatement("UPDATE G001UZIV SET G006_ID_NODE = ? WHERE ID_G001 = ?");
        try {
          for (int i = 0; i < radky.length; i++) {
            ps.setObject(1, utvar.getIdNode());
            // Row indices come from the table selection and read id_g001 from the panel's data
            // source.
            ps.setObject(2, source.dataSource.getValueAt(radky[i], "id_g001"));
            ps.executeUpdate();
          }
        } finally {
          // Closed even if an update throws; rows updated before the failure are not undone here.
          ps.close();
        }
        // Only after all updates succeed is the list reopened and the structure hidden; on error
        // the structure stays visible and the message is shown.
        source.dataSource.reopen();
        source.closeOrgStruktura();
      } catch (Exception ex) {
        ex.printStackTrace();
        SPDialog.messageStr(ex.toString(), JOptionPane.ERROR_MESSAGE);
      }
    }
    
    /**
     * Adds users picked in a PridatVyberem dialog to the group selected in the group table; skds
     * is the group data source, detail the user list reopened afterwards.
     */
    class HromadneSkupina extends SPAction{
      DataSource skds;
      DataSource detail;
      
      public HromadneSkupina(DataSource skds, DataSource detail) {
        this.skds=skds;
        this.detail=detail;
        setIdAkce(769);
        setPriorita(102);
        setName("P\u0139\u2122i\u0139\u2122adi do skupiny");
        setIconFromFile("kontrola_adresatu32.png");
        setLargeIconFromFile("kontrola_adresatu32.png");
      }
      
      public void actionPerformed(ActionEvent e) {
        try{
          PridatVyberem pv = new PridatVyberem(AppManager.getAppManager().getAppFrame(), "P\u0139\u2122idat u\u0139\u013eivatele do skupiny");
          pv.setConnection(DefaultApp.getConn());
          // The picker shows UzivatelePridatVyberemLister, whose rows start with ID_G001.
          pv.addLister(new UzivatelePridatVyberemLister(), "U\u0139\u013eivatel\u0102\u00a9");
          try{
            // Code of the current group; it must be a String or null.
            String masterId = (String)skds.getActualValue("g002_kodsk");
            if (masterId != null){
              // group code is placed inside an SQL string literal, so quotes are doubled
              pv.setSqlTemplate(new StringBuffer()
              .append("insert into g005skuz (ID_G001, G002_KODSK) values ({0}, '")
              .append(masterId.replace("'", "''"))
              .append("');")
              .toString()
              );
              // For group code AB'C the template reads insert into g005skuz (ID_G001, G002_KODSK)
              // values ({0}, 'AB''C'); with {0} left for PridatVyberem to fill. The user list is
              // reopened after the dialog's show().
              pv.show();
              detail.reopen();
            }else{
              SPDialog.messageStr("Zvolte z\u0102\u02c7znam v tabulce Skupiny");
            }
          }catch(Exception ex){
            ex.printStackTrace();
            String message = ex.getLocalizedMessage();
            // Falls back to toString when the exception carries no localized message.
            message = message == null ? ex.toString() : message;
            SPDialog.messageStr(new StringBuffer()
                  .append("Do\u0139\u02c7lo k chyb\u00c4\u203a p\u0139\u2122i v\u0102\u02ddb\u00c4\u203aru u\u0139\u013eivatel\u0139\u017b:\n")
                  .append(message)
                  .toString()
                  , JOptionPane.ERROR_MESSAGE
                  );
            
          }
        }catch(Exception ex){
        }
      }
    }
  }
}
