/*
 * A closed set of client folder names, each ending in a slash so that ClientFile can join the base
 * path, the folder and a file name.
 */
package cz.solrero.dokserv.client.file;

import java.io.Serializable;

  public class ClientFileType implements Serializable {
    private String name = null;

  private ClientFileType(String name)
  {
    this.name = name;
}

public String toString() { return name; }

    public static final ClientFileType CACHE=new ClientFileType("cache/");
    public static final ClientFileType TMP=new ClientFileType("tmp/");
    /**
     * TMP must already be initialized when this line runs. SIGNATURE then resolves to a folder
     * nested in TMP, so clearing TMP also removes it.
     */
    public static final ClientFileType SIGNATURE=new ClientFileType(TMP.toString() +"signature/");

}
