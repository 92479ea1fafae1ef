/*
 * Modal list dialog for choosing one user. The constructor fills a JList with all users from the
 * user DAO. showDialog blocks until the dialog closes, then returns the selected user, or null
 * after cancel. instanceOf builds a new dialog each time, so the user list is reloaded for every
 * use.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Title:        Dokument Servis
 */
public class VyberSubject extends CenterDialog {
  
  private Uzel node;
  
  JList jList1 = null;
  
  /**
   * Set only by cancel; once true, showDialog returns null even if a user was selected.
   */
  boolean  clickCancel = false;

  private static final VyberSubject instance = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  
  public static VyberSubject instanceOf(Uzel node){
      // A fresh dialog on each call, so no selection or cancel flag carries over.
      return new VyberSubject(node);
  }
  
  private VyberSubject(Uzel node){
    super (AppManager.getAppManager().getAppFrame(), 
              PropertiesUtil.instanceOf().getText("pickup.subject.dialog.title"),
              true, 
              3);
    this.node = node;
    List dataList = new ArrayList();
    dataList.addAll(DefaultDAO.getUserDAO().getUsers());
    // The list shows each user object as text through its toString.
    jList1 = new JList(dataList.toArray());
    try{
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jList1);
    
  }
  
  public Object showDialog(){
    show();
    if( clickCancel ) return null;
    // Also null when the dialog closes with nothing selected.
    return jList1.getSelectedValue();
  }
  
  public boolean apply(){
    return true;
  }
  
  public void cancel(){
    clickCancel = true;
    dispose();
  }

}
