package cz.solrero.dokserv.util;

import javax.swing.tree.TreePath;

/**
 * Textova adresa uzlu: ds://kod_stromu/uzel/uzel/...
 */
public final class DSUrl {

  private DSUrl() {
  }

  public static String getUrl(String treeCode, TreePath path) {
    StringBuffer url = new StringBuffer("ds://").append(treeCode);
    Object[] uzly = path.getPath();
    for (int i = 0; i < uzly.length; i++) {
      url.append('/').append(uzly[i]);
    }
    return url.toString();
  }
}
