/*
 * Defines the settings application module: the constructor sets its names, code and small icon,
 * getHlavniPanel builds its panel lazily, and onRegister registers a users module with the node it
 * receives.
 */
package cz.solrero.dokserv.client.nastaveni;

import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.AppModule;
import cz.solrero.appmanager.ModulePanel;
import cz.solrero.dokserv.client.nastaveni.uzivatele.UzivateleModul;
import cz.solrero.dokserv.client.ui.RootAppModule;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NastaveniModul extends AbstractAppModule {
    /**
     * Static, so one NastaveniPanel is shared by every NastaveniModul instance and is created by
     * the first getHlavniPanel call.
     */
    protected static NastaveniPanel panel = null;

    protected Icon icon = new ImageIcon(RootAppModule.class.getResource(
                                                    "/resource/img/postoffice16.png"));

    public NastaveniModul() {
        super();
        setNazev("Nastaveni modul");
        setDlouhyNazev("Nastaveni modul dlouhy nazev");
        setPopis("Nastaveni modul popis");
        setSmallIcon(icon);
        setKod("ds.module.nastaveni");
    }

    public ModulePanel getHlavniPanel() {
        if (panel == null) {
            panel = new NastaveniPanel();
        }

        return panel;
    }

    /**
     * Creates a fresh UzivateleModul on each call and registers it with the given node.
     */
    public void onRegister(AppManagerNode node){
        AppModule modul = new UzivateleModul();
        modul.registrujSe(node);
    }
}
