/*
 * Logs a test message through DSLogger, then calls login on the security DAO with a fixed account.
 */
package cz.solrero.dokserv.test;

import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.util.DSLogger;


public class InsertSQLData {

    public InsertSQLData() {

    }

    public static void main(String[] args) {

       DSLogger.info("test");

       DefaultDAO.getSecurityDAO().login("sysdba", "masterkey");
    }
}
