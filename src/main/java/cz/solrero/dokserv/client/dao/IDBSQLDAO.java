package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.db.DSDataResult;

import java.util.List;

/**
 * SQL, ktere klient posila k provedeni na server.
 */
public interface IDBSQLDAO {

    /**
     * Provede jeden prikaz; dotaz vrati vsechny radky, jiny prikaz prazdny vysledek.
     */
    public DSDataResult sqlQuery(String sql);

    /**
     * Provede prikazy v poradi a vrati vsechny radky prvniho dotazu.
     */
    public DSDataResult sqlQuery(String[] sql);

    /**
     * Stranka radku dotazu.
     *
     * @param sql prikazy (vysledek prvniho dotazu)
     * @param count nejvyse tolik radku (0 = vsechny)
     * @param base poradi prvniho radku (od 0)
     */
    public DSDataResult sqlQuery(String[] sql, int count, int base);

    /**
     * Pocet radku: hodnota dotazu COUNT, jinak pocet radku vysledku.
     */
    public int DSDataResultSize(String countQuery);

    /**
     * Dalsi hodnota sekvence (jmeno sekvence, nebo dotaz, ktery ji vrati).
     *
     * @return hodnota, -1 pri chybe
     */
    public int getSequence(String sequence);

    /**
     * Provede prikaz s parametry "?"; hodnoty v poradi parametru.
     *
     * @return true, kdyz se prikaz povedl
     */
    public boolean preparedUpdate(String preparedSql, List values);
}
