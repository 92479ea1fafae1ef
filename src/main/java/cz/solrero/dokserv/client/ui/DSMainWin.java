/*
 * Main application window; it adds nothing to DefaultAppFrame's constructor.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.application.DefaultAppFrame;

/**
 * Hlavni okno aplikace
 *
 */
public class DSMainWin extends  DefaultAppFrame{
    public DSMainWin() throws Exception{
       super();
    }
}
