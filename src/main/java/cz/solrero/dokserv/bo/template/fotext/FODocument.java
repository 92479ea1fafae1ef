package cz.solrero.dokserv.bo.template.fotext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

/**
 * Formátovaný dokument jednoho textového prvku šablony spolu s jeho
 * připomínkami (anotacemi).
 * <p>
 * Připomínky jsou ukotveny pozicemi v textu, takže se posouvají s editací.
 * Tvoří vlastní strom elementů (getSuggestionRoot()), jehož listy jsou
 * AnnotationElement seřazené podle začátku.
 */
public class FODocument extends DefaultStyledDocument {

    /** elementy připomínek dokumentu */
    private final List annotationElements = new ArrayList();

    /** kořen stromu připomínek */
    private final Element suggestionRoot = new SuggestionRootElement();

    /**
     * vytvoří prázdný dokument
     */
    public FODocument() {
        super();
    }

    /**
     * zkopíruje úsek textu [startOffset, endOffset) i s jeho znakovými a
     * odstavcovými vlastnostmi (a obrázky) do cílového dokumentu na pozici
     * targetOffset.
     *
     * @param target cílový dokument
     * @param startOffset začátek úseku
     * @param endOffset konec úseku
     * @param targetOffset pozice v cílovém dokumentu
     * @param deleteFromSource má být úsek z tohoto dokumentu odstraněn?
     * @param withAnnotations přenést i připomínky, které v úseku začínají? Při
     *            odstranění úseku se připomínky přesunou, jinak se do cíle
     *            vloží jejich kopie.
     * @throws BadLocationException neplatný úsek nebo cílová pozice
     */
    public void moveText(FODocument target, int startOffset, int endOffset, int targetOffset,
            boolean deleteFromSource, boolean withAnnotations) throws BadLocationException {
        int length = endOffset - startOffset;
        if (startOffset < 0 || length < 0 || endOffset > getLength()) {
            throw new BadLocationException("Neplatný úsek textu", endOffset);
        }
        if (targetOffset < 0 || targetOffset > target.getLength()) {
            throw new BadLocationException("Neplatná cílová pozice", targetOffset);
        }
        if (length == 0) {
            return;
        }
        // připomínky vybrané před změnou textu
        List movedElements = new ArrayList();
        List movedRanges = new ArrayList();
        if (withAnnotations) {
            Iterator iter = getSortedElements().iterator();
            while (iter.hasNext()) {
                AnnotationElement el = (AnnotationElement)iter.next();
                int start = el.getStartOffset();
                if (start >= startOffset && start < endOffset) {
                    movedElements.add(el);
                    movedRanges.add(new int[] {start, Math.min(el.getEndOffset(), endOffset)});
                }
            }
        }
        List targetRanges = target.getRanges();

        // text po úsecích se stejnými znakovými vlastnostmi
        int pos = startOffset;
        while (pos < endOffset) {
            Element run = getCharacterElement(pos);
            int runEnd = Math.min(run.getEndOffset(), endOffset);
            target.insertString(targetOffset + pos - startOffset, getText(pos, runEnd - pos),
                    withoutResolveParent(run.getAttributes()));
            pos = runEnd;
        }
        // vlastnosti odstavců
        pos = startOffset;
        while (pos < endOffset) {
            Element paragraph = getParagraphElement(pos);
            int segEnd = Math.min(paragraph.getEndOffset(), endOffset);
            target.setParagraphAttributesKeepStyle(targetOffset + pos - startOffset, segEnd - pos,
                    paragraph.getAttributes());
            pos = segEnd;
        }
        // připomínky cíle za místem vložení se posunou o vložený text
        target.shiftRanges(targetRanges, targetOffset, length);

        for (int i = 0; i < movedElements.size(); i++) {
            AnnotationElement el = (AnnotationElement)movedElements.get(i);
            int[] range = (int[])movedRanges.get(i);
            Annotation annotation = el.getAnnotationContent();
            if (deleteFromSource) {
                annotationElements.remove(el);
                detach(annotation);
            } else {
                annotation = annotation.copy();
            }
            target.attach(annotation, range[0] - startOffset + targetOffset,
                    range[1] - startOffset + targetOffset);
        }
        if (deleteFromSource) {
            remove(startOffset, length);
        }
        if (!movedElements.isEmpty()) {
            if (deleteFromSource) {
                fireSuggestionChanged(null, SuggestionEvent.REMOVED);
            }
            target.fireSuggestionChanged(null, SuggestionEvent.ADDED);
        }
    }

