/*
 * Loads the stringsWin resource bundle once, when the class is first used, and shares it through
 * the static label field.
 */
package cz.solrero.dokserv.client.ui;

import java.util.ResourceBundle;

public class DefaultResources {

    public final static ResourceBundle label = ResourceBundle.getBundle("cz.solrero.dokserv.client.resource.txt.stringsWin");


}
