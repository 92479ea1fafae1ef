/*
 * Edits the ordered list of approvers for one document, kept in a SchvalovaniDefDataModel that is
 * loaded through the DAO by document id. Each change (add user, add role, remove, move up, move
 * down) is made on the model first. initDBComplexTable then copies all model items back into the
 * SimpleDataServer, and setSelection moves the current row and refreshes the button states. The
 * table cells are never edited, and with readOnly set every button is disabled. The data source's
 * current row is the shared cursor that all buttons act on.
 */
package cz.solrero.dokserv.client.properties.schvalovani.def;

import cz.solrero.db.DataSourceValueChangedEvent;
import cz.solrero.db.DataSourceValueChangedListener;
import cz.solrero.db.ModelActualRowEvent;
import cz.solrero.db.ModelActualRowListener;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.ChooseUser;
import cz.solrero.dokserv.client.util.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class SchvalovaniDefTabPane extends Template implements DataSourceValueChangedListener, ModelActualRowListener
{

    Integer idDocument;

    JPanel downPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    SimpleDataServer sds;

    JButton removeSubjectB = ButtonFactory.removedButton();
    JButton addSubjectJB = new JButton("Uživatel");
    JButton addRoleJB = new JButton("Role");

    JButton upJB = new JButton ("Nahoru");
    JButton downJB = new JButton ("Dolů");

    DBComplexTable dBComplexTable1 = new DBComplexTable();
    SchvalovaniDefDataSource dataSource = null;

    boolean readOnly = false;

    /**
     * Owns the approval items. The table rows are only a copy, rebuilt from the model after each
     * change.
     */
    SchvalovaniDefDataModel model;

    public SchvalovaniDefTabPane()
    {
    }

    public SchvalovaniDefTabPane(Integer idDocument, boolean readOnly)
    {
        this();
        this.idDocument = idDocument;
        this.readOnly = readOnly;
        downPanel.setBackground(Color.WHITE);
        // The model must be loaded before init, because init reads it to fill the table.
        model = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovaniDefByIdDocument(idDocument);
        init();
    }


    private void init()
    {
        dBComplexTable1.setId("dokserv.complextable.schvalovani.def");
        sds = new SimpleDataServer();
        // This runs before the data source exists, so the fire inside initDBComplexTable is
        // skipped here. The reopen below then works on the rows already added to sds.
        initDBComplexTable();
        dataSource = new SchvalovaniDefDataSource(sds,readOnly);
        dataSource.addDataSourceValueChangedListener(this);
        dataSource.addModelActualRowListener(this);
        sds.setDataSource(dataSource);

        try { dataSource.reopen(); } catch(Exception ex) { ex.printStackTrace(); }
        try { dBComplexTable1.setDataSource(dataSource); } catch(Exception ex) { ex.printStackTrace(); }

        // vzled tabulky
        setLayout(new BorderLayout());
        add(dBComplexTable1,BorderLayout.CENTER);
        add(downPanel,BorderLayout.SOUTH);
        downPanel.add(upJB);
        downPanel.add(downJB);
        downPanel.add(addSubjectJB);
        downPanel.add(addRoleJB);
        downPanel.add(removeSubjectB);
        setBackground(Color.WHITE);

        addSubjectJB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {addUser(e); }});
        addRoleJB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {addRole(e); }});
        removeSubjectB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {removeUser(e); }});
        upJB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { upItem(getIndexSelectionIndex()); }});
        downJB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {downItem(getIndexSelectionIndex()); }});
        // Starts on the first row. With an empty model, the clamp in setSelection turns 0 into -1.
        setSelection(0);
        // Single selection keeps the buttons working on exactly one current row.
        dataSource.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

