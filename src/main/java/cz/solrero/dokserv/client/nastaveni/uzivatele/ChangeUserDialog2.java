/*
 * Modal dialog for editing an existing user. The constructor calls setUserId before jbInit; it
 * loads the user's row from G001UZIV by ID_G001 and copies the name, login, reference code,
 * stredisko and zarazeni into the VlastnostiUzivatele tab. jbInit then disables the login field
 * and maps Enter to ok(). apply sends the edited panel to modul.setUser.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SPTabbedPane2;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class ChangeUserDialog2 extends CenterDialog {
    public static final int TYP_NOVY = 1;
    public static final int TYP_UPRAVIT = 2;
    UzivateleModul modul = null;
    int typ = TYP_NOVY;
    
    VlastnostiUzivatele vlastnostiUzivatele1 = new VlastnostiUzivatele();
    SPTabbedPane2 sPTabbedPane21 = new SPTabbedPane2();

    public UzivateleModul getModul() {
        return modul;
    }
    public void setTyp(int typ){
        this.typ = typ;
    }
    private Integer userId;    
    /**
     * Exactly one matching row fills the panel and retitles the dialog "<name> - Upravit
     * uživatele". Zero or several rows, or any database error, reset the panel and leave userId
     * null. Example: an id with no row throws inside the try, the catch resets the panel, and
     * getUserId() returns null.
     */
    public void setUserId(Integer userId){
    	this.userId = userId;
        DBDataServer dbs = new DBDataServer(DSDB.createBuilder("*", "G001UZIV", SQLBuilder.getWherePair("ID_G001",userId),"",""));
        try {
            dbs.open();
            DataSource ds = dbs.getDataSource();
            if(ds.getRowCount() == 1){
                // Makes the single row current so that getActualValue reads from it.
                ds.moveTo(0);
                // The panel keeps the id read back from the row alongside the loaded field values.
                vlastnostiUzivatele1.setUserId((Integer)ds.getActualValue("ID_G001"));
                vlastnostiUzivatele1.getJmeno().setValue(ds.getActualValue("G001_JMEN"));
                vlastnostiUzivatele1.getLogin().setValue(ds.getActualValue("G001_LOGIN"));
                vlastnostiUzivatele1.getRefKod().setValue(ds.getActualValue("G001_REF"));
                vlastnostiUzivatele1.getStredisko().setValue(ds.getActualValue("P002_ID"));
                vlastnostiUzivatele1.getZarazeni().setValue(ds.getActualValue("G006_ID_NODE"));
                this.setTitle(vlastnostiUzivatele1.getJmeno().getText() + " - Upravit uživatele");
            }
            else{
                throw new Exception("Uživatel se zadaným id (" + userId + ") neexistuje.");
            }
        }
        catch (Exception ex) {
            vlastnostiUzivatele1.reset();
            this.userId = null;
        }
    }     
    public int getTyp(){
        return typ;
    }
    public Integer getUserId(){
    	return userId;
    }    
    public ChangeUserDialog2(UzivateleModul modul, int typ, Integer userId) {
        super(AppManager.getAppManager().getAppFrame(), "Upravit uživatele", true, 7);
        this.modul = modul;
        this.setTyp(typ);
        // Runs after super, so a successful load replaces the constructor's title with the user's
        // name.
        this.setUserId(userId);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setSize(555, 270);
        vlastnostiUzivatele1.setId("vlastUziv");
        vlastnostiUzivatele1.setCaption("Obecné");
        vlastnostiUzivatele1.setIconFromFile("/resource/img/user16.png");
        // Disabled so an edit cannot change the login; apply still rejects an empty one.
        vlastnostiUzivatele1.getLogin().setEnabled(false);
        sPTabbedPane21.addTemplate(vlastnostiUzivatele1);
        
        // Pressing Enter while the dialog has key focus calls the inherited ok().
        this.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_ENTER){
        			ChangeUserDialog2.this.ok();
        		}
        	}
		});        
        
        getContentPane().add(sPTabbedPane21, BorderLayout.CENTER);
    }
    /**
     * Checks only that the login is not empty; unlike AddUserDialog2 with TYP_NOVY, no password is
     * required. Returns true after setUser succeeds; a SQLException shows its message and returns
     * false.
     */
    public boolean apply() {
        String login = vlastnostiUzivatele1.getLogin().getText();
        vlastnostiUzivatele1.getJmeno().getText();
        new String(vlastnostiUzivatele1.getHeslo().getPassword());
        if((login == null) || (login.trim().equals(""))) {
	        SPDialog.messageStr("Zadejte prosím přihlašovací jméno.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else{
	        try {
	            modul.setUser(vlastnostiUzivatele1);
	            return true;
	        }
	        catch (SQLException ex) {
	            String error = ex.getLocalizedMessage();
	            // Falls back to toString when getLocalizedMessage is null.
	            if(error == null){
	                error = ex.toString();
	            }
	            SPDialog.messageStr("Chyba při úpravě uživatele:\n" + error, JOptionPane.ERROR_MESSAGE);
	            ex.printStackTrace();
	            return false;
	        }
        }        
    }    
}
