/*
 * A Swing table panel for browsing a tree of Uzel nodes. The data server's parent node decides
 * which rows are listed, and openDir changes that node while recording it in a browsing history.
 * The back, forward and up actions move a pointer through that history via moveHistory, which
 * resets the root, locks navigation at the history ends and refreshes the optional location bar.
 * Mouse and key listeners on the table either open a context menu filled by a MenuMangler or run
 * doExec, which opens directories. The location bar's drop-down lists the path to the current
 * node, built by mangleMenu and rebuilt only after updateLocationBar marks it stale.
 */
package cz.solrero.dokserv.client.model;

import cz.solrero.db.DataSource;
import cz.solrero.db.md.DefaultActionSource;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.ui.DSPopupMenu;
import cz.solrero.dokserv.client.util.IconUtil;
import cz.solrero.tools.MenuMangler;
import cz.solrero.tools.SPAction;
import cz.solrero.ui.SPBorderFactory;
import cz.solrero.ui.SPDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class DSComplexTable extends DBComplexTable implements MenuMangler {

  /**
   * Node whose children are listed; setRoot keeps it in step with the data server's parent.
   */
  Uzel root = null;

  JPopupMenu popup = new JPopupMenu();

  /**
   * When set, it fills the popup before each showing; when null, openPopup shows the popup
   * unchanged.
   */
  MenuMangler menuMangler = null;

  JPanel locationBar = new JPanel();
  JLabel location = new JLabel();
  JPopupMenu locationPopup = new JPopupMenu();
  /**
   * Set by updateLocationBar and cleared once the drop-down is rebuilt, so the path menu is
   * rebuilt at most once per location change.
   */
  boolean locationPopupNeedsUpdate = true;

  /**
   * Visited nodes in visit order, with historyPointer indexing the one shown. Entries after the
   * pointer form the forward path, and openDir drops them when a different node is opened.
   */
  ArrayList history = new ArrayList();
  int historyPointer = 0;

  DefaultActionSource actions = null;

  SPAction backAction = null;
  SPAction fwdAction = null;
  SPAction upAction = null;

  Border border1;
  Border border2;
  Border border3;

  /**
   * Nastaveni korenoveho adresare - do nastaveni adresare v serveru.
   * 
   * @param root
   *          adresar
   */
  public void setRoot(Uzel root) {
    // The cast requires the data source's server to be a DSDataServer.
    this.root = root;
    ((DSDataServer) getDataSource().getDataServer()).setParent(root);
  }

  /**
   * NAstaveni jinych Popup Menu.
   * 
   * Pokud existuje, pouziva se tato metoda k sestaveni menu.
   * 
   * @param menuMangler
   *          menu
   */
  public void setMenuMangler(MenuMangler menuMangler) {
    this.menuMangler = menuMangler;
  }

  /**
   * Vraci zarazeny uzel.
   * 
   * @return node object
   */
  public Uzel getRoot() {
    return root;
  }

  /**
   * Vraci objekt sestavujici kontextove menu.
   * 
   * @return menu
   */
  public MenuMangler getMenuMangler() {
    return menuMangler;
  }

  /**
   * constructor.
   */
  public DSComplexTable() {
    jbInit();
  }

  /**
   * Installs the source, renders the NAZEV column with icons, then opens the server's current
   * parent as the first history entry. Any exception skips the remaining steps silently.
   */
  public void setDataSource(DataSource dataSource) {
    try {
      super.setDataSource(dataSource);
      // The data source's column index is reduced by one to address the table's column model.
      getDBTable().getColumnModel().getColumn(getDataSource().getColumnIndex("NAZEV") - 1).setCellRenderer(
          new NazevCellRenderer());
      // zjisteni rootu
      openDir(((DSDataServer) dataSource.getDataServer()).getParent());
    } catch (Exception ex) {
    }
  }

  /**
   * Konstruktor s ID.
   * 
   * @param id
   *          id
   */
  public DSComplexTable(String id) {
    super(id);
    jbInit();
  }

  /**
   * Rezervace pro otevreni menu. Tato metoda muze byt preddefinovana v
   * implementaci.
   * 
   * @param u
   *          zaznam v DataModelu
   * @param x
   *          souradnice
   * @param y
   *          souradnice
   */
  public void openPopup(Uzel u, int x, int y) {

    // The mangler is called only for a non-null node. The menu is shown only if it has items, so
    // an empty menu never appears.
    if (u != null && getMenuMangler() != null) {
      getMenuMangler().mangleMenu(getPopupMenu(), u);
    }

    if (getPopupMenu() != null && getPopupMenu().getComponentCount() > 0) {
      getPopupMenu().show(getDBTable(), x, y);
    }
  }

  /**
   * Nastavi pozici dle indexu v tabulce a objektu ve vychozim datamodelu.
   * 
   * @param u
   *          uzel
   */
  public void openPopup(Uzel u) {
    // getCurrentCellY gives the bottom edge of the current row, so the menu opens 10 px right of
    // the cell's left edge and 8 px above its bottom.
    openPopup(u, getCurrentCellX() + 10, getCurrentCellY() - 8);
  }

  /**
   * Vraci pozici kurzoru v tabulce.
   * 
   * @return pixelova pozice aktualni bunky
   */
  public int getCurrentCellX() {

    // Sums the widths of the columns left of the lead column. For example, lead index 2 with
    // widths 100 and 80 gives 180. A lead index of -1 skips the loop and gives 0.
    int col = getDBTable().getColumnModel().getSelectionModel().getLeadSelectionIndex();
    int width = 0;

    for (int i = 0; i < col; i++) {
      width += getDBTable().getColumnModel().getColumn(i).getWidth();
    }

    return width;
  }

  /**
   * Vraci pozici kurzoru v tabulce.
   * 
   * @return pixelova pozice aktualni bunky
   */
  public int getCurrentCellY() {

    int row = getDataSource().getCurrentRow();
    int rowH = getDBTable().getRowHeight();

    // Row 3 with height 16 gives 64, the bottom edge of that row; current row -1 gives 0.
    return (row + 1) * rowH;
  }

  public void jbInit() {
    border1 = BorderFactory.createCompoundBorder(SPBorderFactory.createThickLowered(), BorderFactory
        .createEmptyBorder(1, 4, 0, 2));
    border2 = BorderFactory.createEmptyBorder(2, 3, 2, 0);
    border3 = BorderFactory.createEmptyBorder(0, 0, 0, 5);

    // nastaveni udalosti
    getDBTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {

        // A left double-click runs the default action. A right click opens the menu for the row
        // under the pointer, using the pointer position.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1) {
          doExecDefault();
        }

        if (e.getButton() == MouseEvent.BUTTON3) {
          openPopup(getUzel(getDBTable().rowAtPoint(e.getPoint())), e.getX(), e.getY());
        }
      }
    });

    // Right clicks beside the rows open the menu for the root. Subtracting the table's location
    // turns parent coordinates into table coordinates. jbInit therefore needs the table to already
    // sit in its parent container.
    getDBTable().getParent().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3 && getRoot() != null) {
          System.out.println("null popup " + getRoot() + " success");

          openPopup(getRoot(), e.getX() - getDBTable().getLocation().x, e.getY() - getDBTable().getLocation().y);
        }
      }
    });

    getDBTable().setCellSelectionEnabled(false);
    getDBTable().setColumnSelectionAllowed(false);

    getDBTable().addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {}

      public void keyPressed(KeyEvent e) {

      }

      public void keyReleased(KeyEvent e) {

        // Handled on key release: F2 renames the current node, Enter runs the default action and
        // Ctrl+Enter opens the context menu at the current cell.
        if (e.getKeyCode() == KeyEvent.VK_F2) {
          DSPopupMenu.rename(getUzel());
        }

        else if (e.getKeyCode() == KeyEvent.VK_ENTER) {

          if ((e.getModifiers() & KeyEvent.CTRL_MASK) > 0) {
            openPopup(getUzel());
          } else {
            doExecDefault();
          }
        }

      }
    });

    // Must precede any moveHistory call, which sets locks on these actions.
    initActions();

    // panel se zobrazenym umistenim
    locationBar.setLayout(new BorderLayout());
    locationBar.setBorder(border2);

    JLabel locationDescLabel = new JLabel();
    locationDescLabel.setBorder(border3);
    locationDescLabel.setText("Um\u00edst\u011bn\u00ed:");

    location.setBorder(border1);
    location.setMinimumSize(new Dimension(20, 18));
    location.setOpaque(true);
    location.setPreferredSize(new Dimension(4, 22));
    location.setText("");
    location.setBackground(Color.white);

    locationBar.add(locationDescLabel, "West");
    locationBar.add(location, "Center");

    locationPopup.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    locationPopup.setBackground(Color.white);

    location.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {

        if (e.getButton() == MouseEvent.BUTTON1) {
          System.out.println("mouseclick " + e);

          if (!locationPopup.isVisible()) {

            if (locationPopupNeedsUpdate) {
              // The path menu is built from the node at the history pointer.
              mangleMenu(locationPopup, history.get(historyPointer));
              locationPopupNeedsUpdate = false;
            }

            // Each item is given 19 px, plus the border insets. With three path entries and the 1
            // px line border this is 3*19+1+1 = 59.
            locationPopup.setPopupSize(location.getWidth(), locationPopup.getComponentCount()
                * 19 + locationPopup.getInsets().top + locationPopup.getInsets().bottom);

            locationPopup.show(location, 0, location.getHeight());
          }

          else {

            // A second click on the location label hides the open drop-down.
            locationPopup.setVisible(false);
          }

        }

        else if (e.getButton() == MouseEvent.BUTTON3) {
          try {
            // A right click opens the context menu for the current history node; any failure is
            // ignored.
            openPopup((Uzel) history.get(historyPointer), e.getX(), e.getY());
          } catch (Exception ex) {
          }
        }
      }
    });

    add(locationBar, "North");
    // The bar starts hidden, and moveHistory refreshes it only while it is visible.
    getLocationBar().setVisible(false);
  }

  public JPanel getLocationBar() {
    return locationBar;
  }

  public void initActions() {
    actions = new DefaultActionSource();

    backAction = new BackAction();
    fwdAction = new ForwardAction();
    upAction = new UpAction();

    actions.addAction(backAction);
    actions.addAction(fwdAction);
    actions.addAction(upAction);

    addUIActionSource(actions);
  }

  boolean navigationActionsEnabled = true;

  /**
   * Removing the action source takes the back, forward and up actions out of the UI; enabling adds
   * it again.
   */
  public void setNavigationActionsEnabled(boolean enabled) {

    navigationActionsEnabled = enabled;

    if (!enabled) {
      removeUIActionSource(actions);
    } else {
      addUIActionSource(actions);
    }
  }

  public boolean isNavigationActionsEnabled() {
    return navigationActionsEnabled;
  }

  class BackAction extends SPAction {

    public BackAction() {
      setName("Zpět");
      // The IDs 501 to 503 tell the three navigation actions apart.
      setIdAkce(501);
      setLargeIconFromFile("left32.png");
    }

    public void actionPerformed(ActionEvent e) {

      // Steps one entry back; moveHistory clamps this at index 0.
      moveHistory(-1);
    }
  }

  class ForwardAction extends SPAction {

    public ForwardAction() {
      setName("Vpřed");
      setIdAkce(502);
      setLargeIconFromFile("right32.png");
    }

    public void actionPerformed(ActionEvent e) {
      moveHistory(1);
    }
  }

  class UpAction extends SPAction {

    public UpAction() {
      setName("Nahoru");
      setIdAkce(503);
      setLargeIconFromFile("up32.png");
    }

    public void actionPerformed(ActionEvent e) {
      try {
        // The parent is opened through openDir, so it becomes a new history entry rather than a
        // step back.
        Uzel u = (Uzel) history.get(historyPointer);
        if (u != null && u.getParent() != null) {
          openDir(u.getParent());
        }
      } catch (Exception ex) {
      }
    }
  }

  public void moveHistory(int step) {

    // Clamps the target into the history. For example, pointer 2, size 3 and step 1 give min(3, 2)
    // = 2, so the pointer stays. An empty history gives 0.
    int newPointer = Math.max(0, Math.min(historyPointer + step, history.size() - 1));
    System.out.println("moveHistory() old=" + historyPointer + " new=" + newPointer);

    // The root and the data server parent are switched only when the pointer actually moves.
    if (newPointer != historyPointer) {
      historyPointer = newPointer;
      setRoot((Uzel) history.get(historyPointer));
    }

    System.out.println("");

    // One lock key serves all three actions: back locks at index 0, forward at the last entry and
    // up when the current node has no parent.
    if (backAction != null) {
      if (historyPointer == 0) {
        backAction.addLock("dscomplextable.history.lock");
      } else if (history.size() > 0) {
        backAction.removeLock("dscomplextable.history.lock");
      }
    }

    if (fwdAction != null) {
      if (historyPointer >= history.size() - 1) {
        fwdAction.addLock("dscomplextable.history.lock");
      } else if (historyPointer < history.size() - 1) {
        fwdAction.removeLock("dscomplextable.history.lock");
      }
    }

    if (upAction != null) {
      if (history.size() > 0 && ((Uzel) history.get(historyPointer)).getParent() == null) {
        upAction.addLock("dscomplextable.history.lock");
      } else {
        upAction.removeLock("dscomplextable.history.lock");
      }
    }

    try {
      // After each navigation the data source moves to its first row; failures are ignored.
      getDataSource().moveTo(0);
    } catch (Exception ex) {}

    if (getLocationBar().isVisible()) {
      updateLocationBar((Uzel) history.get(historyPointer));
    }
  }

  /**
   * Updatuje polohu v hierarchii.
   * 
   * @param u
   *          uzel
   */
  public void updateLocationBar(Uzel u) {
    // The icon comes from the node's user object in the shared DataModel.
    location.setIcon(IconUtil.getIcon(DataModel.instanceOf().getUserObject(u), "16x16"));
    location.setText(getPathString(u));
    locationPopupNeedsUpdate = true;
  }

  /**
   * Vraci cestu uzlu ve stromu.
   * 
   * @param u
   *          uzel
   * @return cesta
   */
  public static Uzel[] getPathToRoot(Uzel u) {

    // Nodes are collected from the given node up through its parents, so the top node comes last.
    // A null node gives an empty array.
    ArrayList path = new ArrayList();
    if (u == null) {
      return (Uzel[]) path.toArray(new Uzel[0]);
    }

    Uzel tmp = u;

    while (tmp != null) {
      path.add(tmp);
      tmp = tmp.getParent();
    }

    return (Uzel[]) path.toArray(new Uzel[0]);
  }

  /**
   * Vraci cestu ve stromu v podobe retezce.
   * 
   * @param u
   *          uzel
   * @return string retezec
   */
  public static String getPathString(Uzel u) {

    Uzel path[] = getPathToRoot(u);
    String pathString = "";

    // Walks from the top node down, so nodes A, B, C with A on top give "A/B/C".
    for (int i = path.length - 1; i >= 0; i--) {
      pathString += path[i].getNazev();
      if (i > 0) {
        pathString += "/";
      }
    }

    return pathString;
  }

  public void doExec() {

    Uzel u = getUzel();
    IUserObject o = DataModel.instanceOf().getUserObject(u);

    // A document only shows a message, a directory is opened, and any other user object does
    // nothing.
    if (o instanceof Dokument) {

      SPDialog.messageStr("Snaha o otevreni dokumentu");

    } else if (o instanceof Adresar) {
      openDir(u);
    }

  }

  public void doExecDefault() {
    doExec();
  }

  public void openDir(Uzel u) {
    try {
      // If the user object is not an Adresar, the cast throws and the catch returns with the
      // history unchanged.
      Adresar a = (Adresar) DataModel.instanceOf().getUserObject(u);

      // kdyz openDir() otevre vetev, ktera neni na konci historie, seznam se
      // zkrati a vetev se prida na posledni misto
      if (history.size() == 0) {
        history.add(u);
      }

      // Opening a node that is not the last entry trims the forward path first. For example,
      // history [A,B,C] with pointer 0 and opening D gives [A,D] with pointer 1. On the first call
      // the node added above is already last, so it is not added twice.
      if (history.get(history.size() - 1) != u) {
        for (int i = history.size() - 1; i > historyPointer; i--) {
          history.remove(i);
        }
        history.add(u);
      }
      historyPointer = Math.max(0, (history.lastIndexOf(u)));

      System.out.println("prepinam do adresare: " + u.getNazev());
      System.out.println("vypis historie [" + historyPointer + "] :");
      for (int i = 0; i < history.size(); i++) {
        System.out.println("   " + i + ": " + ((Uzel) history.get(i)).getNazev());
      }
      // moveHistory(0) does not move the pointer but refreshes the locks, the current row and the
      // location bar for the new root.
      setRoot(u);
      moveHistory(0);
    } catch (Exception ex) {}
  }

  /**
   * Vraci uzel na danem radku.
   * 
   * @param rowIndex
   *          radek
   * @return uzel
   */
  public Uzel getUzel(int rowIndex) {
    // The row index is passed straight to the data server.
    return ((DSDataServer) getDataSource().getDataServer()).getUzel(rowIndex);
  }

  /**
   * @return current uzel
   */
  public Uzel getUzel() {
    return getUzel(getDataSource().getCurrentRow());
  }

  /**
   * Vraci kontextove menu.
   * 
   * @return pupMenu
   */
  public JPopupMenu getPopupMenu() {
    return popup;
  }

  /**
   * Nastavuje kontextove menu.
   * 
   * @param popup
   *          pupMenu
   */
  public void setPopupMenu(JPopupMenu popup) {
    this.popup = popup;
    // A popup that also implements MenuMangler replaces the current mangler.
    if (popup instanceof MenuMangler) {
      setMenuMangler((MenuMangler) popup);
    }
  }

  /**
   * 
   * @see cz.solrero.tools.MenuMangler#mangleMenu(javax.swing.JPopupMenu,
   *      java.lang.Object)
   */
  public void mangleMenu(JPopupMenu menu, Object item) {

    if (item instanceof Uzel) {
      Uzel u = (Uzel) item;
      Uzel path[] = getPathToRoot(u);
      // Clearing the menu first keeps repeated calls from piling up items.
      menu.removeAll();
      JMenuItem mi = null;

      for (int i = path.length - 1; i >= 0; i--) {
        mi = new JMenuItem();
        mi.setBackground(Color.white);
        mi.setText(path[i].getNazev());
        mi.setIcon(IconUtil.getIcon(DataModel.instanceOf().getUserObject(path[i]), "16x16"));
        // The left padding grows 8 px per level: 0 for the top node, 8 for its child and so on.
        mi.setBorder(BorderFactory.createEmptyBorder(2, (path.length - i - 1) * 8, 2, 0));
        // Choosing an item opens that directory through openDir, which records it in the history.
        final Uzel u2 = path[i];

        mi.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            openDir(u2);
          }
        });

        menu.add(mi);
      }
    }
  }

  public class NazevCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * nastavuje nepruhlednost popisku.
     */
    public NazevCellRenderer() {
      super();
      this.setOpaque(true);
    }

    /**
     * @param table
     *          tabulka
     * @param value
     *          hodnota
     * @param isSelected
     *          vybrano
     * @param hasFocus
     *          zda radek ma fokus
     * @param row
     *          radek
     * @param column
     *          sloupec
     * @return komponenta
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {

      // One label is reused for every cell, so the text and icon are set again on each call.
      setText(value != null ? value.toString() : "");

      // The view row is passed to getUzel as is, so the icon matches the node at that row index.
      Icon ikona = IconUtil.getIcon(DataModel.instanceOf().getUserObject(getUzel(row)), "16x16");

      try {
        // A failure is printed, and the label is still returned with its new text.
        this.setIcon(ikona);
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      return (this);

    }
  }

}
