/*
 * Reads an FO XML fragment and inserts it into a Swing styled document at a chosen position,
 * turning blocks into paragraphs, other elements into styled runs and external graphics into icon
 * characters. read buffers the whole input, wraps it in a root element that binds the fo prefix,
 * parses it with dom4j and hands the root to readContent, which walks child nodes and calls
 * readElement for elements and insert for text, recursing through nested elements. The offset and
 * newParagraph fields are state shared by this recursion: offset advances after every insertion,
 * and newParagraph holds back a finished block's paragraph break until more content arrives, so no
 * empty trailing paragraph is added. Static helpers turn XML attributes into StyleConstants values
 * and are also used by readParagraphAttributes.
 */
package cz.solrero.dokserv.bo.template.fotext;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.dom4j.CharacterData;
import org.dom4j.Comment;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Čtení textu FOXML do dokumentu FODocument: fo:block je odstavec,
 * fo:inline úsek se znakovými vlastnostmi a fo:external-graphic obrázek
 * (FOWriter.FOImageIcon). Opak FOWriter.
 */
public class FOReader {

    /** cílový dokument */
    private final FODocument document;

    /** pozice, na kterou se vkládá další text */
    private int offset;

    /** má se před dalším textem začít nový odstavec? */
    private boolean newParagraph = false;

    /**
     * @param doc dokument, do jehož konce se text načte
     */
    public FOReader(FODocument doc) {
        // Defaults the insertion position to the current end of the document, so the text is
        // appended.
        this(doc, doc.getLength());
    }

    /**
     * @param doc cílový dokument
     * @param pos pozice, na kterou se text načte
     */
    FOReader(FODocument doc, int pos) {
        this.document = doc;
        this.offset = pos;
    }

    /**
     * načte text FOXML a vloží jej do dokumentu
     *
     * @param in zdroj textu FOXML
     * @throws IOException chyba čtení nebo text není platné XML
     */
    public void read(Reader in) throws IOException {
        // dom4j parses from a single string, so the whole input is first collected in memory.
        StringBuffer buf = new StringBuffer();
        char[] chars = new char[4096];
        int count;
        while ((count = in.read(chars)) != -1) {
            buf.append(chars, 0, count);
        }
        // fragment nemá kořen ani deklaraci prefixu fo
        String fragment = buf.toString().replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        Document xml;
        try {
            // The wrapper gives the fragment one root and binds the fo prefix to its namespace, so
            // prefixed names resolve; text that is not well-formed raises DocumentException.
            xml = DocumentHelper.parseText("<" + FOXML.qName("wrapper") + " xmlns:" + FOXML.PREFIX
                    + "=\"" + FOXML.NAMESPACE + "\">" + fragment + "</" + FOXML.qName("wrapper") + ">");
        } catch (DocumentException ex) {
            // The parse error is chained as the cause so callers keep its details.
            IOException ioe = new IOException("Text není platný FOXML: " + ex.getMessage());
            ioe.initCause(ex);
            throw ioe;
        }
        try {
            // Starts with no inherited character attributes and outside any inline, so
            // whitespace-only text containing a line break directly under the wrapper is skipped.
            readContent(xml.getRootElement(), new SimpleAttributeSet(), false);
        } catch (BadLocationException ex) {
            IOException ioe = new IOException(ex.getMessage());
            ioe.initCause(ex);
            throw ioe;
        }
    }

    /**
     * vrátí vlastnosti odstavce fo:block (zarovnání, odsazení, mezery) spolu
     * s jeho znakovými vlastnostmi (písmo, řez, barva)
     *
     * @param foBlock element fo:block
     * @return vlastnosti
     */
    public static AttributeSet readParagraphAttributes(Element foBlock) {
        // Paragraph and character attributes use different StyleConstants keys, so filling the
        // same set does not overwrite anything.
        SimpleAttributeSet set = new SimpleAttributeSet();
        readParagraph(foBlock, set);
        readCharacter(foBlock, set);
        return set;
    }

