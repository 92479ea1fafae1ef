package cz.solrero.tools;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Soubor aplikace. Přidává určení typu souboru podle přípony a jeho popis pro uživatele.
 */
public class SPFile extends File {

  /** popisy typů souborů podle typu (přípony) */
  private static final Map<String, String> typy = new HashMap<String, String>();

  static {
    typy.put("txt", "Textovy dokument");
    typy.put("doc", "Word");
    typy.put("avi", "avi");
    typy.put("pdf", "PDF");
    typy.put("sablona", "Šablona");
    typy.put("dsvzor", "Vzor dokumentu");
    typy.put("rtf", "RTF dokument");
  }

  public SPFile(String pathname) {
    super(pathname);
  }

  /**
   * Typ souboru podle přípony: přípona bez tečky malými písmeny, bez přípony prázdný řetězec.
   *
   * @param fileName jméno souboru
   * @return typ souboru
   */
  public static String getGenericExtension(String fileName) {
    int tecka = fileName.lastIndexOf('.');
    if (tecka < 0) {
      return "";
    }
    return fileName.substring(tecka + 1).toLowerCase(Locale.ROOT);
  }

  /**
   * Popis typu souboru pro uživatele. Neznámý typ se vrací tak, jak je.
   *
   * @param type typ souboru (přípona)
   * @return popis typu
   */
  public static String getTypeDescription(String type) {
    String popis = typy.get(type);
    return popis == null ? type : popis;
  }
}
