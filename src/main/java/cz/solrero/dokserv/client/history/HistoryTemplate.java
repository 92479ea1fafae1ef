/*
 * Shows the version history of a document in a single-selection table. The constructor only
 * registers the mouse listener, and init must be called before the data or the listener is used.
 * init builds the data server and source, fills them with the versions of the node's document, and
 * installs a color model that marks the active version. A left double-click on the active row
 * reloads the table with that row's DOKPID. A right click opens a HistoryPopupMenu built from the
 * selected row.
 */
package cz.solrero.dokserv.client.history;

import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Tabulka s historii verzi dokumentu
 */
public class HistoryTemplate extends Template implements MouseListener{

  /**
   * Tabulka s historii dokumentu
   */
  DBComplexTable dBComplexTable = new DBComplexTable();

  /**
   * Zdroj dat tabulky
   */
  HistoryDataSource dataSource;

  /**
   * Reference dla data serveru
   */
  SimpleDataServer server;

  /**
   * aktivni uzel
   */
  Uzel activeNode;

  public HistoryTemplate() {
    dBComplexTable.setId("dokserv.complextable.history");
    dBComplexTable.getDBTable().addMouseListener(this);
  }

  /**
   * Metoda, ktera inicializuje data server tabulky
   *
   * @param node Uzel
   */
  public void init(Uzel node) {
    // A new server and source are created on each call, and the server is then pointed back at its
    // source.
    server = new SimpleDataServer();
    dataSource = new HistoryDataSource(server);
    activeNode = node;
    server.setDataSource(dataSource);

    // Rows are loaded and the source reopened before the table is bound to it.
    naplnServer(node.getDokument());
    try {
      dBComplexTable.setDataSource(dataSource);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    setLayout(new BorderLayout());
    add(dBComplexTable, BorderLayout.CENTER);

    dBComplexTable.getDBTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //Nastaveni modelu barev tabulky.
    HistoryTableColorModel colorModel = new HistoryTableColorModel(dBComplexTable.getDBTable());
    dBComplexTable.getDBTable().setDbTableColorModel(colorModel);
  }

  /**
   * Reload dat pri zmene uzlu
   */
  private void reload(Integer idDokumentu) {
    naplnServer(idDokumentu);
    dBComplexTable.repaint();
  }

  /**
   * Naplni server seznamem verzi zadaneho dokumentu
   *
   * @param idDokumentu Integer
 *
   */
  private void naplnServer(Integer idDokumentu) {
    // Clearing first makes a reload replace the rows instead of appending to them.
    server.clear();

    //Vyplneni daty servery tabulky
    List items = DefaultDAO.getUzelDAO().getHistoryDocumentModel(idDokumentu);
    for (int i = 0; i < items.size(); i++) {
      //Zahozeni zaznamu, pokud nemam id dokumentu
      if (idDokumentu != null) {
        // Each item is an ArrayList with one row's column values, and it is turned into an array
        // for the server.
        server.add( ( (ArrayList) items.get(i)).toArray());
      }
    }

    try {
      dataSource.reopen();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public void mouseClicked (MouseEvent e)
  {
    // getActualValue reads the currently selected row, so only a double-click on the active
    // version switches the table.
    if (e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()>=2 &&
        dataSource.getActualValue("ACTIVE").equals(Boolean.TRUE)
         ) {
      reload((Integer)dataSource.getActualValue("DOKPID"));
    }
    if (e.getButton()==MouseEvent.BUTTON3){
      // activeNode stays the node passed to init, even after a reload has switched to another
      // document.
      HistoryPopupMenu defaultPopupMenu = new HistoryPopupMenu(activeNode,
          (String) dataSource.getActualValue("NAZEV"),
          (String) dataSource.getActualValue("DOKTYP"),
          (String) dataSource.getActualValue("ICON"),
          (Integer) dataSource.getActualValue("ID"),
          (Integer) dataSource.getActualValue("ID_TEMPLATE"),
          (Boolean) dataSource.getActualValue("ACTIVE"));
      defaultPopupMenu.show(this,e.getPoint().x, e.getPoint().y);
    }

  }

  public void mousePressed (MouseEvent e)
  {

  }

  public void mouseReleased (MouseEvent e)
  {

  }

  public void mouseEntered (MouseEvent e)
  {

  }

  public void mouseExited (MouseEvent e)
  {

  }

}
