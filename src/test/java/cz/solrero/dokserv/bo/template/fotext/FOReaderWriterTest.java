/*
 * Writes an FODocument to FOXML with FOWriter, reads the text back with FOReader into a new
 * document, and checks that text, character attributes and paragraph attributes survive the round
 * trip. Writing the read copy must give the same FOXML again. A second test reads back the FOXML
 * from FOXML.defaultFormatString and expects its input as plain text.
 */
package cz.solrero.dokserv.bo.template.fotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * Zápis FOXML a jeho čtení zpět musí dát stejný text se stejnými vlastnostmi.
 */
public class FOReaderWriterTest {

    private static String write(FODocument doc) throws Exception {
        StringWriter out = new StringWriter();
        new FOWriter(out, doc).write();
        return out.toString();
    }

    private static FODocument read(String foxml) throws Exception {
        FODocument doc = new FODocument();
        new FOReader(doc).read(new StringReader(foxml));
        return doc;
    }

    @Test
    public void roundTripKeepsTextCharacterAndParagraphAttributes() throws Exception {
        FODocument doc = new FODocument();
        SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        SimpleAttributeSet italicUnderline = new SimpleAttributeSet();
        StyleConstants.setItalic(italicUnderline, true);
        StyleConstants.setUnderline(italicUnderline, true);
        StyleConstants.setFontSize(italicUnderline, 14);
        // The < and & in the text must be escaped on write and restored on read.
        doc.insertString(0, "a<b ", null);
        doc.insertString(4, "tučné", bold);
        doc.insertString(9, "\n", null);
        // Offsets: a<b and a space take 0 to 4, bold tučné 4 to 9, a newline at 9, kurzíva & co 10
        // to 22 in italic underline size 14, and a newline at 22.
        doc.insertString(10, "kurzíva & co", italicUnderline);
        doc.insertString(22, "\n", null);
        SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        StyleConstants.setLeftIndent(center, 40f);
        // Only the paragraph holding offset 10, the second one, gets centering and a 40 point left
        // indent.
        doc.setParagraphAttributes(10, 1, center, false);

        String foxml = write(doc);
        FODocument copy = read(foxml);

        assertEquals(doc.getText(0, doc.getLength()), copy.getText(0, copy.getLength()));
        // Offset 1 is the plain <, 5 is inside tučné, and 12 is inside kurzíva.
        AttributeSet plain = copy.getCharacterElement(1).getAttributes();
        assertFalse(StyleConstants.isBold(plain));
        assertTrue(StyleConstants.isBold(copy.getCharacterElement(5).getAttributes()));
        AttributeSet second = copy.getCharacterElement(12).getAttributes();
        assertTrue(StyleConstants.isItalic(second));
        assertTrue(StyleConstants.isUnderline(second));
        assertFalse(StyleConstants.isBold(second));
        assertEquals(14, StyleConstants.getFontSize(second));
        AttributeSet paragraph = copy.getParagraphElement(12).getAttributes();
        assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(paragraph));
        assertEquals(40f, StyleConstants.getLeftIndent(paragraph), 0.01f);
        // ostatní odstavce nepřevzaly zarovnání sousedního odstavce
        assertFalse(copy.getParagraphElement(1).getAttributes().isDefined(StyleConstants.Alignment));
        // Offset 23 is the paragraph after the second newline.
        assertFalse(copy.getParagraphElement(23).getAttributes().isDefined(StyleConstants.Alignment));
        // zápis přečteného dokumentu dá tentýž text FOXML
        assertEquals(foxml, write(copy));
    }

    @Test
    public void defaultFormatStringReadsBackAsPlainText() throws Exception {
        // The ampersand and the newline in the input come back unchanged as text.
        FODocument doc = read(FOXML.defaultFormatString("Novák & syn\nPraha"));
        assertEquals("Novák & syn\nPraha", doc.getText(0, doc.getLength()));
    }
}
