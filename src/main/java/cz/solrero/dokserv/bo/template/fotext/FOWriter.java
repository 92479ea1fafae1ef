/*
 * Serializes a range of a Swing styled document to an FO XML fragment with no root element or
 * namespace declaration, the form FOReader wraps and parses. write walks the paragraph elements of
 * the default root that overlap the range, and writeParagraph emits a block for each and goes
 * through its leaf runs, writing an image, a table or an inline text run. The attribute helpers
 * write only attributes that are defined in a set itself, since isDefined does not look into the
 * resolving parent, so values that come only from a style are left out. FOImageIcon keeps the path
 * it was loaded from, so that images read by FOReader can be written back as external graphics.
 */
package cz.solrero.dokserv.bo.template.fotext;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.io.Writer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractWriter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Zápis dokumentu FODocument do textu FOXML; opak FOReader. Každý odstavec
 * je jeden fo:block, každý úsek textu fo:inline s vlastnostmi, které jsou
 * nastaveny přímo na úseku (výchozí styl prvku se nezapisuje), obrázek
 * FOImageIcon fo:external-graphic a vložená tabulka obrázků (podpisy,
 * razítka) fo:table.
 */
public class FOWriter extends AbstractWriter {

    /**
     * @param out výstup
     * @param doc dokument
     */
    public FOWriter(Writer out, FODocument doc) {
        // Covers the whole document.
        super(out, doc);
    }

    /**
     * @param out výstup
     * @param doc dokument
     * @param pos začátek zapisovaného úseku
     * @param len délka zapisovaného úseku
     */
    FOWriter(Writer out, FODocument doc, int pos, int len) {
        super(out, doc, pos, len);
    }

