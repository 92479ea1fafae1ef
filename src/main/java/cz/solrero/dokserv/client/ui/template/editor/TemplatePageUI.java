/*
 * A Swing panel that draws one template page. It sizes itself from the page sequence's width and
 * height, converted by TemplateUtil.getSize. It then asks ViewElementFactory for one view element
 * per block container in the region body and adds each non-null result as a child. Pages are
 * linked to neighbours only through the next and previous setters. The element map is held for
 * other code to read or extend through addElements and setElements.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.dokserv.client.ui.template.ITemplateElement;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.BlockContainer;
import cz.solrero.dokserv.client.ui.template.editor.model.PageSequence;
import cz.solrero.dokserv.client.ui.template.editor.viewelement.ViewElement2;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class TemplatePageUI extends JPanel {

    private PageSequence pageSequence;

    /**
     * Not filled in this class; addElements puts into whatever map is current, so a map passed to
     * setElements receives later additions.
     */
    protected Map elements = new HashMap();
    List viewElements = new ArrayList();
    /**
     * Both links stay null until the setters are called, so a lone page has neither neighbour.
     */
    private TemplatePageUI nextPage = null;
    private TemplatePageUI prewPage = null;
    List bloky = null;

    public TemplatePageUI(PageSequence pageSequence) {
        super();
        this.pageSequence = pageSequence;
        // Null layout is required because every view element is placed by setBounds in
        // ViewElementFactory; a layout manager would move and resize them.
        setLayout(null);
        setBackground(Color.WHITE);
        setSize();
        setViewElements();
    }

    private void setSize() {
        setPreferredSize(new Dimension(
                TemplateUtil.getSize(pageSequence.getWidth()),
                TemplateUtil.getSize(pageSequence.getHeight())));
    }

    private void setViewElements() {
        bloky = pageSequence.getRegionBody().getBlockContainer();
        ViewElement2 pomViewelement = null;
        for (int i=0; i<bloky.size(); i++) {
            // This page is passed in so the factory can hand it on to BlockFactory.create for each
            // block; null comes back for only-generate containers, which then appear neither in
            // viewElements nor on the panel.
            pomViewelement = ViewElementFactory.create((BlockContainer)bloky.get(i), this);
            if (pomViewelement != null) {
                viewElements.add(pomViewelement);
                add(pomViewelement);
            }
        }

    }

    public Map getElements() {
        return elements;
    }

    public TemplatePageUI getPrewPage() {
        return prewPage;
    }

    public TemplatePageUI getNextPage() {
        return nextPage;
    }

    public PageSequence getPageSequence() {
        return pageSequence;
    }

    public void setElements(Map elements) {
        this.elements = elements;
    }

    public void setNextPage(TemplatePageUI nextPage) {
        this.nextPage = nextPage;
    }

    public void setPrewPage(TemplatePageUI prewPage) {
        this.prewPage = prewPage;
    }

    public void addElements(Object key, ITemplateElement newElement) {
        elements.put(key, newElement);
    }

}
