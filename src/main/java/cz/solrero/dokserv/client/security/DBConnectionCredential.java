package cz.solrero.dokserv.client.security;

import java.sql.Connection;

import javax.security.auth.Destroyable;
import javax.security.auth.Refreshable;

/**
 * Credential nesoucí připojení k DB.
 */
public class DBConnectionCredential implements Refreshable, Destroyable {

    /** P≈ô√≠znak, ≈æe obrat zanikl */
    private boolean destroyed = false;

    private Connection connection = null;

    private Connection securityConnection = null;

    /**
     * Vyt√°≈ôen√≠ objektu credential.
     *
     * @param connection
     *            pripojeni uzivatele
     * @param securityConnection
     *            pripojeni pro SOAP security
     */
    public DBConnectionCredential(Connection connection, Connection securityConnection) {
        this.connection = connection;
        this.securityConnection = securityConnection;
    }

    /**
     * Vrac√≠ pripojeni s pristupem jako uzivatel.
     *
     * @return pripojeni
     */
    public Connection getConnection() {
        return connection;
    }

    public Connection getSecurityConnection() {
        return securityConnection;
    }

    /**
     * Znic√≠ objekt credential.
     */
    public void destroy() {
        connection = null;
        destroyed = true;
    }

    /**
     * Tak co zem≈ôel objekt credential?
     *
     * @return Boolean zda objekt credential zem≈ôel
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Obnov√≠ plat√≠c√≠ specifikaci credential.
     */
    public void refresh() {
    }

    /**
     * Vrac√≠ informaci zda stale jsme s udaji true
     */
    public boolean isCurrent() {
        return true;
    }

    /**
     * Textov√° informace o credential
     *
     */
    public String toString() {
        return connection.toString();
    }

}
