package cz.solrero.dokserv.client;

import cz.solrero.tools.SPConfigure;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DSConfig {

	/**
	 * Identifikator aktivniho klienta.
	 */
	private static String idActiveClient = null;

	/**
	 * -1 neni inicializovan
	 * 0 neni debug 
	 */
	private static int debug = -1;

	/**
	 * cesta uloziste docserv
	 */
	 private static String docServPath = null;


	/**
	 * skryty konstruktor
	 */
	private DSConfig() {
	}

	/**
	 * Vrati identifiktor aktivniho klienta.
	 *
	 * @return Identifikator aktivniho klienta.
	 */
	public final static String getIdActiveClient() {
		// Created on the first call and kept in the static field, so later calls return the same
		// identifier.
		if (idActiveClient == null) {
			idActiveClient = createIdActiveClient();
		}
		return idActiveClient;
	}

	/**
	 * Metoda vytvori nahodny identifikator klienta.
	 * @return Nahodny identifikator.
	 */
	private final static String createIdActiveClient() {
		   SecureRandom prng = null;
		    try {
		        prng = SecureRandom.getInstance("SHA1PRNG");
		    } catch (NoSuchAlgorithmException ex) {
		        ex.printStackTrace();
		    }
		    int number = prng.nextInt();
		    // Negative draws are negated before being turned into text; a zero draw gives "0".
		    return number > 0 ? (new Integer(number)).toString() : (new Integer(number * -1)).toString() ;
	}


	 /**
	* Vraci aktualni level debugu.
	* @return int Level debugu, 0 debug off.
	*/
	public static final int debugLevel() {
		// -1 means the level has not been read yet. It comes from "dokserv.debug" with a default
		// of 2, so debug is on unless it is configured to 0.
		if(debug == -1) {
			debug = SPConfigure.getConfig().getCommonInt("dokserv.debug", 2);
		}
		return debug;
	}

	/**
	* Vraci stav debugu. Aktualni level debugu vypise na konzoli.
	*
	* @return bool informace, je na "debug" nebo ne.
	*/
	public static final boolean isDebug() {
		// The level is printed on every call, and any nonzero level counts as debug.
		System.err.println("Debug je " + debugLevel());
		return debugLevel() != 0;
	}

 	/**
	* Vrati cestu ke stremove docservu.
	* @return cesta pro uloziste stremu.
	*/
	public static String getDocServPath() {
		// The path is resolved once and cached; later calls do not re-read the configuration.
		if(docServPath == null) {
			docServPath = createDocServPath();
		}
		return docServPath;
	}
 
	private static String createDocServPath(){
		 // When "dokserv.file" is not set, the path defaults to a "docserv" folder in the user's
		 // home. mkdirs also creates any missing parent folders.
		 String docServPathPom = SPConfigure.getConfig().get("dokserv.file", System.getProperty("user.home") + "/docserv/");
		 System.out.println("docServPathPom=" + docServPathPom);
 		 File pom = new File(docServPathPom);
		 if(!pom.exists()) {
			System.out.println("vytvarim " + pom);
			pom.mkdirs(); // pokud cesta ke konci neexistuje, doplni ji.
		 }
		 return docServPathPom;
		
	}
 
}
