package cz.solrero.dokserv.client.model;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.util.FileUtil;

import java.io.File;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Model stromu Adresaru, Dokumentu, Spisu. Drzi jedinou instanci modelu.
 */
public class DataModel implements TreeModel {

    private Uzel root;

    private Tree tree;

    /** Listener list */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * The one shared model. The instanceOf factories refuse to build a second model until
     * destroyModel clears this field.
     */
    private static DataModel instance = null;

    /**
     * Vraci jiz vytvorenou instanci modelu
     */
    public static DataModel instanceOf() {
        // Never creates a model, because a model needs a Tree. One of the other instanceOf
        // overloads must run first.
        if (instance == null) {
            throw new IllegalStateException("Instance DataModelu neni vytvorena");
        }
        return instance;
    }

    /**
     * Factory pro instanci struktury Adresaru
     */
    public static DataModel instanceOf(Tree tree) {
        // Only one model may exist at a time. Call destroyModel before building a model for
        // another tree.
        if (instance != null) {
            throw new IllegalStateException("Instance DataModelu je jiz vytvorena");
        }
        instance = new DataModel(tree);
        return instance;
    }

    /**
     * Factory pro instanci struktury Adresaru
     */
    public static DataModel instanceOf(Uzel root, Tree tree) {
        if (instance != null) {
            throw new IllegalStateException("Instance DataModelu je jiz vytvorena");

        }
        instance = new DataModel(root, tree);
        return instance;
    }

    /**
     * Znici instanci
     */
    public static void destroyModel() {
        // Later instanceOf(...) calls can build a new model. Code still holding the old model
        // keeps using it.
        instance = null;
    }

    public static boolean hasInstance() {
        if (instance == null) {
            return false;
        }
        return true;
    }

    /**
     * Loads the root and its first level through setTree. Subclasses use this constructor, and it
     * does not register the shared instance.
     */
    protected DataModel(Tree tree) {
        setTree(tree);
    }

    /**
     * The root is taken as given, and its children load lazily in getChildren.
     */
    private DataModel(Uzel root, Tree tree) {
        this.tree = tree;
        this.root = root;
    }

