package cz.solrero.dokserv.client.dao.db;

import cz.solrero.db.SQLBuilder;

/**
 * Dotazy pro databazi serveru DokServ: klient SQL jen sklada, provadi ho server.
 */
public final class DSDB {

    /**
     * Typ databaze serveru. SQLBuilder frameworku zna jediny dialekt (obycejne SQL),
     * proto je typ jen jeden.
     */
    private static final int DB_TYPE = 0;

    private DSDB() {
    }

    /**
     * Builder dotazu SELECT select FROM from [WHERE where] [GROUP BY groupBy] [ORDER BY orderBy].
     */
    public static SQLBuilder createBuilder(String select, String from, String where, String groupBy, String orderBy) {
        return SQLBuilder.createBuilder(select, from, where, groupBy, orderBy);
    }

    /**
     * Builder bez dotazu (napr. pro insertDateTime()).
     */
    public static SQLBuilder getInstanceBuilder() {
        return SQLBuilder.createBuilder();
    }

    public static int getIntDBType() {
        return DB_TYPE;
    }
}
