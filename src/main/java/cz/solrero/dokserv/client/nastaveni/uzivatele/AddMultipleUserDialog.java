/*
 * Modal dialog for creating many users at once from a pasted list of names. The transfer button
 * turns each text line into a row of an in-memory table (name, a login derived from the name,
 * reference code) and blanks repeated logins. apply reads one shared password and the stredisko
 * and zarazeni values from the VlastnostiUzivatele tab, then calls modul.addUser once for each row
 * that has a login. The table held by sds is the state shared by the button handler,
 * opravDuplicity and apply.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.PanelHead;
import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SPSplitPane;
import cz.solrero.ui.SPTabbedPane2;
import cz.solrero.ui.SPToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class AddMultipleUserDialog extends CenterDialog {
    /**
     * Performs the actual inserts in apply, so it must be non-null by the time apply reaches a row
     * with a login.
     */
    UzivateleModul modul = null;
    
    VlastnostiUzivatele vlastnostiUzivatele1 = new VlastnostiUzivatele();
    SPTabbedPane2 sPTabbedPane21 = new SPTabbedPane2();
    SPSplitPane sPSplitPane1 = new SPSplitPane();
    SPSplitPane sPSplitPane2 = new SPSplitPane();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    PanelHead panelHead2 = new PanelHead();
    BorderLayout borderLayout4 = new BorderLayout();
    SPToolBar sPToolBar1 = new SPToolBar();
    DBComplexTable dBComplexTable1 = new DBComplexTable();
    Border border2;
    Border border3;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    /**
     * In-memory server holding the user table; initDataServer gives it its DataSource, which
     * convertTextToTable, opravDuplicity and apply all read and write.
     */
    SimpleDataServer sds = new SimpleDataServer();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    PanelHead panelHead1 = new PanelHead();
    Border border4;
    JButton jButton1 = new JButton();
    Border border5;

    public UzivateleModul getModul() {
        return modul;
    }

    public AddMultipleUserDialog(UzivateleModul modul) {
        super(AppManager.getAppManager().getAppFrame(), "Hromadně vložit uživatele", true, 7);
        this.modul = modul;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        border4 = BorderFactory.createEmptyBorder(3, 0, 2, 0);
        border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        sPToolBar1.setBorder(border4);
        sPToolBar1.setOpaque(false);
        border1 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        border2 = BorderFactory.createEmptyBorder();
        border3 = BorderFactory.createEmptyBorder();
        this.setSize(555, 570);
        vlastnostiUzivatele1.setId("vlastUziv");
        vlastnostiUzivatele1.setCaption("Obecné");
        vlastnostiUzivatele1.setIconFromFile("/resource/img/user16.png");
        // Name and login come from each table row, so these fields of the shared properties tab
        // are disabled and read-only; password, reference code and the other shared values are
        // still entered there.
        vlastnostiUzivatele1.getJmeno().setEnabled(false);
        vlastnostiUzivatele1.getJmeno().setEditable(false);
        vlastnostiUzivatele1.getLogin().setEnabled(false);
        vlastnostiUzivatele1.getLogin().setEditable(false);
        vlastnostiUzivatele1.jLabel2.setEnabled(false);
        vlastnostiUzivatele1.jLabel3.setEnabled(false);
        sPTabbedPane21.addTemplate(vlastnostiUzivatele1);
        sPSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        sPSplitPane1.setBorder(null);
        sPSplitPane1.setLastDividerLocation(160);
        sPSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        sPSplitPane2.setBorder(null);
        sPSplitPane2.setLastDividerLocation(250);
        jPanel2.setLayout(borderLayout1);
        jPanel4.setLayout(borderLayout2);
        jPanel3.setDebugGraphicsOptions(0);
        jPanel3.setLayout(borderLayout3);
        panelHead2.setText("Tabulka uživatelů");
        jPanel6.setLayout(borderLayout4);
        jTextArea1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        jTextArea1.setBorder(border1);
        jScrollPane1.setBorder(border5);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(2);
        flowLayout1.setVgap(2);
        jPanel5.setLayout(flowLayout1);
        panelHead1.setText("Zdrojový seznam uživatelů");
        jButton1.setPreferredSize(new Dimension(180, 23));
        jButton1.setText("Přenést do tabulky uživatelů");
        jButton1.addActionListener(new AddMultipleUserDialog_jButton1_actionAdapter(this));
        // Layout: the vertical split has the properties tabs at the bottom and a horizontal split
        // on top, whose left side holds the source text area with the transfer button and whose
        // right side holds the toolbar and user table.
        getContentPane().add(sPSplitPane1, BorderLayout.CENTER);
        sPSplitPane1.add(sPTabbedPane21, JSplitPane.BOTTOM);
        sPSplitPane1.add(sPSplitPane2, JSplitPane.TOP);
        sPSplitPane2.add(jPanel2, JSplitPane.TOP);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jButton1, null);
        jPanel2.add(panelHead1, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(jTextArea1, null);
        sPSplitPane2.add(jPanel3, JSplitPane.BOTTOM);
        jPanel3.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(sPToolBar1, BorderLayout.NORTH);
        jPanel6.add(dBComplexTable1, BorderLayout.CENTER);
        jPanel3.add(panelHead2, BorderLayout.NORTH);
        sPToolBar1.setViewText(true);
        sPToolBar1.setFloatable(false);
        sPSplitPane1.setDividerLocation(320);
        sPSplitPane2.setDividerLocation(210);
        dBComplexTable1.setId("userManager.addMultiple");
        // Runs after the components exist, because it attaches the data source to dBComplexTable1
        // and fills sPToolBar1 from that table's actions.
        this.initDataServer();
        jTextArea1.requestFocusInWindow();
    }

    /**
     * Defines three String columns, JMEN, LOGIN and REF; these names are the keys used by every
     * getValueAt, setValueAt and setActualValue call in this class.
     */
    public void initDataServer(){
        DataSource dataSource=new DataSource(sds);
        sds.setDataSource(dataSource);
        Column c=new Column();
        c.setColumnClass(String.class);
        c.setCaption("Jméno a příjmení");
        c.setColumnName("JMEN");
        dataSource.addColumn(c);
        c=new Column();
        c.setColumnClass(String.class);
        c.setCaption("Přihlašovací jméno");
        c.setColumnName("LOGIN");
        dataSource.addColumn(c);
        c=new Column();
        c.setColumnClass(String.class);
        c.setCaption("Referenční kód");
        c.setColumnName("REF");
        dataSource.addColumn(c);

        dataSource.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
        try {
            dBComplexTable1.setDataSource(dataSource);
        }
        catch (Exception ex) {
        }
        // The toolbar reuses the table's default actions and shows them in the small variant.
        sPToolBar1.setRootButtons(dBComplexTable1.getDefaultTableActions().getToolBarButtons());
        sPToolBar1.viewSmall();
    }

    /**
     * Returns true only when every row with a login was created. Example: rows A, B and C where
     * B's insert throws gives failed = 1 and rowsToDelete = [0, 2]; rows 0 and 2 are removed from
     * the table, a warning is shown and false is returned, leaving only B in the table.
     */
    public boolean apply() {
    	// Duplicates are checked again here. A NO answer aborts; any other answer continues, and
    	// the rows whose login was blanked are skipped by the loop below.
    	int duplicit = opravDuplicity();
    	if((duplicit > 0) && 
    			(SPDialog.confirmStr(this, 
    					  "Byly nalezeny duplicitní přihlašovací jména (" + duplicit + "), odpovídající uživatelé nebudou vytvořeni.\nPřejete si pokračovat?", 
    					  "Kontrola duplicit", "YES NO", JOptionPane.QUESTION_MESSAGE) == SPDialog.NO)){
    		return false;
    	}    	    	
    	// One password, stredisko and zarazeni serve all new users. The casts require those fields
    	// to hold Integer or null.
    	String pass = new String(vlastnostiUzivatele1.getHeslo().getPassword());
        Integer stredisko = (Integer)vlastnostiUzivatele1.getStredisko().getValue();
        Integer zarazeni = (Integer)vlastnostiUzivatele1.getZarazeni().getValue();
        // pass comes from new String, so only the blank check can reject it.
        if (pass == null || pass.trim().equals("")) {
             SPDialog.messageStr("Nelze vytvořit uživatele bez hesla.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!vlastnostiUzivatele1.isPasswordOk()){
             SPDialog.messageStr("Zadaná hesla se neshodují", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        ArrayList rowsToDelete = new ArrayList();
        int failed = 0;
        for(int i = 0; i < sds.getDataSource().getRowCount(); i++){
        	String login = (String)sds.getDataSource().getValueAt(i, "LOGIN");
        	String name = (String)sds.getDataSource().getValueAt(i, "JMEN");
        	// A non-empty REF in the row wins; otherwise the shared reference code is used.
        	// Example: the line "Jan Novak 42" gives REF "42", while "Jan Novak" gives "" and
        	// falls back to the tab's code.
        	String ref;
        	if(sds.getDataSource().getValueAt(i, "REF") != null && 
        			! sds.getDataSource().getValueAt(i, "REF").equals("")){
        		ref = (String)sds.getDataSource().getValueAt(i, "REF");
        	}
        	else{
        		ref = vlastnostiUzivatele1.getRefKod().getText();
        	}
        	
        	// Rows with a null or blank login, including those blanked by opravDuplicity, are
        	// skipped and count as neither created nor failed.
        	if((login != null) && (! login.trim().equals(""))){
	        	try {
	        		modul.addUser(login, pass, name, null, ref, stredisko, zarazeni);
	        		// Each success records its row index. A SQLException counts as a failure,
	        		// reports that login and lets the loop continue with the next row.
	        		rowsToDelete.add(new Integer(i));
	        		
	        	}
	        	catch (SQLException ex) {
	        		failed++;
	        		String error = ex.getLocalizedMessage();
	        		// getLocalizedMessage can be null, and toString at least gives the exception
	        		// class.
	        		if(error == null){
        				error = ex.toString();
        			}
		             SPDialog.messageStr("Chyba při přidání uživatele (" + login + "):\n" + error, JOptionPane.ERROR_MESSAGE);
		             ex.printStackTrace();	            
	        	}
        	} 
        }
        // Created rows are removed only on partial failure, so calling apply again does not insert
        // them a second time. Delete confirmation is turned off just for that call. When all rows
        // succeed, the table is kept and true is returned.
        if(failed > 0){
        	if(rowsToDelete.size() > 0){
        		// Converts the Integer list into the int[] that delete takes.
        		int[] rowsToDelete2 = new int[rowsToDelete.size()];
        		for(int j = 0; j < rowsToDelete.size(); j++){
        			rowsToDelete2[j] = ((Integer)rowsToDelete.get(j)).intValue();
        		}
        		try {
					sds.getDataSource().setDeleteQuestionEnabled(false);
					sds.getDataSource().delete(rowsToDelete2);
					sds.getDataSource().setDeleteQuestionEnabled(true);
				} catch (Exception e) {}
        	}
            SPDialog.messageStr("Některé uživatele se nepodařilo vytvořit (" + failed + ").", JOptionPane.WARNING_MESSAGE);
            return false;
		}
        return true;
    }

    /**
     * Rebuilds the table from the text, then blanks repeated logins and tells the user how many
     * login fields were cleared.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        this.convertTextToTable();
        int duplicit = opravDuplicity();
        if(duplicit > 0){
            SPDialog.messageStr("Byly nalezeny duplicitní přihlašovací jména (" + duplicit +
            		"). U kolizních záznamů bylo pole Přihlašovací jméno nastaveno na prázdné.\n" +
            		"Pokud tyto záznamy neopravíte, odpovídající uživatelé nebudou vytvořeni.", 
             		JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Walks the rows in order and keeps each LOGIN seen as a HashMap key. A later row with a login
     * already seen is set to null, so the first occurrence keeps it. Example: novak, svoboda,
     * novak makes the third row null and returns 1. Null is a valid HashMap key, so every null
     * login after the first one also counts.
     */
    public int opravDuplicity(){
    	/* 
    	 * V tabulce najde duplicitní přihlašovací jména a na záznamech, které k nim odpovídají kromě prvního 
    	 * vyprázdní sloupec s přihl. jménem.  
    	 */
    	HashMap uziv = new HashMap();
    	int pocetDuplicit = 0;
    	for(int i = 0; i < sds.getDataSource().getRowCount(); i++){
			if(uziv.containsKey(sds.getDataSource().getValueAt(i, "LOGIN"))){
				sds.getDataSource().setValueAt(null, i, "LOGIN");
				pocetDuplicit++;
			}
			else{
				uziv.put(sds.getDataSource().getValueAt(i, "LOGIN"),null);
			}
		}
    	return pocetDuplicit; 
    }
    
    /**
     * Replaces the table contents. Each line is trimmed, which also drops a trailing carriage
     * return, and runs of whitespace are collapsed to one space. The pattern takes trailing digits
     * as the reference and the rest as the name. Example: "  Jan   Novak 123" becomes "Jan Novak
     * 123", giving name "Jan Novak" and ref "123". Blank lines and digit-only lines such as "123"
     * yield an empty name and are skipped.
     */
    public void convertTextToTable(){
        this.sds.clear();
        String text = jTextArea1.getText();
        String[] radky = text.split("\\n");
        for (int i = 0; i < radky.length; i++){
            String r = radky[i].trim();
            r = r.replaceAll("\\s+"," ");
            Pattern p = Pattern.compile("^(.*?)\\s*(\\d*)$");
            Matcher m = p.matcher(r);
            if(m.matches()){
                String pomJmen = m.group(1);
                if((pomJmen != null) && (!pomJmen.trim().equals(""))){
                    String pomLogin = VlastnostiUzivatele.loginFromName(pomJmen);
                    String pomRef = m.group(2);
                    System.out.println(pomJmen + " - " + pomLogin + " - " + pomRef);

                    // The appended row becomes the current one, which the three setActualValue
                    // calls fill.
                    this.sds.getDataSource().addRowMoveLast();
                    this.sds.getDataSource().setActualValue(pomJmen,"JMEN");
                    this.sds.getDataSource().setActualValue(pomLogin,"LOGIN");
                    this.sds.getDataSource().setActualValue(pomRef,"REF");
                }
            }
        }
    }
}
