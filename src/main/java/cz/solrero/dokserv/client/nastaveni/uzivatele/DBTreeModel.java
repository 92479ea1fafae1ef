/*
 * Builds a Swing tree model from a database table whose rows hold a node id, a parent id, a label
 * and an icon resource path, and writes renames, new children and deletions back to that table.
 * Setting a table fills a buffer map from id to BufferNode through a data server, then
 * buildTreeFromBuffer replaces the root and recursively attaches children found by parent id.
 * Column names pass through getField, which puts the optional prefix before the upper-cased code.
 * BufferNode is the user object of every built tree node; its edit methods run SQL through proved,
 * then update the buffer and fire model events so an attached JTree repaints. reopen clears the
 * buffer to force a fresh query.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.db.Connection;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

// -----------------------------------------------------------
public class DBTreeModel extends DefaultTreeModel{

    /**
     * Current root; replaced by buildTreeFromBuffer, and used by createChild as the parent when
     * the edited node is the synthetic root, which has no stored tree node.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    /** zobrazovana tabulka */
    private String table;
    /** prefix, pred zobrazovanymi sloupci */
    private String tableFieldsPrefix;
    /** buffer, kam se nactou data */
    private HashMap buffer = null;
    /** popisek korene stromu */
    private String rootNazev;
    /** vychozi ikona uzlu a vlastni ikona korene stromu */
    private Icon defaultIcon, rootIcon;
    /** datovy server, pres ktery se tabulka nacita (null = novy DSDBDataServer) */
    private DBDataServer server = null;

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public String getTableFieldsPrefix(){
        return tableFieldsPrefix;
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public String getTable(){
        return table;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public Icon getRootIcon(){
        return rootIcon;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public Icon getDefaultIcon(){
        return defaultIcon;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public String getRootNazev(){
        return rootNazev;
    }
        
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setTableFieldsPrefix(String tableFieldsPrefix){
        this.tableFieldsPrefix = tableFieldsPrefix;
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setTable(String table){
        // Loads the rows and rebuilds the tree; if anything throws, the exception is dropped and
        // the tree keeps its previous structure.
        this.table = table;
        try{
            ensureBuildBuffer();
            buildTreeFromBuffer();
        }catch (Exception ex){
        }
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setTable(String table, String tableFieldsPrefix){
        this.table = table;
        // The prefix goes in first because getField, which names every column in the query, reads
        // it.
        setTableFieldsPrefix(tableFieldsPrefix);
        try{
            ensureBuildBuffer();
            buildTreeFromBuffer();
        }catch (Exception ex){
        }
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setRootIcon(Icon rootIcon){
        this.rootIcon = rootIcon;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setDefaultIcon(Icon defaultIcon){
        this.defaultIcon = defaultIcon;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void setRootNazev(String rootNazev){
        this.rootNazev = rootNazev;
    }
        
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void ensureBuildBuffer() throws Exception{
        // With no table there is nothing to query; with a loaded buffer the query is skipped, so
        // the many callers of this method cost nothing after the first load.
        if (getTable()==null) return;
        if (buffer!=null) return;

        // pridat vsechno do bufferu //////////////////////////////////////
        DBDataServer ds = server!=null ? server : new DSDBDataServer();
        ds.setSqlBuilder(
            DSDB.createBuilder("*", getTable(), "", "", getField("nazev")));
        ds.open();
        buffer = new HashMap();
        DataSource dataSource = ds.getDataSource();

        DBTreeModel.BufferNode tmp = null;
        // A row whose cells cannot be cast (for example an id that is not an Integer) throws
        // inside the inner try and is skipped, so one bad row does not stop the rest from loading.
        for (int i=0; i<dataSource.getRowCount(); i++){
            try{
                tmp = new BufferNode();
                tmp.setIdNode((Integer)dataSource.getValueAt(i, getField("id_node")));
                tmp.setIdParent((Integer)dataSource.getValueAt(i, getField("id_parent")));
                tmp.setNazev((String)(dataSource.getValueAt(i, getField("nazev"))));
                // A null or unloadable icon path leaves the node without its own icon, so getIkona
                // later falls back to the model's default icon.
                tmp.setIkona((String)(dataSource.getValueAt(i, getField("ikona"))));
                buffer.put(tmp.getIdNode(), tmp);
            }catch (Exception ex1){
            }
        }
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void reopen(){
        // Clearing the buffer first is what makes ensureBuildBuffer query the table again; reload
        // then tells listeners the whole structure changed.
        System.out.println("doing reopen()");
        buffer = null;
        try{
            ensureBuildBuffer();
            buildTreeFromBuffer();
            reload();
        }catch (Exception ex){
            System.out.println("DBTreeModel.reopen()");
            System.out.println(ex);
        }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public void buildTreeFromBuffer(){
        try{
            ensureBuildBuffer();
            // The root holds a BufferNode with null id and null parent, labelled with rootNazev
            // and shown with rootIcon; its treeNode stays unset, which createChild and delete
            // check for.
            root = new DefaultMutableTreeNode(
                new BufferNode(null, null, getRootNazev(), getRootIcon()));
            setRoot(root);
            // A null parent id selects the top-level rows.
            buildTreeFromBuffer(null, root);
        }catch (Exception ex){
        }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void buildTreeFromBuffer(Integer parentId, DefaultMutableTreeNode node){
        try{
            // Each child's id becomes the parent id for the next level down. Siblings come in
            // HashMap iteration order, not in the order the query returned them.
            BufferNode[] list = getBufferNodeByParent(parentId);
            if(list.length>0){
                for (int i=0; i<list.length; i++){      
                    DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(list[i]);
                    // Keeping the tree node on the BufferNode lets rename, createChild and delete
                    // fire events on exactly that node.
                    list[i].setTreeNode(tmpNode);
                    node.add(tmpNode);
                    buildTreeFromBuffer(list[i].getIdNode(), tmpNode);
                }
            }
        }catch(Exception ex){
        }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public BufferNode getBufferNode(Integer id) throws Exception{
        ensureBuildBuffer();
        return (BufferNode)buffer.get(id);
    }
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public BufferNode[] getBufferNodeByParent(Integer parentId) throws Exception{
        // Scans the whole buffer on every call, so building a tree of n nodes makes n full scans.
        ensureBuildBuffer();
        ArrayList result = new ArrayList();
        // Top-level means no parent or a negative parent id, so a parent of -1 puts a row directly
        // under the root, while 0 makes it a child of node 0.
        if (parentId==null){
            // korenove uzly: bez rodice nebo se zapornym id rodice
            Iterator iter = buffer.values().iterator();
            while (iter.hasNext()){
                BufferNode item = (BufferNode)iter.next();
                if (item.getIdParent()==null || item.getIdParent().intValue()<0)
                    result.add(item);
            }
        }else{
            Iterator iter = buffer.values().iterator();
            while (iter.hasNext()){
                BufferNode item = (BufferNode)iter.next();
                // equals compares Integer values, so two separately loaded Integer objects with
                // the same number still match.
                if (item.getIdParent()!=null && item.getIdParent().equals(parentId))
                    result.add(item);
            }
        }

        // An empty array, not null, is returned when nothing matches, which ends the recursion in
        // buildTreeFromBuffer.
        return (BufferNode[])result.toArray(new BufferNode[0]);
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public String getField(String fieldCode){
        // Example: prefix "T_" with code "id_node" gives "T_ID_NODE"; a null prefix gives
        // "ID_NODE".
        if (getTableFieldsPrefix()!=null){
            return new StringBuffer().append(getTableFieldsPrefix()).
                append(fieldCode.toUpperCase()).toString();
        }else
            return fieldCode.toUpperCase();
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public DBTreeModel(){
        // DefaultTreeModel's constructor needs a root, but field initializers run only after super
        // returns, so null is passed and the initialized root is installed afterwards.
        super(null);
        setRoot(root);
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public DBTreeModel(Connection connection, String table, String tableFieldsPrefix, 
        String rootNazev, Icon rootIcon, Icon defaultLeafIcon
    ){
        this();
        // Label and icons are set before setTable because the load builds the root node from them.
        setRootNazev(rootNazev);
        setRootIcon(rootIcon);
        setDefaultIcon(defaultLeafIcon);
        setTable(table, tableFieldsPrefix);
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** strom nad tabulkou nactenou pres dany datovy server */
    public DBTreeModel(DBDataServer server, int dbType, String table, String tableFieldsPrefix,
        String rootNazev, Icon rootIcon, Icon defaultLeafIcon
    ){
        this();
        // The server is stored before setTable so that the load uses it instead of a new
        // DSDBDataServer.
        this.server = server;
        setRootNazev(rootNazev);
        setRootIcon(rootIcon);
        setDefaultIcon(defaultLeafIcon);
        setTable(table, tableFieldsPrefix);
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public DBTreeModel(String table, String tableFieldsPrefix){
        this();
        setTable(table, tableFieldsPrefix);
    }

    // ===========================================================
    // jeden uzel nacteny z tabulky
    public class BufferNode{

        /** obrazek ikony */
        private Icon ikona;
        /** textove zobrazeni uzlu */
        private String nazev;
        /** id uzlu v tabulce */
        private Integer idNode;
        /** id_nodu rodice v tabulce */
        private Integer idParent;
        /** uzel v jtree */
        private DefaultMutableTreeNode treeNode;

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public Integer getIdNode(){
            return idNode;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public String getNazev(){
            return nazev;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public Integer getIdParent(){
            return idParent;
        }
        
        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setIkona(Icon ikona){
            this.ikona = ikona;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setIkona(String ikona){
            try{
                // getResource resolves the path against the BufferNode class: a relative path from
                // its package, a leading slash from the classpath root. Any failure is swallowed
                // and the previous icon stays.
                setIkona(new ImageIcon(getClass().getResource(ikona)));
            }catch (Exception ex){}
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setIdNode(Integer idNode){
            this.idNode = idNode;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setNazev(String nazev){
            this.nazev = nazev;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setIdParent(Integer idParent){
            this.idParent = idParent;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public void setTreeNode(DefaultMutableTreeNode treeNode){
            this.treeNode = treeNode;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public Icon getIkona(){
            // Nodes without their own icon read the model's default at draw time, so changing the
            // default affects all of them.
            if (ikona==null)
                return DBTreeModel.this.getDefaultIcon();
            else
                return ikona;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public DefaultMutableTreeNode getTreeNode(){
            return treeNode;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public BufferNode(Integer idNode, Integer idParent, String nazev, 
            Icon ikona
        ){
            setIdNode(idNode);
            setIdParent(idParent);
            setNazev(nazev);
            setIkona(ikona);
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public BufferNode(){
        }
        
        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public BufferNode(Integer idNode, Integer idParent, String nazev, 
            String ikona
        ){
            setIdNode(idNode);
            setIdParent(idParent);
            setNazev(nazev);
            setIkona(ikona);
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        public String toString(){
            // The label becomes the node text under a default tree renderer.
            return getNazev();
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        /** prejmenuje uzel v db */
        //OVERRIDE
        public void rename(String newNazev) throws Exception{
            // Called by TemplDBTree for rename.
            System.out.println("Prejmenovani uzlu v db");
            // The database goes first; proved throws on failure, so the label and the view change
            // only after the update succeeded. Example with table STROM and no prefix: "UPDATE
            // STROM SET NAZEV = ? WHERE ID_NODE = ?" bound to the new name and this node's id.
            proved(new StringBuffer("UPDATE ").append(getTable()).append(" SET ").append(getField("nazev"))
                .append(" = ? WHERE ").append(getField("id_node")).append(" = ?").toString(),
                new Object[]{newNazev, getIdNode()});
            setNazev(newNazev);
            if (getTreeNode() != null) nodeChanged(getTreeNode());
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        /** vytvori novy uzel v db */
        //OVERRIDE
        public DefaultMutableTreeNode createChild(String nazev, String ikona) throws Exception{
            // Called by TemplDBTree for create. The new node is added under this node in the tree.
            System.out.println("Vytvoreni noveho uzlu");
            // The id comes from a sequence named SEQ_, the table, an underscore and the id column,
            // for example SEQ_STROM_ID_NODE. On the root getIdNode() is null, so the new row gets
            // a null parent and a reload puts it at top level.
            Integer id = new Integer(DefaultDAO.getDBSQLDAO().getSequence(
                new StringBuffer("SEQ_").append(getTable()).append("_").append(getField("id_node")).toString()));
            proved(new StringBuffer("INSERT INTO ").append(getTable()).append(" (").append(getField("id_node"))
                .append(", ").append(getField("id_parent")).append(", ").append(getField("nazev")).append(", ")
                .append(getField("ikona")).append(") VALUES (?, ?, ?, ?)").toString(),
                new Object[]{id, getIdNode(), nazev, ikona});
            BufferNode nova = new BufferNode(id, getIdNode(), nazev, ikona);
            // Registering the node in the buffer keeps id and parent lookups consistent without
            // querying again.
            buffer.put(id, nova);
            DefaultMutableTreeNode uzel = new DefaultMutableTreeNode(nova);
            nova.setTreeNode(uzel);
            // korenovy uzel stromu nema ulozeny uzel JTree
            DefaultMutableTreeNode rodic = getTreeNode() != null ? getTreeNode() : DBTreeModel.this.root;
            // Appends as the last child and fires the insertion event, so the JTree shows the node
            // without a reload.
            insertNodeInto(uzel, rodic, rodic.getChildCount());
            return uzel;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++
        /** vymaze uzel v db */
        //OVERRIDE
        public void delete() throws Exception{
            // Called by TemplDBTree once per node in a removed subtree (children first).
            System.out.println("Smazani uzlu");
            // Deletes only this row; TemplDBTree deletes the descendants first.
            proved(new StringBuffer("DELETE FROM ").append(getTable()).append(" WHERE ")
                .append(getField("id_node")).append(" = ?").toString(), new Object[]{getIdNode()});
            buffer.remove(getIdNode());
            // The parent check skips the root and nodes already detached, since
            // removeNodeFromParent needs a parent.
            if (getTreeNode() != null && getTreeNode().getParent() != null) removeNodeFromParent(getTreeNode());
        }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** provede prikaz s parametry v databazi serveru, ze ktere se strom nacita */
    private static void proved(String sql, Object[] hodnoty) throws Exception{
        // Values are bound to the ? marks in array order; a false result from preparedUpdate
        // becomes an exception, so callers stop before touching the buffer or the tree.
        if (!DefaultDAO.getDBSQLDAO().preparedUpdate(sql, Arrays.asList(hodnoty))){
            throw new Exception("Zm\u011bnu se nepoda\u0159ilo ulo\u017eit.");
        }
    }

}
