/*
 * Prints a document's approval protocol: a main report fed by parameters taken from the document,
 * plus two subreports listing the approvals and the signatures. init gathers the parameters, opens
 * both data sources by document id through createDataSource, attaches the approval-state pick
 * list, and builds a TiskAction that it fires at once. factoryShow does construction and init in
 * one call. The two create…DS methods build SQL text for DSDB.createBuilder and can also be used
 * on their own.
 */
package cz.solrero.dokserv.client.signaturesystem;

import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.SimpleDataServer;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.dao.DSPickList;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.tisk.TiskAction;
import cz.solrero.tools.SPAction;

import java.awt.Image;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SignatureSystem {

  Dokument document;
  SPAction tiskProtokolu;

  public SignatureSystem( Dokument doc ) {
    document = doc;
  }

  public void init() {

    Map param = new HashMap();
    param.put( "nazev", document.getNazev() );
    // Dates are passed as java.util.Date taken from the document's Calendar; the creator's name
    // comes from the user DAO by the user id stored on the document.
    param.put( "vytvoreno", document.getDatumVytvoreni().getTime() );
    param.put( "zmeneno", document.getDatumVytvoreni().getTime() );
    param.put( "vytvoril", DefaultDAO.getUserDAO().getUserById(document.
        getVytvoril()).getJmeno() );

    DataSource schvaleniDataSource = createSchvalovaniDS( document.getId() );
    DataSource podpisyDataSource = createSignatureDS( document.getId() );

    // Maps the stored state codes in D014_STAV to display values from DSPickList.
    schvaleniDataSource.getColumn( "D014_STAV" ).setPickList(
        DSPickList.stavSchvalovani() );

    SimpleDataServer masterServer = new SimpleDataServer();
    // The master source gets one empty row; all real content comes through param and the two
    // subreport sources.
    masterServer.add( new Object[0] );

    DataSource src = new DataSource( masterServer );
    masterServer.setDataSource( src );

    // Each inner row pairs a compiled subreport with its data source and two name strings.
    tiskProtokolu = new TiskAction( "protokol_schvalovani.class",
                                    src,
                                    param,
                                    new Object[][] {
                                    { "protokol_schvalil_tab.class",
                                    schvaleniDataSource,
                                    "schvalovani_dataSource",
                                    "schvalovani_subreport" } ,
                                    { "protokol_podpisy_tab.class",
                                    podpisyDataSource,
                                    "podpisy_dataSource",
                                    "podpisy_subreport" }
                                    },
                                    false );
    // init ends by triggering the print action directly with a null event.
    tiskProtokolu.actionPerformed( null );
  }

  public static void factoryShow( Dokument showDokument ) {
    SignatureSystem signatureSystem = new SignatureSystem( showDokument );
    signatureSystem.init();
  }

  public static final DataSource createSignatureDS( Integer dokpid ) {
    String select = "G001_JMEN,D021_DATE, D019SIGNATURE.D019_SIGNATURE";
    // The left join keeps each signer of the document even when no signature row matches that user
    // and D901_ID.
    String from =
        "G001UZIV, D021DOCSIG left join D019SIGNATURE on (D019SIGNATURE.G001_ID = D021DOCSIG.G001_ID and D019SIGNATURE.D901_ID = D021DOCSIG.D901_ID)";
    String where = "(DOKPID = " + dokpid +
        " and G001UZIV.ID_G001 = D021DOCSIG.G001_ID)";
    SQLBuilder builder = DSDB.createBuilder( select, from, where, "", "" );
    return createDataSource( builder );
  }

  public static final DataSource createSchvalovaniDS( Integer dokpid ) {
    String select =
        "D014SCHVAL.ID_G001, G001UZIV.G001_JMEN, D014_STAV, D014_DAT, D019SIGNATURE.D019_SIGNATURE";
    String from =
        " D014SCHVAL LEFT JOIN D019SIGNATURE ON D014SCHVAL.ID_G001 = D019SIGNATURE.G001_ID AND D019SIGNATURE.D901_ID = 2, D900SCHVALST, G001UZIV";
    String where = "D014SCHVAL.ID_G001 = G001UZIV.ID_G001 AND " +
        "DOKPID = " + dokpid +
        " AND  D014SCHVAL.D014_STAV = D900SCHVALST.D900_ID ";
    SQLBuilder builder = DSDB.createBuilder( select, from, where, "",
        " D014_INDEX " );
    return createDataSource( builder );
  }

  /**
   * If open fails, the exception is printed and the server's data source is still returned, so
   * callers get no error signal.
   */
  private static final DataSource createDataSource( SQLBuilder builder ) {
    DSDBDataServer server = new DSDBDataServer( builder );
    try {
      server.open();
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    final DataSource dataSource = server.getDataSource();
    server.setDataSource( dataSource );
    return dataSource;
  }

  public static Image getScaledImage() {
    return null;
  }
}
