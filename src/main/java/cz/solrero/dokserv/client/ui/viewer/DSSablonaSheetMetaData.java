package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.dokserv.bo.AdresarUser;
import cz.solrero.dokserv.client.ui.template.GenerovaniFoTemplate;

import java.util.List;

/**
 * Jeden list vyplněné šablony zobrazovaný prohlížečem DSViewer.
 */
public class DSSablonaSheetMetaData {

    /** generátor výstupu šablony */
    private final GenerovaniFoTemplate generovaniFoTemplate;

    /** DOKPID dokumentu */
    private Integer dokId;

    /** klíč listu v modelu šablony */
    private Integer sheetId;

    /** adresát listu (AdresarUser), může chybět */
    private Object innerObject;

    /** PDF listu, jakmile je vygenerováno */
    private byte[] pdf = null;

    /**
     * @param gen generátor výstupu šablony
     */
    public DSSablonaSheetMetaData(GenerovaniFoTemplate gen) {
        this.generovaniFoTemplate = gen;
    }

    public void setDokId(Integer dokId) {
        this.dokId = dokId;
    }

    public Integer getSheetId() {
        return sheetId;
    }

    public void setSheetId(Integer sheetId) {
        this.sheetId = sheetId;
    }

    public void setInnerObject(Object o) {
        this.innerObject = o;
    }

    /**
     * vrátí stránky šablony vyplněné tímto listem
     *
     * @return TemplatePageUI
     */
    public List getPages() {
        generovaniFoTemplate.nactiList(sheetId);
        return generovaniFoTemplate.getTemplateFrame().getPages();
    }

    /**
     * vrátí PDF listu
     *
     * @return obsah PDF
     */
    public byte[] getPDF() {
        if (pdf == null) {
            pdf = generovaniFoTemplate.getPDFList(sheetId);
        }
        return pdf;
    }

    /**
     * text položky seznamu listů: číslo listu a adresát
     */
    public String toString() {
        StringBuffer text = new StringBuffer("List " + sheetId);
        if (innerObject instanceof AdresarUser) {
            AdresarUser adresat = (AdresarUser)innerObject;
            if (adresat.getNazev1() != null) {
                text.append(" - ").append(adresat.getNazev1());
            }
            if (adresat.getMesto() != null) {
                text.append(", ").append(adresat.getMesto());
            }
        }
        return text.toString();
    }
}
