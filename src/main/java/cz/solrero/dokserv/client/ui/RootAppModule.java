package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.AbstractRootModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.AppModule;
import cz.solrero.appmanager.ModulePanel;
import cz.solrero.dokserv.client.kontakty.KontaktyModul;
import cz.solrero.dokserv.client.nastaveni.NastaveniModul;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RootAppModule extends AbstractRootModule {
    
    /**
     * Static, so every instance of this module shares one panel. It is created on the first
     * request.
     */
    protected static RootAppPanel panel;
    protected Icon icon = new ImageIcon(RootAppModule.class.getResource("/resource/img/postoffice16.png"));
    
    public RootAppModule() {
        setNazev("Hlavní zástupci");
        setDlouhyNazev("Dokumentový server");
        setPopis("Dokumentový server");
        setSmallIcon(icon);
        setKod("ds.module.root");
    }
    
    public ModulePanel getHlavniPanel() {
        if(panel == null) panel = new RootAppPanel();
        return panel;
    }
    
    /**
     * Each call creates a new DokServModul, KontaktyModul and NastaveniModul and registers them
     * under the given node.
     */
    public void onRegister(AppManagerNode node) {
        //registrace dokumentového serveru do aplikace
        AppModule modul = new DokServModul();
        modul.registrujSe(node);
        // adresar kontaktu a nastaveni (s modulem uzivatelu)
        new KontaktyModul().registrujSe(node);
        new NastaveniModul().registrujSe(node);
    }
    
}
