/*
 * Modal dialog that shows the ID_G001 and G001_JMEN columns of the G001UZIV table in a database
 * table component, using the dokserv connection. A toolbar button confirms the dialog through ok.
 * The data is loaded once in jbInit, while the dialog is being built.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.application.DefaultApp;
import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPToolBar;
import cz.solrero.ui.SPToolBarButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

/**
 * Title:        DokumentServis
 */
public class VyberSubject2 extends CenterDialog {
  SPToolBar sPToolBar1 = new SPToolBar();
  DBComplexTable dBComplexTable1 = new DBComplexTable();
  SPToolBarButton sPToolBarButton1 = new SPToolBarButton();
  
  DBDataServer dbs;
  
  DataSource ds;
  public VyberSubject2() {
    super (AppManager.getAppManager().getAppFrame(), 
              "V\u00fdb\u011br osoby",
              true, 
              3);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setSize(520,400);
    
    // The builder gets the column list, the table name, two empty arguments and G001_JMEN.
    dbs = new DBDataServer(
      DSDB.createBuilder("ID_G001, G001_JMEN", 
                         "G001UZIV","","",
                         "G001_JMEN"));
    dbs.setConnection(DefaultApp.getConn("dokserv")); 
    try {
      // The table is bound to the data source only if opening succeeds. If either caught exception
      // occurs, the table has no data source, but the dialog is still built.
      dbs.open();
      ds = dbs.getDataSource();
      dBComplexTable1.setDataSource(ds);
    } catch (ClassNotFoundException ex) {
    } catch (SQLException ex) {
    }
    
    sPToolBar1.setFloatable(false);
    // The text is cleared so the button shows only the icon loaded from /resource/img/vyber32.png.
    sPToolBarButton1.setText(null);
    sPToolBarButton1.setIconFromFile("/resource/img/vyber32.png");
    sPToolBarButton1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The toolbar button calls the inherited ok to confirm the dialog.
        ok();
      }
    });
    this.getContentPane().add(sPToolBar1, BorderLayout.NORTH);
    sPToolBar1.add(sPToolBarButton1, null);
    
    this.getContentPane().add(dBComplexTable1, BorderLayout.CENTER);
  }
  
}
