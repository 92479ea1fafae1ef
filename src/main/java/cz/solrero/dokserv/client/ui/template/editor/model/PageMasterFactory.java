/*
 * Builds PageMaster objects from page-master elements and caches them in a static map keyed by
 * master-name. Repeated create calls and later get calls for a name return the same instance. Only
 * page width, page height and the top and left margins are read from the element.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

public class PageMasterFactory {

    private static Map pageMasterMap = new HashMap();

    private PageMasterFactory() {
    }

    public static PageMaster create(Element element) {
        String name = TemplateDokument.getValueAttributeByNamed(element, "master-name");
        // The first element seen for a name wins; a later element with the same master-name is
        // ignored even if its sizes differ.
        if (pageMasterMap.get(name) == null) {
            pageMasterMap.put(name, createFromElement(name, element));
        }
        return (PageMaster)pageMasterMap.get(name);
    }

    /**
     * Returns null for a name that no create call has cached yet.
     */
    public static PageMaster get(String name) {
        return (PageMaster)pageMasterMap.get(name);
    }

    private static PageMaster createFromElement(String name, Element element) {
        PageMaster pageMaster = new PageMaster(name);
        pageMaster.setPageWidth(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "page-width")));
        pageMaster.setPageHeight(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "page-height")));
        pageMaster.setMarginTop(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "margin-top")));
        pageMaster.setMarginLeft(TemplateUtil.getFloatFromAttr(TemplateDokument.getValueAttributeByNamed(element, "margin-left")));

        return pageMaster;
    }

    public void setPageMasterMap(Map pageMasterMap) {
        PageMasterFactory.pageMasterMap = pageMasterMap;
    }

    public Map getPageMasterMap() {
        return pageMasterMap;
    }

}
