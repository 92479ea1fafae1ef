package cz.solrero.dokserv.bo.template;

import cz.solrero.dokserv.bo.template.fotext.FOXML;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;

/**
 * Šablona dokumentu: soubor XSL-FO se stránkami (fo:page-sequence), jejich
 * vzory (fo:simple-page-master) a datovými prvky s atributy id a type.
 */
public class TemplateDokument {

    /** načtený soubor šablony */
    private final Document document;

    /**
     * načte šablonu ze souboru
     *
     * @param file soubor XSL-FO
     */
    public TemplateDokument(File file) {
        try {
            document = new SAXReader().read(file);
        } catch (DocumentException ex) {
            throw new IllegalArgumentException("Šablonu " + file + " nelze načíst: "
                    + ex.getMessage());
        }
    }

    /**
     * vrátí hodnotu atributu elementu
     *
     * @param element element
     * @param name jméno atributu
     * @return hodnota, nebo null, pokud element atribut nemá
     */
    public static String getValueAttributeByNamed(Element element, String name) {
        return element.attributeValue(name);
    }

    /**
     * vrátí první uzel daného jména, např. "fo:simple-page-master"; výraz
     * začínající lomítkem se bere jako celý výraz XPath
     *
     * @param name jméno uzlu s prefixem fo nebo výraz XPath
     * @return uzel, nebo null
     */
    public Node getNode(String name) {
        return xpath(name).selectSingleNode(document);
    }

    /**
     * @return všechny elementy fo:simple-page-master
     */
    public List getSimplePageMasterElements() {
        return select("fo:simple-page-master");
    }

    /**
     * vrátí stránky, které šablona obsahuje od začátku: fo:page-sequence bez
     * atributu ds-initial-page nebo s hodnotou "true"/"yes". Ostatní stránky
     * slouží jen jako vzor stránek pro přetékající text.
     *
     * @return elementy fo:page-sequence
     */
    public List getPageSequenceElementsInitial() {
        List initial = new ArrayList();
        Iterator iter = select("fo:page-sequence").iterator();
        while (iter.hasNext()) {
            Element element = (Element)iter.next();
            String value = element.attributeValue("ds-initial-page");
            if (value == null || value.equals("true") || value.equals("yes")) {
                initial.add(element);
            }
        }
        return initial;
    }

    /**
     * vrátí stránku (fo:page-sequence), která obsahuje prvek s daným id
     *
     * @param idElement id prvku
     * @return element fo:page-sequence, nebo null
     */
    public Element getSequencePageElementByIdChildElement(String idElement) {
        Iterator iter = select("fo:page-sequence").iterator();
        while (iter.hasNext()) {
            Element page = (Element)iter.next();
            Iterator descendants = page.selectNodes(".//*[@id]").iterator();
            while (descendants.hasNext()) {
                if (idElement.equals(((Element)descendants.next()).attributeValue("id"))) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * @return všechny elementy fo:block-container
     */
    public List getBlockContainer() {
        return select("fo:block-container");
    }

    /**
     * vrátí vyplňované prvky šablony: elementy s atributem id uvnitř fo:block,
     * které nejsou obrázkem ani pevným textem či parafou
     *
     * @return elementy prvků
     */
    public List getEditablelements() {
        List editable = new ArrayList();
        Iterator iter = select("fo:block/*[@id]").iterator();
        while (iter.hasNext()) {
            Element element = (Element)iter.next();
            String type = element.attributeValue("type");
            if (!"external-graphic".equals(element.getName()) && !"text".equals(type)
                    && !"parafa".equals(type)) {
                editable.add(element);
            }
        }
        return editable;
    }

    /**
     * @return deklarace XML souboru šablony
     */
    public String getDeclaration() {
        String encoding = document.getXMLEncoding();
        return "<?xml version=\"1.0\" encoding=\"" + (encoding == null ? "UTF-8" : encoding)
                + "\"?>";
    }

    /**
     * @return počáteční značka kořene (fo:root) s deklaracemi jmenných prostorů
     *         a atributy
     */
    public String getRootStartTag() {
        Element root = document.getRootElement();
        StringBuffer tag = new StringBuffer("<" + root.getQualifiedName());
        Iterator iter = root.declaredNamespaces().iterator();
        while (iter.hasNext()) {
            Namespace ns = (Namespace)iter.next();
            tag.append(" xmlns").append(ns.getPrefix().length() > 0 ? ":" + ns.getPrefix() : "")
                    .append("=\"").append(ns.getURI()).append('"');
        }
        iter = root.attributes().iterator();
        while (iter.hasNext()) {
            Attribute attr = (Attribute)iter.next();
            tag.append(' ').append(attr.getQualifiedName()).append("=\"").append(attr.getValue())
                    .append('"');
        }
        return tag.append('>').toString();
    }

    /**
     * @return koncová značka kořene
     */
    public String getRootEndTag() {
        return "</" + document.getRootElement().getQualifiedName() + ">";
    }

    /**
     * @return element fo:layout-master-set
     */
    public Element getLayoutMasterSet() {
        return (Element)getNode("fo:layout-master-set");
    }

    /**
     * všechny uzly daného jména v celém dokumentu
     */
    private List select(String name) {
        return xpath(name).selectNodes(document);
    }

    /**
     * výraz XPath se jmenným prostorem fo
     */
    private static XPath xpath(String name) {
        XPath xpath = DocumentHelper.createXPath(name.startsWith("/") ? name : "//" + name);
        Map uris = new HashMap();
        uris.put(FOXML.PREFIX, FOXML.NAMESPACE);
        xpath.setNamespaceURIs(uris);
        return xpath;
    }
}
