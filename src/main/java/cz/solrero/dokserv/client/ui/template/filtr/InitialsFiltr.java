/*
 * Ignores the incoming XML and returns an XSL-FO fragment with one fo:external-graphic element per
 * initials image stored for the document. getInitials queries the image bytes and writes each one
 * to a new client file with a random .gif name. getFileSRC then reads each file's size back,
 * resizes it by a height of 50, and builds the elements from the absolute file: paths. Each call
 * to apply queries again and writes new files.
 */
package cz.solrero.dokserv.client.ui.template.filtr;

import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.file.ClientFileType;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.util.OperationUtil;
import cz.solrero.dokserv.util.RandomUtil;

import java.awt.Dimension;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class InitialsFiltr implements ITemplateFiltr{
  public static final String ID ="INITIALS";
  /**
   * Concatenated straight into the SQL condition, so a null id produces the text DOKPID=null.
   */
  Integer idDocument=null;

  public InitialsFiltr(Integer aIdDocument) {
    idDocument = aIdDocument;
  }

  public String apply(String xml, XMLFiltr xmlFiltr) {

    return getFileSRC();
  }

    /**
    * getFileSRC
    *
    * @return String - fo:external-graphic elementy pro vsechny parafy
    */  
  private String getFileSRC() {

    List files = getInitials();
    StringBuffer src = new StringBuffer();
    Dimension sizeImg = null;
    Dimension imageSize = null;
    for (int i = 0; i <files.size();i++) {
      imageSize = ClientFile.getImageSize(((File)files.get(i)).getAbsolutePath());
      // The size comes from OperationUtil for a height of 50, and Dimension.getWidth and getHeight
      // return doubles, so the output reads, for example, width="40.0px".
      sizeImg = OperationUtil.dimensionBySizeHeight(50,imageSize.getSize());
      System.out.println("sizeImg="+sizeImg);
      src.append("<fo:external-graphic width=\"").append(sizeImg.getWidth()).append("px\" height=\"").append(sizeImg.getHeight()).append("px\" src=\"").append("file:").append(((File)files.get(i)).getAbsolutePath()).append("\"").append("/>");
    }
    // With no rows the loop does not run and the result is an empty string.
    return src.toString();

  }

    /**
    * getInitials
    *
    * @return List - ulozene soubory s parafami
    */
  private List getInitials() {
    List files = new ArrayList();
    // Joins the signature, document-signature and user tables on the user id and keeps only rows
    // where both D901_ID columns equal 2.
    String where = "DOKPID" + "=" + this.idDocument + " AND  "+
    "D019SIGNATURE.D901_ID" + "=" + 2+ " AND   "+
    "D021DOCSIG.D901_ID" + "=" + 2+ " AND "+
    "D019SIGNATURE.G001_ID" +" = " + "D021DOCSIG.G001_ID" +" AND "+
    "G001UZIV.ID_G001" +"=" +"D021DOCSIG.G001_ID" ;
    // Only the image column D019_SIGNATURE is selected.
    SQLBuilder builder = DSDB.createBuilder("D019_SIGNATURE","D019SIGNATURE, D021DOCSIG, G001UZIV",where,"","");
    DSDBDataServer server = new DSDBDataServer(builder);
    try {
      // A server or query error goes on to the caller; the errors caught here are only printed.
      server.open();
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    DataSource dataSource = server.getDataSource();
    for (int i=0; i<dataSource.getRowCount();i++) {
      // Each row's bytes become one GIF file of type SIGNATURE.
      files.add(ClientFile.saveFile(ClientFileType.SIGNATURE, RandomUtil.randomString()+".gif",
         (byte[])dataSource.getValue("D019_SIGNATURE",i)));
    }
    return files;
  }

}
