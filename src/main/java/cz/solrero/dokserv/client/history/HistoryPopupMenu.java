package cz.solrero.dokserv.client.history;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.DefaultPopupMenu;
import cz.solrero.dokserv.client.ui.NameDialog;
import cz.solrero.dokserv.client.ui.viewer.DokumentViewer;
import cz.solrero.dokserv.client.ui.vlastnosti.VlastnostiDialog;
import cz.solrero.dokserv.client.util.IconUtil;
import cz.solrero.ui.SPDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Implementace kontextoveho menu dokumentu v historii dokumentu
 */
public class HistoryPopupMenu extends DefaultPopupMenu {

  /**
   * Nazev aktualniho dokumentu
   */
  private String nameDoc;
  /**
   * Ikona aktualniho uzlu
   */
  private String icon;

  /**
   * Typ aktualniho dokumentu
   */
  private String dokType;

  /**
   * ID aktualniho dokumentu
   */
  private Integer idDoc;

  /**
   * ID sablony aktualniho dokumentu
   */
  private Integer idTemplate;

  /**
   * Je tato verze aktivni ?
   */
  private boolean active;

  /**
   * Aktualni uzel ve stromu
   */
  private Uzel node;


  /**
   * Implementace kontextove akce "Zobrazit"
   */
  private final Action showAction = new DisplayAction("Zobrazit", this);

  /**
   * Implementace kontextove akce "Nový dokument podle této verze"
   */
  private final Action newAction = new NewAction("Nový dokument podle této verze", this);

  /**
   * Implementace kontextove akce "Vlastnosti"
   */
  private final Action propertiesAction = new PropertiesAction("Vlastnosti", this);

  /**
   * Menu "Zobrazit"
   */
  private final JMenuItem displayDoc = new JMenuItem(showAction);

  /**
   * Menu "Nový dokument podle této verze"
   */
  private final JMenuItem newDoc = new JMenuItem(newAction);
  /**
   * Menu "Vlastnosti"
   */
  private final JMenuItem propertiesDoc = new JMenuItem(propertiesAction);

