/*
 * Administration tab for per-user signature and initial images stored in table D019SIGNATURE. Two
 * data sources read that table. signatureSource holds the full rows, keyed by user (G001_ID) and
 * type (D901_ID). dataSource lists each user once and feeds the user table. The buttons write
 * through signatureSource and then reopen dataSource or refresh the preview column.
 * showCurrentUserSignatures fills that column with the two rows of the user currently selected in
 * dataSource.
 */
package cz.solrero.dokserv.client.properties.signature.admin;

import com.borland.dbswing.ColumnLayout;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DSPickList;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.client.ui.template.ChooseUser;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.tools.SPConfigure;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Administrace uzivatelskych podpisu. <BR> Vychazim ze db tabulky D019SIGNATURE. To je hlavni zdroj dat pro
 * hlavni tabulku. Tabulka "uzivatelu" uz ma byt takova "kazdy uzivatel je ulozen maximalne jednou". Aby to takto
 * fungovalo, je nutno udelat si tuto false tabulku se zdrojem ze tabulky D019
 */
public class SignatureTab extends Template {
    /**
     * Values written to D901_ID. A user can have one row of each type, so SIGNATURE and INITIAL
     * pick the signature row or the initial (parafa) row.
     */
    static final int SIGNATURE= 1;
    static final int INITIAL= 2;

    /**
     * Column that holds the raw image bytes. Both the preview code and ImageSaver read and write
     * it.
     */
    static final String imageColumn= "D019_SIGNATURE";

    /** zdroj dat pro pro hlavni tabulku (jenom jednotlive useri) */
    private DataSource dataSource;

    /** zdroj dat pro signature tabulku D019. Necte se do tabulky. */
    private DataSource signatureSource;

    private ImageTemplate signatureImage = null;

    private ImageTemplate initialImage = null;

    private JButton addButton = null;

    private JButton removeButton = null;

    private JButton signatureButton = null;

    private JButton initialButton = null;

    private BorderLayout borderLayout = null;

    private JPanel buttonPanel = null;

    private JPanel signaturePanel = null;

    private JLabel userNameLabel = null;

    private ColumnLayout columnLayout = null;

    private JLabel signatureLabel = null;

    private JLabel parafaLabel = null;

    private BorderLayout borderLayout1 = null;

    private JPanel jPanel = null;

    private JPanel jPanel1 = null;

    private FlowLayout flowLayout = null;

    private DBComplexTable userTable = null;

    //==============================
    // KONSTRUKTORY
    //==============================