    /**
     * připojí k dokumentu kopii připomínky na její počáteční pozice
     * (Annotation.setInitialStartPos / setInitialEndPos). Předaná připomínka
     * zůstane odpojená: je záznamem modelu šablony, jehož pozice se vztahují
     * k celému textu řetězu prvků, ne k tomuto dokumentu.
     *
     * @param annotation připomínka
     * @throws BadLocationException počáteční pozice neleží v textu
     */
    public void addAnnotation(Annotation annotation) throws BadLocationException {
        int start = annotation.getInitialStartPos();
        int end = annotation.getInitialEndPos();
        if (start < 0 || start > end || end > getLength()) {
            throw new BadLocationException("Připomínka neleží v textu", start);
        }
        Annotation copy = annotation.copy();
        attach(copy, start, end);
        fireSuggestionChanged(copy, SuggestionEvent.ADDED);
    }

    /**
     * odebere připomínku z dokumentu. Připomínka si ponechá poslední pozice
     * jako počáteční.
     *
     * @param annotation připomínka
     */
    public void removeAnnotation(Annotation annotation) {
        AnnotationElement el = findElement(annotation);
        if (el != null) {
            annotationElements.remove(el);
            detach(annotation);
            fireSuggestionChanged(annotation, SuggestionEvent.REMOVED);
        }
    }

    /**
     * odpojí všechny připomínky od dokumentu; ty si ponechají poslední pozice
     * jako počáteční
     */
    public void clearAnnotations() {
        Iterator iter = annotationElements.iterator();
        while (iter.hasNext()) {
            detach(((AnnotationElement)iter.next()).getAnnotationContent());
        }
        boolean changed = !annotationElements.isEmpty();
        annotationElements.clear();
        if (changed) {
            fireSuggestionChanged(null, SuggestionEvent.REMOVED);
        }
    }

    /**
     * vrátí všechny připomínky dokumentu seřazené podle začátku
     *
     * @return kolekce Annotation
     */
    public Collection getAnnotations() {
        List list = new ArrayList();
        Iterator iter = getSortedElements().iterator();
        while (iter.hasNext()) {
            list.add(((AnnotationElement)iter.next()).getAnnotationContent());
        }
        return list;
    }

    /**
     * vrátí připomínky, které zasahují do úseku [start, end] (včetně krajů)
     *
     * @param start začátek úseku
     * @param end konec úseku
     * @return kolekce Annotation
     */
    public Collection getAnnotations(int start, int end) {
        List list = new ArrayList();
        Iterator iter = getSortedElements().iterator();
        while (iter.hasNext()) {
            AnnotationElement el = (AnnotationElement)iter.next();
            if (el.getStartOffset() <= end && el.getEndOffset() >= start) {
                list.add(el.getAnnotationContent());
            }
        }
        return list;
    }

    /**
     * vrátí kořen stromu připomínek. Jeho getElementIndex(offset) vrací index
     * první připomínky, která pozici obsahuje, nebo -1.
     *
     * @return kořen stromu připomínek
     */
    public Element getSuggestionRoot() {
        return suggestionRoot;
    }

    /**
     * přidá posluchače změn připomínek
     */
    public void addSuggestionListener(SuggestionListener listener) {
        listenerList.add(SuggestionListener.class, listener);
    }

