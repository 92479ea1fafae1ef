package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.dokserv.bo.AdresarUser;
import cz.solrero.dokserv.client.ui.template.GenerovaniFoTemplate;
import cz.solrero.dokserv.client.ui.template.TemplateManager;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;
import cz.solrero.dokserv.client.ui.template.filtr.SignatureFiltr;
import cz.solrero.dokserv.client.ui.template.filtr.StampFilter;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;

import java.util.Iterator;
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
        nactiList();
        return generovaniFoTemplate.getTemplateFrame().getPages();
    }

    /**
     * vrátí PDF listu
     *
     * @return obsah PDF
     */
    public byte[] getPDF() {
        if (pdf == null) {
            nactiList();
            pdf = generovaniFoTemplate.getPDFList(sheetId);
        }
        return pdf;
    }

    /**
     * Generátor zapisuje list, který má rám šablony právě načtený. Jiný list
     * se do rámu načte stejně jako první list při vytvoření generátoru: data
     * listu, pak podpisy a razítka za posledním prvkem a přetečení textu.
     */
    private void nactiList() {
        TemplateFrame frame = generovaniFoTemplate.getTemplateFrame();
        TemplateManager manager = frame.getTemplateManager();
        if (sheetId.equals(manager.getIdList())) {
            return;
        }
        frame.setIdList(sheetId, true);
        List pages = manager.getPages();
        EditorElement last = null;
        Iterator iter = ((TemplatePageUI)pages.get(pages.size() - 1)).getElements().values()
                .iterator();
        while (iter.hasNext() && last == null) {
            EditorElement element = (EditorElement)iter.next();
            if (element.isLastElement()) {
                last = element;
            }
        }
        GenerovaniFoTemplate.addSignatures(last, new SignatureFiltr(dokId));
        GenerovaniFoTemplate.addStamp(last, new StampFilter(dokId));
        manager.forceOverflowing(true);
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
