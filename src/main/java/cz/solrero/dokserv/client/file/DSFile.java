package cz.solrero.dokserv.client.file;

import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.tools.SPFile;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Rozsiruje tridu SPFile. Pridava metody pro synchronizaci souboru
 * se serverem
 */
public class DSFile extends SPFile {

  public static final String TYPE_DOC_SABLONA="sablona";
  public static final String TYPE_DOC_VZOR="dsvzor";

  private static final String PATH = DSConfig.getDocServPath();


  /**
   * Konstruktor
   *
   * @param pathname String
   */
  public DSFile(String pathname) {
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
  public static File getFile(SynchronizedFileType typeFile,String nameFile) throws
        FileNotFoundException {
    // A missing local copy is fetched without a hash and the server's file returned; an existing
    // copy is sent with its MD5 hash, and the local file is returned regardless of that call's
    // result.
    File file = new File(PATH + typeFile + nameFile);
    if (!file.exists()) {
      file = getFile(typeFile,nameFile,null);
    }
    else {
      getFile(typeFile,nameFile,FileUtil.hashMD5(file));
    }
    return file;
  }

}
