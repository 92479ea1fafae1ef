package cz.solrero.db.ui;

import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.md.DefaultActionSource;
import cz.solrero.db.search.QuickSearchForm;
import cz.solrero.db.template.Template;
import cz.solrero.tools.SPAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Slozena tabulka: tabulka DBTable v posuvnem panelu (stred), pod ni formulare rychleho
 * hledani zdroje dat. Akce tabulky (vlozit, opravit, ulozit, storno, smazat) a pridane skupiny
 * akci nabizi jako tlacitka nastrojove listy ({@link #getToolBarButtons()}).
 * Sever rozvrzeni je volny pro podtridy.
 */
public class DBComplexTable extends Template {

  private static final String ZAMEK = "dbcomplextable";

  private BorderLayout borderLayout1 = new BorderLayout();
  private DBTable dbTable = new DBTable();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel hledaniPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);

  private DataSource dataSource = null;
  /** akce tabulky pro rezim editace rezimAkci */
  private DefaultActionSource defaultTableActions = null;
  private int rezimAkci = -1;
  /** pridane skupiny akci (DefaultActionSource) */
  private List uiActionSources = new ArrayList();

  private SPAction vlozitAction = new VlozitAction();
  private SPAction opravitAction = new OpravitAction();
  private SPAction ulozitAction = new UlozitAction();
  private SPAction stornoAction = new StornoAction();
  private SPAction smazatAction = new SmazatAction();

  /** obnovuje stav akci pri zmene dat zdroje */
  private TableModelListener zmenaDat = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      aktualizujAkce();
    }
  };

  public DBComplexTable() {
    super();
    inicializace();
  }

  /**
   * @param id identifikace tabulky (klic konfigurace)
   */
  public DBComplexTable(String id) {
    this();
    setId(id);
  }

  /**
   * Rozvrzeni komponent. Je soukrome: podtridy (DSComplexTable) maji vlastni jbInit(), ktery
   * si volaji samy.
   */
  private void inicializace() {
    this.setLayout(borderLayout1);
    hledaniPanel.setLayout(flowLayout1);
    hledaniPanel.setVisible(false);
    jScrollPane1.getViewport().add(dbTable, null);
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(hledaniPanel, BorderLayout.SOUTH);
  }

  /**
   * Napoji tabulku na zdroj dat. Neotevreny databazovy server zdroje se otevre; pod tabulku se
   * daji formulare rychleho hledani zdroje.
   *
   * @param dataSource zdroj dat
   */
  public void setDataSource(DataSource dataSource) {
    if (this.dataSource != null) {
      this.dataSource.removeTableModelListener(zmenaDat);
    }
    this.dataSource = dataSource;
    if (dataSource != null && dataSource.getDataServer() instanceof DBDataServer
        && !dataSource.getDataServer().isOpen()) {
      try {
        dataSource.getDataServer().open();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    dbTable.setDataSource(dataSource);
    hledaniPanel.removeAll();
    if (dataSource != null) {
      List formulare = dataSource.getSearchForms();
      for (int i = 0; i < formulare.size(); i++) {
        QuickSearchForm form = (QuickSearchForm) formulare.get(i);
        form.setDataSource(dataSource);
        hledaniPanel.add(form, null);
      }
      dataSource.addTableModelListener(zmenaDat);
    }
    hledaniPanel.setVisible(hledaniPanel.getComponentCount() > 0);
    aktualizujAkce();
    revalidate();
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public DBTable getDBTable() {
    return dbTable;
  }

  /**
   * Akce tabulky podle rezimu editace zdroje: jen pro cteni zadne; bez rezimu editace vlozit
   * a smazat; s rezimem editace navic opravit, ulozit a storno.
   *
   * @return skupina akci
   */
  public DefaultActionSource getDefaultTableActions() {
    int rezim = dataSource == null ? EditModeModel.EDIT_MODE_NO_EDITING
        : dataSource.getEditModeModel().getModeType();
    if (defaultTableActions == null || rezim != rezimAkci) {
      rezimAkci = rezim;
      defaultTableActions = new DefaultActionSource();
      if (rezim != EditModeModel.EDIT_MODE_NO_EDITING) {
        defaultTableActions.addAction(vlozitAction);
        if (rezim == EditModeModel.EDIT_MODE_FULL) {
          defaultTableActions.addAction(opravitAction);
          defaultTableActions.addAction(ulozitAction);
          defaultTableActions.addAction(stornoAction);
        }
        defaultTableActions.addAction(smazatAction);
      }
      aktualizujAkce();
    }
    return defaultTableActions;
  }

  /**
   * Prida skupinu akci, jejiz tlacitka se nabizi za akcemi tabulky.
   *
   * @param source skupina akci
   */
  public void addUIActionSource(DefaultActionSource source) {
    if (source != null && !uiActionSources.contains(source)) {
      uiActionSources.add(source);
    }
  }

  public void removeUIActionSource(DefaultActionSource source) {
    uiActionSources.remove(source);
  }

  /**
   * Tlacitka (SPToolBarButton) akci tabulky a pridanych skupin akci.
   */
  public List getToolBarButtons() {
    List buttons = new ArrayList(getDefaultTableActions().getToolBarButtons());
    for (int i = 0; i < uiActionSources.size(); i++) {
      buttons.addAll(((DefaultActionSource) uiActionSources.get(i)).getToolBarButtons());
    }
    return buttons;
  }

  /**
   * Povoli akce podle stavu zdroje (prazdny zdroj nelze mazat, opravit jen mimo editaci,
   * ulozit a storno jen v editaci).
   */
  private void aktualizujAkce() {
    boolean prazdny = dataSource == null || dataSource.getRowCount() == 0;
    boolean editace = dataSource != null && dataSource.getEditModeModel().isEditing();
    zamek(smazatAction, prazdny);
    zamek(opravitAction, editace);
    zamek(ulozitAction, !editace);
    zamek(stornoAction, !editace);
  }

  private static void zamek(SPAction akce, boolean zamknout) {
    if (zamknout) {
      akce.addLock(ZAMEK);
    }
    else {
      akce.removeLock(ZAMEK);
    }
  }

  /** Ukonci rozepsanou editaci bunky. */
  private void ukonciEditaciBunky() {
    if (dbTable.isEditing()) {
      dbTable.getCellEditor().stopCellEditing();
    }
  }

  class VlozitAction extends SPAction {
    VlozitAction() {
      setName("Vlo\u017eit");
      setIdAkce(1);
      setPriorita(53);
      setIconFromFile("nav_new16.png");
      setLargeIconFromFile("nav_new.png");
    }

    public void actionPerformed(ActionEvent e) {
      if (dataSource == null) {
        return;
      }
      ukonciEditaciBunky();
      dataSource.addRowMoveLast();
      if (dataSource.getEditModeModel().getModeType() == EditModeModel.EDIT_MODE_FULL) {
        dataSource.getEditModeModel().setEditing(true);
      }
      dbTable.requestFocusInWindow();
    }
  }

  class OpravitAction extends SPAction {
    OpravitAction() {
      setName("Opravit");
      setIdAkce(4);
      setPriorita(54);
      setIconFromFile("edit16.png");
      setLargeIconFromFile("edit32.png");
    }

    public void actionPerformed(ActionEvent e) {
      if (dataSource != null) {
        dataSource.getEditModeModel().setEditing(true);
      }
    }
  }

  class UlozitAction extends SPAction {
    UlozitAction() {
      setName("Ulo\u017eit");
      setIdAkce(4);
      setPriorita(55);
      setLargeIconFromFile("save32.png");
    }

    public void actionPerformed(ActionEvent e) {
      if (dataSource != null) {
        ukonciEditaciBunky();
        dataSource.getEditModeModel().setEditing(false);
      }
    }
  }

  class StornoAction extends SPAction {
    StornoAction() {
      setName("Storno");
      setIdAkce(4);
      setPriorita(56);
      setLargeIconFromFile("close32.png");
    }

    public void actionPerformed(ActionEvent e) {
      if (dataSource != null) {
        if (dbTable.isEditing()) {
          dbTable.getCellEditor().cancelCellEditing();
        }
        dataSource.getEditModeModel().setEditing(false);
      }
    }
  }

  class SmazatAction extends SPAction {
    SmazatAction() {
      setName("Smazat");
      setIdAkce(8);
      setPriorita(57);
      setIconFromFile("nav_delete16.png");
      setLargeIconFromFile("nav_delete.png");
    }

    public void actionPerformed(ActionEvent e) {
      if (dataSource == null) {
        return;
      }
      ukonciEditaciBunky();
      int[] rows = dbTable.getSelectedRows();
      if (rows.length == 0 && dataSource.getCurrentRow() >= 0) {
        rows = new int[] {dataSource.getCurrentRow()};
      }
      try {
        dataSource.delete(rows);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
