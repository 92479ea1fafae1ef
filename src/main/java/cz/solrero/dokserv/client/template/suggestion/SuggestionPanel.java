/*
 * A dialog with two text panes: the remark (Připomínka) on top and the correction (Korektura)
 * below. It is used both to enter a new suggestion and to view or edit an existing one. The
 * constructor turns the given texts into strings in suggest and emend, and jbInit() builds the
 * layout and fills the panes from them. ok() copies both panes back into these fields, so after
 * Cancel the getters return the opening texts. With canReplaceEmendation, two extra buttons act
 * directly on the annotation's text in element's document.
 */
package cz.solrero.dokserv.client.template.suggestion;

import cz.solrero.dokserv.bo.template.fotext.Annotation;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class SuggestionPanel extends CenterDialog
{
    /**
     * Used only by the replacement button listeners, which also need element. Both may be null
     * only when canReplaceEmendation is false, as in the no-argument constructor.
     */
    Annotation annot;
    String suggest;
    String emend;
    boolean canReplaceEmendation;
    boolean canEdit;
    JPanel topPanel = new JPanel();
    JPanel downPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel topLabelPanel = new JPanel();
    JPanel topTextPanel = new JPanel();
    JPanel downTextPanel = new JPanel();
    JPanel downLabelPanel = new JPanel();
    JLabel korekturaLabel = new JLabel();
    JLabel poznamkaLabel = new JLabel();
    FlowLayout flowLayout2 = new FlowLayout();
    JTextPane korekturaPane = new JTextPane();
    BorderLayout borderLayout3 = new BorderLayout();
    JTextPane pripominkaPane = new JTextPane();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout5 = new BorderLayout();
    
    public SuggestionPanel()
    {
        // Empty texts, no annotation or element, no replacement buttons and editable panes: the
        // setup for entering a new suggestion.
        this("", "", false, null, null, true);
    }
    
    public SuggestionPanel(Object suggestion, Object emendation, boolean canReplaceEmendation, final Annotation annotation, final EditorElement element, boolean canEdit)
    {
        super("P\u0159ipom\u00ednky", CenterDialog.OK | CenterDialog.CANCEL);
        // Null values become empty strings, so the panes and getters never hold null; other
        // objects are shown through toString().
        suggest = (suggestion == null) ? "" : suggestion.toString();
        emend = (emendation == null) ? "" : emendation.toString();
        this.canReplaceEmendation = canReplaceEmendation;
        this.canEdit = canEdit;
        annot = annotation;
        if (canReplaceEmendation)
        {
            JButton but = new JButton("Nahradit text korekturou");
            but.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // The current correction text is stored first, because
                    // replaceTextWithEmendation() reads it from the D016_EMEND attribute; the
                    // panel keeps it too, as the caller writes the panel's values back.
                    emend = korekturaPane.getText();
                    annot.setAttributteValue("D016_EMEND", emend);
                    ((FODocument)element.getDocument()).replaceTextWithEmendation(annot, "D016_EMEND");
                    // Closes without ok(), so suggest keeps its opening value while emend holds
                    // the correction just applied.
                    dispose();
                }
            });
            super.getButtonPanel().add(but);
            
            but = new JButton("Zm\u011bnit text");
            but.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The panel is closed before the replacement dialog opens, so its pane edits
                    // are not copied and suggest and emend keep their opening values.
                    dispose();
                    SuggestionAction.TextReplacementDialog dialog = new SuggestionAction.TextReplacementDialog();
                    // The replacement dialog starts with the annotation's current text, and the
                    // document changes only when the dialog is closed with OK.
                    dialog.setText(annot.getRelatingText());
                    dialog.show();
                    if (dialog.getReturnValue() == CenterDialog.OK)
                        ((FODocument)element.getDocument()).replaceAnnotationText(annot, dialog.getText());
                }
            });
            super.getButtonPanel().add(but);
        }
        // A failure while building the layout is only printed.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
        
    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout5);
        topPanel.setLayout(borderLayout1);
        downPanel.setLayout(borderLayout2);
        korekturaLabel.setText("Korektura");
        topTextPanel.setLayout(borderLayout3);
        poznamkaLabel.setText("P\u0159ipom\u00ednka");
        downLabelPanel.setLayout(flowLayout2);
        korekturaPane.setText(emend);
        
        pripominkaPane.setText(suggest);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        downTextPanel.setLayout(borderLayout4);
        topLabelPanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        // In BorderLayout the SOUTH panel keeps its preferred height of 80, while the CENTER
        // panel, though given 50, takes whatever height is left, so the remark pane grows with the
        // dialog.
        topPanel.setPreferredSize(new Dimension(61, 50));
        downPanel.setPreferredSize(new Dimension(57, 80));
        this.getContentPane().add(topPanel, BorderLayout.CENTER);
        this.getContentPane().add(downPanel, BorderLayout.SOUTH);
        topPanel.add(topTextPanel, BorderLayout.CENTER);
        topPanel.add(topLabelPanel, BorderLayout.NORTH);
        topLabelPanel.add(poznamkaLabel, null);
        downPanel.add(downTextPanel, BorderLayout.CENTER);
        downPanel.add(downLabelPanel, BorderLayout.NORTH);
        downLabelPanel.add(korekturaLabel, null);
        downTextPanel.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(korekturaPane, null);
        topTextPanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(pripominkaPane, null);
        
        // Without canEdit both panes are read-only; ok() still copies them, so the texts returned
        // are the ones the panel was opened with.
        if (!canEdit)
        {
            korekturaPane.setEditable(false);
            pripominkaPane.setEditable(false);
        }
        else
        {
            korekturaPane.setEditable(true);
            pripominkaPane.setEditable(true);
        }
    }
    
    /**
     * Leaves suggest and emend as the constructor set them.
     */
    public void cancel()
    {
        super.cancel();
        dispose();
    }
    
    /**
     * Reads both panes after super.ok(), so the getters return what the user typed; dispose() then
     * closes the dialog.
     */
    public void ok()
    {
        super.ok();
        emend = korekturaPane.getText();
        suggest = pripominkaPane.getText();
        dispose();
    }

    public String getSuggestion()
    {
        return suggest;
    }

    public String getEmendation()
    {
        return emend;
    }
}