    /**
     * načte obsah elementu
     *
     * @param element element
     * @param attrs znakové vlastnosti zděděné od nadřazených elementů
     * @param inInline leží obsah v úseku fo:inline?
     */
    private void readContent(Element element, AttributeSet attrs, boolean inInline)
            throws BadLocationException {
        // Child nodes are visited in document order, so text and elements are inserted in the
        // order they are written.
        for (Iterator iter = element.nodeIterator(); iter.hasNext();) {
            Node node = (Node)iter.next();
            if (node instanceof Element) {
                readElement((Element)node, attrs);
            } else if (node instanceof CharacterData && !(node instanceof Comment)) {
                // Normalizes CRLF and lone CR to LF, e.g. "a\r\nb\rc" becomes "a\nb\nc".
                String text = node.getText().replaceAll("\r\n?", "\n");
                // zalomení řádků mezi značkami je jen formátování zápisu
                if (!inInline && text.trim().length() == 0 && text.indexOf('\n') >= 0) {
                    continue;
                }
                insert(text, attrs);
            }
        }
    }

    private void readElement(Element element, AttributeSet inherited) throws BadLocationException {
        String name = element.getName();
        if (FOXML.BLOCK.equals(name)) {
            // A break is added when the previous block ended without its own line break, or when
            // the insertion point is in the middle of an existing paragraph; reading into an empty
            // document at offset 0 adds none, because 0 is the paragraph start.
            if (newParagraph || offset > document.getParagraphElement(offset).getStartOffset()) {
                document.insertString(offset, "\n", inherited);
                offset++;
            }
            // Reset so that insert does not add a second break before the block's first text.
            newParagraph = false;
            SimpleAttributeSet paragraph = new SimpleAttributeSet();
            readParagraph(element, paragraph);
            // A length of 0 targets only the paragraph that contains offset, which is the new
            // paragraph just started.
            document.setParagraphAttributesKeepStyle(offset, 0, paragraph);
            // A copy, so this block's character attributes reach only its own content and not its
            // siblings.
            SimpleAttributeSet attrs = new SimpleAttributeSet(inherited);
            readCharacter(element, attrs);
            int start = offset;
            readContent(element, attrs, false);
            // odstavec už může končit zalomením řádku zapsaným v textu
            newParagraph = offset == start || !"\n".equals(document.getText(offset - 1, 1));
        } else if (FOXML.EXTERNAL_GRAPHIC.equals(name)) {
            // Null when the element has no source attribute; then nothing is inserted.
            FOWriter.FOImageIcon icon = readImage(element);
            if (icon != null) {
                SimpleAttributeSet attrs = new SimpleAttributeSet(inherited);
                StyleConstants.setIcon(attrs, icon);
                // Each image is one space character that carries the icon attribute.
                insert(" ", attrs);
            }
        } else if (FOXML.TABLE.equals(name)) {
            // tabulky obrázků podpisů a razítek vznikají až při generování výstupu
        } else {
            // Any other element, fo:inline or unknown, becomes a character run; passing true keeps
            // its whitespace-only text, since inside a run it is content.
            SimpleAttributeSet attrs = new SimpleAttributeSet(inherited);
            readCharacter(element, attrs);
            readContent(element, attrs, true);
        }
    }

    /**
     * vloží text; po skončeném odstavci nejdřív začne nový
     */
    private void insert(String text, AttributeSet attrs) throws BadLocationException {
        // The deferred paragraph break takes the attributes of the text that follows it.
        if (newParagraph) {
            document.insertString(offset, "\n", attrs);
            offset++;
            newParagraph = false;
        }
        document.insertString(offset, text, attrs);
        offset += text.length();
    }

    /**
     * obrázek fo:external-graphic; šířka a výška se převezmou z atributů
     */
    private static FOWriter.FOImageIcon readImage(Element element) {
        String src = element.attributeValue(FOXML.SRC);
        if (src == null) {
            return null;
        }
        src = src.trim();
        // Unwraps the url(...) form and strips quotes, e.g. url('a.png') becomes a.png.
        if (src.startsWith("url(") && src.endsWith(")")) {
            src = src.substring(4, src.length() - 1).replaceAll("['\"]", "");
        }
        if (src.startsWith(FOXML.FILE_PREFIX)) {
            src = src.substring(FOXML.FILE_PREFIX.length());
        }
        FOWriter.FOImageIcon icon = new FOWriter.FOImageIcon(src);
        Float width = FOXML.toPoints(element.attributeValue(FOXML.WIDTH));
        Float height = FOXML.toPoints(element.attributeValue(FOXML.HEIGHT));
        // Scaling happens only when both sizes are given, the image reports a positive width, and
        // the rounded sizes differ, e.g. a 200x100 image with sizes rounding to 100 and 50 is
        // scaled to 100x50.
        if (width != null && height != null && icon.getIconWidth() > 0
                && (Math.round(width.floatValue()) != icon.getIconWidth()
                        || Math.round(height.floatValue()) != icon.getIconHeight())) {
            // Only the image changes; the file name stays, so FOWriter writes the original path
            // with the scaled size.
            icon.setImage(icon.getImage().getScaledInstance(Math.round(width.floatValue()),
                    Math.round(height.floatValue()), Image.SCALE_SMOOTH));
        }
        return icon;
    }

