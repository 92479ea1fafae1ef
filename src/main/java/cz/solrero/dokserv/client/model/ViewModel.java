/*
 * A DataModel over a given tree, creatable only within this package.
 */
package cz.solrero.dokserv.client.model;

import cz.solrero.dokserv.bo.Tree;

public class ViewModel extends DataModel {

    ViewModel(Tree tree) {
        super(tree);
    }

}
