/*
 * Lists an editor element's suggestions in a read-only table and opens them for editing.
 * initValueSuggestions() refills sds with one row per Suggestion and keeps the Suggestion itself
 * in the hidden OBJECT column, which the mouse and delete handlers read back. A left double click
 * on a row opens an EditSuggestionAction, and every click then rebuilds the rows from the element.
 * init() must run first, because it creates sds and dataSource.
 */
package cz.solrero.dokserv.client.template.suggestion;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.DataSourceValueChangedEvent;
import cz.solrero.db.DataSourceValueChangedListener;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.fotext.Annotation;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.dokserv.util.DateUtil;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JScrollPane;

public class ListSuggTabPane extends Template implements DataSourceValueChangedListener, MouseListener
{

    DBComplexTable dBComplexTable = new DBComplexTable();
    SimpleDataServer sds;
    DataSource dataSource = null;
    JScrollPane sp;
    /**
     * Set by initValueSuggestions(). mouseClicked() needs it both as the action's event source and
     * to reload the list.
     */
    EditorElement actualEditorElement = null;
    /**
     * Passed on as canReplaceEmendation, which gives the edit dialog its two text-replacing
     * buttons.
     */
    boolean canReplace = false;
    
    public ListSuggTabPane()
    {
        super();
        dBComplexTable.setId("dokserv.complextable.template.sugg.list");
    }
    
    public void init()
    {
        sds = new SimpleDataServer();
        dataSource = new SuggTableDataSource(sds);
        dataSource.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);

        // Columns are added in the order DATE, JMEN, SUGG, OBJECT, matching positions 0 to 3 of
        // each row array in initValueSuggestions().
        Column c = new Column();
        c.setColumnClass(Date.class);
        c.setCaption("Zm\u011bn\u011bno");
        c.setColumnName("DATE");
        c.setEditable(false);
        dataSource.addColumn(c);
        
        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Jm\u00e9no a p\u0159\u00edjmen\u00ed");
        c.setColumnName("JMEN");
        c.setEditable(false);
        dataSource.addColumn(c);
        
        c = new Column();
        c.setColumnClass(String.class);
        c.setCaption("Pozn\u00e1mka");
        c.setColumnName("SUGG");
        c.setEditable(false);
        dataSource.addColumn(c);
        
        c = new Column();
        c.setColumnClass(Object.class);
        c.setColumnName("OBJECT");
        c.setEditable(false);
        c.setVisible(false);
        dataSource.addColumn(c);

        try
        {
            dataSource.reopen();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            dBComplexTable.setDataSource(dataSource);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        add(dBComplexTable);
        
        // The mouse listener goes on the inner table so that row clicks reach mouseClicked();
        // registering as data source listener is what gets beforeRowDeleted() called.
        dataSource.addDataSourceValueChangedListener(this);
        dBComplexTable.getDBTable().addMouseListener(this);
    }
    
    /**
     * Every element must be a Suggestion, or the cast throws; an empty array leaves the table
     * empty. The data source is reopened only after sds has been refilled.
     */
    public void initValueSuggestions(Object [] sugg, EditorElement element)
    {
        actualEditorElement = element;
        sds.clear();
        for (int i = 0; i < sugg.length; ++i)
        {
            Object[] pom = new Object[4];
            Suggestion pomElement = (Suggestion)sugg[i];
            pom[0] = DateUtil.calendar2SqlDate(pomElement.getDate());
            pom[1] = pomElement.getUser();
            pom[2] = pomElement.getSuggection();
            pom[3] = pomElement;
            
            sds.add(pom);
        }
        try
        {
            dataSource.reopen();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void beforeValueChanged(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    public void reopened(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    public void rowAdded(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    public void rowDeleted(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    public void valueChanged(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    /**
     * The dialog opens only for a left double click on a row holding a suggestion, but the reload
     * at the end runs for single clicks too.
     */
    public void mouseClicked(MouseEvent e)
    {
        // Only a double click with the left button on a suggestion opens the edit dialog.
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && getActualSuggestion() != null)
        {
            // canEdit makes the dialog's panes editable, while canReplace sets its replacement
            // buttons independently of authorship.
            boolean canEdit = false;
            // Only the author of the suggestion may edit its texts.
            if (getActualSuggestionIdUser().equals(SecurityUtil.getUser().getId()))
                canEdit = true;
            System.out.println("canEdit="+canEdit);
            System.out.println("canReplace="+canReplace);
            // D016_SUGG and D016_EMEND are the same attribute keys that AddSuggestionAction writes
            // when it creates a suggestion.
            SuggestionAction.EditSuggestionAction replace = new SuggestionAction.EditSuggestionAction(getActualSuggestion(), "D016_SUGG", "D016_EMEND", canReplace, actualEditorElement, canEdit);
            // prvek tabulky je editorem akce, i kdyz fokus ma jiz jina komponenta
            replace.actionPerformed(new ActionEvent(actualEditorElement, ActionEvent.ACTION_PERFORMED, null));
        }
        // Rebuilding from the element picks up the texts the dialog wrote back into the
        // suggestion.
        initValueSuggestions(actualEditorElement.getSelectedSuggestions().toArray(), actualEditorElement);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
    
    private Suggestion getActualSuggestion()
    {
        return (Suggestion)dataSource.getActualValue("OBJECT");
    }
    
    private Integer getActualSuggestionIdUser()
    {
        // Ids are Integer objects, so the caller compares them with equals, since == would compare
        // references.
        return ((Suggestion)dataSource.getActualValue("OBJECT")).getUser().getId();
    }

    public boolean isCanReplace()
    {
        return canReplace;
    }

    public void setCanReplace(boolean canReplace)
    {
        this.canReplace = canReplace;
    }

    public void beforeRowAdded(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
    }

    /**
     * Deleting a row also removes that suggestion's annotation from the document. It runs before
     * the row leaves the data server, while the row still holds the deleted suggestion.
     */
    public void beforeRowDeleted(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
        // Reads the OBJECT value of the event's row; the Suggestion stored there is passed on as
        // the Annotation to remove.
        FoEditorKit.RemoveSuggestionAction remove = new FoEditorKit.RemoveSuggestionAction((Annotation)dataSource.getValue("OBJECT", dataSourceValueChangedEvent.getRow()));
        remove.actionPerformed(null);
    }
}