    /**
     * zapíše dokument (úsek dokumentu) jako FOXML
     *
     * @throws IOException chyba zápisu
     * @throws BadLocationException chyba čtení dokumentu
     */
    public void write() throws IOException, BadLocationException {
        Element root = getDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element paragraph = root.getElement(i);
            // Overlap test between the paragraph and the range being written.
            if (paragraph.getStartOffset() <= getEndOffset()
                    && paragraph.getEndOffset() > getStartOffset()) {
                writeParagraph(paragraph);
            }
        }
        // Flushes but does not close the writer, which stays owned by the caller.
        getWriter().flush();
    }

    /**
     * zapíše odstavec
     */
    private void writeParagraph(Element paragraph) throws IOException, BadLocationException {
        Writer out = getWriter();
        StringBuffer attrs = new StringBuffer();
        writeParagraphAttributes(paragraph.getAttributes(), attrs);
        out.write("<" + FOXML.qName(FOXML.BLOCK) + attrs + ">");
        for (int i = 0; i < paragraph.getElementCount(); i++) {
            Element run = paragraph.getElement(i);
            // Each run is clipped to the range, so a partial selection writes only its selected
            // characters.
            int start = Math.max(run.getStartOffset(), getStartOffset());
            int end = Math.min(run.getEndOffset(), getEndOffset());
            if (start >= end) {
                continue;
            }
            AttributeSet set = run.getAttributes();
            Icon icon = StyleConstants.getIcon(set);
            Component component = StyleConstants.getComponent(set);
            // An icon is checked before a component; components other than JTable are not written.
            if (icon != null) {
                writeImage(icon);
            } else if (component instanceof JTable) {
                writeTable((JTable)component);
            } else if (component == null) {
                // Line breaks are dropped because blocks already mark paragraph ends, e.g. a run
                // "abc\n" is written as "abc".
                String text = getDocument().getText(start, end - start).replaceAll("\n", "");
                // A run holding only the paragraph's break is empty after removal and produces no
                // inline element.
                if (text.length() > 0) {
                    attrs = new StringBuffer();
                    writeCharacterAttributes(set, attrs);
                    out.write("<" + FOXML.qName(FOXML.INLINE) + attrs + ">");
                    out.write(FOXML.escape(text));
                    out.write("</" + FOXML.qName(FOXML.INLINE) + ">");
                }
            }
        }
        out.write("</" + FOXML.qName(FOXML.BLOCK) + ">");
    }

    /**
     * zapíše obrázek, který zná svůj soubor
     */
    private void writeImage(Icon icon) throws IOException {
        // Only FOImageIcon knows its file, so other icons are not written.
        if (icon instanceof FOImageIcon) {
            // The size written is the icon's current size in pixels, so a scaled icon keeps its
            // size when FOReader reads it back and rescales.
            getWriter().write("<" + FOXML.qName(FOXML.EXTERNAL_GRAPHIC) + " " + FOXML.SRC + "=\""
                    + FOXML.escape(FOXML.FILE_PREFIX + ((FOImageIcon)icon).getFileName()) + "\" "
                    + FOXML.WIDTH + "=\"" + icon.getIconWidth() + "px\" " + FOXML.HEIGHT + "=\""
                    + icon.getIconHeight() + "px\"/>");
        }
    }

    /**
     * zapíše tabulku obrázků a textů (podpisy a razítka pod textem prvku)
     */
    private void writeTable(JTable table) throws IOException {
        Writer out = getWriter();
        TableModel model = table.getModel();
        // Fixed layout with explicit column widths taken from the JTable's column model.
        out.write("<" + FOXML.qName(FOXML.TABLE) + " table-layout=\"fixed\">");
        for (int c = 0; c < model.getColumnCount(); c++) {
            // At least 1, so a column with zero preferred width still gets a positive width.
            int width = Math.max(1, table.getColumnModel().getColumn(c).getPreferredWidth());
            out.write("<" + FOXML.qName(FOXML.TABLE_COLUMN) + " " + FOXML.COLUMN_WIDTH + "=\"" + width
                    + "px\"/>");
        }
        out.write("<" + FOXML.qName(FOXML.TABLE_BODY) + ">");
        for (int r = 0; r < model.getRowCount(); r++) {
            out.write("<" + FOXML.qName(FOXML.TABLE_ROW) + ">");
            for (int c = 0; c < model.getColumnCount(); c++) {
                out.write("<" + FOXML.qName(FOXML.TABLE_CELL) + "><" + FOXML.qName(FOXML.BLOCK) + ">");
                Object value = model.getValueAt(r, c);
                String text = null;
                // A JLabel cell writes its image first and then its text; other values use
                // toString; a null value gives a cell with an empty block.
                if (value instanceof JLabel) {
                    JLabel label = (JLabel)value;
                    if (label.getIcon() != null) {
                        writeImage(label.getIcon());
                    }
                    text = label.getText();
                } else if (value != null) {
                    text = value.toString();
                }
                if (text != null && text.length() > 0) {
                    out.write(FOXML.escape(text));
                }
                out.write("</" + FOXML.qName(FOXML.BLOCK) + "></" + FOXML.qName(FOXML.TABLE_CELL) + ">");
            }
            out.write("</" + FOXML.qName(FOXML.TABLE_ROW) + ">");
        }
        out.write("</" + FOXML.qName(FOXML.TABLE_BODY) + "></" + FOXML.qName(FOXML.TABLE) + ">");
    }

    /**
     * vlastnosti odstavce nastavené přímo na odstavci
     */
    private static void writeParagraphAttributes(AttributeSet set, StringBuffer attrs) {
        if (set.isDefined(StyleConstants.Alignment)) {
            int align = StyleConstants.getAlignment(set);
            // Any alignment other than center, right and justify is written as left.
            String value = align == StyleConstants.ALIGN_CENTER ? "center"
                    : align == StyleConstants.ALIGN_RIGHT ? "right"
                            : align == StyleConstants.ALIGN_JUSTIFIED ? "justify" : "left";
            attribute(attrs, FOXML.TEXT_ALIGN, value);
        }
        length(set, StyleConstants.LeftIndent, FOXML.START_INDENT, attrs);
        length(set, StyleConstants.RightIndent, FOXML.END_INDENT, attrs);
        length(set, StyleConstants.FirstLineIndent, FOXML.TEXT_INDENT, attrs);
        length(set, StyleConstants.SpaceAbove, FOXML.SPACE_BEFORE, attrs);
        length(set, StyleConstants.SpaceBelow, FOXML.SPACE_AFTER, attrs);
    }

    /**
     * znakové vlastnosti nastavené přímo na úseku
     */
    private static void writeCharacterAttributes(AttributeSet set, StringBuffer attrs) {
        if (set.isDefined(StyleConstants.FontFamily)) {
            attribute(attrs, FOXML.FONT_FAMILY, StyleConstants.getFontFamily(set));
        }
        if (set.isDefined(StyleConstants.FontSize)) {
            attribute(attrs, FOXML.FONT_SIZE, StyleConstants.getFontSize(set) + "pt");
        }
        if (set.isDefined(StyleConstants.Bold)) {
            attribute(attrs, FOXML.FONT_WEIGHT, StyleConstants.isBold(set) ? "bold" : "normal");
        }
        if (set.isDefined(StyleConstants.Italic)) {
            attribute(attrs, FOXML.FONT_STYLE, StyleConstants.isItalic(set) ? "italic" : "normal");
        }
        if (set.isDefined(StyleConstants.Underline) || set.isDefined(StyleConstants.StrikeThrough)) {
            // Both flags give "underline line-through"; only underline gives "underline " trimmed
            // to "underline"; neither gives "none", which FOReader reads as clearing both.
            String value = (StyleConstants.isUnderline(set) ? "underline " : "")
                    + (StyleConstants.isStrikeThrough(set) ? "line-through" : "");
            attribute(attrs, FOXML.TEXT_DECORATION, value.length() == 0 ? "none" : value.trim());
        }
        if (set.isDefined(StyleConstants.Foreground)) {
            attribute(attrs, FOXML.COLOR, color(StyleConstants.getForeground(set)));
        }
        if (set.isDefined(StyleConstants.Background)) {
            attribute(attrs, FOXML.BACKGROUND_COLOR, color(StyleConstants.getBackground(set)));
        }
    }

    private static void length(AttributeSet set, Object key, String name, StringBuffer attrs) {
        if (set.isDefined(key)) {
            // Values are read as Float and written in points, e.g. 12.0f becomes "12.0pt".
            attribute(attrs, name, ((Float)set.getAttribute(key)).floatValue() + "pt");
        }
    }

    private static void attribute(StringBuffer attrs, String name, String value) {
        // The value is escaped; the name is appended as given.
        attrs.append(' ').append(name).append("=\"").append(FOXML.escape(value)).append('"');
    }

    private static String color(Color color) {
        // Setting bit 24 always yields seven hex digits, so dropping the first leaves six with
        // leading zeros, e.g. 0x00ff00 gives "100ff00" and then "#00ff00"; alpha is dropped.
        return "#" + Integer.toHexString(0x1000000 | (color.getRGB() & 0xffffff)).substring(1);
    }

    /**
     * Obrázek v textu FOXML, který si pamatuje svůj soubor, aby jej šlo zapsat
     * jako fo:external-graphic.
     */
    public static class FOImageIcon extends ImageIcon {

        /** soubor obrázku */
        private final String fileName;

        /**
         * @param fileName cesta k souboru obrázku
         */
        public FOImageIcon(String fileName) {
            // The path is kept exactly as passed, so it is written back after FOXML.FILE_PREFIX
            // unchanged.
            super(fileName);
            this.fileName = fileName;
        }

        /**
         * vrátí cestu k souboru obrázku
         */
        public String getFileName() {
            return fileName;
        }
    }
}
