/*
 * A module with no main panel: getHlavniPanel returns null, and registering it under a node does
 * nothing.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.AbstractAppModule;
import cz.solrero.appmanager.AppManagerNode;
import cz.solrero.appmanager.ModulePanel;

public class NullModule extends AbstractAppModule {
    public NullModule() {
    }

    public ModulePanel getHlavniPanel() {
        return null;
    }

    public void onRegister(AppManagerNode node) {
        
    }

}