    /** Vraci root uzel */
    @Override
    public Object getRoot() {
        return root;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    @Override
    public int getChildCount(Object parent) {
        // Goes through getChildren, so a node that is not yet loaded is fetched from the DAO the
        // first time its count is asked.
        return getChildren((Uzel) parent).size();
    }

    /**
     * Metoda, ktera zjisti zda je objekt uzel nebo list.
     */
    @Override
    public boolean isLeaf(Object node) {
        if (node == null) {
            throw new IllegalArgumentException("Node je null");
        }
        return ((Uzel) node).isLeaf();
    }

    @Override
    public Object getChild(Object parent, int index) {
        // Does not load anything, so the parent's children must already be fetched, for example by
        // getChildCount.
        return ((Uzel) parent).getChildren().get(index);
    }

    /**
     * Vraci seznam vsech deti daneho uzlu
     */
    public List getChildren(Uzel parent) {
        // A null list means not loaded yet. An empty list means a loaded node without children and
        // is not fetched again. Setting the list to null elsewhere forces a reload here.
        if (parent.getChildren() == null) {
            parent.setChildren(DefaultDAO.getUzelDAO().getChildren(parent));
        }
        return parent.getChildren();
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        // The listener list holds pairs of (class, listener), so the loop steps by two from the
        // last pair. Listeners are told in reverse order of registration. One event is created
        // only when a listener matches, and it is shared.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The class is compared by identity.
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
            }
        }
    }

    /**
     * Builds the parents of node up to and including the root node, where the
     * original node is the last element in the returned array. The length of
     * the returned array gives the node's depth in the tree.
     *
     * @param aNode the TreeNode to get the path for
     */
    public Uzel[] getPathToRoot(Uzel aNode) {
        // Starting at depth 0 means a null node returns null, not an empty array.
        return getPathToRoot(aNode, 0);
    }

    /**
     * Builds the parents of node up to and including the root node, where the
     * original node is the last element in the returned array. The length of
     * the returned array gives the node's depth in the tree.
     *
     * @param aNode the TreeNode to get the path for
     * @param depth an int giving the number of steps already taken towards the
     *                  root (on recursive calls), used to size the returned array
     * @return an array of TreeNodes giving the path from the root to the
     *         specified node
     */
    protected Uzel[] getPathToRoot(Uzel aNode, int depth) {
        // Depth is counted on the way up to the root, the array is sized there, and each node
        // fills slot length - depth on the way back. Example: for C under B under root A, the
        // length is 3, giving A at 0, B at 1 and C at 2.
        Uzel[] retNodes;

        if (aNode == null) {
            // The chain ended at null without meeting root. The array is sized to the nodes found,
            // with the topmost one at index 0.
            if (depth == 0) {
                return null;
            } else {
                retNodes = new Uzel[depth];
            }
        } else {
            depth++;
            // Compares by identity against this model's root field.
            if (aNode == root) {
                retNodes = new Uzel[depth];
            } else {
                retNodes = getPathToRoot(aNode.getParent(), depth);
                retNodes = getPathToRoot(aNode.getParent(), depth);
            }
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }

    public int getIndexOfChild(Object parent, Object child) {
        // Returns -1 for a null argument, as the TreeModel contract asks.
        if (parent == null || child == null) {
            return -1;
        }
        return ((Uzel) parent).getIndexOfChild((Uzel) child);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath,
     *      java.lang.Object)
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        // Editing values in place is not supported, so a JTree with editing enabled throws here.
        throw new IllegalStateException("Neni implementovano valueForPathChanged");
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
     */
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
     */
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Nacte uzivatelsky objekt daneho uzlu
     */
    public IUserObject getUserObject(Uzel uzel) {
        return DefaultDAO.getUzelDAO().getUserObject(uzel);
    }

    public Tree getTree() {
        return tree;
    }

    public void setTree(Tree newTree) {
        this.tree = newTree;
        // Only the first root returned is used. With none, root keeps its earlier value, which is
        // null on first construction.
        List roots = DefaultDAO.getUzelDAO().getRootsTreeByIdTree(tree.getId());
        if (roots.size() != 0) {
            // The root carries the tree id. The add methods pass the parent's idStrom on to the
            // DAO.
            root = (Uzel) roots.get(0);
            // narveni ID stromu
            root.setIdStrom(tree.getId());
            // nacteni deti z databaze
            root.setChildren(DefaultDAO.getUzelDAO().getChildren(root));
        } else {
            System.out.println("Neexustuje korenovy uzel");
        }
    }

    public void addAresar(Uzel parent, String nazev) {
        Adresar newAdresar = new Adresar();
        newAdresar.setNazev(nazev);
        DefaultDAO.getUzelDAO().addAdresar(newAdresar, parent);
        // The list is cleared first so that getChildren fetches it again and the new directory
        // appears. The reload goes through the shared instance.
        parent.setChildren(null);
        parent.setChildren(instanceOf().getChildren(parent));

        // No indices are given, so listeners re-read the parent's whole subtree.
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
    }

    /**
     * Stores the metadata first, then the file content under the id of the newly created document.
     * The whole file is read into memory.
     */
    public void addDokument(Uzel parent, String nazev, File file, String strukturaDokumentu, Integer idSablona) {
        Dokument newDokument = new Dokument();
        newDokument.setNazev(nazev);
        newDokument.setStrukturaDokumentu(strukturaDokumentu);
        newDokument.setTypDokumentu(ClientFile.getGenericExtension(file.getName()));
        newDokument.setVelikost(file.length());
        newDokument.setNazevSouboru(file.getName());

        Uzel newUzel = DefaultDAO.getUzelDAO().addDokument(newDokument, parent.getId(), parent.getIdStrom());
        newDokument.setSablona(null);
        DataDokumentu dataDokumentu = new DataDokumentu(FileUtil.getByteArrayFromFile(file));
        DefaultDAO.getDataDokumentuDAO().addDataDokumentu("B", newUzel.getDokument(), dataDokumentu);

        // The parent's children reload lazily on next access and then include the new node.
        parent.setChildren(null);
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
    }

    public Integer addDokumentTemplate(Uzel parent, String nazev, TemplateModel templModel, Integer idSablona,
            SchvalovaniDataModel schvalovaniDataModel, Integer vytvorilZa) {
        // A new template document starts at version 1.0.
        return addDokumentTemplate(parent, nazev, templModel, idSablona, schvalovaniDataModel, 1.0, vytvorilZa);
    }

    public Integer addDokumentTemplate(Uzel parent, String nazev, TemplateModel templModel, Integer idSablona,
            SchvalovaniDataModel schvalovaniDataModel, double verze, Integer vytvorilZa) {
        Dokument newDokument = new Dokument();
        newDokument.setVerze(verze);
        newDokument.setNazev(nazev);
        // Template documents always get structure "S" and type "sablona". addDokument takes the
        // structure from the caller instead.
        newDokument.setStrukturaDokumentu("S");
        newDokument.setTypDokumentu("sablona");
        newDokument.setSablona(idSablona);
        // The creator is the logged-in user. vytvorilZa is stored as given.
        newDokument.setVytvoril(SecurityUtil.getUser().getId());
        newDokument.setVytvorilZa(vytvorilZa);

        Uzel newUzel = DefaultDAO.getUzelDAO().addDokumentTemplate(newDokument, parent.getId(), parent.getIdStrom(),
                templModel, schvalovaniDataModel);
        parent.setChildren(null);
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
        // Returns the id of the new document, not the node.
        return newUzel.getDokument();
    }

    public void moveUzel(Uzel parent, Uzel uzel, Tree newTree) {
        // TODO obslouzeni primych Linku a systemovych linku - musi se
        // presunout puvodni zdrojovy uzel
        // TODO Kratm sestavajici z vice uzlu (adresar i dokument)
        DefaultDAO.getUzelDAO().moveUzel(uzel, newTree);
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
    }

    public void updateUserObject(Uzel uzel) {

        DefaultDAO.getUzelDAO().updateUserObject(uzel.getUserObject());
        // A structure change is reported from the shared instance's root, so listeners reload the
        // whole tree; the root's children are read again for it.
        ((Uzel) instanceOf().getRoot()).setChildren(null);
        fireTreeStructureChanged(instanceOf().getRoot(),
                getPathToRoot((Uzel) instanceOf().getRoot()), null, null);
    }

    public void updateNode(Uzel node) {

        DefaultDAO.getUzelDAO().updateNode(node);
        // The tree takes the node again from its parent's children, so they are reloaded with the
        // new name.
        Uzel parent = node.getParent() != null ? node.getParent() : node;
        parent.setChildren(null);
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
    }

    public void moveUzel(Uzel uzel, Uzel newParent) {
        // TODO obslouzeni primych Linku a systemovych linku - musi se
        // presunout puvodni zdrojovy uzel

        // TODO kratit se na rootu projevi jen aktualizace tabulky

        Uzel parent = uzel.getParent();
        DefaultDAO.getUzelDAO().moveUzel(uzel, newParent);
        fireTreeStructureChanged(parent, getPathToRoot(parent), null, null);
        fireTreeStructureChanged(newParent, getPathToRoot(newParent), null, null);
    }

    public void copyUzel(Uzel uzel, Uzel newParent) {
        // TODO obslouzeni primych Linku a systemovych linku - musi se
        // kopirovat vsechny uzly

        // TODO kratit se na rootu projevi jen aktualizace tabulky

        DefaultDAO.getUzelDAO().copyNode(uzel, newParent);
        // Cleared so that the target's children reload with the copy included.
        newParent.setChildren(null);
        fireTreeStructureChanged(newParent, getPathToRoot(newParent), null, null);
    }

    public void createLink(Uzel uzel, Uzel newParent) {
        // TODO obslouzeni primych Linku a systemovych linku - musive
        // se kopirovat vsechny uzly

        // TODO kratit se na rootu projevi jen aktualizace tabulky

        DefaultDAO.getUzelDAO().createLink(uzel, newParent);
        // Cleared so that the target's children reload with the link included.
        newParent.setChildren(null);
        fireTreeStructureChanged(newParent, getPathToRoot(newParent), null, null);
    }

}
