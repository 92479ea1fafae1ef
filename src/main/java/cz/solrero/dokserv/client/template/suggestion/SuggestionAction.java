/*
 * Editor actions that create and edit suggestions: annotations over a text range that carry a
 * remark under D016_SUGG and a correction under D016_EMEND. AddSuggestionAction asks for both
 * texts in a SuggestionPanel and adds a new Suggestion to the FODocument. EditSuggestionAction
 * opens the same panel on an existing annotation and writes its two texts back afterwards.
 * TextReplacementDialog is the plain text dialog that SuggestionPanel uses to retype the annotated
 * text.
 */
package cz.solrero.dokserv.client.template.suggestion;

import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.fotext.Annotation;
import cz.solrero.dokserv.bo.template.fotext.AnnotationElement;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class SuggestionAction 
{
    
    public static class AddSuggestionAction extends FoEditorKit.FODocumentAction
    {
        public AddSuggestionAction()
        {
            this("Add suggestion");
        }
    
        public AddSuggestionAction(String name)
        {
            super(name);
        }
    
        public void actionPerformed(ActionEvent e)
        {
            // Does nothing when no editor can be obtained from the event.
            JEditorPane editor = getEditor(e);
    
            if (editor != null)
            {
                FODocument doc = getFODocument(editor);
                int selectStart = editor.getSelectionStart();
                int selectEnd = editor.getSelectionEnd();
                
                // An empty selection, e.g. start and end both 12, has no text to annotate, so the
                // user is told to select some and nothing is added.
                if (selectStart == selectEnd)
                {
                    SPDialog.messageStr("Vyberte pros\u00edm text, kter\u00fd chcete p\u0159ipom\u00ednkovat.", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The no-argument panel starts with empty, editable texts and no replacement
                // buttons.
                SuggestionPanel panel = new SuggestionPanel();
                panel.show();
                // Cancelling leaves the document unchanged.
                if (panel.getReturnValue() == SPDialog.CANCEL) return;
                // Covers the selection from selectStart to selectEnd, e.g. 10 and 25 for a 15
                // character selection, and is attributed to the current user.
                Suggestion sug = new Suggestion(selectStart, selectEnd, null,
                                              null, null, SecurityUtil.getUser());
                
                sug.setAttributteValue("D016_EMEND", panel.getEmendation());
                sug.setAttributteValue("D016_SUGG", panel.getSuggestion());
                try
                {
                    // A BadLocationException is only printed.
                    doc.addAnnotation(sug);
                }
                catch (BadLocationException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    public static class EditSuggestionAction extends FoEditorKit.FODocumentAction
    {
        /**
         * When annotation is null, actionPerformed() finds the annotation at the caret instead.
         */
        Annotation annotation = null;
        Object suggestionName;
        Object emendationName;
        boolean canReplaceEmendation;
        boolean canEdit;
        EditorElement element;
        
        public EditSuggestionAction(Annotation annotation, Object suggestionName, Object emendationName, boolean canReplaceEmendation, EditorElement element, boolean canEdit)
        {
            super("Edit suggestion");
            this.annotation = annotation;
            this.suggestionName = suggestionName;
            this.emendationName = emendationName;
            this.canReplaceEmendation = canReplaceEmendation;
            this.element = element;
            this.canEdit = canEdit;
        }        
        
        /**
         * Leaves annotation, both attribute names and element null, and both flags false.
         */
        public EditSuggestionAction(String name)
        {
            super(name);
        }
    
        public void actionPerformed(ActionEvent e)
        {
            JEditorPane editor = getEditor(e);
    
            if (editor != null)
            {
                FODocument doc = getFODocument(editor);
                
                // A local copy keeps the caret lookup from filling the field, so a null-annotation
                // action looks up the caret again on each run.
                Annotation workingAnott = annotation;
                if (workingAnott == null)
                {
                    // The suggestion root's child at the caret position is taken as the
                    // annotation; a negative index ends the action without a dialog.
                    int index = doc.getSuggestionRoot().getElementIndex(editor.getCaretPosition());
                    if (index < 0)
                        return;
                    workingAnott = ((AnnotationElement)doc.getSuggestionRoot().
                            getElement(index)).getAnnotationContent();
                }
                SuggestionPanel panel = new SuggestionPanel(workingAnott.getAttributteValue(suggestionName),
                        workingAnott.getAttributteValue(emendationName), canReplaceEmendation, workingAnott, element, canEdit);
                panel.show();
                // Runs whether the dialog was closed with OK or not. After Cancel the panel still
                // holds the texts it was opened with, so these are written back unchanged, except
                // that a null attribute becomes an empty string.
                workingAnott.setAttributteValue(emendationName, panel.getEmendation());
                workingAnott.setAttributteValue(suggestionName, panel.getSuggestion());
            }
        }
    }
    
    public static class TextReplacementDialog extends CenterDialog
    {
        JTextArea textPane = new JTextArea();
        
        public TextReplacementDialog()
        {
            // Shows the text in a JTextArea with OK and CANCEL buttons; callers check
            // getReturnValue() after show() returns, then read getText().
            super("Nahrazen\u00ed textu", "OK CANCEL");
            getContentPane().add(textPane);
        }
        
        public String getText()
        {
            return textPane.getText();
        }
        
        public void setText(String text)
        {
            textPane.setText(text);
        }
    }
}
