/*
 * Shows one document at a time in a Swing panel. open(Dokument) hands loading to DSViewerDokument,
 * which later calls openFinis. A non-null vyplneni list fills the sheet list in a split pane, and
 * selecting a sheet shows its pages read-only; otherwise the bytes and type go to showData, which
 * picks a view by extension or falls back to a panel offering to open the document in a desktop
 * application. Every open first calls reset, so dokument, viewerDokument, data, type and fileName
 * describe only the current document; getContent and getContentName read them for saving and
 * external opening, and close deletes the temporary files written by openSystem.
 */
package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.file.ClientFileType;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.dokserv.util.RandomUtil;
import cz.solrero.tools.SPFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Prohlížeč dokumentu. Dokument ze šablony zobrazí po listech (stránky
 * vyplněné šablony, výstupem listu je PDF), ostatní dokumenty podle typu:
 * obrázky, text, html a rtf; jiné typy nabídne otevřít v počítači.
 */
public class DSViewer extends JPanel {

    /** přípony obrázků */
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "gif", "png", "bmp"};

    /** přípony prostého textu */
    private static final String[] TEXT_TYPES = {"txt", "csv", "log", "xml"};

    /**
     * The components are built once and reused for every document; showComponent decides whether
     * sheetSplitPane, contentScrollPane or systemPanel fills the center.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane sheetSplitPane = new JSplitPane();
    JScrollPane sheetScrollPane = new JScrollPane();
    JList sheetList = new JList();
    JScrollPane contentScrollPane = new JScrollPane();
    JPanel pagesHolderPanel = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel pagesPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel systemPanel = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel systemLabel = new JLabel();
    JButton systemButton = new JButton();

    /** načítaný dokument */
    private Dokument dokument = null;

    /** data dokumentu od DSViewerDokument */
    private DSViewerDokument viewerDokument = null;

    /** obsah zobrazeného dokumentu (mimo šablony) */
    private byte[] data = null;

    /** typ (přípona) zobrazeného dokumentu */
    private String type = null;

    /** jméno souboru dokumentu */
    private String fileName = null;

    /** dočasné soubory otevřené v počítači */
    private List tempFiles = new ArrayList();

    public DSViewer() {
        try {
            jbInit();
        } catch (Exception ex) {
            // A failure while building the layout is only printed, so the caller gets a panel that
            // may be partly built.
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // Single selection lets getSelectedValue identify exactly one sheet for display, saving
        // and opening.
        sheetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sheetList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                sheetList_valueChanged(e);
            }
        });
        sheetSplitPane.setDividerLocation(180);
        pagesHolderPanel.setLayout(flowLayout1);
        pagesPanel.setLayout(gridLayout1);
        // Zero rows with one column makes the grid add a row per page, stacking the pages
        // vertically 10 px apart.
        gridLayout1.setColumns(1);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(10);
        systemPanel.setLayout(flowLayout2);
        flowLayout2.setVgap(30);
        systemButton.setText("Otevřít v počítači");
        systemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSystem();
            }
        });
        // The split pane is assembled here but not added to this panel; openFinis shows it through
        // showComponent only for template documents.
        sheetSplitPane.add(sheetScrollPane, JSplitPane.LEFT);
        sheetSplitPane.add(contentScrollPane, JSplitPane.RIGHT);
        sheetScrollPane.getViewport().add(sheetList, null);
        // The FlowLayout holder keeps the page grid at its preferred size and centred even when
        // the viewport is wider.
        pagesHolderPanel.add(pagesPanel, null);
        systemPanel.add(systemLabel, null);
        systemPanel.add(systemButton, null);
    }

    /**
     * zobrazí dokument; data načte DSViewerDokument a ohlásí je openFinis()
     *
     * @param d dokument
     */
    public void open(Dokument d) {
        // Clearing first removes the previous document's sheets, data and center component before
        // the new load starts.
        reset();
        dokument = d;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            viewerDokument = new DSViewerDokument(d, this);
            // The finally block restores the cursor even if init throws; openFinis may arrive
            // later and from another thread, which it handles itself.
            viewerDokument.init();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * zobrazí místní soubor
     *
     * @param fileName cesta k souboru
     */
    public void open(String fileName) {
        byte[] bytes = null;
        try {
            bytes = Files.readAllBytes(new File(fileName).toPath());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The name is set before open(byte[], String), which carries fileName across its own
        // reset.
        setFileName(fileName);
        open(bytes, SPFile.getGenericExtension(fileName));
    }

    /**
     * zobrazí obsah daného typu
     *
     * @param data obsah dokumentu
     * @param ext typ (přípona) dokumentu
     */
    public void open(byte[] data, String ext) {
        // reset clears fileName, so it is saved and restored here to keep a name given by
        // open(String) or setFileName.
        String name = fileName;
        reset();
        fileName = name;
        this.data = data;
        // Lower-casing lets "JPG" match IMAGE_TYPES; null becomes "" so the equals checks and
        // getContentName's length test cannot fail.
        this.type = ext == null ? "" : ext.toLowerCase();
        showData();
    }

    /**
     * zobrazí soubor
     *
     * @param file soubor
     */
    public void open(SPFile file) {
        open(file.getPath());
    }

    /**
     * data dokumentu jsou načtena (volá DSViewerDokument)
     */
    public void openFinis() {
        // Swing components are touched below, so a call from another thread is re-posted to the
        // event thread and the re-posted call does the work.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    openFinis();
                }
            });
            return;
        }
        // A non-null list marks a template document; even an empty list shows the split pane, just
        // with no sheets.
        if (viewerDokument.getVyplneni() != null) {
            sheetList.setListData(viewerDokument.getVyplneni().toArray());
            showComponent(sheetSplitPane);
            if (viewerDokument.getVyplneni().size() > 0) {
                // Selecting the first sheet fires sheetList_valueChanged, which renders its pages.
                sheetList.setSelectedIndex(0);
            }
        } else {
            data = viewerDokument.getBytes();
            // The type is normalised the same way as in open(byte[], String).
            type = viewerDokument.getType() == null ? "" : viewerDokument.getType().toLowerCase();
            showData();
        }
    }

    /**
     * nastaví jméno souboru dokumentu (nabízí se při uložení)
     *
     * @param fileName jméno nebo cesta souboru
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * otevře dokument (u šablony vybraný list) v aplikaci počítače
     */
    public void openSystem() {
        // getContent returns null when no sheet is selected or the document has no data; nothing
        // is written then.
        byte[] bytes = getContent();
        if (bytes == null) {
            return;
        }
        try {
            // The random prefix gives repeated opens of the same content distinct temporary file
            // names.
            File file = ClientFile.saveFile(ClientFileType.TMP, RandomUtil.randomString() + "_"
                    + getContentName(), bytes);
            // The file is recorded before launching, so close deletes it even if the launch fails.
            tempFiles.add(file);
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException ex) {
                // pracovni plocha bez obsluhy GTK (napr. jen X server): soubor dostane xdg-open
                new ProcessBuilder(new String[] {"xdg-open", file.getPath()}).start();
            }
        } catch (Exception ex) {
            // Any failure, whether saving or both launch attempts, ends here with an error dialog.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Dokument nelze otevřít v počítači: "
                    + ex.getMessage(), "Chyba", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * uloží dokument (u šablony vybraný list jako PDF) do zvoleného souboru
     *
     * @param parent komponenta, nad kterou se otevře výběr souboru
     */
    public void saveAs(Component parent) {
        // With no sheet selected or no data there is nothing to save, so no dialog is shown.
        if (getContentName() == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setSelectedFile(new File(getContentName()));
        // Declining the overwrite reopens the dialog; cancelling it ends the loop without saving.
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (!file.exists()
                    || JOptionPane.showConfirmDialog(parent, "Přepsat existující soubor?",
                            "Uložit jako", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                // The content is fetched only after a target is confirmed, since for a sheet this
                // can mean generating the PDF.
                byte[] bytes = getContent();
                if (bytes != null) {
                    FileUtil.writeByteArrayToFile(file, bytes);
                }
                return;
            }
        }
    }

    /**
     * zavře prohlížeč a smaže dočasné soubory
     */
    public void close() {
        reset();
        Iterator iter = tempFiles.iterator();
        while (iter.hasNext()) {
            File file = (File)iter.next();
            // Files still held open by an external application may refuse deletion; deleteOnExit
            // retries when the JVM exits.
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
        tempFiles.clear();
    }

    /**
     * zapomene zobrazený dokument
     */
    private void reset() {
        dokument = null;
        viewerDokument = null;
        data = null;
        type = null;
        fileName = null;
        sheetList.setListData(new Object[0]);
        pagesPanel.removeAll();
        // The panel stays empty until showData or openFinis calls showComponent.
        removeAll();
        revalidate();
        repaint();
    }

    /**
     * vybraný list šablony, nebo null
     */
    private DSSablonaSheetMetaData getSelectedSheet() {
        // Outside template mode this gives null; the cast relies on the list having been filled
        // from vyplneni.
        return viewerDokument != null && viewerDokument.getVyplneni() != null
                ? (DSSablonaSheetMetaData)sheetList.getSelectedValue() : null;
    }

    /**
     * obsah k uložení nebo otevření: PDF vybraného listu nebo data dokumentu
     */
    private byte[] getContent() {
        // In template mode the result is the selected sheet's PDF, built on first request and kept
        // by the sheet; the wait cursor covers that generation.
        if (viewerDokument != null && viewerDokument.getVyplneni() != null) {
            DSSablonaSheetMetaData sheet = getSelectedSheet();
            if (sheet == null) {
                return null;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                return sheet.getPDF();
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
        }
        return data;
    }

    /**
     * jméno souboru obsahu: list šablony je "klíč listu.pdf"
     */
    private String getContentName() {
        if (viewerDokument != null && viewerDokument.getVyplneni() != null) {
            DSSablonaSheetMetaData sheet = getSelectedSheet();
            // A sheet with key 3 is named "3.pdf".
            return sheet == null ? null : sheet.getSheetId() + ".pdf";
        }
        // Without data there is no name, so saveAs does nothing.
        if (data == null) {
            return null;
        }
        // Name priority: explicit file name, then the document's file name, each cut to its last
        // path component, then title plus type.
        if (fileName != null) {
            return new File(fileName).getName();
        }
        if (dokument != null && dokument.getNazevSouboru() != null) {
            return new File(dokument.getNazevSouboru()).getName();
        }
        String name = dokument != null && dokument.getNazev() != null ? dokument.getNazev()
                : "dokument";
        // Title "Smlouva" with type "pdf" gives "Smlouva.pdf"; with an empty type just "Smlouva";
        // with no title, "dokument" is used.
        return type.length() > 0 ? name + "." + type : name;
    }

    /**
     * zobrazí vybraný list šablony
     */
    void sheetList_valueChanged(ListSelectionEvent e) {
        DSSablonaSheetMetaData sheet = getSelectedSheet();
        // Intermediate adjusting events are skipped, and a null sheet occurs when the list was
        // cleared.
        if (e.getValueIsAdjusting() || sheet == null) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            pagesPanel.removeAll();
            // getPages loads the sheet into the shared template generator and returns that
            // generator's page components.
            Iterator iter = sheet.getPages().iterator();
            while (iter.hasNext()) {
                TemplatePageUI page = (TemplatePageUI)iter.next();
                // Every page element is cast to a text component and made read-only, so the viewer
                // cannot alter filled fields.
                Iterator elements = page.getElements().values().iterator();
                while (elements.hasNext()) {
                    ((JTextComponent)elements.next()).setEditable(false);
                }
                pagesPanel.add(page);
            }
            // The view is set on every selection because showData may have put a different view
            // into the same scroll pane.
            contentScrollPane.getViewport().setView(pagesHolderPanel);
            contentScrollPane.revalidate();
            contentScrollPane.repaint();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * zobrazí data dokumentu podle typu
     */
    private void showData() {
        if (data == null) {
            systemLabel.setText("Dokument neobsahuje data.");
            // The open button is hidden because there is nothing to open.
            systemButton.setVisible(false);
            showComponent(systemPanel);
            return;
        }
        Component view = null;
        try {
            if (isType(IMAGE_TYPES)) {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                // ImageIO gives null for bytes it cannot read, which falls through to the fallback
                // panel.
                if (image != null) {
                    view = new JLabel(new ImageIcon(image));
                }
            } else if (isType(TEXT_TYPES)) {
                JTextArea area = new JTextArea(decode(data));
                area.setEditable(false);
                view = area;
            } else if (type.equals("html") || type.equals("htm")) {
                JEditorPane pane = new JEditorPane("text/html", decode(data));
                pane.setEditable(false);
                view = pane;
            } else if (type.equals("rtf")) {
                JEditorPane pane = new JEditorPane();
                pane.setEditorKit(new RTFEditorKit());
                // RTF is read directly from the bytes, so it bypasses decode.
                pane.getEditorKit().read(new ByteArrayInputStream(data), pane.getDocument(), 0);
                pane.setEditable(false);
                view = pane;
            }
        } catch (Exception ex) {
            // Any parse error is printed and then handled like an unsupported type.
            ex.printStackTrace();
            view = null;
        }
        if (view != null) {
            contentScrollPane.getViewport().setView(view);
            showComponent(contentScrollPane);
        } else {
            // Other types, for example "pdf" or an empty type, get a message and the open button.
            systemLabel.setText("Dokument typu \"" + type + "\" nelze v aplikaci zobrazit.");
            systemButton.setVisible(true);
            showComponent(systemPanel);
        }
    }

    /**
     * Exact comparison is enough because type has already been lower-cased.
     */
    private boolean isType(String[] types) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * text v UTF-8, jinak v kódování windows-1250
     */
    private static String decode(byte[] bytes) {
        try {
            // The strict decoder throws on malformed input rather than substituting characters, so
            // any byte sequence that is not valid UTF-8 sends the whole text to windows-1250.
            return Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException ex) {
            return new String(bytes, Charset.forName("windows-1250"));
        }
    }

    private void showComponent(Component component) {
        // Whatever filled the panel is removed first, so only one of the three views is ever
        // shown; revalidate then lays out the new component.
        removeAll();
        add(component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
