/*
 * Modal dialog for creating one user. A single VlastnostiUzivatele tab collects the data, and
 * apply checks the login and password before passing the whole panel to modul.addUser. The typ
 * value given to the constructor only decides whether an empty password is rejected.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.appmanager.AppManager;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SPTabbedPane2;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class AddUserDialog2 extends CenterDialog {
    /**
     * Only TYP_NOVY requires a password in apply; any other value, such as TYP_UPRAVIT, lets an
     * empty password through.
     */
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
    public int getTyp(){
        return typ;
    }    
    public AddUserDialog2(UzivateleModul modul, int typ) {
        super(AppManager.getAppManager().getAppFrame(), "Nový uživatel", true, 7);
        this.modul = modul;
        this.setTyp(typ);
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
        sPTabbedPane21.addTemplate(vlastnostiUzivatele1);
        getContentPane().add(sPTabbedPane21, BorderLayout.CENTER);
    }
    
    /**
     * Returns true only after addUser succeeds; a failed check or a SQLException shows a message
     * and returns false. Example: with typ TYP_UPRAVIT, login "novak" and an empty password, the
     * password check is skipped and addUser is called.
     */
    public boolean apply() {
        String login = vlastnostiUzivatele1.getLogin().getText();
        vlastnostiUzivatele1.getJmeno().getText();
        String pass = new String(vlastnostiUzivatele1.getHeslo().getPassword());
        if((login == null) || (login.trim().equals(""))) {
	        SPDialog.messageStr("Zadejte prosím přihlašovací jméno.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if ((getTyp() == TYP_NOVY) &&
            ((pass == null) || (pass.trim().equals(""))))
        {
             SPDialog.messageStr("Nelze vytvořit uživatele bez hesla", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else{
	        try {
	            modul.addUser(vlastnostiUzivatele1);
	            return true;
	        }
	        catch (SQLException ex) {
	            // getLocalizedMessage can be null, so toString supplies the text shown instead.
	            String error = ex.getLocalizedMessage();
	            if(error == null){
	                error = ex.toString();
	            }
	            SPDialog.messageStr("Chyba při přidání uživatele:\n" + error, JOptionPane.ERROR_MESSAGE);
	            ex.printStackTrace();
	            return false;
	        }
        }        
    }    
}
