package cz.solrero.dokserv.client.ui.template.editor.model;

/**
 * Vzor stránky šablony (fo:simple-page-master). Rozměry jsou v milimetrech.
 */
public class PageMaster {

    private final String name;
    private float pageWidth;
    private float pageHeight;
    private float marginTop;
    private float marginLeft;

    /**
     * @param masterName jméno vzoru (master-name)
     */
    public PageMaster(String masterName) {
        this.name = masterName;
    }

    public String getName() {
        return name;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String toString() {
        return name;
    }
}
