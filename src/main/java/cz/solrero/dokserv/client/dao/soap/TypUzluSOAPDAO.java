package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.client.dao.ITypUzluDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: rozhodovací třída jakou odpověd vrátit za daný uzel </p>
 */
public class TypUzluSOAPDAO
    extends SOAPDAO
    implements ITypUzluDAO {
    private static ITypUzluDAO instance = null;

    private static Map typy = null;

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
     * loadTypy
     */
    private static void loadTypy() {

        typy = new HashMap();
        typy.put("txt", "Textovy dokument");
        typy.put("doc", "Word");
        typy.put("avi", "avi");
        typy.put("pdf", "PDF");
        typy.put("sablona", "Šablona");
        typy.put("dsvzor", "Vzor dokumentu");
        typy.put("rtf", "RTF dokument");

    }

    /**
     * getTypDokumentu
     *
     * @param dokument Dokument
     * @return String
     */
    private static String getTypDokumentu(Dokument dokument) {
        if (typy == null) loadTypy();
        if (getKeyTypDokumentu(dokument) == null)return "Neznámý typ";
        String typ = (String)typy.get(getKeyTypDokumentu(dokument));
        if (typ == null) return dokument.getTypDokumentu();
        return typ;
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
