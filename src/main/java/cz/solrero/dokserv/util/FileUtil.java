/*
 * Reads, writes and MD5-hashes whole files in memory, turning IOException into a RuntimeException
 * that names the file; hashMD5 reads through getByteArrayFromFile.
 */
package cz.solrero.dokserv.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Prace se soubory. Chyby vstupu a vystupu se hlasi jako RuntimeException.
 */
public final class FileUtil {

  private FileUtil() {
  }

  public static byte[] getByteArrayFromFile(File f) {
    try {
      return Files.readAllBytes(f.toPath());
    } catch (IOException ex) {
      throw new RuntimeException("Soubor nelze precist: " + f, ex);
    }
  }

  /**
   * Zapise (prepise) cely soubor, chybejici adresare zalozi.
   */
  public static void writeByteArrayToFile(File f, byte[] data) {
    try {
      // The absolute path gives even a bare file name a parent directory to create; the mkdirs
      // result is ignored, so failure surfaces when writing.
      File parent = f.getAbsoluteFile().getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      // Null data writes an empty file, truncating existing content.
      Files.write(f.toPath(), data == null ? new byte[0] : data);
    } catch (IOException ex) {
      throw new RuntimeException("Soubor nelze zapsat: " + f, ex);
    }
  }

  /**
   * @return MD5 obsahu souboru
   */
  public static byte[] hashMD5(File f) {
    try {
      return MessageDigest.getInstance("MD5").digest(getByteArrayFromFile(f));
    } catch (NoSuchAlgorithmException ex) {
      throw new RuntimeException(ex);
    }
  }
}
