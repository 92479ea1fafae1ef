package cz.solrero.dokserv.bo.template.fotext;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

/**
 * Editor kit formátovaného textu FOXML. Dokumentem je vždy FODocument, čtení
 * a zápis obstarávají FOReader a FOWriter.
 */
public class FoEditorKit extends StyledEditorKit {

    /** panel formátovacích akcí sdílený všemi prvky */
    private static ActionPanel actionPanel = null;

    public FoEditorKit() {
        super();
    }

    /**
     * vrátí sdílený panel formátovacích akcí; vytvoří jej při prvním volání
     *
     * @return panel akcí
     */
    public static ActionPanel getActionPanel() {
        if (actionPanel == null) {
            actionPanel = new ActionPanel();
        }
        return actionPanel;
    }

    public String getContentType() {
        return FOXML.CONTENT_TYPE;
    }

    public Document createDefaultDocument() {
        return new FODocument();
    }

    /**
     * načte text FOXML do dokumentu na danou pozici
     */
    public void read(Reader in, Document doc, int pos) throws IOException, BadLocationException {
        if (doc instanceof FODocument) {
            new FOReader((FODocument)doc, pos).read(in);
        } else {
            super.read(in, doc, pos);
        }
    }

    /**
     * zapíše úsek dokumentu jako FOXML
     */
    public void write(Writer out, Document doc, int pos, int len) throws IOException,
            BadLocationException {
        if (doc instanceof FODocument) {
            new FOWriter(out, (FODocument)doc, pos, len).write();
        } else {
            super.write(out, doc, pos, len);
        }
    }

    /**
     * Předek akcí nad dokumentem FODocument editoru. Editor se určí ze zdroje
     * události, bez události je jím naposledy aktivní textová komponenta.
     */
    public static abstract class FODocumentAction extends StyledEditorKit.StyledTextAction {

        public FODocumentAction(String name) {
            super(name);
        }

        /**
         * vrátí dokument editoru
         *
         * @param e editor
         * @return dokument FODocument
         */
        protected FODocument getFODocument(JEditorPane e) {
            return (FODocument)e.getDocument();
        }
    }

    /**
     * Odebere připomínku z dokumentu, ke kterému je připojena.
     */
    public static class RemoveSuggestionAction extends FODocumentAction {

        /** odebíraná připomínka */
        private final Annotation annotation;

        /**
         * @param annotation odebíraná připomínka
         */
        public RemoveSuggestionAction(Annotation annotation) {
            super("Remove suggestion");
            this.annotation = annotation;
        }

        /**
         * odebere připomínku; událost může být null
         */
        public void actionPerformed(ActionEvent e) {
            if (annotation == null) {
                return;
            }
            Document doc = annotation.getDocument();
            if (doc == null) {
                JEditorPane editor = getEditor(e);
                doc = editor == null ? null : editor.getDocument();
            }
            if (doc instanceof FODocument) {
                ((FODocument)doc).removeAnnotation(annotation);
            }
        }
    }
}
