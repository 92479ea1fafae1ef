/*
 * Wraps a document's raw content bytes so they can be serialized as one object; getData hands back
 * the stored array itself, typed as Object.
 */
package cz.solrero.dokserv.bo;

import cz.solrero.dokserv.util.Serialize;

/**
 * Obsah (data) dokumentu.
 */
public class DataDokumentu implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private byte[] data;

  public DataDokumentu(byte[] data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }

  public static byte[] serialize(DataDokumentu data) {
    return Serialize.serialize(data);
  }
}