    /**
     * vlastnosti odstavce
     */
    private static void readParagraph(Element element, MutableAttributeSet set) {
        String align = element.attributeValue(FOXML.TEXT_ALIGN);
        // start and end are read as left and right; a missing or unknown value leaves alignment
        // unset.
        if ("left".equals(align) || "start".equals(align)) {
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
        } else if ("center".equals(align)) {
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
        } else if ("right".equals(align) || "end".equals(align)) {
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_RIGHT);
        } else if ("justify".equals(align)) {
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_JUSTIFIED);
        }
        // start-indent wins; margin-left is read only when it yields nothing.
        Float value = length(element, FOXML.START_INDENT, "margin-left");
        if (value != null) {
            StyleConstants.setLeftIndent(set, value.floatValue());
        }
        value = length(element, FOXML.END_INDENT, "margin-right");
        if (value != null) {
            StyleConstants.setRightIndent(set, value.floatValue());
        }
        value = length(element, FOXML.TEXT_INDENT, null);
        if (value != null) {
            StyleConstants.setFirstLineIndent(set, value.floatValue());
        }
        value = length(element, FOXML.SPACE_BEFORE, "margin-top");
        if (value != null) {
            StyleConstants.setSpaceAbove(set, value.floatValue());
        }
        value = length(element, FOXML.SPACE_AFTER, "margin-bottom");
        if (value != null) {
            StyleConstants.setSpaceBelow(set, value.floatValue());
        }
    }

    /**
     * délka z atributu nebo z jeho náhradního atributu
     */
    private static Float length(Element element, String name, String alternative) {
        // The alternative is consulted only when the primary attribute converts to null.
        Float value = FOXML.toPoints(element.attributeValue(name));
        if (value == null && alternative != null) {
            value = FOXML.toPoints(element.attributeValue(alternative));
        }
        return value;
    }

    /**
     * znakové vlastnosti
     */
    private static void readCharacter(Element element, MutableAttributeSet set) {
        String value = element.attributeValue(FOXML.FONT_FAMILY);
        if (value != null) {
            // Quotes are removed, e.g. 'Times New Roman' becomes Times New Roman; a
            // comma-separated list is kept whole.
            StyleConstants.setFontFamily(set, value.replaceAll("['\"]", "").trim());
        }
        Float size = FOXML.toPoints(element.attributeValue(FOXML.FONT_SIZE));
        if (size != null) {
            // Font size is an integer attribute, so points are rounded, e.g. 10.5 becomes 11.
            StyleConstants.setFontSize(set, Math.round(size.floatValue()));
        }
        value = element.attributeValue(FOXML.FONT_WEIGHT);
        if (value != null) {
            // Bold for values starting with "bold" (also "bolder") or numbers of 600 and up;
            // "normal" or "400" explicitly set false, overriding an inherited bold.
            StyleConstants.setBold(set, value.startsWith("bold")
                    || value.matches("[0-9]+") && Integer.parseInt(value) >= 600);
        }
        value = element.attributeValue(FOXML.FONT_STYLE);
        if (value != null) {
            // Any other value, such as normal, explicitly clears an inherited italic.
            StyleConstants.setItalic(set, "italic".equals(value) || "oblique".equals(value));
        }
        value = element.attributeValue(FOXML.TEXT_DECORATION);
        if (value != null) {
            // Both flags come from the one attribute, so "none" clears both.
            StyleConstants.setUnderline(set, value.indexOf("underline") >= 0);
            StyleConstants.setStrikeThrough(set, value.indexOf("line-through") >= 0);
        }
        Color color = color(element.attributeValue(FOXML.COLOR));
        if (color != null) {
            StyleConstants.setForeground(set, color);
        }
        color = color(element.attributeValue(FOXML.BACKGROUND_COLOR));
        if (color != null) {
            StyleConstants.setBackground(set, color);
        }
    }

    /**
     * barva zapsaná jako #rrggbb
     */
    private static Color color(String value) {
        // Only the #-prefixed hex form is accepted; named colors and malformed values return null
        // and leave the color unset.
        if (value == null || !value.startsWith("#")) {
            return null;
        }
        try {
            return Color.decode(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
