/*
 * Sends client SQL to the server over SOAP: each call takes a fresh stub from SOAPDAO.getService,
 * encodes the statements or values with Transport.prepareTransport and, for queries, decodes the
 * reply with Transport.decodeTransport. Both shorter sqlQuery overloads go through the paged one
 * with count and base 0, meaning all rows from the first. Query and row-count failures become
 * IllegalStateException, while sequence and prepared-update failures print the stack trace and
 * return -1 or false.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.client.dao.IDBSQLDAO;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL klienta pres SOAP: prikazy jdou na server jako Transport pole retezcu,
 * hodnoty pripravenych prikazu jako Transport seznamu.
 */
public class DBSQLSOAPDAO extends SOAPDAO implements IDBSQLDAO {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static IDBSQLDAO instance = null;

    /**
     * getInstance
     *
     * @return IDBSQLDAO
     */
    public static IDBSQLDAO getInstance() {
        if (instance == null) instance = new DBSQLSOAPDAO();
        return instance;
    }

    private DBSQLSOAPDAO() {
    }

    public DSDataResult sqlQuery(String sql) {
        // Wraps the single statement into a one-element array so that the paged overload is the
        // only path to the server.
        return sqlQuery(new String[] {sql}, 0, 0);
    }

    public DSDataResult sqlQuery(String[] sql) {
        return sqlQuery(sql, 0, 0);
    }

    /**
     * Server bere stranku v poradi (prikazy, prvni radek, pocet radku).
     */
    public DSDataResult sqlQuery(String[] sql, int count, int base) {
        SOAPServiceSoapBindingStub binding = getService();
        DSDataResult result = null;
        try {
            // The interface takes (count, base) but the stub takes (base, count); for example
            // sqlQuery(sql, 50, 100) sends first row 100 and at most 50 rows.
            result = (DSDataResult) Transport.decodeTransport(
                binding.sqlQuery(Transport.prepareTransport(sql), base, count));
        }
        catch (RemoteException ex) {
            throw new IllegalStateException("Dotaz nelze provest", ex);
        }
        // A null reply becomes an empty DSDataResult, so callers of every sqlQuery overload never
        // receive null.
        return result != null ? result : new DSDataResult();
    }

    /**
     * Chyba spojeni se hlasi vyjimkou, aby volajici chybny pocet nepovazoval za platny.
     */
    public int DSDataResultSize(String countQuery) {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            // The count query travels as a one-element string array, the same transport form as
            // the queries.
            return binding.sqlQuerySize(Transport.prepareTransport(new String[] {countQuery}));
        }
        catch (RemoteException ex) {
            throw new IllegalStateException("Pocet radku nelze zjistit", ex);
        }
    }

    public int getSequence(String sequence) {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            // The server returns the sequence value as a wrapper object; on RemoteException
            // control falls through to -1.
            return binding.getNextIntSequence(sequence).intValue();
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public boolean preparedUpdate(String preparedSql, List values) {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            // Values are copied into a new ArrayList before encoding, in the order of the "?"
            // parameters.
            return binding.preparedUpdate(preparedSql, Transport.prepareTransport(new ArrayList(values)));
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