    /**
     * nahradí text připomínky korekturou uloženou ve vlastnosti připomínky
     *
     * @param annotation připomínka
     * @param attrKey klíč vlastnosti s korekturou
     */
    public void replaceTextWithEmendation(Annotation annotation, String attrKey) {
        Object emendation = annotation.getAttributteValue(attrKey);
        replaceAnnotationText(annotation, emendation == null ? "" : emendation.toString());
    }

    /**
     * nahradí text připomínky novým textem se znakovými vlastnostmi začátku
     * původního textu; připomínka pak pokrývá nový text
     *
     * @param annotation připomínka
     * @param newText nový text
     */
    public void replaceAnnotationText(Annotation annotation, String newText) {
        AnnotationElement el = findElement(annotation);
        if (el == null) {
            return;
        }
        int start = el.getStartOffset();
        int end = el.getEndOffset();
        String text = newText == null ? "" : newText;
        try {
            AttributeSet attrs = withoutResolveParent(getCharacterElement(start).getAttributes());
            remove(start, end - start);
            insertString(start, text, attrs);
            anchor(el, start, start + text.length());
        } catch (BadLocationException ex) {
            // pozice připomínky leží vždy v textu
            throw new IllegalStateException(ex.getMessage());
        }
        fireSuggestionChanged(annotation, SuggestionEvent.CHANGED);
    }

