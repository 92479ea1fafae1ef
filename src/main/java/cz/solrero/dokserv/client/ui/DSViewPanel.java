/*
 * Builds the module's main view: a DSPanel in the centre and a menu bar with view, tree and
 * settings menus. The panel keeps its own list of ActionListeners and registers the DSPanel in it.
 * Choosing a tree in the tree menu therefore forwards that item's event to the DSPanel. The two
 * view items switch the DSPanel's list view between inner panel types 2 and 1.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.DefaultRootAppModulePanel;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.properties.signature.admin.SignatureTemplate;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** Hlavni panel modulu, obsahuje menu a volani panelu stromu
 */
public class DSViewPanel
        extends DefaultRootAppModulePanel
{
    JMenu menu = new JMenu("Zobrazeni");
    JMenuItem smallItem = new JMenuItem("Vedle sebe");
    JMenuItem largeItem = new JMenuItem("Miniatury");
    JMenu menuTree;
    JMenu menuPreference;
    DSPanel ds;

    public DSViewPanel() {
        try {
            myInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JMenuBar getJMenuBar() {
        return menuBar;
    }

    /**
     * The tree and settings menus are built first, and the DSPanel is registered as a listener
     * before any tree item can fire.
     */
    private void myInit() {
        this.setLayout(new BorderLayout(0, 0));
        menuTree = getTreeMenu();
        menuPreference = getPreferenceMenu();
        ds = new DSPanel();
        ds.setVisible(true);
        this.add(ds);
        this.addActionListener(ds);

        menu.add(smallItem);
        menu.add(largeItem);

        this.getJMenuBar().add(menu);
        this.getJMenuBar().add(menuTree);
        this.getJMenuBar().add(menuPreference);
        smallItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Type 2 is chosen by the first view item, type 1 by the second.
                ds.getListView().setVnitrniPanelByTyp(2);
            }
        });
        largeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ds.getListView().setVnitrniPanelByTyp(1);
            }
        });

    }

    private JMenu getPreferenceMenu() {
        JMenu menu = new JMenu("Nastavení");
        JMenuItem podpisy = new JMenuItem("Správa podpisů");
        JMenuItem testConnecion = new JMenuItem("Test spojení");


        podpisy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SignatureTemplate.showFactory();
            }
        });
        testConnecion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Thread t = new Thread(
                new Runnable() {
                    public void run() {
                    while(true) {
                       DefaultDAO.getUzelDAO().dokumentyKeSchvaleni(new Integer(100));
                    }
                    }
                });
                t.start();
            }
        });

        menu.add(podpisy);
        menu.add(testConnecion);
        return menu;
    }

    /**
     * Creates one item per tree returned by the DAO, labelled with its getNazev. The event is
     * passed on unchanged, so listeners get the item as source and, by Swing's default, its label
     * as action command, which lets them tell the trees apart.
     */
    private JMenu getTreeMenu() {
        JMenu menu = new JMenu("Stromy");
        List items = DefaultDAO.getTreeDAO().getTrees();
        JMenuItem pom;
        for (int i = 0; i < items.size(); i++) {
            pom = new JMenuItem(((Tree)items.get(i)).getNazev());
            menu.add(pom);
            pom.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireActionPerformed(e);
                }
            });
        }
        return menu;
    }

// vlastní událost MenuItem
    transient Vector actionListeners = new Vector();

    public synchronized void addActionListener(ActionListener l) {
        actionListeners.add(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListeners.remove(l);
    }

    /**
     * Calls each registered listener in order of registration, with the count taken once before
     * the loop.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ( (ActionListener)listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

}
