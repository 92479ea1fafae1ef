package cz.solrero.dokserv.client.file;

import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.tools.SPFile;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.ImageIcon;

/**
 * Rozsiruje tridu SPFile. Pridava metody pro praci se soubory klienta
 * a jejich synchronizaci se serverem
 */
public class ClientFile extends SPFile {

  public static final String TYPE_DOC_SABLONA="sablona";
  public static final String TYPE_DOC_VZOR="dsvzor";

  /**
   * Read once when the class loads; every path here is this prefix plus the type folder and file
   * name.
   */
  private static final String PATH = DSConfig.getDocServPath();


  /**
   * Konstruktor
   *
   * @param pathname String
   */
  public ClientFile(String pathname) {
    super(pathname);
  }

  /**
   * Pokusi se nacist soubor ze serveru
   *
   * @return File
   */
  private static File getFile(SynchronizedFileType typeFile,String nameFile,byte[] hashCode) throws
      FileNotFoundException {
    return DefaultDAO.getFileDAO().getFile(typeFile,hashCode,nameFile);
  }

  /**
   * Vrati pozadovany soubor
   *
   * @param nameFile
   * @return File
   */
  public static File getSynchronizedFile(SynchronizedFileType typeFile,String nameFile) throws
        FileNotFoundException {
    // A missing local copy is replaced by the server's file; an existing one is sent with its MD5
    // hash and the local file is returned, whatever the server call yields.
    File file = new File(PATH + typeFile + nameFile);
    if (!file.exists()) {
      file = getFile(typeFile,nameFile,null);
    }
    else {
      getFile(typeFile,nameFile,FileUtil.hashMD5(file));
    }
    return file;
  }


  /**
   * Vrati pozadovany soubor
   *
   * @param nameFile
   * @return File
   */
  public static File getFile(ClientFileType typeFile,String nameFile) throws
        FileNotFoundException {
    // Only builds the path; the file is neither checked nor fetched.
    return new File(PATH + typeFile + nameFile);
  }



  /**
   * Ulozi soubor
   *
   * @param typeFile
   * @param nameFile
   * @param byteFile
   * @return File
   */
  public static File saveFile(ClientFileType typeFile,String nameFile,byte[] byteFile){
    // The type folder is created first so the write has a directory. Example: type CACHE and name
    // a.doc give PATH + cache/a.doc.
    File file = new File(getDir(PATH + typeFile) + nameFile);
    FileUtil.writeByteArrayToFile(file, byteFile);
    return file;
  }

  /**
   * Creates missing folders and returns the path unchanged; a failed mkdirs is ignored.
   */
  public static String getDir(String path){
    File dir=new File(path);
    if (!dir.exists()){
      dir.mkdirs();
    }
    return path;
  }


  /**
   * Odstrani docasnou slozku klienta
   */
  public static void clearTMP(){
    // SIGNATURE lies under tmp/, so it is removed too.
    File file=new File(PATH + ClientFileType.TMP);
    removeDir(file);
  }

  /**
   * Odstrani vsechny podadresare a soubory dane slozky
   *
   * @param removeFile File
   */
  public static void removeDir(File removeFile) {
    // Children go first because File.delete fails on a non-empty directory; failed deletes are
    // ignored.
    if (removeFile.isDirectory()) {
      String[] potomci = removeFile.list();
      for (int i = 0; i < potomci.length; i++) {
        File pomFile = new File(removeFile, potomci[i]);
        removeDir(pomFile);
      }
      removeFile.delete();
    }
    else {
      removeFile.delete();
    }
  }

  /**
   * zdvoji zpetna lomitka \ na \\
   * @param s
   * @return
   */
  public static String doubleSlashes(String s) {
      // Both strings are regex-escaped: the pattern matches one backslash and the replacement
      // writes two, so a\b becomes a\\b.
      return s.replaceAll("\\\\","\\\\\\\\");
  }

  public static Dimension getImageSize(String file) {
      Dimension retVal = null;
      ImageIcon image = new ImageIcon(file);
      // ImageIcon reports -1 for both sizes when the file cannot be loaded.
      retVal = new Dimension(image.getIconWidth(), image.getIconHeight());
      return retVal;
  }

  public static void main(String[] args) {
    Dimension velikost=ClientFile.getImageSize("test");
    System.out.println("velikost="+velikost);
  }
}
