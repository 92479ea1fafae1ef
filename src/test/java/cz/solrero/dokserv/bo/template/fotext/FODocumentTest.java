/*
 * Tests the moveText method of FODocument, which moves or copies a range into another document
 * along with its character attributes and annotations and re-anchors the annotations at their new
 * offsets. A moved annotation keeps its instance and then follows edits in the target, while a
 * copied one is a new instance that keeps its offsets after the target's annotations are cleared.
 * The tree from getSuggestionRoot finds the annotation under an offset, and
 * replaceTextWithEmendation swaps annotated text for an attribute value while keeping the
 * annotation over the new text.
 */
package cz.solrero.dokserv.bo.template.fotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * Přesun textu mezi prvky šablony (přetékání) nese s sebou vlastnosti textu i
 * připomínky; strom připomínek najde připomínku pod kurzorem.
 */
public class FODocumentTest {

    private static FODocument document(String text) throws Exception {
        FODocument doc = new FODocument();
        doc.insertString(0, text, null);
        return doc;
    }

    /** připojí připomínku a vrátí její živou kopii v dokumentu */
    private static Annotation annotate(FODocument doc, int start, int end) throws Exception {
        Collection before = doc.getAnnotations();
        doc.addAnnotation(new Annotation(start, end));
        Collection after = doc.getAnnotations();
        // The only element left after removing those present before the call is the newly added
        // annotation.
        after.removeAll(before);
        return (Annotation)after.iterator().next();
    }

    @Test
    public void moveTextMovesAttributesAndReanchorsAnnotations() throws Exception {
        // In první druhé the first word spans 0 to 5 and the second 6 to 11; bold covers the
        // second word.
        FODocument source = document("první druhé");
        SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        source.setCharacterAttributes(6, 5, bold, false);
        Annotation stays = annotate(source, 0, 5);
        Annotation moves = annotate(source, 6, 11);
        FODocument target = document("cíl");
        Annotation existing = annotate(target, 0, 3);

        // přetečení: konec textu na začátek následníka
        source.moveText(target, 6, 11, 0, true, true);

        assertEquals("první ", source.getText(0, source.getLength()));
        assertEquals("druhécíl", target.getText(0, target.getLength()));
        assertTrue(StyleConstants.isBold(target.getCharacterElement(0).getAttributes()));
        assertEquals(1, source.getAnnotations().size());
        // The annotation over první stays; the one over druhé leaves the source and is now 0 to 5
        // in the target as the same instance.
        assertSame(stays, source.getAnnotations().iterator().next());
        assertEquals(0, moves.getStartOffset());
        assertEquals(5, moves.getEndOffset());
        assertEquals("druhé", moves.getRelatingText());
        // připomínka cíle se posunula za vložený text
        assertEquals(5, existing.getStartOffset());
        assertEquals(8, existing.getEndOffset());

        // další psaní v cíli posouvá přesunutou připomínku
        target.insertString(0, "xx", null);
        // Two characters typed at 0 push the moved annotation to start 2 while it still covers
        // druhé.
        assertEquals(2, moves.getStartOffset());
        assertEquals("druhé", moves.getRelatingText());
    }

    @Test
    public void copiedAnnotationsKeepTheirOffsetsAfterClear() throws Exception {
        FODocument element = document("úvod text");
        Annotation original = annotate(element, 5, 9);
        FODocument chain = document("předchozí ");

        // uložení řetězu prvků: kopie textu s připomínkami, pak odpojení
        element.moveText(chain, 0, element.getLength(), chain.getLength(), false, true);
        Annotation copy = (Annotation)chain.getAnnotations().iterator().next();
        // Clearing the chain's annotations leaves the copy at 15 to 19, and the original stays in
        // the source over text.
        chain.clearAnnotations();

        assertNotSame(original, copy);
        assertEquals(15, copy.getStartOffset());
        assertEquals(19, copy.getEndOffset());
        assertEquals("text", original.getRelatingText());
        assertEquals(1, element.getAnnotations().size());
    }

    @Test
    public void suggestionRootFindsAnnotationUnderOffset() throws Exception {
        FODocument doc = document("jedna dva tři");
        // The annotations are added out of order; the root orders them by offset, so the one over
        // tři (10 to 13) is element 1.
        Annotation second = annotate(doc, 10, 13);
        annotate(doc, 0, 5);
        Element root = doc.getSuggestionRoot();

        // Offset 7 lies in dva, covered by no annotation, and the root reports -1.
        assertEquals(-1, root.getElementIndex(7));
        int index = root.getElementIndex(11);
        assertEquals(1, index);
        assertSame(second, ((AnnotationElement)root.getElement(index)).getAnnotationContent());
    }

    @Test
    public void replaceTextWithEmendationKeepsAnnotationOverNewText() throws Exception {
        // The annotation covers chbyba at 5 to 11; its D016_EMEND value chyba replaces that text.
        FODocument doc = document("text chbyba zde");
        Annotation annotation = annotate(doc, 5, 11);
        annotation.setAttributteValue("D016_EMEND", "chyba");

        doc.replaceTextWithEmendation(annotation, "D016_EMEND");

        assertEquals("text chyba zde", doc.getText(0, doc.getLength()));
        assertEquals("chyba", annotation.getRelatingText());
        // After the replacement the annotation spans chyba (5 to 10), so a lookup at offset 7
        // returns it.
        Iterator iter = doc.getAnnotations(7, 7).iterator();
        assertSame(annotation, iter.next());
    }
}
