package cz.solrero.dokserv.client.docattach;

import cz.solrero.db.Column;
import cz.solrero.db.template.Template;
import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.model.DSComplexTable;
import cz.solrero.dokserv.client.model.DSDataServer;
import cz.solrero.dokserv.client.util.ButtonFactory;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.tools.SPConfigure;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Tabulkovy panel s prilohami dokumentu
 */
public class DocAttachPane extends Template implements MouseListener {
  /**
   * uzel, ke kteremu patri prilohy
   */
  Uzel uzel;

  /**
   * List s pridelenymi dokumenty
   */
  List prilohy= null;

  /**
   * flag, zda je okno ve stavu jen ke cteni
   */
  private boolean readOnly = false;

  DocAttachPane pane = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel mainPanel = new JPanel();
  JPanel downPanel = new JPanel();
  JButton odeberJB = ButtonFactory.removedButton();
  JButton pridejJB = ButtonFactory.appendButton();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  DSDataServer dSDataServer = new DSDataServer();
  DSComplexTable dsComplexTable = new DSComplexTable(
    "dokserv.complextable.doc.attachment");

  /**
   * Konstruktor se zadanym uzlem
   *
   * @param uzel Uzel
   * @param readOnly boolean
   */
  public DocAttachPane(Uzel uzel,boolean readOnly) {
    // The node must be set before reload, which reads its id; readOnly must be set before
    // listenerInit, which disables the buttons from it.
    this.uzel = uzel;
    this.readOnly=readOnly;
    try {
      jbInit();
    }
    catch (Exception ex) {
      // A failed layout is only printed; listeners and data loading still run.
      ex.printStackTrace();
    }

    listenerInit();
    reload();
  }

  /**
   * Prenacte tabulku
   */
  public void init() {
    reload();
  }

  /**
   * Inicializace komponent
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    // The table is bound to the server's data source before the DATUM column of that source is
    // switched to the date-time kind.
    dsComplexTable.setDataSource(dSDataServer.getDataSource());
    dSDataServer.getDataSource().getColumn("DATUM").setDruhHodnoty(
      Column.DRUH_DATUM_CAS);

    this.setLayout(borderLayout1);
    downPanel.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    mainPanel.setLayout(borderLayout2);
    mainPanel.add(dsComplexTable, BorderLayout.CENTER);
    this.add(mainPanel, BorderLayout.CENTER);
    this.add(downPanel, BorderLayout.SOUTH);
    downPanel.add(pridejJB);
    downPanel.add(odeberJB);

  }

  /**
   * Pridani akci na tlacitka
   */
  private void listenerInit() {
    pridejJB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The table is reloaded after the dialog even when it was cancelled.
        pridejDokument();
        reload();
      }
    });
    odeberJB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // odebere prilohu na vybranem radku; bez priloh se nestane nic
        if (prilohy.size()!=0) {
            removeDokument(dsComplexTable.getUzel());
        reload();
        }
      }
    });

    // Buttons are disabled once here from the flag; a later setReadOnly does not change them.
    if (readOnly) {
      pridejJB.setEnabled(false);
      odeberJB.setEnabled(false);
    }
    dsComplexTable.getDBTable().addMouseListener(this);
  }

  /**
   * Prida dokument k uzlu
   */
  private void pridejDokument() {
    JFileChooser chooser = new JFileChooser();

    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    // Starts in the last used folder, or in "//" when none is stored.
    chooser.setCurrentDirectory(
      new File(SPConfigure.getConfig().get(
          "dokserv.filechooser.dokument.attachment", "//")));

    int returnVal = chooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      // Only an approved choice stores its parent folder for the next dialog.
      SPConfigure.getConfig().set("dokserv.filechooser.dokument.attachment",
                                  file.getParent());
      saveFile(file);
    }
  }

  /**
   * Metoda vyvola ulozeni dokumentu z daneho souboru
   *
   * @param file File ukladany soubor
   * @return Uzel
   */
  private Uzel saveFile(File file) {
    // The node is created first; its document then receives the file content, which is read whole
    // into memory.
    Dokument newDokument = new Dokument();
    newDokument.setNazev(file.getName());
    newDokument.setStrukturaDokumentu("O");
    newDokument.setTypDokumentu(ClientFile.getGenericExtension(file.getName()));
    newDokument.setVelikost(file.length());
    newDokument.setNazevSouboru(file.getName());
    Uzel newUzel = DefaultDAO.getUzelDAO().addDokument(
        newDokument, uzel.getId(), null);
    DefaultDAO.getDataDokumentuDAO().addDataDokumentu(
        "B", newUzel.getDokument(), new DataDokumentu(FileUtil.getByteArrayFromFile(file)));
    return newUzel;
  }

  /**
   * Odebere prilohu
   *
   * @param remNode Uzel
   */
  private void removeDokument(Uzel remNode) {
      DefaultDAO.getUzelDAO().removeAttach(remNode);
  }

  /**
   * Prenacte tabulku
   */
  private void reload() {
    // Keeps the list for the remove button, which checks that it is not empty.
    prilohy = DefaultDAO.getUzelDAO().getAttachByIdNode(uzel.getId());
    dSDataServer.setItems(prilohy);
    dSDataServer.reopen();

  }

  /**
   * Vrati flag, zda je tabulka ve stavu "jen ke cteni"
   *
   * @return boolean
   */
  public boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Nastavi flag, zda je tabulka ve stavu "jen ke cteni"
   *
   * @param readOnly boolean
   */
  public void setReadOnly(boolean readOnly) {
    // Changes the flag only.
    this.readOnly = readOnly;
  }

  /**
   * The table listener is registered in listenerInit, but no mouse event does anything.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {

  }

  public void mouseReleased(MouseEvent e) {

  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }
}
