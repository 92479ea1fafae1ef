package cz.solrero.dokserv.bo.template.fotext;

/**
 * Událost změny připomínky (anotace) dokumentu FODocument. Zdrojem je
 * dokument.
 */
public class SuggestionEvent extends java.util.EventObject {

    /** připomínka byla přidána */
    public static final int ADDED = 0;

    /** připomínka byla odebrána */
    public static final int REMOVED = 1;

    /** změnil se text nebo vlastnosti připomínky */
    public static final int CHANGED = 2;

    /** připomínka, které se změna týká; null při odebrání všech */
    private final Annotation annotation;

    /** typ změny */
    private final int type;

    /**
     * @param source dokument
     * @param annotation připomínka
     * @param type typ změny: ADDED, REMOVED, CHANGED
     */
    public SuggestionEvent(FODocument source, Annotation annotation, int type) {
        super(source);
        this.annotation = annotation;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
