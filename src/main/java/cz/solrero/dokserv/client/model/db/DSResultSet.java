package cz.solrero.dokserv.client.model.db;

import java.sql.ResultSetMetaData;

import org.h2.tools.SimpleResultSet;

/**
 * Vysledek dotazu provedeneho na serveru, ktery nese jen popis sloupcu
 * (DSDataResult.getRsMetaData()); radky ma DSDBDataServer zvlast, tento vysledek je prazdny.
 */
public class DSResultSet extends SimpleResultSet {

    private ResultSetMetaData metaData;

    public DSResultSet() {
    }

    public void setMetaData(ResultSetMetaData metaData) {
        this.metaData = metaData;
    }

    public ResultSetMetaData getMetaData() {
        return metaData;
    }
}
