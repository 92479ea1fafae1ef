/*
 * Keeps the list of trees sent by the server and an id-to-tree map built from it. Both live in
 * static fields shared by all instances and are loaded lazily on first use. The list arrives as a
 * Base64 string of a serialized List; the map, the code lookup and the searches by name and code
 * are all derived from that list.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.client.dao.ITreeDAO;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Serialize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeSOAPDAO
    extends SOAPDAO
    implements ITreeDAO {
    private static List trees = null;
    private static ITreeDAO instance = null;
    private static Map typy = null;

    /**
     * getInstance
     *
     * @return ITreeDAO
     */
    public static ITreeDAO getInstance() {
        if (instance == null) instance = new TreeSOAPDAO();
        return instance;
    }

    /**
     * getTrees
     *
     * @return List
     */
    public List getTrees() {
        if (trees == null) {
            loadTrees();
        }
        return trees;
    }

    /**
     * getTypy
     *
     * @return Map
     */
    public Map getTypy() {
        if (typy == null) {
            loadTypy();
        }
        return typy;
    }

    /**
     * getKosTree
     *
     * @return Tree
     */
    public Tree getKosTree() {
        // Looks the constant up as a key of the id map, so it finds a tree only if one has that
        // id; getDefaultTree works the same way.
        return (Tree) getTypy().get(Tree.GARBAGE_TREE);
    }

    /**
     * getDefaultTree
     *
     * @return Tree
     */
    public Tree getDefaultTree() {
        return (Tree) getTypy().get(Tree.DEFAULT_TREE);
    }

    /**
     * kodTree
     *
     * @param idTree Integer
     * @return String
     */
    public String kodTree(Integer idTree) {
        if (typy == null) {
            loadTypy();
        }
        // A null id yields an empty string rather than a map lookup.
        if (idTree == null) return "";
        return ( (Tree) typy.get(idTree)).getKod();
    }

    /**
     * loadTypy
     */
    private void loadTypy() {
        typy = new HashMap();
        int i = 0;
        for (; i < getTrees().size(); i++) {
            // Keys are tree ids; if two trees share an id, the later one stays in the map.
            typy.put( ( (Tree) getTrees().get(i)).getId(), trees.get(i));
        }
    }

    /**
     * loadTrees
     */
    private void loadTrees() {
        if (trees != null)return;
        String pom = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            pom = binding.getTrees();
        }
        catch (java.rmi.RemoteException ex) {
            ex.printStackTrace();
        }
        // The reply is Base64-decoded and deserialized into the shared list.
        setTrees( (List) Serialize.deserialize(MyBase64.decode(pom)));
    }

    public void setTrees(List trees) {
        // Replaces the list for every instance; an id map that is already built is left as it is.
        TreeSOAPDAO.trees = trees;
    }

    public Tree getTreeByNazev(String nazev){
        for(int i=0;i<getTrees().size();i++){
            // Linear search that returns the first tree whose name equals the argument, or null
            // when none does; getTreeByKod works the same way by code.
            if(((Tree)trees.get(i)).getNazev().equals(nazev)) return (Tree)trees.get(i);
        }
        return null;
    }

    public Tree getTreeByKod(String kod){
         for(int i=0;i<getTrees().size();i++){
             if(((Tree)trees.get(i)).getKod().equals(kod)) return (Tree)trees.get(i);
         }
         return null;
    }


}
