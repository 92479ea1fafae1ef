package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.client.dao.ITypUzluDAO;
import cz.solrero.tools.SPFile;

/**
 * <p>Description: rozhodovací třída jakou odpověd vrátit za daný uzel </p>
 */
public class TypUzluSOAPDAO
    extends SOAPDAO
    implements ITypUzluDAO {
    private static ITypUzluDAO instance = null;

    /**
     * getInstance
     *
     * @return ITypUzluDAO
     */
    public static ITypUzluDAO getInstance() {
        if (instance == null) instance = new TypUzluSOAPDAO();
        return instance;
    }

    /**
     * getNazevTypu
     *
     * @param userObject IUserObject
     * @return String
     */
    public String getNazevTypu(IUserObject userObject) {
        if (userObject instanceof Adresar)
            return "Složka";
        else if (userObject instanceof Dokument)
            return getTypDokumentu( (Dokument) userObject);
        return "Kořenová složka";
    }

    /**
     * getTypDokumentu
     *
     * @param dokument Dokument
     * @return String
     */
    private static String getTypDokumentu(Dokument dokument) {
        if (getKeyTypDokumentu(dokument) == null)return "Neznámý typ";
        return SPFile.getTypeDescription(getKeyTypDokumentu(dokument));
    }

    /**
     * getKeyTypDokumentu
     *
     * @return String
     * @param dok Dokument
     */
    private static String getKeyTypDokumentu(Dokument dok) {
        return dok.getTypDokumentu();
    }

}