private void initDBComplexTable()
    {
        sds.clear();
        // Clearing first makes this a full rebuild, so the table keeps the model's order after any
        // shift or removal.
        for (int i = 0; i < model.itemCount(); i++) sds.add(model.getItemAt(i));
        if (sds.getDataSource()!=null) sds.getDataSource().fireTableChanged(null);
    }


    /**
     * After the model shift, index-1 is selected. At index 0 the up button is disabled; if this is
     * called anyway, -1 makes setSelection keep the current row.
     */
    private void upItem(int index) { model.shifLeft (index); initDBComplexTable(); setSelection(index-1);}
    private void downItem (int index)  { model.shifRight (index); initDBComplexTable(); setSelection(index+1); }
    private int getIndexSelectionIndex()
    {
        return dataSource.getCurrentRow();
    }

    private void setSelection(int index)
    {
        // -1 means keep the current row. Indices past the end are clamped: with 4 rows, both 4 and
        // 9 become 3.
        if (index == -1) index = getIndexSelectionIndex();
        if (index >= dataSource.getRowCount()) index = dataSource.getRowCount()-1;
        setTablePosition( index);
        repaint();
        setNavigation();
    }

    private void setNavigation()
    {
        if (readOnly)
        {
            removeSubjectB.setEnabled(false);
            addSubjectJB.setEnabled(false);
            addRoleJB.setEnabled(false);
            upJB.setEnabled(false);
            downJB.setEnabled(false);
            return;
        }

        // Up is off on the first row and down is off on the last; with a single row, both are off.
        if (getIndexSelectionIndex() == 0) upJB.setEnabled(false); else upJB.setEnabled(true);
        if (getIndexSelectionIndex() == dataSource.getRowCount()-1) downJB.setEnabled(false); else downJB.setEnabled(true);
    }

    /**
     * Does nothing. Changes are already in the model, which callers read through getModel.
     */
    public void apply()
    {
    }



    public void addUser(ActionEvent e)
    {
        ChooseUser vyber = new ChooseUser();
        vyber.init();
        vyber.show();
        // Is one past the old last index. With 3 rows, pomInt is 4: adding one item clamps it to 3
        // (the new row), adding two selects 4 (the last), and adding none falls back to 2.
        int pomInt = dataSource.getRowCount()+1;
        for (int i = 0; i < vyber.getData().size(); i++)
            if (vyber.getData().get(i) != null)
            {
                User subject = (User)vyber.getData().get(i);
                // Each new item gets an id from the database sequence, the TYPE_USER type, the
                // chosen user's id, the id from SecurityUtil.getUser() and the current time.
                if (insertUser(subject.getId())) model.addItem(new Integer(DefaultDAO.getDBSQLDAO().getSequence("SEQ_D023DEFSCHVAL_D023_ID")),SchvalovaniDefDataModel.TYPE_USER, subject.getId(), SecurityUtil.getUser().getId(), Calendar.getInstance());
            }
        initDBComplexTable();
        setSelection(pomInt);

        // Lays out the container again because the row count changed.
        dBComplexTable1.getParent().validate();
    }

    private boolean insertUser(Integer idUser)
    {

        // Returns true for every id, so each chosen user is added.
        return true;
    }

    public void addRole(ActionEvent e)
    {
        ChooseRole vyber = new ChooseRole();
        vyber.init();
        vyber.show();
        int pomInt = dataSource.getRowCount()+1;
        for (int i = 0; i < vyber.getData().size(); i++)
            if (vyber.getData().get(i) != null)
            {
                // ChooseRole returns rows as Object[] {ID, name}; only the ID is stored in the
                // model.
                Object[] item = (Object[])vyber.getData().get(i);

                if (insertRole((Integer)item[0])) model.addItem(new Integer(DefaultDAO.getDBSQLDAO().getSequence("SEQ_D023DEFSCHVAL_D023_ID")),SchvalovaniDefDataModel.TYPE_ROLE, (Integer)item[0], SecurityUtil.getUser().getId(), Calendar.getInstance());
            }
        initDBComplexTable();
        setSelection(pomInt);

        dBComplexTable1.getParent().validate();
    }

    private boolean insertRole (Integer idRole)
    {
        // Returns true for every id, so each chosen role is added.
        return true;
    }

    public void removeUser (ActionEvent e)
    {
        // Removes the item at the current row. If the current index is now past the end,
        // setSelection clamps it to the new last row.
        model.removeAt(getIndexSelectionIndex());
        initDBComplexTable();
        setSelection(getIndexSelectionIndex());
    }

    private void setTablePosition(int index)
    {
        try {
          // Any exception from moveTo is printed and otherwise ignored, so the previous position
          // remains.
          dataSource.moveTo(index);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

    }


    /**
     * Only this callback does anything: it prints a console line. The other listener methods
     * registered in init are empty.
     */
    public void beforeValueChanged(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {
        System.out.println("Volam pred smazanim");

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

    public void actualRowChanged(ModelActualRowEvent modelActualRowEvent)
    {

    }

    public void beforeRowAdded(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {

    }


    public void beforeRowDeleted(DataSourceValueChangedEvent dataSourceValueChangedEvent)
    {


    }

    public SchvalovaniDefDataModel getModel() {
        return model;
    }
}
