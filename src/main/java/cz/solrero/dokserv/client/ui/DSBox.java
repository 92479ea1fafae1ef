package cz.solrero.dokserv.client.ui;

import cz.solrero.dokserv.bo.Uzel;

/**
 * Schranka uzlu pro kopirovani a presun (DSPopupMenu).
 */
public final class DSBox {

    /** uzel ve schrance, null = prazdna */
    private static Uzel node = null;
    /** 1 kopirovat, 2 vyjmout (presunout) */
    private static int type = 0;

    private DSBox() {
    }

    public static synchronized void setNode(Uzel uzel, int typ) {
        node = uzel;
        type = typ;
    }

    public static synchronized Uzel getNode() {
        return node;
    }

    public static synchronized int getType() {
        return type;
    }

    public static synchronized void cleanBox() {
        node = null;
        type = 0;
    }
}
