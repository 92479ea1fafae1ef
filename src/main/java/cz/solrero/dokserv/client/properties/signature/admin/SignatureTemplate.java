package cz.solrero.dokserv.client.properties.signature.admin;

import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.TabbedModulePanel;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Administrace ulozene signatures a parafy. Jednotlive tabby: user signatures and parafas, stamps (razitka).
 */
public class SignatureTemplate extends TabbedModulePanel {

    public SignatureTemplate() {
        addTemplate(new SignatureTab(), "Podpisy a parafy");
        addTemplate(new StampTab(), "Raz\u00EDtka");
    }

    /** Zobrazi nemodalni dialog se spravou podpisu a razitek. */
    public static void showFactory(){
        // false makes the dialog non-modal, so the application stays usable while it is open.
        CenterDialog dlg= new CenterDialog(AppManager.getAppManager().getAppFrame(), "Spr\u00E1va podpis\u016F a raz\u00EDtek", false, "OK");
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setSize(500,600);
        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(new SignatureTemplate(), BorderLayout.CENTER);
        // pack() resizes the dialog to its preferred size, replacing the 500x600 set above.
        dlg.pack();
        dlg.show();        
    }

}
