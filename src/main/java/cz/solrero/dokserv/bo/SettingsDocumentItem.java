/*
 * Holds one document setting as a key, sub-key and value fixed at construction; only key and value
 * can be read back, the sub-key has no getter.
 */
package cz.solrero.dokserv.bo;

/**
 * Jedno nastaveni dokumentu (tabulka D020DOCSETT), napr. MULTILIST = N.
 */
public class SettingsDocumentItem implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private String key;
  private String subKey;
  private String value;

  public SettingsDocumentItem(String key, String subKey, String value) {
    this.key = key;
    this.subKey = subKey;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
