/*
 * Swing panel that edits a document's approval chain, an ordered list of approvers with states, in
 * a DBComplexTable with up, down, add and remove buttons. SchvalovaniDataModel is the master copy:
 * each button action changes the model and then rebuilds the table rows from it in
 * initDBComplexTable. Edits of the state cell flow back into the model through valueChanged. After
 * every selection change, setNavigation asks SchvalovaniDataSource which buttons the current row
 * allows. Saving goes through the approval DAO, either in apply or by callers taking getDataModel.
 */
package cz.solrero.dokserv.client.properties.schvalovani;

import cz.solrero.db.DataSourceValueChangedEvent;
import cz.solrero.db.DataSourceValueChangedListener;
import cz.solrero.db.ModelActualRowEvent;
import cz.solrero.db.ModelActualRowListener;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModelItem;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.ChooseUser;
import cz.solrero.dokserv.client.util.ButtonFactory;
import cz.solrero.dokserv.util.FormatText;
import cz.solrero.ui.SPDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class SchvalovaniTabPane extends Template implements DataSourceValueChangedListener, ModelActualRowListener {
    /**
     * Null when the pane is built from a ready model, so init gives the data source a null author,
     * which counts the logged-in user as author.
     */
    Uzel node;

    JPanel downPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    SimpleDataServer sds;

    JButton removeSubjectB = ButtonFactory.removedButton();
    JButton addSubjectJB = ButtonFactory.appendButton();

    JButton upJB = new JButton("Nahoru");
    JButton downJB = new JButton("Dolů");

    /**
     * Row indexes from the table are passed straight to this model's shift, remove and editStav
     * methods, so table order must match the order of getDataAsArray.
     */
    SchvalovaniDataModel dataModel;

    DBComplexTable dBComplexTable1 = new DBComplexTable();

    SchvalovaniDataSource dataSource = null;

    boolean readOnly = false;
    public SchvalovaniTabPane() {
    }

    public SchvalovaniTabPane(Uzel node, boolean readOnly) {
        this();
        this.node = node;
        this.readOnly = readOnly;
        downPanel.setBackground(Color.WHITE);
        // Loads the saved approval chain of the node's document before init, which needs the model
        // to build rows.
        dataModel = DefaultDAO.getSchvalovaniDAO().loadModelSchvalovani(node.getDokument());
        init();
    }

    /**
     * Builds the pane from an existing model: node stays null and readOnly false, so only
     * SchvalovaniDataSource rules, with a null author, limit editing.
     */
    public SchvalovaniTabPane(SchvalovaniDataModel newDataModel) {
        this();
        this.setCaption("Schvalování");
        downPanel.setBackground(Color.WHITE);
        dataModel = newDataModel;
        init();
    }


    private void init() {
        dBComplexTable1.setId("dokserv.complextable.schvalovani");
        sds = new SimpleDataServer();
        // Rows are filled before a data source is attached to sds; the null checks in
        // initDBComplexTable guard this first pass.
        initDBComplexTable();

        // The author comes from the node's user object cast to Dokument, and is null without a
        // node or user object.
        Integer vytvoril = (node != null) && (node.getUserObject() != null) ? ((Dokument) node.getUserObject()).getVytvoril() : null;
        dataSource = new SchvalovaniDataSource(sds, vytvoril, readOnly);
        dataSource.addDataSourceValueChangedListener(this);
        dataSource.addModelActualRowListener(this);
        sds.setDataSource(dataSource);

        try {
            dataSource.reopen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            dBComplexTable1.setDataSource(dataSource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.setLayout(new BorderLayout());
        this.add(dBComplexTable1, BorderLayout.CENTER);
        this.add(downPanel, BorderLayout.SOUTH);

        downPanel.add(upJB);
        downPanel.add(downJB);
        downPanel.add(addSubjectJB);
        downPanel.add(removeSubjectB);

        this.setBackground(Color.WHITE);

        addSubjectJB.addActionListener(new ActionListener() {
                              public void actionPerformed(ActionEvent e) {
                                  addUser(e);
                              }
                          }
        );

        removeSubjectB.addActionListener(new ActionListener() {
                                 public void actionPerformed(ActionEvent e) {
                                     removeUser(e);
                                 }
                             }
        );

        upJB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                upItem(getIndexSelectionIndex());
            }
        });
        downJB.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e) {
                         downItem(getIndexSelectionIndex());
                     }
                 }

        );
        // Selects the first row and sets the initial button states; on an empty table setSelection
        // clamps 0 to -1.
        setSelection(0);
        dataSource.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initDBComplexTable() {
        List pom = dataModel.getDataAsArray();
        sds.clear();
        for (int i = 0; i < pom.size(); i++) {
            sds.add(((ArrayList) pom.get(i)).toArray());
        }

        if (sds.getDataSource() != null) {
            sds.getDataSource().fireTableChanged(null);
        }
        if (sds.getDataSource() != null) {
            sds.getDataSource().clearCache();
        }
    }

    /**
     * Shifts the model at the selected index, rebuilds the rows and selects the index one above.
     * From row 0 the target -1 makes setSelection fall back to the current row.
     */
    private void upItem(int indexSelectionIndex) {
        dataModel.shifLeft(indexSelectionIndex);
        initDBComplexTable();
        setSelection(indexSelectionIndex - 1);
    }

    private void downItem(int indexSelectionIndex) {
        dataModel.shifRight(indexSelectionIndex);
        initDBComplexTable();
        setSelection(indexSelectionIndex + 1);
    }

    /**
     * vraci aktualni index z tabulky
     */
    private int getIndexSelectionIndex() {
        return dataSource.getCurrentRow();
    }


    /**
     * A row of -1 means the current row, and any row at or past the row count becomes the last
     * row, so 5 in a 4-row table becomes 3. Other negative values pass through unchanged.
     */
    private void setSelection(int row) {
        if (row == -1) {
            row = getIndexSelectionIndex();
        }
        if (row >= dataSource.getRowCount()) {
            row = dataSource.getRowCount() - 1;
        }
        setTablePosition(row);
        this.repaint();
        setNavigation();
    }

    /**
     * Read-only disables everything. Add needs canEdit, and remove also needs the row's DEL flag,
     * a non-empty table and a row that is not SCHVALENO. Up and down need canEdit and a current
     * row that is not SCHVALENO. Up is also blocked on the first row or below a SCHVALENO row, so
     * a row cannot move above an approved one; down is blocked on the last row.
     */
    private void setNavigation() {
        if (readOnly) {
            removeSubjectB.setEnabled(false);
            addSubjectJB.setEnabled(false);
            upJB.setEnabled(false);
            downJB.setEnabled(false);
            return;
        }

//        povoleni tlacitek pro pridani a smazani uzivatele
        if (dataSource.canEdit()) {
            if (dataSource.isActualCanDel()) {
                removeSubjectB.setEnabled(true);
            } else {
                removeSubjectB.setEnabled(false);
            }

            addSubjectJB.setEnabled(true);
        } else {
            removeSubjectB.setEnabled(false);
            addSubjectJB.setEnabled(false);
        }

        if (dataSource.getRowCount() == 0) {
            upJB.setEnabled(false);
            downJB.setEnabled(false);
            removeSubjectB.setEnabled(false);
            return;
        }

        // The else branch also turns remove off, overriding the DEL-based choice made above.
        if (dataSource.canEdit() && (!dataSource.getStavAtRow().equals(SchvalovaniDataModel.SCHVALENO))) {
            if ((getIndexSelectionIndex() == 0) || dataSource.getStavAtRow(dataSource.getCurrentRow() - 1).equals(SchvalovaniDataModel.SCHVALENO)) {
                upJB.setEnabled(false);
            } else {
                upJB.setEnabled(true);
            }
            if (getIndexSelectionIndex() == dataSource.getRowCount() - 1) {
                downJB.setEnabled(false);
            } else {
                downJB.setEnabled(true);
            }
        } else {
            upJB.setEnabled(false);
            downJB.setEnabled(false);
            removeSubjectB.setEnabled(false);
        }
    }


    /**
     * Saves the whole model with no readOnly check; SchvalovaniPropertiesPane saves through
     * getDataModel instead.
     */
    public void apply() {
        DefaultDAO.getSchvalovaniDAO().saveModelSchvalovani(dataModel);

    }

    public SchvalovaniDataModel getDataModel() {
        return dataModel;
    }

    public void addUser(ActionEvent e) {
        ChooseUser vyber = new ChooseUser();
        vyber.init();
        vyber.show();

//        radek, na ktery se po pridani nastavi vyber
        int pomInt = dataSource.getRowCount() + 1;
        // Each non-null chosen user becomes a new KE_SCHVALENI item stamped with the current time,
        // created by the logged-in user and marked new.
        for (int i = 0; i < vyber.getData().size(); i++) {
            if (vyber.getData().get(i) != null) {
                User subject = (User) vyber.getData().get(i);
                SchvalovaniDataModelItem item = new SchvalovaniDataModelItem(
                        subject.getId(),
                        subject.getJmeno(),
                        SchvalovaniDataModel.KE_SCHVALENI,
                        Calendar.getInstance()
                );
                item.setUserVytvoril(SecurityUtil.getUser().getId());
                item.setIsNew(true);
                dataModel.addItem(item);
            }
        }
        initDBComplexTable();
        // The target is the old row count plus one, then clamped. With 3 rows, adding 1 user gives
        // 4 clamped to row 3, while adding 3 users selects row 4.
        setSelection(pomInt);
        dBComplexTable1.getParent().validate();
    }

    public void removeUser(ActionEvent e) {
        // Does nothing without a current row inside the table; any dialog result other than
        // SPDialog.NO goes on to the removal.
        if ((getIndexSelectionIndex() == -1) ||
                (dataSource.getRowCount() <= getIndexSelectionIndex())
                ) {
            return;
        }

        if (SPDialog.confirmStr(
                this,
                FormatText.getStringWithHtmlTags(new StringBuffer().
                        append("Přejete si  smazat uživatele <b>")
                        .append(dataSource.getActualNameUser())
                        .append("</b> ze seznamu?").toString()),
                "Otázka", "YES NO", JOptionPane.QUESTION_MESSAGE
        ) == SPDialog.NO) {

            return;
        }


        dataModel.removeAt(getIndexSelectionIndex());
        initDBComplexTable();
        // Reselects the data source's current row after the rebuild; setSelection clamps it when
        // the last row was removed.
        setSelection(getIndexSelectionIndex());
    }

    public SchvalovaniDataModel getSchvalovaniModel() {
        return dataModel;
    }

    private void setTablePosition(int position) {
        try {
            dataSource.moveTo(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void reopened(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
    }

    /**
     * The new value is cast to Integer and stored as the state of the event's row. Buttons are
     * then refreshed because up, down and remove depend on the state.
     */
    public void valueChanged(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
        int pom = dataSourceValueChangedEvent.getRow();
        Integer pom2 = (Integer) dataSourceValueChangedEvent.getNewValue();
        dataModel.editStav(pom, pom2);
        setNavigation();
    }

    public void beforeValueChanged(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
        System.out.println("Volam pred smazanim");
    }

    /**
     * Row add and delete events are ignored; rows change only through the model and
     * initDBComplexTable.
     */
    public void rowAdded(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
    }

    public void beforeRowAdded(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
    }

    public void rowDeleted(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
    }

    public void beforeRowDeleted(DataSourceValueChangedEvent dataSourceValueChangedEvent) {
    }

    /**
     * Keeps the button states in step with the selected row.
     */
    public void actualRowChanged(ModelActualRowEvent modelActualRowEvent) {
        setNavigation();
    }
}
