/*
 * Models an external-graphic element whose src becomes a local file path. changeValueSRC drops the
 * first five characters of src and asks ClientFile for the named file from the template store. It
 * then builds the path from the DocServ path, the TEMPLATE type and the file name. toXML rewrites
 * src the same way with a "file:" prefix, keeps every other attribute and writes an empty element.
 */
package cz.solrero.dokserv.client.ui.template.editor.model;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;

import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;

public class ImageElement implements EndElement {

    Element element;
    double width;
    double height;
    String file;

    public ImageElement(Element element) {
        this.element = element;
        // src must be present and at least five characters long, or the constructor fails inside
        // changeValueSRC.
        setFile(changeValueSRC(TemplateDokument.getValueAttributeByNamed(element, "src")));
        setWidth(TemplateUtil.getDoubleFromAttr(TemplateDokument.getValueAttributeByNamed(element, "width")));
        setHeight(TemplateUtil.getDoubleFromAttr(TemplateDokument.getValueAttributeByNamed(element, "height")));
    }

    public String getFile() {
        return file;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }
    public void setFile(String file) {
        System.out.println("Nastavuji file na " + file);
        this.file = file;
    }

    public void setWidth(double width) {
        this.width = width;
    }
    public void setHeight(double height) {
        this.height = height;
    }


    public String toXML(Map value, XMLFiltr xmlFiltr) {
        StringBuffer xml = new StringBuffer();
        xml.append("<" + this.element.getQualifiedName());

        Iterator itAttr = this.element.attributes().iterator();
        while (itAttr.hasNext()) {
            DefaultAttribute itemAtt = (DefaultAttribute)itAttr.next();
            if (itemAtt.getName().equals("src")) {
                // changeValueSRC runs again on every write, so each toXML call repeats the
                // ClientFile request for the file.
                xml.append(" " + itemAtt.getQualifiedName() + "=\"file:" + changeValueSRC(itemAtt.getValue()) + "\"");

            } else {
                xml.append(" " + itemAtt.getQualifiedName() + "=\"" + itemAtt.getValue() + "\"");
            }
        }

        // Written self-closing, so any child content of the source element is not written.
        xml.append("/>");
        return xml.toString();
    }

    private String changeValueSRC(String src) {
        // Drops the first five characters; for example "file:logo.png" gives "logo.png", and a
        // value shorter than five characters throws StringIndexOutOfBoundsException.
        String nameFile = src.substring(5, src.length());
        try {
            // Called for its effect only; the returned value is not used. A FileNotFoundException
            // is just printed, so a path is returned even when the file was not found.
            ClientFile.getSynchronizedFile(SynchronizedFileType.TEMPLATE, nameFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        // The three parts are joined with no separator added, so any separators must come from the
        // configured path and the type's string form.
        String pathFile = (DSConfig.getDocServPath()) + SynchronizedFileType.TEMPLATE + nameFile;
        System.out.println("pathFile=" + pathFile);
        return pathFile;
    }



}
