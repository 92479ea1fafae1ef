/*
 * Looks up the signatures with D901_ID equal to 1 for a document and pairs each stored image file
 * with its user's name. The query is the same three-table join as for initials but also selects
 * G001_JMEN. apply calls getSignature, discards the list and returns null, so from a filter chain
 * its only effect is writing the image files.
 */
package cz.solrero.dokserv.client.ui.template.filtr;

import cz.solrero.db.DataSource;
import cz.solrero.db.SQLBuilder;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.file.ClientFileType;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.util.RandomUtil;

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
public class SignatureFiltr implements ITemplateFiltr{

  public static final String ID ="SIGNATURE";
  private final Integer idDocument;
  
  public SignatureFiltr(Integer aIdDocument) {
    idDocument =aIdDocument;
  }

  public String apply(String xml, XMLFiltr xmlFiltr) {
    getSignature();
    // The XML input and xmlFiltr are both unused, and the result is null.
    return null;
  }
  
  
    /**
    * getSignature
    *
    * @return List - SignaturePair pro kazdy podpis dokumentu
    */
  public List getSignature() {
    List files = new ArrayList();
    System.out.println("getSignature=");
    String where = "DOKPID"+"="+idDocument+" AND  "+
        "D019SIGNATURE.D901_ID"+"=" + 1 +" "+
        " AND "+"D021DOCSIG.D901_ID"+"=" +1+" AND "+
        "D019SIGNATURE.G001_ID" +" = " + "D021DOCSIG.G001_ID" +" AND "+
        "G001UZIV.ID_G001" +"=" +"D021DOCSIG.G001_ID" ;
    // Two columns are selected here, the image and the name, and they are read back by those
    // names.
    SQLBuilder builder = DSDB.createBuilder("D019_SIGNATURE"+","+"G001_JMEN",
        "D019SIGNATURE, D021DOCSIG, G001UZIV",where,"","");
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
      SignaturePair pair = new SignaturePair();
      // The name is random, so each call writes another file even for the same signature.
      pair.setImage(ClientFile.saveFile(ClientFileType.SIGNATURE, RandomUtil.randomString()+".gif",
         (byte[]) dataSource.getValue("D019_SIGNATURE",i)));
      // The name value is cast to String, so a non-String value throws ClassCastException.
      pair.setName((String)dataSource.getValue("G001_JMEN",i));
      files.add(pair);
    }
    return files;
  }
  
  public static void main (String[] args)
  
  {
    // In Java source this literal holds one backslash, so it prints as ASDdas\DA.
    String test="ASDdas\\DA";
    System.out.println("sd"+test);
    System.out.println("File.pathSeparator="+File.separator);
    // The regex matches one backslash and the replacement inserts two, so the line prints
    // ASDdas\\DA.
    System.out.println("test.r"+ test.replaceAll("\\\\","\\\\\\\\"));
    
    
  }
}
