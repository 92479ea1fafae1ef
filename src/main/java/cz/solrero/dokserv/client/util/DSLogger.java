package cz.solrero.dokserv.client.util;

import cz.solrero.dokserv.client.DSConfig;

/**
 * Ladici vypisy klienta na konzoli; vypisuji se, kdyz je zapnuty debug (DSConfig.debugLevel() != 0).
 */
public final class DSLogger {

    private DSLogger() {
    }

    public static void info(String msg) {
        if (DSConfig.debugLevel() != 0) {
            System.out.println(msg);
        }
    }
}
