/*
 * Root panel whose init installs a right-hand menu bar through the AppManager. The bar holds a
 * Nápověda menu with one item that opens the application log window.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.DefaultRootAppModulePanel;
import cz.solrero.tools.ConsoleLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

class RootAppPanel extends DefaultRootAppModulePanel {

    public RootAppPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    }

    /**
     * Each call builds a new menu bar and passes it to setRightMenu.
     */
    public void init() {
        JMenuBar jmb = new JMenuBar();
        JMenu m = new JMenu("Nápověda");
        JMenuItem mi = new JMenuItem("Protokol aplikace");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The item does nothing when no ConsoleLogger instance exists, so it cannot throw
                // on a missing logger.
                if (ConsoleLogger.getInstance() != null) ConsoleLogger.getInstance().show();
            }
        });
        m.add(mi);
        jmb.add(m);
        AppManager.getAppManager().getMenuBar().setRightMenu(jmb);
    }

}
