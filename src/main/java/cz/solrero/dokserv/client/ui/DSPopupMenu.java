/*
 * Provides the right-click menu for a document tree node. nastavPolozky enables each item from
 * three things: whether the node is a leaf, the user's read, write and delete rights, and the
 * clipboard state held in DSBox. Each item's listener passes the stored aktualniUzel to a static
 * action, and those actions can also be called without the menu. Copy and cut only record the node
 * in DSBox with type 1 or 2, and paste later reads that type to copy or move into the target.
 * Callers must set aktualniUzel with setAktualniUzel, because nastavPolozky does not store the
 * node it receives.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.signaturesystem.SignatureSystem;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.registrace.RegistraceAdresarDialog;
import cz.solrero.dokserv.client.ui.registrace.RegistraceDokumentDialog;
import cz.solrero.dokserv.client.ui.registrace.SaveAsFileChooser;
import cz.solrero.dokserv.client.ui.template.wizard.TemplateWizard;
import cz.solrero.dokserv.client.ui.viewer.DokumentViewer;
import cz.solrero.dokserv.client.ui.vlastnosti.PresunUzelDoKoseDialog;
import cz.solrero.dokserv.client.ui.vlastnosti.VlastnostiDialog;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.dokserv.util.FormatText;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.SPDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DSPopupMenu extends JPopupMenu implements PopupMenuListener, ActionListener {

    private JMenuItem saveAs = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.saveas"));
    private JMenuItem openDokument = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.dokument.open"));
    private JMenuItem presunUzelDoKose = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.trash"));
    private JMenuItem addAdresar = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.registers.folder"));
    private JMenuItem addDokument = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.registers.file"));
    private JMenuItem addDokumentTemplate = new JMenuItem(PropertiesUtil.instanceOf().getText("registration.file.template"));
    private JMenuItem vlastnosti = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.properties"));
    private JMenuItem kopirovat = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.copy"));
    private JMenuItem vlozit = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.paste"));
    private JMenuItem vyjmout = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.cut"));
    private JMenuItem vlozitLink = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.paste.link"));
    private JMenuItem prejmenovat = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.rename"));
    private JMenuItem edit = new JMenuItem(PropertiesUtil.instanceOf().getText("main.popupmenu.edit"));
    /**
     * Node every item listener acts on. It stays null until setAktualniUzel is called, and the
     * listeners that cast its user object to Dokument assume it is set.
     */
    private Uzel aktualniUzel = null;
    /**
     * Unlike the other items, its label is a fixed string and is not looked up through
     * PropertiesUtil.
     */
    private JMenuItem podpisovyRad = new JMenuItem("Podpisový řád");


    /**
     * Configuration key under which the template branch of saveAsFile remembers the last chosen
     * directory. When nothing is stored, the chooser starts at "//".
     */
    private static final String KEY_SAVE_AS_CHOOSER = "dokserv.filechooser.dspopupmenu.save.as";

    /**
     * Adds the items in display order, grouped by separators, then registers itself as popup
     * listener and wires the item actions in jbInit. An exception from jbInit is only printed,
     * which leaves the menu without actions.
     */
    public DSPopupMenu() {
        add(openDokument);
        add(saveAs);
        add(edit);
        add(new JSeparator());
        add(podpisovyRad);
        add(new JSeparator());
        add(addAdresar);
        add(addDokument);
        add(addDokumentTemplate);

        add(new JSeparator());
        add(kopirovat);
        add(vyjmout);
        add(vlozit);

        add(new JSeparator());
        add(vlozitLink);
        add(presunUzelDoKose);
        add(prejmenovat);

        add(new JSeparator());
        add(vlastnosti);

        addPopupMenuListener(this);
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Saves the node's document in one of two ways. With a file name, the user picks a target file
     * and the stored bytes are written there; without one, the user picks a directory and
     * Template.saveTemplate generates output into it. A null node, or one whose user object is not
     * a Dokument, shows an error and returns.
     */
    public static void saveAsFile(final Uzel u, Component parentComponent) {
        final SaveAsFileChooser fc = SaveAsFileChooser.instanceOf();
        // Starts in the last remembered directory, which only the template branch below ever
        // updates.
        fc.setCurrentDirectory(new File(SPConfigure.getConfig().get(KEY_SAVE_AS_CHOOSER, "//")));
        int returnVal;
        if (u == null || !(u.getUserObject() instanceof Dokument)) {
            SPDialog.messageStr("Požadovaný dokument není dostupný.", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String nazevSouboru = ((Dokument) u.getUserObject()).getNazevSouboru();
        // A missing name, or one that reads "null" after trimming, counts as a document without a
        // file and sends control to the template branch.
        boolean jeSoubor = (nazevSouboru != null && !nazevSouboru.trim().equals("null"));
        if (jeSoubor) {
            fc.setSelectedFile(new File(nazevSouboru));
            System.out.println("fc.getFileSelectionMode()=" + fc.getFileSelectionMode());
            returnVal = fc.showSaveDialog(parentComponent);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                if (file.exists()) {
                    int response =
                            JOptionPane.showConfirmDialog(fc, "Přepsat existující soubor?", "Přepsání souboru", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (response == JOptionPane.OK_OPTION) {
                        doSaveAsFile(u, file);
                    } else {
                        // Refusing to overwrite reopens the whole dialog by calling this method
                        // again, so the user can pick another name; each refusal adds one level of
                        // recursion.
                        DSPopupMenu.saveAsFile(u, parentComponent);
                    }
                } else {
                    doSaveAsFile(u, file);
                }
            }
        } else {
            // dokument bez souboru se generuje ze sablony do zvoleneho adresare
            System.out.println("Nastavuji fc na direcory");
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            returnVal = fc.showSaveDialog(parentComponent);
            final File file = fc.getSelectedFile();
            // Cancelling, or a selection that does not exist, ends here without remembering the
            // directory, even when a directory was highlighted before cancelling.
            if (returnVal != JFileChooser.APPROVE_OPTION || file == null || !file.exists()) {
                return;
            }

            // Generation runs on its own thread so the event thread is not held while templates
            // are written. The message below therefore appears as soon as generation starts, not
            // when it finishes.
            Thread t = new Thread(
                new Runnable() {
                    public void run() {
                        Template.saveTemplate((Dokument) u.getUserObject(), file);
                    }
                });
            t.start();

            // The directory is remembered only after an approved, existing choice, and becomes the
            // next call's starting directory.
            SPConfigure.getConfig().set(KEY_SAVE_AS_CHOOSER, file.getAbsolutePath());
            JOptionPane.showMessageDialog(AppManager.getAppManager().getAppFrame(), "Soubory jsou generovány do Vámi zvoleného adresáře");
        }

    }

    public void saveAsFile(Uzel u) {
        saveAsFile(u, this);
    }

    /**
     * Fetches the document's stored content through the DAO and writes it to the file as is. Any
     * overwrite question has already been settled by the caller.
     */
    public static void doSaveAsFile(final Uzel u, File file) {
        FileUtil.writeByteArrayToFile(file, (byte[]) DefaultDAO.getDataDokumentuDAO().getDataDokumentu((Dokument) u.getUserObject()).getData());
    }

    /**
     * Each listener reads aktualniUzel at click time, not when the listener is added, so one menu
     * can serve many nodes if setAktualniUzel is called before it is shown.
     */
    private void jbInit() throws Exception {
        openDokument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The cast assumes the node holds a Dokument; nastavPolozky enables this item only
                // for leaf nodes the user can read.
                Dokument dokument = (Dokument) aktualniUzel.getUserObject();
                DSPopupMenu.zobrazDokument(dokument);
            }
        });
        saveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.this.saveAsFile(aktualniUzel);
            }
        });
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Template.edit(aktualniUzel);
            }
        });

        addDokument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.addDokument(aktualniUzel);
            }
        });

        addAdresar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.addAdresar(aktualniUzel);
            }
        });

        addDokumentTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.addDokumentTemplate(aktualniUzel);
            }
        });

        vlastnosti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.vlastnosti(aktualniUzel);
            }
        });

        presunUzelDoKose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.presunUzelDoKose(aktualniUzel);
            }
        });

        kopirovat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.copy(aktualniUzel);
            }
        });

        vyjmout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.cut(aktualniUzel);
            }
        });

        vlozit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.paste(aktualniUzel);
            }
        });

        vlozitLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Creating a link asks for confirmation naming the node in DSBox. Unlike a move,
                // it leaves DSBox filled, so the same node can be linked again elsewhere.
                int response =
                        JOptionPane.showConfirmDialog(
                        AppManager.getAppManager().getAppFrame(),
                        FormatText.getStringWithHtmlTags(PropertiesUtil.instanceOf().getText("dialog.create.link.message") + " <b>" + DSBox.getNode() + "</b>"),
                        PropertiesUtil.instanceOf().getText("dialog.create.link.title"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (response == JOptionPane.OK_OPTION) {
                    DataModel.instanceOf().createLink(DSBox.getNode(), aktualniUzel);
                }
            }
        });

        prejmenovat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.rename(aktualniUzel);
            }
        });

        podpisovyRad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSPopupMenu.podpisovyRad((Dokument) aktualniUzel.getUserObject());
            }
        });
    }

    public Uzel getAktualniUzel() {
        return aktualniUzel;
    }

    public void setAktualniUzel(Uzel aktualniUzel) {
        this.aktualniUzel = aktualniUzel;
    }

    /**
     * Sets each item's enabled state for the given node without storing it. Leaf nodes allow open,
     * save and edit, while other nodes allow adding children and pasting, and each check also
     * needs the matching right from SecurityUtil. For example, a folder the user may write but not
     * delete gets the add items and copy, but not cut or the move item.
     */
    public void nastavPolozky(Uzel aktualniUzel) {
        // The && chain stops at the first false test, so the Dokument cast and the lock query run
        // only for leaf nodes the user can write. Edit also needs a template from getSablona and
        // an unlocked document.
        edit.setEnabled(aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel) && ((Dokument) aktualniUzel.getUserObject()).getSablona() != null && !DefaultDAO.getUzelDAO().isLockDokument(aktualniUzel.getDokument()));
        openDokument.setEnabled(aktualniUzel.isLeaf() && SecurityUtil.canRead(aktualniUzel));
        addAdresar.setEnabled(!aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel));
        addDokument.setEnabled(!aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel));
        // Adding from a template is blocked while the tree shown in DataModel is the template tree
        // itself.
        addDokumentTemplate.setEnabled(!aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel) && !DataModel.instanceOf().getTree().getId().equals(Tree.TEMPLATE_TREE));
        // The move item is disabled for nodes that already belong to the tree returned by
        // getKosTree.
        presunUzelDoKose.setEnabled(!aktualniUzel.getIdStrom().equals(DefaultDAO.getTreeDAO().getKosTree().getId()) && SecurityUtil.canDelete(aktualniUzel));
        saveAs.setEnabled(aktualniUzel.isLeaf() && SecurityUtil.canRead(aktualniUzel));
        vlozit.setEnabled(!aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel));
        vlozitLink.setEnabled(!aktualniUzel.isLeaf() && SecurityUtil.canWrite(aktualniUzel));
        kopirovat.setEnabled(SecurityUtil.canWrite(aktualniUzel));
        vyjmout.setEnabled(SecurityUtil.canDelete(aktualniUzel));
        vlastnosti.setEnabled(true);
        // Rename is allowed only when the node's user is the logged-in user's id, whatever the
        // write rights.
        prejmenovat.setEnabled(aktualniUzel.getUser().equals(SecurityUtil.getUser().getId()));
        // Both paste items are turned off in three cases: the clipboard is empty, it holds this
        // very node, or it holds an ancestor of it. This keeps a node from ever being pasted into
        // its own subtree. E.g. with folder A in DSBox and its child B targeted, jeVCeste(A, B) is
        // true, so paste is off.
        if (DSBox.getNode() == null
                || DSBox.getNode().equals(aktualniUzel)
                || DSBox.getNode() != null && jeVCeste(DSBox.getNode(), aktualniUzel)) {
            vlozit.setEnabled(false);
            vlozitLink.setEnabled(false);
        }
        podpisovyRad.setEnabled(aktualniUzel.getDokument() != null);
    }

    /**
     * Depth-first search that returns true when hledanyUzel is uzelVCeste itself or any descendant
     * of it, walking the children DataModel reports. The child list is fetched again for each
     * index.
     */
    private boolean jeVCeste(Uzel uzelVCeste, Uzel hledanyUzel) {
        if (uzelVCeste.equals(hledanyUzel)) {
            return true;
        }
        for (int i = 0; i < DataModel.instanceOf().getChildCount(uzelVCeste);) {
            if (jeVCeste((Uzel) DataModel.instanceOf().getChildren(uzelVCeste).get(i),
                         hledanyUzel)) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Shows the viewer window before loading the document into it.
     */
    public static void zobrazDokument(Dokument dokument) {
        DokumentViewer dokumentViewer = new DokumentViewer();
        dokumentViewer.show();
        dokumentViewer.open(dokument);
    }

    public static void addDokument(Uzel u) {
        new RegistraceDokumentDialog(u).show();
    }

    public static void addAdresar(Uzel u) {
        new RegistraceAdresarDialog(u).show();
    }

    /**
     * Opens the wizard at 400 by 400 pixels, with the application frame as owner and the node as
     * target.
     */
    public static void addDokumentTemplate(Uzel u) {
        TemplateWizard wiz = new TemplateWizard(AppManager.getAppManager().getAppFrame(), u);
        wiz.setSize(new Dimension(400, 400));
        wiz.show();
        wiz.getReturnValue();
    }

    public static void presunUzelDoKose(Uzel u) {
        PresunUzelDoKoseDialog.zobraz(u);
    }

    /**
     * The properties dialog is non-modal, so the call returns at once and several dialogs can be
     * open; init is called before show.
     */
    public static void vlastnosti(Uzel u) {
        VlastnostiDialog vlastnosti = new VlastnostiDialog(AppManager.getAppManager().getAppFrame(), u);
        vlastnosti.setModal(false);
        vlastnosti.init();
        vlastnosti.show();
    }

    public static void rename(Uzel u) {
        new RenameUzelDialog(u).setVisible(true);

    }

    public static void edit(Uzel u) {
        Template.edit(u);
    }

    /**
     * Pastes the DSBox node into u after a confirmation naming both nodes. A copy leaves DSBox
     * filled so it can be pasted again, while a move empties DSBox afterwards.
     */
    public static void paste(Uzel u) {
        // typ 1 = kopirovani, jinak presun
        if (DSBox.getType() == 1) {
            int response =
                    JOptionPane.showConfirmDialog(
                            AppManager.getAppManager().getAppFrame(),
                            FormatText.getStringWithHtmlTags(PropertiesUtil.instanceOf().getText("dialog.copy.node.message.prefix") + " <b>" + DSBox.getNode() + "</b> " +
                                                            PropertiesUtil.instanceOf().getText("dialog.copy.node.message.infix") + " <b>" + u + "</b>?"),
                            PropertiesUtil.instanceOf().getText("dialog.copy.node.title"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.OK_OPTION) {
                DataModel.instanceOf().copyUzel(DSBox.getNode(), u);
            }
        } else {
            int response =
                    JOptionPane.showConfirmDialog(
                            AppManager.getAppManager().getAppFrame(),
                            FormatText.getStringWithHtmlTags(PropertiesUtil.instanceOf().getText("dialog.paste.node.message.prefix") + " <b>" + DSBox.getNode() + "</b> " +
                                    PropertiesUtil.instanceOf().getText("dialog.paste.node.message.infix") + " <b>" + u + "</b>?"),
                            PropertiesUtil.instanceOf().getText("dialog.paste.node.title"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.OK_OPTION) {
                DataModel.instanceOf().moveUzel(DSBox.getNode(), u);
                // Clearing only after an approved move keeps the cut node available if the user
                // cancels.
                DSBox.cleanBox();
            }
        }
    }

    /**
     * Marks the node for moving (type 2); nothing changes in the tree until paste.
     */
    public static void cut(Uzel u) {
        DSBox.setNode(u, 2);
    }

    /**
     * Marks the node for copying (type 1); nothing changes in the tree until paste.
     */
    public static void copy(Uzel u) {
        DSBox.setNode(u, 1);
    }

    public static void podpisovyRad(Dokument dokument) {
        SignatureSystem.factoryShow(dokument);
    }

}
