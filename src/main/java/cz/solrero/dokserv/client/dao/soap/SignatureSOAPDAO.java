/*
 * Records and removes document signatures and document stamps, and reads stamp names. Writes and
 * the initial-stamp lookup build SQL text and run it through the SQL DAO from DefaultDAO. New row
 * ids come from database sequences, and the DSDB builder supplies the current date-time
 * expression. getNameStamp alone goes through the SOAP service, with Transport encoding its
 * argument and decoding its reply. One shared instance is handed out by getInstance.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.ISignatureDAO;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignatureSOAPDAO extends SOAPDAO implements ISignatureDAO {
    private static ISignatureDAO instance = null;

    /**
     * getInstance
     *
     * @return ISignatureDAO
     */
    public static ISignatureDAO getInstance() {
        // Created on the first call and reused afterwards; the constructor is private, so this is
        // the only way to obtain one.
        if (instance == null) instance = new SignatureSOAPDAO();
        return instance;
    }

    /**
     * SignatureSOAPDAO
     */
    private SignatureSOAPDAO() {
    }

    /**
     * addSignature
     *
     * @param idUser Integer
     */
    public void addSignature(Integer idUser, Integer idDocument, Integer type) {
        // The new row id is drawn from the sequence before the insert, so the INSERT carries an
        // explicit key.
        int id = DefaultDAO.getDBSQLDAO().getSequence("SEQ_D021DOCSIG_D021_ID");
        String sql = new StringBuffer().
            append("INSERT INTO D021DOCSIG(D021_ID,DOKPID,G001_ID,D901_ID,D021_DATE) VALUES ").
            append("(").append(id).append(",").append(idDocument).
            append(",").append(idUser).append(",").append(type).append(",").
            append(DSDB.getInstanceBuilder().insertDateTime()).append(")").
            toString();
        DefaultDAO.getDBSQLDAO().sqlQuery(sql);
    }

    /**
     * deleteSignature
     *
     * @param idUser Integer
     */
    public void deleteSignature(Integer idUser, Integer idDocument) {
        String sql = new StringBuffer().
            append("DELETE FROM  D021DOCSIG WHERE G001_ID=").append(idUser).
            append(" and DOKPID=").
            append(idDocument).toString();
        DefaultDAO.getDBSQLDAO().sqlQuery(sql);
    }

    /**
     * getNameStamp
     * a List of id of users
     * @return Map
     */
    public Map getNameStamp(List initUser) {
        Profiler.addItem("getNameStamp");
        SOAPServiceSoapBindingStub binding = getService();

        String ser = null;

        try {
            ser = binding.getNameStamp(Transport.prepareTransport(initUser));
        }
        catch (RemoteException ex) {
            // A remote failure is wrapped as an unchecked IllegalStateException, so callers never
            // receive a null map from a failed call.
            throw new IllegalStateException("Razitka nelze nacist", ex);
        }

        // The server's reply string is decoded back into the Map it was serialized from.
        Map nodes = (Map) Transport.decodeTransport(ser);

        // Only reached on success; a remote failure leaves the profiler item started but without
        // its time written.
        Profiler.writeItemTime("getNameStamp");
        return nodes;
    }

    public void setStamp(Integer dokpid, Integer idStamp) {
        // Existing stamps of the document are deleted first, so the document ends with at most the
        // one row inserted below. A null idStamp just clears them.
        String sql = new StringBuffer().append("DELETE FROM D022DOCSTAMP WHERE DOKPID=").
            append(dokpid).toString();
        DefaultDAO.getDBSQLDAO().sqlQuery(sql);
        if (idStamp != null) {
            sql = new StringBuffer().append("INSERT INTO D022DOCSTAMP ").
                append("(D022_ID,DOKPID,D022_DATE,G006_ID) VALUES ").
                append("(").append(DefaultDAO.getDBSQLDAO().getSequence(
                "SEQ_D022DOCSTAMP_D022_ID")).
                append(",").append(dokpid).append(",").
                append(DSDB.getInstanceBuilder().insertDateTime()).append(",").
                append(idStamp).append(")").toString();

            DefaultDAO.getDBSQLDAO().sqlQuery(sql);
        }
    }

    /**
     * main
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        ISignatureDAO test = getInstance();
        // Manual check that requests stamps for an empty user list.
        test.getNameStamp(new ArrayList());
    }

    /**
     * getInitialNameStamp
     *
     * @return String
     * @param dokpid Integer
     */
    public String getInitialNameStamp(Integer dokpid) {
        String sql = new StringBuffer().
            append(
                "SELECT G006HIER.G006_NAZEV FROM G006HIER, D022DOCSTAMP WHERE D022DOCSTAMP.DOKPID=").
            append(dokpid).
            append(
                " AND D022DOCSTAMP.G006_ID=G006HIER.G006_ID_NODE").toString();

        DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);

        Object[] data = result.getData();
        // No matching row gives an empty string. Otherwise the name is the first column of the
        // first row, each row being an Object array.
        if (data == null || data.length == 0) return "";
        return (String) ((Object[]) data[0])[0];
    }

}
