/*
 * Split pane with a tree on the left and, on the right, a list view under a label panel, all built
 * from one DataModel. The model starts from the DAO's default tree. As an ActionListener, the pane
 * treats the action command as a tree name, destroys the current model, builds one for that tree
 * and rewires the views.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.ui.listview.DSListView;
import cz.solrero.dokserv.client.ui.treeview.DSTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Panel pro zobrazeni obsahu regulerniho stromu a jeho obsahu
 *
 */
public class DSPanel extends JSplitPane implements ActionListener{

    /**
     * Static, so every DSPanel instance shares these two scroll panes.
     */
    private static final JScrollPane LEFTSCROLLPANEL = new JScrollPane();
    private static final JScrollPane RIGHTSCROLLPANEL = new JScrollPane();

    /**
     * Public and static; it is replaced with a new DSTree on each inicializace.
     */
    public static DSTree tree;

    private DSListView listView;
    private JPanel pravyPanel = new JPanel(new BorderLayout());
    private ZobrazeniDSURLPanel zobrazeniDSURLPanel = new ZobrazeniDSURLPanel();

    private DataModel model;

    public DSPanel() {
        try {
            // Build errors are only printed, so the panel may be left empty.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void jbInit() throws Exception {
        model=DataModel.instanceOf(DefaultDAO.getTreeDAO().getDefaultTree());
        inicializace(model);
        // The label shows the default tree's name, matching the model loaded above.
        zobrazeniDSURLPanel.setTextLabel(DefaultDAO.getTreeDAO().getDefaultTree().getNazev());
    }
    public DSListView getListView(){
        return this.listView;
    }
    public void setListView(DSListView listView){
        this.listView=listView;
    }

    public void actionPerformed(ActionEvent e) {
        //zrusit pouzity datamodel
        DataModel.destroyModel();
        model=DataModel.instanceOf(
                DefaultDAO.getTreeDAO()
                .getTreeByNazev(e.getActionCommand()));
        inicializace(model);
        // The label takes the command string itself, the same name used for the lookup.
        zobrazeniDSURLPanel.setTextLabel(e.getActionCommand());
    }
    /**
     * The tree and the list view share one model; the model reports changes to the tree, and tree
     * selections go to the URL panel.
     */
    private void inicializace(DataModel dataModel) {
        LEFTSCROLLPANEL.getViewport().setMinimumSize(new Dimension(100,100));
        this.model = dataModel;
        tree = new DSTree(model);
        listView=new DSListView(tree,model);

        tree.addTreeSelectionListener(zobrazeniDSURLPanel);
        model.addTreeModelListener(tree);
        pravyPanel.add(RIGHTSCROLLPANEL, BorderLayout.CENTER);
        pravyPanel.add(zobrazeniDSURLPanel,BorderLayout.NORTH);

        LEFTSCROLLPANEL.getViewport().add(tree);
        RIGHTSCROLLPANEL.getViewport().add(listView);
        // These strings equal JSplitPane.LEFT and JSplitPane.RIGHT.
        add(LEFTSCROLLPANEL, "left");
        add(pravyPanel, "right");
    }

}
