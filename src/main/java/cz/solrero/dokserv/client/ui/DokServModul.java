/*
 * Registers the client module with the application manager under the code ds.module.client, with
 * its names, description and icon set in the constructor. The main panel is created on the first
 * getHlavniPanel call and kept in a static field, so every instance of the module returns the same
 * DSViewPanel.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.ModulePanel;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class DokServModul extends AbstractAppModule {
    protected static DSViewPanel panel;
    /**
     * The icon is loaded from the classpath through RootAppModule's class, using an absolute
     * resource path.
     */
    protected Icon icon = new ImageIcon(RootAppModule.class.getResource("/resource/img/postoffice16.png"));

    public DokServModul() {
        setNazev("Klient");
        setDlouhyNazev("Dokumentový server");
        setPopis("Dokumentový server");
        setSmallIcon(icon);
        setKod("ds.module.client");
    }

    public ModulePanel getHlavniPanel() {
        if (panel == null) {
        panel = new DSViewPanel();
        }
        return panel;
    }

    public void onRegister(AppManagerNode node) {
    }

}
