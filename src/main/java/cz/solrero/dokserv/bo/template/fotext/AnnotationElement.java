package cz.solrero.dokserv.bo.template.fotext;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;

/**
 * Listový element stromu připomínek dokumentu FODocument
 * (FODocument.getSuggestionRoot()). Pokrývá text jedné připomínky; jeho
 * hranice jsou pozice v dokumentu, takže se posouvají s editací textu.
 */
public class AnnotationElement implements Element {

    /** kořen stromu připomínek */
    private final Element parent;

    /** připomínka */
    private final Annotation annotation;

    /** začátek textu připomínky */
    Position start;

    /** konec textu připomínky */
    Position end;

    AnnotationElement(Element parent, Annotation annotation, Position start, Position end) {
        this.parent = parent;
        this.annotation = annotation;
        this.start = start;
        this.end = end;
    }

    /**
     * vrátí připomínku, kterou element představuje
     *
     * @return připomínka
     */
    public Annotation getAnnotationContent() {
        return annotation;
    }

    public Document getDocument() {
        return parent.getDocument();
    }

    public Element getParentElement() {
        return parent;
    }

    public String getName() {
        return "annotation";
    }

    public AttributeSet getAttributes() {
        return SimpleAttributeSet.EMPTY;
    }

    public int getStartOffset() {
        return start.getOffset();
    }

    public int getEndOffset() {
        return end.getOffset();
    }

    public int getElementIndex(int offset) {
        return -1;
    }

    public int getElementCount() {
        return 0;
    }

    public Element getElement(int index) {
        return null;
    }

    public boolean isLeaf() {
        return true;
    }
}
