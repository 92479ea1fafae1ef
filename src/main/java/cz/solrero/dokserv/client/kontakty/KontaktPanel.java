/*
 * Builds the contacts tab in init rather than in the constructor. A query over every column of
 * N001ADRES is opened through a data server. Its data source then feeds both a table and the
 * address edit form, which are joined in one split template and added as a tab. Column preparation
 * steps are registered before the server is opened, so they apply when the columns are loaded.
 */
package cz.solrero.dokserv.client.kontakty;

import cz.solrero.appmanager.AppManager;
import cz.solrero.appmanager.TabbedModulePanel;
import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.template.Template;
import cz.solrero.db.template.TemplateFactory;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.ui.SPDialog;

import javax.swing.JOptionPane;

class KontaktPanel extends TabbedModulePanel {

  public KontaktPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  }

  public void init() {
	  
	  this.setToolBar(AppManager.getAppManager().getSPToolBar());
	  
    // Selects all columns ("*") from N001ADRES, with the remaining builder arguments left empty.
    SQLBuilder builder = DSDB.createBuilder(
        "*",
        "N001ADRES",
        "",
        "",
        "");
    DSDBDataServer server =
        new DSDBDataServer(builder);
    // Both prepares are registered before server.open() in the try block below; this first one is
    // given six column names.
    server.addPrepare(
        new DefaultDataSourcePrepare(new String[] {
        "id_n001",
        "n001_naz1",
        "n001_naz2",
        "n001_ulice",
        "n001_mesto",
        "n001_psc"}));
    // novy kontakt dostane ID_N001 ze sekvence (jako v ChooseKontakt)
    server.addPrepare(new DefaultDataSourcePrepare() {
      public void prepareColumn(Column c) {
        if (c.isIdentifiedBy("ID_N001")) {
          c.setSequence(true);
        }
      }
    });

    // Any failure here is printed and shown, and no template is added.
    try {
      // getDataSource is called only after open has run.
      server.open();
      DataSource ds = server.getDataSource();
      ds.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_FULL);
      DBComplexTable table =
          new DBComplexTable("adresar.wizard");
      // The table and AdresarEditPanel receive the same ds, so a row chosen in one is the data the
      // other shows and edits.
      table.setDataSource(ds);
      AdresarEditPanel adresarEdit =
          new AdresarEditPanel(ds);

      Template kontaktyPanel =
          TemplateFactory.createSplitTemplTempl(
              "kontakt.edit",
              "Konakty",
              table,
              adresarEdit);
      this.addTemplate(kontaktyPanel);

    }
    catch (Exception ex) {
      ex.printStackTrace();
      SPDialog.messageStr(ex.toString(), JOptionPane.ERROR_MESSAGE);
    }

  }

}