  /**
   * Implementace typoveho menu uzlu dokumentu.
   *
   * @param node Uzel aktualni uzel ve stromu.
   * @param idTemplate Integer
   * @param active boolean Je tato verze aktivni ?
   */
  public HistoryPopupMenu(Uzel node, String nameDoc, String dokType, String icon, Integer idDoc, Integer idTemplate, boolean active) {
    this.node = node;
    this.nameDoc = nameDoc;
    this.icon = icon;
    this.dokType = dokType;
    this.idDoc = idDoc;
    this.idTemplate = idTemplate;
    this.active = active;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Metoda, ktera vrati pozici pro vycentrování menu na střed obrazovky
   *
   * @return Dimension
   */
  public Dimension centerOnScreen(){
    // Returns a position, not a size. Example: a 1920×1080 screen and a 200×100 menu give 860,
    // 490.
    Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
    return new Dimension((screen.width-getWidth())/2,(screen.height-getHeight())/2);
  }

  /**
   * Inicializace GUI
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    //Nadpis menu
    JMenuItem menuItem = getHeaderItem(nameDoc,IconUtil.imageFileIconSmall(icon,dokType));
    // Items appear in the order added: header, separator, then the three actions.
    add(menuItem);

    addSeparator();

    displayDoc.setBackground(DEFAULT_ITEM);
    newDoc.setBackground(DEFAULT_ITEM);
    propertiesDoc.setBackground(DEFAULT_ITEM);

    add(displayDoc);
    add(newDoc);
    add(propertiesDoc);

  }

  /**
   * vrati aktualni uzel
   *
   * @return Uzel
   */
  protected Uzel actualNode() {
    // The tree node the menu was opened for, not the version row; getIdDoc gives the version.
    return node;
  }

  /**
   * Modifikovana trida AbstractAction - k definovani veskerych akci touto
   * tridou
   */
  private abstract class HistoryAction
      extends AbstractAction {
    /**
     * Referencni promenna na kontextove menu
     */
    protected HistoryPopupMenu menu;

    /**
     * Konstruktor
     *
     * @param name String
     * @param popupMenu HistoryPopupMenu
     */
    public HistoryAction(String name, HistoryPopupMenu popupMenu) {
      // Keeps the menu so actions can hide it or read its node and version id.
      super(name);
      menu = popupMenu;
    }
  }

  /**
   *
   * akce Zobrazit
   */
private class DisplayAction
      extends HistoryAction {
    /**
   * Konstruktor
     *
   * @param name String
   * @param popupMenu HistoryPopupMenu
     */
  public DisplayAction(String name, HistoryPopupMenu popupMenu) {
      super(name, popupMenu);
    }

    /**
     * Akce, ktera ma byt vyvolana
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Loading and opening the version runs on its own thread, so the menu is hidden right away
        // without waiting for it.
        Thread t = new Thread(new Runnable() {
          public void run() {
            DokumentViewer dokumentViewer = new DokumentViewer();
            dokumentViewer.show();
            dokumentViewer.open(DefaultDAO.getUzelDAO().
                                getDokument(idDoc, active));
          }
        });
        t.start();
      menu.setVisible(false);
    }
  }

  /**
   *
   * akce Vlastnosti
   */
  private class PropertiesAction
      extends HistoryAction {
    /**
     * Konstruktor
     *
     * @param name String
     * @param popupMenu HistoryPopupMenu
     */
    public PropertiesAction(String name, HistoryPopupMenu popupMenu) {
      super(name, popupMenu);
    }

    /**
     * Akce, ktera ma byt vyvolana
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
      // Overwrites the outer node field with the same reference.
      node = menu.actualNode();
      Uzel newNode = null;

      // If this row is not the node's current document, a fresh copy of the node is loaded and
      // pointed at this version, leaving the tree node unchanged; otherwise the tree node itself
      // is shown.
      if (!node.getDokument().equals(menu.getIdDoc())) {
        newNode = DefaultDAO.getUzelDAO().getUzelById(node.getId());
        newNode.setDokument(menu.getIdDoc());
        newNode.setUserObject(DefaultDAO.getUzelDAO().getDokument(menu.getIdDoc(), active));
      }
      else {
        newNode = node;
      }
      VlastnostiDialog vlastnosti = new VlastnostiDialog(
        AppManager.getAppManager().getAppFrame(), newNode, true);
      vlastnosti.init();
      // Non-modal, so the action returns while the dialog stays open.
      vlastnosti.setModal(false);
      vlastnosti.show();
    }
  }

  /**
   *
   * akce Nový dokument podle této verze
   */
private class NewAction
      extends HistoryAction {
    /**
     * Konstruktor
     *
     * @param name String
     * @param popupMenu HistoryPopupMenu
     */
  public NewAction(String name, HistoryPopupMenu popupMenu) {
      super(name, popupMenu);
    }

    /**
     * Akce, ktera ma byt vyvolana
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
      NameDialog dialog = new NameDialog();
      dialog.show();
      // A null or blank name creates nothing; the name is trimmed before copying.
      if (dialog.getName() != null && !dialog.getName().trim().equals("")) {
        // kopie verze vznikne v adresari, ve kterem je uzel dokumentu
        DefaultDAO.getUzelDAO().copyDocument(menu.getIdDoc(), null,
                                              menu.actualNode().getParent().getId(), active,dialog.getName().trim());
        SPDialog.confirmStr(AppManager.getAppManager().getAppFrame(),
                            "Dokument byl úspěšně vytvořen.", "", "OK", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Vrati ID dokumentu aktualniho uzlu
   *
   * @return Integer
   */
  public Integer getIdDoc() {
    // Id of the version row this menu was opened on, which can differ from the node's document.
    return idDoc;
  }

}
