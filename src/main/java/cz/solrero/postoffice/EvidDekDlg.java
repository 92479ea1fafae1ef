/*
 * Swing dialog that keeps daily record slips (P301EVL) and their item rows (P302POLEVL) for
 * outgoing post, and prints either a single slip or a ten-day summary. A combo box writes the
 * chosen P002_ID into a one-row in-memory source, which is the master of the slip list evlDS. The
 * current slip decides which stored items the two item tables show: one table without rates, where
 * count and total are entered, and one with rates, where the total is rate × count. Items live
 * twice, as the PolozkaEvl lists data/data2 and as the in-memory sources ds/ds2 shown in the
 * tables. Their indexes are kept aligned so valueChanged can map an edited row back to its item
 * and persist it through saveDBChange. createData rebuilds both forms, and napocetPosty calls it
 * after counting today's P000KORESP shipments.
 */
package cz.solrero.postoffice;

import cz.solrero.application.DefaultApp;
import cz.solrero.db.Column;
import cz.solrero.db.Connection;
import cz.solrero.db.DBDataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.DataSourceValueChangedEvent;
import cz.solrero.db.DataSourceValueChangedListener;
import cz.solrero.db.DatabaseTable;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.md.DS2DSConnection;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.ui.DBComboBox;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.tisk.TiskAction;
import cz.solrero.tools.SPAction;
import cz.solrero.tools.ValueSource;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SPToolBar;
import cz.solrero.ui.SPToolBarButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

/**
 * Listens to its own sources: ds, ds2 and strediskoChooseDS all register this dialog, and
 * valueChanged tells them apart by event source.
 */