    public SignatureTab() {
        // initialize must run first because it creates userTable, and initData calls setId and
        // setDataSource on it.
        initialize();

        initData();

        // Queued on the event thread so the preview is filled only after the constructor and the
        // data opening have finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showCurrentUserSignatures();
            }
        });
    }

    //==================================
    // VIZUALNI KOMPONENTY
    //==================================

    private void initialize() {
        setLayout(getBorderLayout());
        this.setSize(new Dimension(653, 367));
        // Buttons go along the bottom, the preview column to the right, and the user table fills
        // the remaining center.
        this.add(getButtonPanel(), BorderLayout.SOUTH);
        this.add(getSignaturePanel(), BorderLayout.EAST);
        this.add(getUserTable(), BorderLayout.CENTER);
    }

    private BorderLayout getBorderLayout() {
        if (borderLayout == null) {
            borderLayout = new BorderLayout();
        }
        return borderLayout;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(getBorderLayout1());
            
            buttonPanel.setDebugGraphicsOptions(0);
            buttonPanel.setPreferredSize(new Dimension(300, 37));
            // A null constraint in a BorderLayout places the button group in CENTER. The empty
            // panel goes to EAST.
            buttonPanel.add(getJPanel1(), null);
            buttonPanel.add(getJPanel(), BorderLayout.EAST);
        }
        return buttonPanel;
    }

    private JPanel getSignaturePanel() {
        if (signaturePanel == null) {
            // The preview column holds, in this order, the user name, the signature caption and
            // image, and the initial caption and image.
            parafaLabel = new JLabel();
            parafaLabel.setText("Parafa");
            signatureLabel = new JLabel();
            signatureLabel.setText("Podpis");
            userNameLabel = new JLabel();
            userNameLabel.setText("");
            userNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
            userNameLabel.setVerticalAlignment(SwingConstants.TOP);
            // The 120x30 size and top alignment leave room for the bold HTML name set by
            // showCurrentUserSignatures.
            userNameLabel.setPreferredSize(new Dimension(120, 30));
            signaturePanel = new JPanel();
            signaturePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "N\u00E1hled", TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            signaturePanel.setLayout(getColumnLayout());
            signaturePanel.setPreferredSize(new Dimension(220, 100));
            
            
            signaturePanel.add(userNameLabel, null);
            signaturePanel.add(signatureLabel, null);
            signaturePanel.add(getSignatureImage(), null);
            signaturePanel.add(parafaLabel, null);
            signaturePanel.add(getInitialImage(), null);
        }
        return signaturePanel;
    }

    private ColumnLayout getColumnLayout() {
        if (columnLayout == null) {
            columnLayout = new ColumnLayout();
            columnLayout.setHgap(1);
        }
        return columnLayout;
    }

    private JPanel getSignatureImage() {
        if (signatureImage == null) {
            signatureImage = new ImageTemplate();
            signatureImage.setPreferredSize(new Dimension(200, 50));
        }
        return signatureImage;
    }

    private JPanel getInitialImage() {
        if (initialImage == null) {
            initialImage = new ImageTemplate();
            initialImage.setPreferredSize(new Dimension(200, 50));
        }
        return initialImage;
    }

    private BorderLayout getBorderLayout1() {
        if (borderLayout1 == null) {
            borderLayout1 = new BorderLayout();
        }
        return borderLayout1;
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(getFlowLayout());
            jPanel.setDebugGraphicsOptions(0);
            // This empty panel has the same width (220) as the preview column, so the
            // right-aligned buttons end where that column begins.
            jPanel.setPreferredSize(new Dimension(220, 10));
        }
        return jPanel;
    }

    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            FlowLayout fl = new FlowLayout();
            fl.setAlignment(FlowLayout.RIGHT);
            jPanel1 = new JPanel();
            jPanel1.setLayout(fl);

            jPanel1.add(getAddButton(), null);
            jPanel1.add(getRemoveButton(), null);

            jPanel1.add(getSignatureButton(), null);
            jPanel1.add(getInitialButton(), null);
        }
        return jPanel1;
    }

    private JButton getAddButton() {
        if (addButton == null) {
            addButton = new JButton();
            addButton.setText("P\u0159idat");
            addButton.setPreferredSize(new Dimension(80, 26));
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The chooser is shown and then read straight away. Each User returned gets
                    // one new row.
                    ChooseUser chooser= new ChooseUser();
                    chooser.init();
                    chooser.show();

                    List data= chooser.getData();
                    for (Iterator iter = data.iterator(); iter.hasNext();) {
                        User element = (User)iter.next();

                        // The new row gets only the user id and the SIGNATURE type, with no image.
                        // That is enough for the user to appear in the DISTINCT list once
                        // dataSource is reopened.
                        signatureSource.addRow();
                        signatureSource.startUpdateLater();
                        signatureSource.setActualValue(element.getId(), "G001_ID");
                        // Both key columns are set between startUpdateLater and commitUpdateLater.
                        signatureSource.setActualValue(new Integer(SIGNATURE), "D901_ID");
                        signatureSource.commitUpdateLater();
                    }
                    try{
                        // Both sources are reopened: signatureSource to reload the stored rows,
                        // dataSource so the user table lists the newly added users. A failure here
                        // is only printed.
                        signatureSource.reopen();
                        dataSource.reopen();
                    }
                    catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            });
        }
        return addButton;
    }

    private JButton getRemoveButton() {
        if (removeButton == null) {
            removeButton = new JButton();
            removeButton.setText("Odebrat");
            removeButton.setPreferredSize(new Dimension(80, 26));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    
                    try{
                        // The user to remove is whichever row is current in the user table.
                        Object id= dataSource.getActualValue("G001_ID");
                        
                        // smaz vsechny signature usera
                        signatureSource.setFilter("G001_ID = "+id);
                        
                        // After filtering, the row indexes run 0..n-1. Deleting all of them
                        // removes every row of that user, both signature and initial. A user with
                        // two rows gives the array {0, 1}.
                        int[] pole= new int[signatureSource.getRowCount()];
                        for (int i = 0; i < pole.length; i++) {
                            pole[i]= i;
                        }
                        signatureSource.delete(pole);
                        
                        // The filter is dropped before any further use, so later lookups by user
                        // and type search the whole table again.
                        signatureSource.removeAllFilters();
                        
                        // Reopening the user list makes the removed user disappear, because the
                        // list is built from D019SIGNATURE itself.
                        dataSource.reopen();
                    }
                    catch (Exception e1){
                        e1.printStackTrace();
                        
                    }
                    
                    // Runs even when the deletion threw, so the preview always matches whatever
                    // row is now current in dataSource.
                    showCurrentUserSignatures();
                }
            });
        }
        return removeButton;
    }

    private JButton getSignatureButton() {
        if (signatureButton == null) {
            signatureButton = new JButton();
            signatureButton.setText("Podpis");
            signatureButton.setPreferredSize(new Dimension(80, 26));
            // The SIGNATURE type decides which D901_ID row this button writes.
            signatureButton.addActionListener(new ImageSaver(new Integer(SIGNATURE), signatureImage));
        }
        return signatureButton;
    }

    private JButton getInitialButton() {
        if (initialButton == null) {
            initialButton = new JButton();
            initialButton.setText("Parafa");
            initialButton.setPreferredSize(new Dimension(80, 26));
            // The INITIAL type makes this button write the parafa row of the current user.
            initialButton.addActionListener(new ImageSaver(new Integer(INITIAL), initialImage));
        }
        return initialButton;
    }

    private FlowLayout getFlowLayout() {
        if (flowLayout == null) {
            flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.RIGHT);
        }
        return flowLayout;
    }

    //==============================
    // DATA
    //==============================

    /** iniciuj data */
    private void initData() {
        // signature source, sem se pouze ukladaji data
        SQLBuilder sb = DSDB.createBuilder("*", "D019SIGNATURE", "", "", "");
        // The signature source is never shown in a table. It only serves lookups and writes by
        // user and type.
        DSDBDataServer ds = new DSDBDataServer(sb);
        ds.addPrepare(new DefaultDataSourcePrepare(){
            public void prepareDataSource(DataSource dataSource) {
                // EDIT_MODE_NO is set on the signature source, and delete confirmation is turned
                // off, so the remove handler's delete call runs straight through.
                EditModeModel em= new EditModeModel(dataSource, EditModeModel.EDIT_MODE_NO);
                dataSource.setEditModeModel(em);

                dataSource.setDeleteQuestionEnabled(false);
                
                // primarni klic je G001_ID a D901_ID
                dataSource.getColumn("G001_ID").setPrimaryKey(true);
                // Marking both columns as the key makes each row unique by user and type.
                // setActualRow later looks rows up by the same pair.
                dataSource.getColumn("D901_ID").setPrimaryKey(true);
                
            }
        });
        ds.setUsePreparedStatements(true);
        try {
            // If open fails, the exception is only printed and signatureSource stays null.
            ds.open();
            signatureSource = ds.getDataSource();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // tabulka pro useri
        userTable.setId("dokserv.complextable.signaturetab");

        // uzivatel source
        SQLBuilder sb2 = DSDB.createBuilder("DISTINCT G001_ID", "D019SIGNATURE", "", "", "");
        // DISTINCT over the same table yields one row per user who has at least one signature or
        // initial row.
        DSDBDataServer ds2 = new DSDBDataServer(sb2);
        ds2.addPrepare(new DefaultDataSourcePrepare(new String[]{"G001_ID"}){
            public void prepareDataSource(DataSource dataSource) {
                EditModeModel em= new EditModeModel(dataSource, EditModeModel.EDIT_MODE_NO_EDITING);
                dataSource.setEditModeModel(em);

                // The pick list turns the numeric id into a user name, both in the table and in
                // the preview label.
                dataSource.getColumn("G001_ID").setPickList(DSPickList.jmenoUzivatele());
                dataSource.getColumn("G001_ID").setCaption("Jm\u00E9no u\u017Eivatele");
            }
        });

        try {
            ds2.open();
            dataSource = ds2.getDataSource();
            // The table is bound only if the open succeeds. Otherwise dataSource stays null.
            userTable.setDataSource(dataSource);
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }

        // dvojklik zobrazi podpisy uzivatele
        userTable.getDBTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {                
                // Only a double click refreshes the preview. A single click just moves the
                // selection.
                if (e.getClickCount() == 2) {
                    showCurrentUserSignatures();
                }
            }
        });
        
        
        
    }

    /** ulozi image do tabulky podle typu */
    class ImageSaver implements ActionListener {

        /**
         * D901_ID value this saver writes, either SIGNATURE or INITIAL.
         */
        Object signatureType;

        ImageTemplate imageTemplate;

        public ImageSaver(Object type, ImageTemplate imageTemplate) {
            this.signatureType= type;
            this.imageTemplate= imageTemplate;
        }

        public void actionPerformed(ActionEvent e) {
            // A cancelled dialog returns null, and nothing is stored.
            byte[] image= getImageByteArray();
            if(image == null)
                return;

            // ulozim ho, nejprve hledam. Unikatni je G001_ID,D901_ID
            try{
                // ukazuj na aktualni object
                boolean exists= signatureSource.setActualRow(new String[]{"G001_ID","D901_ID"}, new Object[]{dataSource.getActualValue("G001_ID"),signatureType});
                // When a row is found, setActualRow has made it the current row, so only its image
                // column is overwritten. When none is found, a new row is created with both key
                // values and the image.
                if(!exists){
                    signatureSource.addRow();
                    signatureSource.startUpdateLater();
                    signatureSource.setActualValue(dataSource.getActualValue("G001_ID"), "G001_ID");
                    signatureSource.setActualValue(signatureType, "D901_ID");
                    signatureSource.setActualValue(image, imageColumn);
                    signatureSource.commitUpdateLater();
                }
                else{
                    // klidne update cely image
                    signatureSource.setActualValue(image, imageColumn);
                }

                // refresh viditelne tabulky
                showCurrentUserSignatures();

            }
            catch (Exception e1){
                e1.printStackTrace();
            }
               

        }
    }
    
    /** vrati byte[] podpisu. Zobrazi file chooser nad adresarem se signature */
    public static byte[] getImageByteArray(){
        JFileChooser fch= new JFileChooser();
        fch.setMultiSelectionEnabled(false);
        fch.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The start directory comes from the configuration key, with "//" as the default when the
        // key is not set.
        fch.setCurrentDirectory(new File(SPConfigure.getConfig().get("dokserv.filechooser.signature","//")));
        
        // filtr na gif
        FileFilter filter= new FileFilter(){
            public boolean accept(File f) {
                String s= f.getName();            
                // Directories are accepted so the user can browse. Files are matched on a
                // lower-cased name, so both .gif and .GIF pass.
                if(s.toLowerCase().endsWith(".gif") || f.isDirectory())
                    return true;
                else
                    return false;
            }

            public String getDescription() {
                return ".gif, .GIF";
            }
            
        };
        fch.setFileFilter(filter);
        
        fch.setDialogTitle("Vyberte soubor s podpisem...");
        
                
        // Only an approved choice counts; a file highlighted before Cancel is not used.
        if(fch.showOpenDialog(AppManager.getAppManager().getAppFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        File file= fch.getSelectedFile();
        
        if(file == null)
            return null;
        
        // zapamatuj adresar posledniho souboru pro priste
        SPConfigure.getConfig().set("dokserv.filechooser.signature", file.getParent());
        
        // The whole file is read into memory and returned as-is.
        return FileUtil.getByteArrayFromFile(file);
        
    }
    

    /** nastavi texty a zobrazi image */
    private void showCurrentUserSignatures(){
        // nastavi label text
        userNameLabel.setText("<html><body><b>"+dataSource.getColumn("G001_ID").getPickList().getShowValueFor(dataSource.getActualValue("G001_ID"))+"</b></body></html>");

        // nastavi image. Hledam aktualni radek nad G001 a D901 (podpis a parafa)
        boolean exists= signatureSource.setActualRow(new String[]{"G001_ID","D901_ID"}, new Object[]{dataSource.getActualValue("G001_ID"),new Integer(SIGNATURE)});
        // Each lookup moves the current row of signatureSource. If no row is found, setImage(null)
        // clears the preview instead of keeping the previous user's image.
        signatureImage.setImage(exists ? signatureSource.getActualValue(imageColumn) : null);

        // The second lookup runs after the first, so when the method returns, signatureSource
        // rests on the initial lookup, not the signature one.
        exists= signatureSource.setActualRow(new String[]{"G001_ID","D901_ID"}, new Object[]{dataSource.getActualValue("G001_ID"),new Integer(INITIAL)});
        initialImage.setImage(exists ? signatureSource.getActualValue(imageColumn) : null);
    }

    private DBComplexTable getUserTable() {
        // The table is created lazily, first by initialize, so initData finds it already built.
        if (userTable == null) {
            userTable = new DBComplexTable();
        }
        return userTable;
    }    
}
