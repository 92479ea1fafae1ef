/*
 * Table data source for a document's approval list, with one row per approver holding name,
 * approval state, change date and a deletion flag. It also decides who may edit, comparing the
 * logged-in user by id. That user may edit the table as the document author or when listed in a
 * row, and may edit a single row when it is theirs and its neighbours in the chain allow it. Reads
 * without a row index use the data source's current row, which the owning tab pane moves.
 */
package cz.solrero.dokserv.client.properties.schvalovani;

import cz.solrero.db.Column;
import cz.solrero.db.DataServer;
import cz.solrero.db.DataSource;
import cz.solrero.db.EditModeModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.client.dao.DSPickList;
import cz.solrero.dokserv.client.security.SecurityUtil;

import java.util.Date;

public class SchvalovaniDataSource extends DataSource {
    /**
     * autor dokumentu
     */
    private Integer authorDoc = null;
    /**
     * When true, canEditRow refuses every row; the flag is fixed at construction.
     */
    private boolean readOnly;

    public SchvalovaniDataSource(DataServer dataServer, Integer authorDoc, boolean readOnly) {
        super(dataServer);
        this.authorDoc = authorDoc;
        this.readOnly = readOnly;

        // Six columns are defined: ID_USER, DATE2 and DEL are hidden, and KOD_STAVU is the only
        // one neither hidden nor marked non-editable, with a pick list of approval states.
        Column col = new Column();
        col.setColumnClass(String.class);
        col.setCaption("Id user");
        col.setColumnName("ID_USER");
        col.setVisible(false);
        addColumn(col);

        col = new Column();
        col.setColumnClass(String.class);
        col.setCaption("Jméno a příjmení");
        col.setColumnName("JMEN");
        col.setEditable(false);
        addColumn(col);

        col = new Column();
        col.setColumnClass(Integer.class);
        col.setCaption("Stav");
        col.setColumnName("KOD_STAVU");
        col.setPickList(DSPickList.stavSchvalovani());
        addColumn(col);

        col = new Column();
        col.setColumnClass(Date.class);
        col.setDruhHodnoty(Column.DRUH_DATUM_CAS);
        col.setCaption("Změněno");
        col.setColumnName("DATE");
        col.setEditable(false);
        addColumn(col);

        col = new Column();
        col.setColumnClass(Date.class);
        col.setCaption("DATE2");
        col.setColumnName("DATE2");
        col.setVisible(false);
        addColumn(col);

        col = new Column();
        col.setColumnClass(Boolean.class);
        col.setCaption("DEL");
        col.setColumnName("DEL");
        col.setVisible(false);
        addColumn(col);
        this.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO);
    }


    /**
     * Rows form an ordered approval chain. Read-only mode and an empty table always give false, as
     * does a row that belongs to another user.
     */
    public boolean canEditRow(int row) {
        if (readOnly) {
            return false;
        }
//        if not exist any row then false
        if (this.getRowCount() == 0) {
            return false;
        }

//        pokud radek nepatri prihlasenemu uzivateli, pak false
        if (!getValueAt(row, "ID_USER").equals(SecurityUtil.getUser().getId())) {
            return false;
        }

//        pokud je jen jeden radek, pak true
        if (this.getRowCount() == 1) {
            return true;
        }

//        jinak
//        aktualni radek schvalen
//        predchozi.Row == Schvaleno (nebo neexistuje)
//        next.Row != schvaleno
        if (
                getStavAtRow(row).equals(SchvalovaniDataModel.SCHVALENO)
                        &&
                        (
                	(row == 0) ||
                                getStavAtRow(row - 1).equals(SchvalovaniDataModel.SCHVALENO)
                        )
                        &&
                        ((getRowCount() == row + 1) ||
                                !getStavAtRow(row + 1).equals(SchvalovaniDataModel.SCHVALENO))
                ) {
            // This branch and the next differ only in whether the current row is SCHVALENO, so
            // together they allow the row when the row above is SCHVALENO or absent and the row
            // below is not SCHVALENO or absent. Example with three rows where only row 0 is
            // SCHVALENO: rows 0 and 1 pass, while row 2 fails because row 1 is not approved.
            return true;
        }


//        jinak
//        aktualni radek neni schvalen
//        predchozi.Row == Schvaleno (nebo neexistuje)
//        next.Row != schvaleno
        if (
        		!getStavAtRow(row).equals(SchvalovaniDataModel.SCHVALENO)
                        &&
                        (
                                (row == 0) ||
                                getStavAtRow(row - 1).equals(SchvalovaniDataModel.SCHVALENO)
                        )
                        &&
                        (
                                (getRowCount() == row + 1) ||
                                !getStavAtRow(row + 1).equals(SchvalovaniDataModel.SCHVALENO)
                        )
                ) {
            return true;
        }
        // Reached when the row above is not approved or the row below is already approved.
        return false;
    }

    /**
     * Pokud je uzivatel autorem dokumentu a nebo je obsazen v tabulce,
     * tak je schopen editace tabulky. Jinak pro neho vzdy false.
     *
     * @return true/false
     */
    public boolean canEdit() {
        // Author status is checked first, so a null author grants editing even on an empty table.
        if (isUserAutor() || isUserInTable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * zda je prihlaseny uzivatel obsazen v tabulce schvalovatelu
     */
    public boolean isUserInTable() {
        for (int i = 0; i < getRowCount(); i++) {
            // Stops at the first row whose ID_USER equals the logged-in user's id; an empty table
            // gives false.
            if (getValueAt(
                    i,
                    "ID_USER").equals(
                    SecurityUtil.getUser().getId())

                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no author is known (null) or when the author id equals the logged-in user's id.
     */
    public boolean isUserAutor() {
        if (authorDoc == null || authorDoc.equals(SecurityUtil.getUser().getId())) {
            return true;
        }

        return false;
    }


    /**
     * vraci stav aktualniho radku
     */
    public Integer getStavAtRow() {
        // Uses the data source's current row, so the result follows the selection the tab pane
        // sets.
        return getStavAtRow(getCurrentRow());
    }

    public Integer getStavAtRow(int row) {
        return (Integer) getValueAt(row, "KOD_STAVU");
    }

    public Integer getIDUserAtRow() {
        return (Integer) getValueAt(getCurrentRow(), "ID_USER");
    }

    public String getActualNameUser() {
        return (String) getValueAt(getCurrentRow(), "JMEN");
    }

    /**
     * An empty table gives false without reading a cell; otherwise it returns the current row's
     * hidden DEL flag, which setNavigation uses to enable removal.
     */
    public boolean isActualCanDel() {
        if (getRowCount() == 0) {
            return false;
        } else {
            return (Boolean) getValueAt(getCurrentRow(), "DEL");
        }
    }
}