public class EvidDekDlg
    extends CenterDialog implements DataSourceValueChangedListener
{
  BorderLayout borderLayout1 = new BorderLayout();
  SPToolBar toolPanel = new SPToolBar();
  JPanel mainPane = new JPanel();
  Border border2;
  Border border3;
  Border border4;
  Border border5;
  JPanel listkyPanel = new JPanel();
  JPanel centerPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  SPToolBarButton napocetButton = new SPToolBarButton();
  SPToolBarButton tiskEvlButton = new SPToolBarButton();
  SPToolBarButton tiskDekButton = new SPToolBarButton();
  SPAction napocetAction = null;
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel zasilky1Panel = new JPanel();
  JPanel zasilky2Panel = new JPanel();

  DataSource evlDS = null;
  DBComplexTable evlComplexTable = new DBComplexTable();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  DBComplexTable zasBezSazebTable = new DBComplexTable();
  DBComplexTable zasSazbyTable = new DBComplexTable();
  JPanel vyberStrediska = new JPanel();
  JLabel jLabel1 = new JLabel();
  DBComboBox jComboBox1 = new DBComboBox();

  /**
   * Items of the table without rates; index i matches row i of ds. Null until createData first
   * runs, which clearPolozky allows for.
   */
  ArrayList<PolozkaEvl> data = null;
  /**
   * Items of the rate table; index i matches row i of ds2, and rows the user adds to ds2 are
   * appended here by valueChanged.
   */
  ArrayList<PolozkaEvl> data2 = null;
  /**
   * Current table sources, replaced with new instances on every createData, so valueChanged reacts
   * only to the latest pair.
   */
  DataSource ds = null;
  DataSource ds2 = null;

  public EvidDekDlg()
  {
    // Order matters: jbInit creates the stredisko source and preselects the user's stredisko
    // before init makes that source the master of evlDS.
    super(0);
    super.setTitle("Evidenční a dekádní lístky");
    try
    {
      jbInit();
      init();
      setSize(760, 500);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public void show()
  {
    // Triggers evlDS's master-detail connection on every showing, before the dialog becomes
    // visible.
    evlDS.getMdConnection().mdChanged(null);
    super.show();
  }

  protected DataSource strediskoChooseDS = null;
  /**
   * Built lazily, so jbInit (which runs first) and init share one instance; later calls return the
   * cached source.
   */
  protected DataSource getStrediskoChooseDS()
  {
    if(strediskoChooseDS==null)
    {
      strediskoChooseDS = createStrediskoChooseDS();

    }
    return strediskoChooseDS;
  }

  /**
   * Builds a one-column, one-row in-memory source holding only the selected P002_ID. The row
   * starts as a single null cell and the combo box edits it. This dialog listens to it, so
   * valueChanged can add a fresh slip when the selected stredisko has none.
   */
  protected DataSource createStrediskoChooseDS()
  {
    SimpleDataServer server = new SimpleDataServer();
    DataSource ds = new DataSource(server);
    ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
    server.setDataSource(ds);
    Column c = new Column();
    c.setPickList(PostOfficePickList.strediskoPickList(false));
    c.setColumnName("P002_ID");
    ds.addColumn(c);
    ds.addDataSourceValueChangedListener(this);
    Object[] al = new Object[1];
    server.add(al);
    return ds;
  }

  /**
   * Compares year first, then month, then day, and returns true at the first field where today's
   * value is larger; the time of day is ignored. Example: a date on the 5th, with today the 9th of
   * the same month and year, gives true; a date equal to today gives false.
   */
  protected boolean isBeforeToday(Date date)
  {
    Calendar cal = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    cal.setTime(date);
    if(today.get(Calendar.YEAR)>cal.get(Calendar.YEAR))
      return true;
    if(today.get(Calendar.MONTH)>cal.get(Calendar.MONTH))
      return true;
    if(today.get(Calendar.DAY_OF_MONTH)>cal.get(Calendar.DAY_OF_MONTH))
      return true;
    return false;
  }

  public void init()
  {
    try
    {
      evlDS = PostOfficeDataSource.evidencniListky(false);

      // Makes evlDS the detail of the stredisko source, joined on P002_ID, so the slip list
      // follows the combo box.
      DS2DSConnection conn
          = DS2DSConnection.createConnection(getStrediskoChooseDS(), evlDS, new String[] {"P002_ID"}, new String[] {"P002_ID"});
      evlDS.setMdConnection(conn);

      evlComplexTable.setDataSource(evlDS);
      // Second connection, with evlDS as its master; it receives this dialog instance.
      MDConnection md = new EvlMDConnection(this);
      md.setMaster(evlDS);
      // Checks the newest slip, which is the last row. When there is none, or its P301_DATUM lies
      // before today, a new slip row is appended.
      evlDS.last();
      Date date = (Date)evlDS.getActualValue("P301_DATUM");
      if(date==null || isBeforeToday(date))
      {
        // -1 means no number could be derived. The new row then keeps an empty P301_KOD_EVL, which
        // makes the item tables read-only and makes napocetPosty refuse to run.
        int dalsiCislo = -1;
        if(evlDS.getRowCount()>0)
        {
          //zjisti cislo evidencniho listku a zvys o 1
          Object predchoziCislo = evlDS.getActualValue("P301_KOD_EVL");
          if(predchoziCislo!=null)
          {
            try
            {
              // Non-numeric codes fall into the empty catch and leave -1. Example: a previous code
              // "41" gives 42.
              dalsiCislo = Integer.parseInt(predchoziCislo.toString()) + 1;
            }
            catch(Exception ex)
            {
            }
          }
        }
        evlDS.addRowMoveLast();
        if(dalsiCislo>=0)
        {
          evlDS.setActualValue(new Integer(dalsiCislo),"P301_KOD_EVL");
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    try
    {
      // Each toolbar button runs one of the public no-argument methods below through reflection.
      // Null parameter types look up the method with no parameters, so renaming napocetPosty,
      // tiskEvl or tiskDek, or giving them parameters, throws NoSuchMethodException and leaves
      // that button without an action.
      Method m = this.getClass().getMethod("napocetPosty",null);
      if(m != null)
      {
        SPAction act = new SPAction(this,m);
        act.setName("Nápočet");
        act.setIdAkce(5681);
        act.setIconFromFile("16_napocet_denni_posty.png");
        act.setLargeIconFromFile("32_napocet_denni_posty.png");
        act.setPriorita(50);
        napocetButton.setAction(act);
        // Kept so createData can add or remove the "datum" lock on this action.
        napocetAction = act;
      }
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }

    try
    {
      Method m = this.getClass().getMethod("tiskEvl",null);
      if(m != null)
      {
        SPAction act = new SPAction(this,m);
        act.setName("Evidenční lístek");
        act.setIdAkce(5685);
        act.setPriorita(60);
        act.setIconFromFile("16_evid_listky.png");
        act.setLargeIconFromFile("32_evid_listky.png");
        tiskEvlButton.setAction(act);
      }
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }


    try
    {
      Method m = this.getClass().getMethod("tiskDek",null);
      if(m != null)
      {
        SPAction act = new SPAction(this,m);
        act.setName("Dekádní lístek");
        act.setIdAkce(5689);
        act.setPriorita(70);
        act.setIconFromFile("16_dekad_listky.png");
        act.setLargeIconFromFile("32_dekad_listky.png");
        tiskDekButton.setAction(act);
      }
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }

  }

  //Component initialization
  private void jbInit() throws Exception
  {
    // Lays out the toolbar on top, the slip list with the stredisko chooser on the left, and the
    // two item tables side by side in the centre.
    border2 = BorderFactory.createEmptyBorder(0, 10, 0, 10);
    border3 = BorderFactory.createEmptyBorder(0, 10, 10, 10);
    border4 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
    border5 = BorderFactory.createEmptyBorder(0, 0, 10, 0);
    this.getContentPane().setLayout(borderLayout1);
    mainPane.setBorder(border3);
    mainPane.setInputVerifier(null);
    mainPane.setLayout(borderLayout2);
    centerPanel.setBorder(border4);
    centerPanel.setLayout(borderLayout3);

    zasilky2Panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    zasilky2Panel.setLayout(borderLayout6);
    listkyPanel.setLayout(borderLayout4);
    zasilky1Panel.setLayout(borderLayout5);
    this.setResizable(false);
    vyberStrediska.setBorder(border5);
    jLabel1.setText("Výběr smlouvy");
    this.getContentPane().add(toolPanel, BorderLayout.NORTH);
    this.getContentPane().add(mainPane, BorderLayout.CENTER);
    mainPane.add(listkyPanel, BorderLayout.WEST);
    listkyPanel.add(evlComplexTable, BorderLayout.CENTER);
    listkyPanel.add(vyberStrediska, BorderLayout.NORTH);
    mainPane.add(centerPanel, BorderLayout.CENTER);
    toolPanel.setOpaque(false);
    toolPanel.setFloatable(false);
    // Widens the slip-print button by 30 pixels beyond its preferred width.
    tiskEvlButton.setPreferredSize(new Dimension(tiskEvlButton.getPreferredSize().width + 30, tiskEvlButton.getPreferredSize().height));
    toolPanel.add(napocetButton, null);
    toolPanel.add(tiskEvlButton, null);
    toolPanel.add(tiskDekButton, null);
    toolPanel.viewSmall();
    centerPanel.add(zasilky1Panel, BorderLayout.WEST);
    zasilky1Panel.add(zasBezSazebTable, BorderLayout.CENTER);
    centerPanel.add(zasilky2Panel, BorderLayout.CENTER);
    zasilky2Panel.add(zasSazbyTable, BorderLayout.CENTER);
    vyberStrediska.setLayout(new FlowLayout(FlowLayout.LEFT));
    vyberStrediska.add(jLabel1, null);
    vyberStrediska.add(jComboBox1, null);
    // Binds the combo to the one-row source and preselects the user's stredisko; because this runs
    // before init, evlDS's first master value is already set.
    jComboBox1.setDataSourceField(getStrediskoChooseDS(),"P002_ID");
    getStrediskoChooseDS().setActualValue(PostOfficePredplneni.getStrediskoProUzivatele(), "P002_ID");
    evlComplexTable.setPreferredSize(new Dimension(200, 100));
    zasBezSazebTable.setPreferredSize(new Dimension(255, 100));
    zasSazbyTable.setPreferredSize(new Dimension(255, 100));
    // The prototype value fixes the combo width, whatever the longest pick-list entry is.
    jComboBox1.setPrototypeDisplayValue("XXXXXXXXXXXXXXX");
  }

  /**
   * Source for the table without rates, with columns 0 name (read-only), 1 count and 2 total;
   * valueChanged relies on these indexes. Cells are editable only while the current slip has a
   * P301_KOD_EVL.
   */
  protected DataSource bezSazebDS()
  {
    SimpleDataServer sds = new SimpleDataServer();
    DataSource ds = new DataSource(sds)
    {
      public boolean isCellEditable(int row, int column)
      {
        Object value = evlDS.getActualValue("P301_KOD_EVL");
        if(value==null)
        {
          return false;
        }
        return super.isCellEditable(row,column);
      }
    };
    ds.addDataSourceValueChangedListener(this);
    sds.setDataSource(ds);
    Column c = null;
    c = new Column();
    c.setColumnName("Typ zásilky");
    c.setColumnClass(String.class);
    c.setEditable(false);
    c.setRequired(true);
    c.setWidth(171);
    ds.addColumn(c);
    c = new Column();
    c.setColumnName("Počet");
    c.setColumnClass(Integer.class);
    c.setWidth(42);
    ds.addColumn(c);
    c = new Column();
    c.setColumnName("Cena");
    c.setColumnClass(Double.class);
    c.setWidth(40);
    ds.addColumn(c);
    ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
    return ds;
  }

  /**
   * Zeroes count and total of every item in both lists. With saveData true each item is persisted:
   * items whose rate is also zero are deleted from P302POLEVL, while items with a rate keep their
   * row with zero count and total.
   */
  public void clearPolozky(boolean saveData)
  {
    if(data!=null)
    {
      for(int i = 0; i < data.size(); i++)
      {
        PolozkaEvl evl = data.get(i);
        evl.pocet = 0;
        evl.celkem = 0.0d;
        if(saveData)
          saveDBChange(evl);
      }
    }
    if(data2!=null)
    {
      for(int i = 0; i < data2.size(); i++)
      {
        PolozkaEvl evl = data2.get(i);
        evl.pocet = 0;
        evl.celkem = 0.0d;
        if(saveData)
          saveDBChange(evl);
      }
    }
  }

  /**
   * Collects the sender address and credit contract number as report parameters. A selected
   * stredisko (non-null, non-zero id) uses that stredisko's record; otherwise the owner master
   * record and contract key 0 are used. Returns null when no contract number exists and the user
   * supplies none, and both print methods then stop.
   */
  protected Map<String, Object> getOdesilatelParamMap()
  {
    Object idStredisko = jComboBox1.getValue();
    String smlouvaCislo = null;
    DataSource odesilatelDS = null;
    if(idStredisko!=null && !idStredisko.equals(new Integer(0)))
    {
      odesilatelDS = PostOfficeDataSource.strediskaDataSource(false);
      odesilatelDS.setActualRow("P002_ID",idStredisko);
      smlouvaCislo = PostOfficePredplneni.getCisloUveroveSmlouvy((Integer)idStredisko);
    }
    else
    {
      odesilatelDS = PostOfficeDataSource.vlastnikMaster();
      smlouvaCislo = PostOfficePredplneni.getCisloUveroveSmlouvy(new Integer(0));
    }
    if(smlouvaCislo==null)
    {
      // Asks once for the missing number. A non-blank answer is trimmed and stored under the same
      // key used for lookup, so the next print finds it.
      SimpleValueDialog dlg = new SimpleValueDialog(SimpleValueDialog.VALUE_STRING,null);
      dlg.setCaption("Číslo úvěrové smlouvy");
      dlg.show();
      if(dlg.getReturnValue()==CenterDialog.OK)
      {
        String cislo=(String)dlg.getValue();
        if(cislo!=null && cislo.trim().length()>0)
        {
          smlouvaCislo = cislo.trim();
          if(idStredisko!=null && !idStredisko.equals(new Integer(0)))
            PostOfficePredplneni.setCisloUveroveSmlouvy(smlouvaCislo,(Integer)idStredisko);
          else
            PostOfficePredplneni.setCisloUveroveSmlouvy(smlouvaCislo,new Integer(0));
        }
      }
      if(smlouvaCislo==null)
        return null;
    }
    try
    {
      // Reloads so the address fields reflect the current database row; a failure is only printed,
      // and the values already loaded are used.
      odesilatelDS.reopenHard();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    String nazev = (String)odesilatelDS.getActualValue("p002_a001_nazev");
    // Street and house number are joined with one space. A missing number leaves only the street,
    // and a missing street gives an empty string even if a number exists.
    String ulice ="";
    if(odesilatelDS.getActualValue("p002_a001_ulice")!=null)
    {
      if(odesilatelDS.getActualValue("p002_a001_ciso")!=null)
        ulice+=odesilatelDS.getActualValue("p002_a001_ulice")+" "+odesilatelDS.getActualValue("p002_a001_ciso");
      else
        ulice+=odesilatelDS.getActualValue("p002_a001_ulice");
    }
    String psc = "";
    if(odesilatelDS.getActualValue("p002_a001_psc")!=null)
    {
        psc+=odesilatelDS.getActualValue("p002_a001_psc");
    }
    String mesto = "";
    if(odesilatelDS.getActualValue("p002_a001_obec")!=null)
    {
        mesto+=odesilatelDS.getActualValue("p002_a001_obec");
    }
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("param_adr_nazev",nazev);
    param.put("param_adr_ulice",ulice);
    param.put("param_adr_mesto",mesto);
    param.put("param_adr_psc",psc);
    param.put("param_placeno",smlouvaCislo);
    return param;
  }

  /**
   * Prints the current slip. Only its P302POLEVL items with P302_CENA above zero go to the
   * evidencni_listek report, together with sender address, contract number, slip code and date.
   */
  public void tiskEvl()
  {
    // Reads P301_ID from the source returned by evidencniListky(false); this local variable hides
    // the evlDS field.
    DataSource evlDS = PostOfficeDataSource.evidencniListky(false); //current evl
    // Stops an open cell edit so a value still being typed in the slip table is committed before
    // it is read.
    if(evlComplexTable.getDBTable().isEditing())
    {
      ((TableCellEditor)evlComplexTable.getDBTable().getEditorComponent()).stopCellEditing();
    }
    Object evl = evlDS.getActualValue("P301_ID");

    Map<String, Object> param = getOdesilatelParamMap();
    if(param==null)
    {
      SPDialog.messageStr("Není nastavena úvěrová smlouva. Tisk nemůže pokračovat",JOptionPane.ERROR_MESSAGE);
      return;
    }
    // A missing code is passed as an empty string.
    String cislo = evlDS.getActualValue("P301_KOD_EVL")!=null?evlDS.getActualValue("P301_KOD_EVL").toString():"";
    param.put("param_cislo",cislo);
    param.put("param_datum",evlDS.getActualValue("P301_DATUM"));
    DBDataServer server = new DBDataServer("*","P302POLEVL",SQLBuilder.getWherePair("P301_ID",evl) + " AND (P302_CENA>0)","","");
    // Marks the table as unable to perform database operations, so these rows only feed the
    // report.
    server.addPrepare(new DefaultDataSourcePrepare()
    {
      public void prepareTable(DatabaseTable table)
      {
        table.setCanPerformDBOperations(false);
      }
    });
    try
    {
      server.open();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    DataSource ds = server.getDataSource();
    if(ds.getRowCount()==0)
    {
      SPDialog.messageStr("Evidenční lístek neobsahuje žádné položky");
      return;
    }
    TiskAction akce = new TiskAction("evidencni_listek.class", ds, param, false);
    akce.setIdAkce(758);
    akce.setName("Tisk");
    akce.setPriorita(150);
    akce.setLargeIconFromFile("print32.png");
    akce.setIconFromFile("print16.png");
    akce.actionPerformed(new ActionEvent(this,0,"PRINT"));
  }

  /**
   * Prints the ten-day report for the period holding the current slip's date. All P301EVL slips of
   * the chosen stredisko dated inside that period become report rows. Each row's total is computed
   * on demand by summing its items' P302_CENA.
   */
  public void tiskDek()
  {
    SQLBuilder.createBuilder();
    if(evlComplexTable.getDBTable().isEditing())
    {
      ((TableCellEditor)evlComplexTable.getDBTable().getEditorComponent()).stopCellEditing();
    }
    Date datum = (Date)evlDS.getActualValue("P301_DATUM");
    if(datum==null)
    {
      SPDialog.messageStr("Není zadané datum",JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The period label follows the start day: 1 gives I, 11 gives II, 21 gives III. Example: a
    // slip dated the 15th yields start 11, end 20 and label II.
    Date decStart = getDecadeStart(datum);
    Date decEnd = getDecadeEnd(datum);
    String dekada = "I";
    if(decStart.getDate()==11)
      dekada = "II";
    if(decStart.getDate()==21)
      dekada = "III";
    // Date's month is zero-based and its year counts from 1900, so month index 2 is shown as 3 and
    // the year gets 1900 added.
    String mesic = (decStart.getMonth()+1)+"/"+(decStart.getYear()+1900);

    Object idStredisko = jComboBox1.getValue();
    String whereByStredisko = SQLBuilder.getWherePair("P002_ID",idStredisko);
    // Both bounds are inclusive and keep the slip date's time of day, because getDecadeStart/End
    // only change the day.
    String whereByDate = "("+SQLBuilder.getSQLValueFormat(decStart)+"<=P301_DATUM) AND ("+
        SQLBuilder.getSQLValueFormat(decEnd)+">=P301_DATUM)";
    DBDataServer server = new DBDataServer("*","P301EVL",whereByDate+" AND "+whereByStredisko,"","");
    try
    {
      server.open();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    DataSource ds = server.getDataSource();
    Connection conn = DefaultApp.getConn();
    Map<String, Object> param = getOdesilatelParamMap();
    if(param==null)
    {
      SPDialog.messageStr("Není nastavena úvěrová smlouva. Tisk nemůže pokračovat",JOptionPane.ERROR_MESSAGE);
      return;
    }
    param.put("archManager",new ArchManager());

    param.put("param_mesic",""+mesic);
    param.put("param_dekada",""+dekada);
    // The report requests each row's total through this callback with a row number one higher than
    // the ds index, hence row-1. It returns the sum of P302_CENA for that slip as a Double. A
    // missing or non-numeric id, an empty result or a failed query gives Integer 0.
    param.put("cena_valueSource",new ValueSource()
    {
      public Object getValue(int row)
      {
        System.out.println("2.getValue(row)"+(row-1));
        Object evlId = ds.getValueAt(row-1,"P301_ID");
        if(evlId!=null && evlId instanceof Number)
        {
          try
          {
            System.out.println("id:"+((Number)evlId).intValue());
            ResultSet rs = conn.executeSQL("select SUM(P302_CENA) from P302POLEVL where P301_ID="+((Number)evlId).intValue());
            if(rs.next())
            {
              System.out.println("Hodnota:"+rs.getInt(1));
              return new Double(rs.getDouble(1));
            }
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
          }
        }
        return new Integer(0);
      }
    });
    // The parameter dialog is shown only when shouldShow allows it, but its parameters are merged
    // in either case, so the report always gets whatever getParams returns.
    ParamTiskDialog paramDlg = new ParamTiskDialog("dekadniListek.paramDialog");
    if(ParamTiskDialog.shouldShow("dekadniListek.paramDialog"))
    {
      paramDlg.setVisible(true);
    }
    param.putAll(paramDlg.getParams());
    System.out.println("EvidDekDlg.tiskDek() param_zaokrouhlit:"+param.get("param_zaokrouhlit"));
    TiskAction akce = new TiskAction("dekadni_vykaz.class", ds, param, false);
    akce.setIdAkce(758);
    akce.setName("Tisk");
    akce.setPriorita(150);
    akce.setLargeIconFromFile("print32.png");
    akce.setIconFromFile("print16.png");
    akce.actionPerformed(new ActionEvent(this,0,"PRINT"));
  }

  /**
   * Counts today's shipments for the chosen stredisko into the current slip's items. It stops when
   * the slip has no code, then zeroes and persists every item. For each P000KORESP row it adds one
   * to the count and the shipment's P000_CASTKA to the total of the matching item, and finally
   * rebuilds both tables through createData(true).
   */
  public void napocetPosty()
  {
    if(evlComplexTable.getDBTable().isEditing())
    {
      ((TableCellEditor)evlComplexTable.getDBTable().getEditorComponent()).stopCellEditing();
    }
    // An empty slip list gets a fresh row, which still has to pass the code check below.
    if(evlDS.getRowCount()==0)
      evlDS.addRowMoveLast();
    if(evlDS.getActualValue("P301_KOD_EVL")==null)
    {
      SPDialog.messageStr("Popis evidenčního lístku musí být vyplněn");
      return;
    }
    clearPolozky(true);
    Object idStredisko = jComboBox1.getValue();
    // HOUR is the 12-hour field, so setting it to 0 together with AM_PM AM moves the time to
    // midnight. The query window runs from midnight today up to, but not including, midnight
    // tomorrow.
    Calendar now = Calendar.getInstance();
    now.set(Calendar.HOUR,0);
    now.set(Calendar.MINUTE,0);
    now.set(Calendar.SECOND,0);
    now.set(Calendar.AM_PM,Calendar.AM);
    String where = SQLBuilder.getWherePair("P002_ID",idStredisko) + " AND "+
        "P000_DATUM>="+SQLBuilder.getSQLValueFormat(now.getTime())+" AND ";
    now.add(Calendar.DAY_OF_MONTH,1);

    where += "P000_DATUM < "+SQLBuilder.getSQLValueFormat(now.getTime());
    DBDataServer server = new DBDataServer("*","P000KORESP",where,"","");
    try
    {
      server.open();
      DataSource zasDS = server.getDataSource();
      for(int i = 0; i < zasDS.getRowCount(); i++)
      {
        Integer idZasilky = (Integer)zasDS.getValueAt(i,"P911_ID_TYP_ZASILKY");
        double udanaCena = 0;
        boolean dobirka = false;
        if(zasDS.getValueAt(i,"P000_UDANA")!=null)
          udanaCena = ((Number)zasDS.getValueAt(i,"P000_UDANA")).doubleValue();
        if(zasDS.getValueAt(i,"P000_DOBIRKA")!=null)
          dobirka = ((Number)zasDS.getValueAt(i,"P000_DOBIRKA")).doubleValue()>0d;
        // Shipments whose type has no matching item are skipped; a missing P000_CASTKA still
        // counts the shipment but adds nothing to the total.
        PolozkaEvl evl = getPolozkaPro(idZasilky,udanaCena,dobirka);
        if(evl!=null)
        {
          evl.pocet++;
          Number cena = (Number)zasDS.getValueAt(i,"P000_CASTKA");
          if(cena!=null)
          {
            evl.celkem+=cena.doubleValue();
          }
        }
      }
    }
    catch (ClassNotFoundException ex)
    {
      ex.printStackTrace();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
    createData(true);
  }

  /**
   * Maps a shipment type id to an item. It finds P911_ID in the shipment code list, takes its
   * P911_ZKRATKA, and asks PolozkaEvl for items matching that code, the declared value and the
   * cash-on-delivery flag. Returns the first match, or null when the id, code or match is missing.
   */
  protected PolozkaEvl getPolozkaPro(Integer idZasilky, double udanaCena, boolean dobirka)
  {
    DataSource zasilkyDS = PostOfficeDataSource.ciselnikZasilekDataSource();
    int index = zasilkyDS.getRowIndex(zasilkyDS.getColumnIndex("P911_ID"),idZasilky);
    if(index>=0)
    {
      String kod = (String)zasilkyDS.getValueAt(index,"P911_ZKRATKA");
      if(kod!=null)
      {
        ArrayList al = PolozkaEvl.getPolozkaForCode(kod,udanaCena,dobirka);
        if(al.size()>0)
        {
          return (PolozkaEvl)al.get(0);
        }
      }
    }
    return null;
  }

  /**
   * Source for the rate table, with columns 0 name, 1 rate and 2 count; the row total is not shown
   * but derived in valueChanged. Unlike the table without rates the name is editable and up to 150
   * new lines may be added, and valueChanged turns such lines into new items.
   */
  protected DataSource seSazbamiDS()
  {
    SimpleDataServer sds2 = new SimpleDataServer();
    DataSource ds2 = new DataSource(sds2)
    {
      public boolean isCellEditable(int row, int column)
      {
        Object value = evlDS.getActualValue("P301_KOD_EVL");
        if(value==null)
        {
          return false;
        }
        return super.isCellEditable(row,column);
      }
    };
    ds2.addDataSourceValueChangedListener(this);
    sds2.setDataSource(ds2);
    Column c = null;
    c = new Column();
    c.setColumnName("Typ zásilky");
    c.setColumnClass(String.class);
    c.setRequired(true);
    c.setWidth(171);
    ds2.addColumn(c);
    c = new Column();
    c.setColumnName("Sazba");
    c.setColumnClass(Double.class);
    c.setWidth(44);
    ds2.addColumn(c);
    c = new Column();
    c.setColumnName("Počet");
    c.setColumnClass(Integer.class);
    c.setRequired(true);
    c.setWidth(42);
    ds2.addColumn(c);
    ds2.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
    ds2.setMaxNewLinesCount(150);
    return ds2;
  }

  /**
   * Collects every rate-less item over all codes in the shipment code list, in code-list order;
   * contains drops an item already added for an earlier code.
   */
  public ArrayList<PolozkaEvl> getBezSazebData()
  {
    DataSource zasilkyDS = PostOfficeDataSource.ciselnikZasilekDataSource();
    ArrayList<PolozkaEvl> data = new ArrayList<PolozkaEvl>();
    for(int i = 0; i < zasilkyDS.getRowCount(); i++)
    {
      ArrayList<PolozkaEvl> al = getPolozkaPro((String)zasilkyDS.getValueAt(i, "P911_ZKRATKA"));
      for(int j = 0; j < al.size(); j++)
      {
          if(!al.get(j).sazba && !data.contains(al.get(j)))
          data.add(al.get(j));
      }
    }
    return data;
  }

  /**
   * Same walk as getBezSazebData, keeping only items flagged with a rate.
   */
  public ArrayList<PolozkaEvl> getSeSazbamiData()
  {
    DataSource zasilkyDS = PostOfficeDataSource.ciselnikZasilekDataSource();
    ArrayList<PolozkaEvl> data = new ArrayList<PolozkaEvl>();
    for(int i = 0; i < zasilkyDS.getRowCount(); i++)
    {
      ArrayList<PolozkaEvl> al = getPolozkaPro((String)zasilkyDS.getValueAt(i, "P911_ZKRATKA"));
      for(int j = 0; j < al.size(); j++)
      {
        if(al.get(j).sazba && !data.contains(al.get(j)))
          data.add(al.get(j));
      }
    }
    return data;
  }

  /**
   * Adds stored rate items of the current slip that no entry in data2 covers. Each P302POLEVL row
   * with a positive P302_SAZBA and a P302_ID absent from data2 becomes an item. It is appended to
   * data2 and ds2 together, keeping their indexes aligned.
   */
  public void loadCustomRows()
  {
    DataSource polozkyDS = PostOfficeDataSource.polEvidencniListky(false);
    for(int i = 0; i < polozkyDS.getRowCount(); i++)
    {
      boolean found = false;
      int id = ((Number)polozkyDS.getValueAt(i, "P302_ID")).intValue();
      for(int j = 0; j < data2.size(); j++)
      {
        if(id==data2.get(j).id)
          found=true;
      }
      if(!found)
      {
        if(polozkyDS.getValueAt(i, "P302_SAZBA") instanceof Number && ((Number)polozkyDS.getValueAt(i, "P302_SAZBA")).doubleValue()>0)
        {
          PolozkaEvl ev = new PolozkaEvl(id,(String)polozkyDS.getValueAt(i, "P302_POPIS"),"");
          if(polozkyDS.getValueAt(i, "P302_POCET") instanceof Number)
            ev.pocet = ((Number)polozkyDS.getValueAt(i, "P302_POCET")).intValue();
          if(polozkyDS.getValueAt(i, "P302_SAZBA") instanceof Number)
            ev.sazbaCastka = ((Number)polozkyDS.getValueAt(i, "P302_SAZBA")).doubleValue();
          if(polozkyDS.getValueAt(i, "P302_CENA") instanceof Number)
            ev.celkem = ((Number)polozkyDS.getValueAt(i, "P302_CENA")).doubleValue();
          data2.add(ev);
          Object[] al = new Object[3];
          al[0] = ev.nazev;
          al[1] = new Double(ev.sazbaCastka);
          al[2] = new Integer(ev.pocet);
          ds2.getDataServer().add(al);
        }
      }
    }
  }

  /**
   * Nacte z DS hodnoty (pocet a cena) a priradi je polozce
   *@param evl
   */
  public void loadValuesFromDs(PolozkaEvl evl)
  {
    // Matches the stored row by name and rate together, so one name with different rates stays
    // distinct; the found row also supplies the id that saveDBChange uses later.
    DataSource polozkyDS = PostOfficeDataSource.polEvidencniListky(false);
    int index = polozkyDS.getRowIndex(new String[] {"P302_POPIS","P302_SAZBA"},new Object[] {evl.nazev,new Double(evl.sazbaCastka)});
    if(index>=0)
    {
      Number pocetNum = (Number)polozkyDS.getValueAt(index,"P302_POCET");
      if(pocetNum!=null)
        evl.pocet = pocetNum.intValue();
      Number cenaNum = (Number)polozkyDS.getValueAt(index,"P302_CENA");
      if(cenaNum!=null)
        evl.celkem = cenaNum.doubleValue();
      evl.id = ((Number)polozkyDS.getValueAt(index,"P302_ID")).intValue();

      System.out.println("EvidDekDlg.enclosing_method() id:"+evl.id+" - "+evl.nazev);
    }
    for(int i = 0; i < polozkyDS.getRowCount(); i++)
    {
      System.out.println("EvidDekDlg.enclosing_method()2222 id:"+polozkyDS.getValueAt(i,"P302_ID")+" - "+polozkyDS.getValueAt(i,"P302_POPIS"));
    }
  }

  /**
   * Rebuilds both item tables for the current slip. With editable false the napocet action gets
   * the "datum" lock and both tables switch to EDIT_MODE_NO_EDITING; with true the lock is removed
   * and EDIT_MODE_NO is used.
   */
  public void createData(boolean editable)
  {
    if(napocetAction!=null)
    {
      if(editable)
        napocetAction.removeLock("datum");
      else
        napocetAction.addLock("datum");
    }
    // New sources and lists are created on each call, so earlier ds/ds2 instances no longer match
    // in valueChanged.
    ds = bezSazebDS();
    ds2 = seSazbamiDS();
    data = getBezSazebData();
    data2 = getSeSazbamiData();
    for(int i = 0; i < data.size(); i++)
    {
      Object[] al = new Object[3];
      PolozkaEvl ev = data.get(i);
      // Stored count and total replace the item's values when a stored row matches; otherwise the
      // item keeps its current values.
      loadValuesFromDs(ev);
      //now data is loaded
      al[0] = ev.nazev;
      al[1] = new Integer(ev.pocet);
      al[2] = new Double(ev.celkem);
      ds.getDataServer().add(al);
      // Each rate-less item is written back right away, which also creates or deletes its stored
      // row; rate items are saved only when edited.
      saveDBChange(ev);
    }
    for(int i = 0; i < data2.size(); i++)
    {
      PolozkaEvl ev = data2.get(i);
      loadValuesFromDs(ev);
      Object[] al = new Object[3];
      al[0] = ev.nazev;
      al[1] = new Double(ev.sazbaCastka);
      al[2] = new Integer(ev.pocet);
      ds2.getDataServer().add(al);
    }
    // Extra rate items go after the predefined ones, keeping the order valueChanged depends on.
    loadCustomRows();
    try
    {
      ds.setVysedniKdyzNejdeEditovat(true);
      ds2.setVysedniKdyzNejdeEditovat(true);
      if(editable)
      {
        ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
        ds2.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
      }
      else
      {
        ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
        ds2.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
      }
      zasBezSazebTable.setDataSource(ds);
      zasSazbyTable.setDataSource(ds2);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public ArrayList<PolozkaEvl> getPolozkaPro(String kodZasilky)
  {
      return PolozkaEvl.getPolozkaForCode(kodZasilky);
  }

  public void beforeValueChanged(DataSourceValueChangedEvent e)
  {
  }

  public void reopened(DataSourceValueChangedEvent e)
  {
  }

  public void rowAdded(DataSourceValueChangedEvent e)
  {
  }

  public void rowDeleted(DataSourceValueChangedEvent e)
  {
  }

  /**
   * Routes an edit to its item by event source and row index. For ds the row selects data's item,
   * and column 1 or 2 sets count or total. For ds2 a row past data2's end is a newly added line,
   * so a new item with id 0 is appended before the change is applied.
   */
  public void valueChanged(DataSourceValueChangedEvent e)
  {
    if(e.getSource()==ds)
    {
      PolozkaEvl ev = data.get(e.getRow());
      if(e.getColumnIndex()==1) //pocet
        ev.pocet = ((Number)e.getNewValue()).intValue();
      if(e.getColumnIndex()==2) //cena
        ev.celkem = ((Number)e.getNewValue()).doubleValue();
      saveDBChange(ev);
    }
    if(e.getSource()==ds2)
    {
      PolozkaEvl ev2 = null;
      if(e.getRow()<ds2.getRowCount())
      {
        if(e.getRow()<data2.size())
          ev2 = data2.get(e.getRow());
        else
        {
          //novy radek pridan
          ev2 = new PolozkaEvl(0,(String)ds2.getValueAt(e.getRow(),0),"");
          data2.add(ev2);
        }
      }
      else
      {
        //novy radek pridan
        ev2 = new PolozkaEvl(0,(String)ds2.getValueAt(e.getRow(),0),"");
        data2.add(ev2);
      }
      if(e.getColumnIndex()==0) //nazev
        ev2.nazev = (String)e.getNewValue();
      if(e.getColumnIndex()==1) //sazba
      {
        ev2.sazbaCastka = ((Number)e.getNewValue()).doubleValue();
        // The total follows rate × count whenever either changes; for example, rate 12.5 and count
        // 3 give 37.5.
        ev2.celkem = ev2.pocet * ev2.sazbaCastka;
      }
      if(e.getColumnIndex()==2) //pocet
      {
        ev2.pocet = ((Number)e.getNewValue()).intValue();
        ev2.celkem = ev2.pocet * ev2.sazbaCastka;
      }
      // Persisted on every edit, so a new item gets its id from its first save.
      saveDBChange(ev2);
    }
    // A stredisko change while the slip list is empty appends an empty slip row.
    if(e.getSource()==strediskoChooseDS &&
       evlDS!=null &&
       evlDS.getRowCount()==0)
    {
      evlDS.addRowMoveLast();
      System.out.println("EvidDekDlg.valueChanged(e) poceZaznamu:"+evlDS.getRowCount());
    }
  }

  /**
   * Writes one item to P302POLEVL under the current slip, found by P301_ID plus the item id, and
   * does nothing without a current slip. An item whose count, rate and total are all zero is
   * deleted if stored and skipped if not. Any other item updates its matching row, or is inserted
   * as a new row when none matches.
   */
  public void saveDBChange(PolozkaEvl ev)
  {
    DataSource ds = PostOfficeDataSource.polEvidencniListky(false);
    Object idEvl = PostOfficeDataSource.evidencniListky(false).getActualValue("P301_ID");
    if(idEvl==null)
      return;
    if(ds.setActualRow(new String[] {"P301_ID","P302_ID"}, new Object[] {idEvl,new Integer(ev.id)}))
    {
      if(ev.pocet==0 && ev.sazbaCastka==0 && ev.celkem==0)
      {
        try
        {
          //delete polozky
          ds.setDeleteQuestionEnabled(false);
          ds.delete(new int[] {ds.getCurrentRow()});
          ds.setDeleteQuestionEnabled(true);
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      else
      {
        try
        {
          // Groups the four field writes into one update.
          ds.startUpdateLater();
          ds.setActualValue(ev.nazev,"P302_POPIS");
          ds.setActualValue(new Integer(ev.pocet),"P302_POCET");
          ds.setActualValue(new Double(ev.sazbaCastka),"P302_SAZBA");
          ds.setActualValue(new Double(ev.celkem),"P302_CENA");
          ds.commitUpdateLater();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    else
    {
      if(ev.pocet==0 && ev.sazbaCastka==0 && ev.celkem==0)
      {
        ;//no data to save
      }
      else
      {
        ds.addRowMoveLast();
        ds.setActualValue(new Integer(ev.pocet),"P302_POCET");
        ds.setActualValue(new Double(ev.sazbaCastka),"P302_SAZBA");
        ds.setActualValue(new Double(ev.celkem),"P302_CENA");
        ds.setActualValue(idEvl,"P301_ID");
        ds.setActualValue(ev.nazev,"P302_POPIS");
        // A generated P302_ID, if present, is copied back so later saves find this row instead of
        // inserting another.
        if(ds.getActualValue("P302_ID")!=null)
          ev.id = ((Number)ds.getActualValue("P302_ID")).intValue();
      }
    }
  }

  public void beforeRowAdded(DataSourceValueChangedEvent e)
  {
  }

  public void beforeRowDeleted(DataSourceValueChangedEvent e)
  {
  }

  /**
   * Returns the first day of the ten-day period holding forDate: days 1–10 map to 1, 11–20 to 11,
   * and 21 onward to 21, keeping month, year and time of day. Example: the 27th gives the 21st.
   */
  protected static Date getDecadeStart(Date forDate)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(forDate);
    int date = cal.get(Calendar.DAY_OF_MONTH);
    if(date<=10)
    {
      Calendar navrat = (Calendar)cal.clone();
      navrat.set(Calendar.DAY_OF_MONTH,1);
      return navrat.getTime();
    }
    if(date<=20)
    {
      Calendar navrat = (Calendar)cal.clone();
      navrat.set(Calendar.DAY_OF_MONTH,11);
      return navrat.getTime();
    }
    Calendar navrat = (Calendar)cal.clone();
    navrat.set(Calendar.DAY_OF_MONTH,21);
    return navrat.getTime();
  }
  /**
   * Returns the last day of that period: 10, 20, or the month's actual last day, so the third
   * period ends on the 28th, 29th, 30th or 31st depending on the month. Time of day is kept, as in
   * getDecadeStart.
   */
  protected static Date getDecadeEnd(Date forDate)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(forDate);
    int date = cal.get(Calendar.DAY_OF_MONTH);
    if(date<=10)
    {
      Calendar navrat = (Calendar)cal.clone();
      navrat.set(Calendar.DAY_OF_MONTH,10);
      return navrat.getTime();
    }
    if(date<=20)
    {
      Calendar navrat = (Calendar)cal.clone();
      navrat.set(Calendar.DAY_OF_MONTH,20);
      return navrat.getTime();
    }
    Calendar navrat = (Calendar)cal.clone();
    navrat.set(Calendar.DAY_OF_MONTH,navrat.getActualMaximum(Calendar.DAY_OF_MONTH));
    return navrat.getTime();
  }
}
