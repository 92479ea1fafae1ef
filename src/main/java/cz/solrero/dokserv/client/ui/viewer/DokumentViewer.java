/*
 * Window that shows a document in an embedded DSViewer, with a toolbar (save, open in system,
 * close) and a "Soubor" menu that repeats the same three actions. The open overloads pass a
 * Dokument, file name, byte array or SPFile to DSViewer and set a matching title. Each close route
 * (window button, toolbar or menu) calls dsViewer.close before the frame is disposed.
 */
package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.util.IconUtil;
import cz.solrero.tools.SPFile;
import cz.solrero.ui.SPBorderFactory;
import cz.solrero.ui.SPToolBar;
import cz.solrero.ui.SPToolBarButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class DokumentViewer
    extends JFrame {
  /**
   * Lets the anonymous listeners dispose the frame, because inside them "this" refers to the
   * listener.
   */
  JFrame thisFrame = this;

  Dokument dokument;

  BorderLayout dokumentViewerLayout = new BorderLayout();
  JPanel viewerPanel = new JPanel();
  SPToolBar toolBar = new SPToolBar();
  BorderLayout viewerLayout = new BorderLayout();
  SPToolBarButton saveButton = new SPToolBarButton("Uložit");
  SPToolBarButton openButton = new SPToolBarButton("Otevřít v počítači");
  SPToolBarButton closeButton = new SPToolBarButton("Zavřít");

  final JFileChooser fch = new JFileChooser();

  DSViewer dsViewer = new DSViewer();

  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenu1 = new JMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();

  public DokumentViewer() {
    this.dokument = dokument;
    // Takes its icon from the application's main frame, so AppManager must already have one.
    this.setIconImage(AppManager.getAppManager().getAppFrame().getIconImage());
    this.setSize(750, 450);
    this.setLocation(300, 200);
    this.setTitle("Zobrazení dokumentu");
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    // Setup errors are only printed, and the frame is still created, possibly without its toolbar
    // or menu.
    try {
      jbInit();
      initButtons();
      toolBar.viewSmall();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(dokumentViewerLayout);
    this.addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent e) {
      }

      public void windowClosed(WindowEvent e) {
      }

      // Closing the window disposes the frame only when the dsViewer field is set; the field is
      // set when the frame is created.
      public void windowClosing(WindowEvent e) {
        if (dsViewer != null) {
          dsViewer.close();
          dispose();
        }
      }

      public void windowDeactivated(WindowEvent e) {
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowIconified(WindowEvent e) {
      }

      public void windowOpened(WindowEvent e) {
      }
    });
    toolBar.setOpaque(true);
    toolBar.setFloatable(false);
    // A heavyweight popup keeps the menu from being hidden behind heavyweight components inside
    // the viewer area.
    jMenu1.getPopupMenu().setLightWeightPopupEnabled(false);
    toolBar.setBorder(SPBorderFactory.createBottomEtched(toolBar));

    jMenu1.setText("Soubor");
    jMenuItem1.setText("Otevřít v počítači");
    // Each menu item calls back into this frame through its own adapter class.
    jMenuItem1.addActionListener(new DokumentViewer_jMenuItem1_actionAdapter(this));
    jMenuItem2.setText("Uložit jako...");
    jMenuItem2.addActionListener(new DokumentViewer_jMenuItem2_actionAdapter(this));
    jMenuItem3.setText("Zavřít");
    jMenuItem3.addActionListener(new DokumentViewer_jMenuItem3_actionAdapter(this));

    toolBar.add(saveButton);
    toolBar.add(openButton);
    toolBar.add(closeButton);
    viewerPanel.setLayout(viewerLayout);
    viewerPanel.setBackground(Color.WHITE);
    this.getContentPane().add(viewerPanel, BorderLayout.CENTER);
    this.getContentPane().add(toolBar, BorderLayout.NORTH);
    viewerPanel.add(dsViewer, BorderLayout.CENTER);
    jMenuBar1.add(jMenu1);
    jMenu1.add(jMenuItem1);
    jMenu1.add(jMenuItem2);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem3);
    this.setJMenuBar(jMenuBar1);
  }

  private void initButtons () {
    // SAVE
    saveButton.setIconFromFile("save32.png");
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The toolbar button is passed to saveAs, while the menu action passes the menu bar.
        dsViewer.saveAs(saveButton);
      }
    });

    // OTEVRIT
    openButton.setIconFromFile("dokument32.png");
    openButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dsViewer.openSystem();
      }
    });

    // ZAVRIT
    closeButton.setIconFromFile("close32.png");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dsViewer.close();
        thisFrame.dispose();
      }
    });
  }

  /**
   * A null document leaves the title, icon and viewer unchanged.
   */
  public void open(Dokument pdokument) {
    this.dokument = pdokument;

    if (dokument != null) {
      setTitle(dokument.getNazev());
      // The cast assumes IconUtil returns an ImageIcon for this document; any other Icon type
      // throws ClassCastException.
      setIconImage(((ImageIcon) IconUtil.getIcon(dokument, "16x16")).getImage());

      dsViewer.open(dokument);
    }
  }

  public void open(String fileName) {
    dsViewer.open(fileName);
    // The title shows only the last path part, so "/tmp/a.pdf" gives "a.pdf".
    setTitle(new File(fileName).getName());
  }

  /**
   * Raw data has no name to show, so the generic title is used.
   */
  public void open (byte[] data, String ext) {
    dsViewer.open(data, ext);
    setTitle("Zobrazení dokumentu");
  }

  public void open (byte[] data, String ext, String fileName) {
    // The file name is set before open, so the viewer already has it when the data arrives.
    dsViewer.setFileName(fileName);
    dsViewer.open(data, ext);
    setTitle(new File(fileName).getName());
  }


  public void open(SPFile file) {
    dsViewer.open(file);
    setTitle(file.getName());
  }


  void jMenuItem1_actionPerformed(ActionEvent e) {
    dsViewer.openSystem();
  }

  void jMenuItem2_actionPerformed(ActionEvent e) {
    dsViewer.saveAs(jMenuBar1);
  }

  void jMenuItem3_actionPerformed(ActionEvent e) {
    dsViewer.close();
    thisFrame.dispose();
  }
}