    /**
     * Pozice 0 se v dokumentu Swing při vložení textu neposouvá; text vložený
     * na začátek dokumentu proto leží před připomínkou, která na začátku
     * začínala, stejně jako na kterékoli jiné pozici.
     */
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        if (chng.getOffset() != 0) {
            return;
        }
        Iterator iter = annotationElements.iterator();
        while (iter.hasNext()) {
            AnnotationElement el = (AnnotationElement)iter.next();
            if (el.getStartOffset() == 0) {
                try {
                    anchor(el, chng.getLength(), Math.max(chng.getLength(), el.getEndOffset()));
                } catch (BadLocationException ex) {
                    throw new IllegalStateException(ex.getMessage());
                }
            }
        }
    }

    /**
     * oznámí posluchačům změnu připomínek
     */
    void fireSuggestionChanged(Annotation annotation, int type) {
        EventListener[] listeners = listenerList.getListeners(SuggestionListener.class);
        if (listeners.length == 0) {
            return;
        }
        SuggestionEvent event = new SuggestionEvent(this, annotation, type);
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((SuggestionListener)listeners[i]).suggestionChanged(event);
        }
    }

    /**
     * nastaví vlastnosti odstavců úseku; logický styl odstavce (výchozí styl
     * prvku) zůstane zachován
     */
    void setParagraphAttributesKeepStyle(int offset, int length, AttributeSet attrs) {
        SimpleAttributeSet set = new SimpleAttributeSet(attrs);
        set.removeAttribute(AttributeSet.ResolveAttribute);
        Style logical = getLogicalStyle(offset);
        if (logical != null) {
            set.setResolveParent(logical);
        }
        setParagraphAttributes(offset, length, set, true);
    }

    /**
     * kopie vlastností bez odkazu na styl (styly patří vždy jednomu dokumentu)
     */
    static SimpleAttributeSet withoutResolveParent(AttributeSet attrs) {
        SimpleAttributeSet set = new SimpleAttributeSet(attrs);
        set.removeAttribute(AttributeSet.ResolveAttribute);
        return set;
    }

    /**
     * připojí připomínku na dané pozice
     */
    private void attach(Annotation annotation, int start, int end) throws BadLocationException {
        AnnotationElement el = findElement(annotation);
        if (el == null) {
            el = new AnnotationElement(suggestionRoot, annotation, createPosition(start),
                    createPosition(end));
            annotationElements.add(el);
        } else {
            el.start = createPosition(start);
            el.end = createPosition(end);
        }
        annotation.attach(this, el.start, el.end);
    }

    /**
     * odpojí připomínku, pokud je připojena k tomuto dokumentu (kopie textu
     * mohou mít v jiných dokumentech vlastní elementy téže připomínky)
     */
    private void detach(Annotation annotation) {
        if (annotation.getDocument() == this) {
            annotation.detach();
        }
    }

    /**
     * ukotví element připomínky na nové pozice
     */
    private void anchor(AnnotationElement el, int start, int end) throws BadLocationException {
        el.start = createPosition(start);
        el.end = createPosition(end);
        Annotation annotation = el.getAnnotationContent();
        if (annotation.getDocument() == this) {
            annotation.attach(this, el.start, el.end);
        }
    }

    /**
     * aktuální rozsahy všech připomínek
     */
    private List getRanges() {
        List ranges = new ArrayList();
        Iterator iter = annotationElements.iterator();
        while (iter.hasNext()) {
            AnnotationElement el = (AnnotationElement)iter.next();
            ranges.add(new Object[] {el, new int[] {el.getStartOffset(), el.getEndOffset()}});
        }
        return ranges;
    }

    /**
     * po vložení textu délky length na pozici offset posune připomínky za
     * místem vložení; připomínka končící v místě vložení se neprodlouží
     */
    private void shiftRanges(List ranges, int offset, int length) throws BadLocationException {
        Iterator iter = ranges.iterator();
        while (iter.hasNext()) {
            Object[] item = (Object[])iter.next();
            int[] range = (int[])item[1];
            int start = range[0] >= offset ? range[0] + length : range[0];
            int end = range[1] > offset ? range[1] + length : range[1];
            anchor((AnnotationElement)item[0], start, Math.max(start, end));
        }
    }

    /**
     * najde element připomínky (podle identity)
     */
    private AnnotationElement findElement(Annotation annotation) {
        Iterator iter = annotationElements.iterator();
        while (iter.hasNext()) {
            AnnotationElement el = (AnnotationElement)iter.next();
            if (el.getAnnotationContent() == annotation) {
                return el;
            }
        }
        return null;
    }

    /**
     * elementy připomínek seřazené podle začátku a konce
     */
    private List getSortedElements() {
        List sorted = new ArrayList(annotationElements);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                Element e1 = (Element)o1;
                Element e2 = (Element)o2;
                if (e1.getStartOffset() != e2.getStartOffset()) {
                    return e1.getStartOffset() - e2.getStartOffset();
                }
                return e1.getEndOffset() - e2.getEndOffset();
            }
        });
        return sorted;
    }

    /**
     * Kořen stromu připomínek; jeho listy jsou AnnotationElement seřazené
     * podle začátku.
     */
    private class SuggestionRootElement implements Element {

        public Document getDocument() {
            return FODocument.this;
        }

        public Element getParentElement() {
            return null;
        }

        public String getName() {
            return "suggestions";
        }

        public AttributeSet getAttributes() {
            return SimpleAttributeSet.EMPTY;
        }

        public int getStartOffset() {
            return 0;
        }

        public int getEndOffset() {
            return getLength();
        }

        /**
         * index první připomínky, jejíž text obsahuje pozici (včetně
         * krajů), nebo -1, pokud na pozici žádná připomínka neleží
         */
        public int getElementIndex(int offset) {
            List sorted = getSortedElements();
            for (int i = 0; i < sorted.size(); i++) {
                Element el = (Element)sorted.get(i);
                if (el.getStartOffset() <= offset && offset <= el.getEndOffset()) {
                    return i;
                }
            }
            return -1;
        }

        public int getElementCount() {
            return annotationElements.size();
        }

        public Element getElement(int index) {
            List sorted = getSortedElements();
            return index >= 0 && index < sorted.size() ? (Element)sorted.get(index) : null;
        }

        public boolean isLeaf() {
            return false;
        }
    }
}
