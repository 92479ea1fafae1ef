/*
 * Static registry that gives the rest of the client one shared instance of each DAO interface,
 * each bound to its SOAP implementation. All thirteen instances are obtained in static field
 * initialisers when the class is first initialised, in declaration order. From then on every
 * getter returns that same object. There are no setters, so using another implementation means
 * changing the field here.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.client.dao.soap.AdresarUserSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.DBSQLSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.DataDokumentuSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.FileSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.SchvalovaniSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.SearchSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.SecuritySOAPDAO;
import cz.solrero.dokserv.client.dao.soap.SignatureSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.StreamSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.TreeSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.TypUzluSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.UserSOAPDAO;
import cz.solrero.dokserv.client.dao.soap.UzelSOAPDAO;

public class DefaultDAO {

	/**
	 * If any of these initialisers throws, class initialisation fails and no getter of DefaultDAO
	 * can be used afterwards.
	 */
	private final static IAdresarUserDAO ADRESAR_USER_DAO = AdresarUserSOAPDAO.getInstance();
	private final static IUzelDAO UZEL_DAO = UzelSOAPDAO.getInstance();
	private final static IDBSQLDAO DBSQL_DAO = DBSQLSOAPDAO.getInstance();
	private final static IUserDAO USER_DAO = UserSOAPDAO.getInstance();
	private final static IDataDokumentuDAO DATA_DOKUMENTU_DAO = DataDokumentuSOAPDAO.getInstance();
	private final static ITypUzluDAO TYP_UZLU_DAO = TypUzluSOAPDAO.getInstance();
	private final static ITreeDAO TREE_DAO = TreeSOAPDAO.getInstance();
	private final static ISecurityDAO SECURITY_DAO = SecuritySOAPDAO.getInstance();
	private final static ISchvalovaniDAO SCHVALOVANI_DAO = SchvalovaniSOAPDAO.getInstance();
	private final static IFileDAO FILE_DAO = FileSOAPDAO.getInstance();
	private final static ISignatureDAO SIGNATURE_DAO = SignatureSOAPDAO.getInstance();
	/**
	 * The stream DAO comes from StreamSOAPDAO.factory and is the only one here not obtained
	 * through getInstance.
	 */
	private final static IStreamDAO STREAM_DAO = StreamSOAPDAO.factory();
	private final static ISearchDAO SEARCH_DAO = SearchSOAPDAO.getInstance();
	
	
	public static IAdresarUserDAO getAdresarUserDAO() {
		return ADRESAR_USER_DAO;
	}
	
	public static IUserDAO getUserDAO() {
		return USER_DAO;
	}

	public static IUzelDAO getUzelDAO() {
		return UZEL_DAO;
	}

	public static IDataDokumentuDAO getDataDokumentuDAO() {
		return DATA_DOKUMENTU_DAO;
	}
	
	public static ITypUzluDAO getTypUzluDAO() {
		return TYP_UZLU_DAO;
	}

	public static ITreeDAO getTreeDAO() {
		return TREE_DAO;
	}

	public static ISecurityDAO getSecurityDAO() {
		return SECURITY_DAO;
	}

	public static ISchvalovaniDAO getSchvalovaniDAO() {
		return SCHVALOVANI_DAO;
	}

	public static IDBSQLDAO getDBSQLDAO() {
		return DBSQL_DAO;
	}

	public static IFileDAO getFileDAO() {
 		return FILE_DAO;
	}

	public static ISignatureDAO getSignatureDAO() {
		return SIGNATURE_DAO;
	}

	public static IStreamDAO getStreamDAO() {
		return STREAM_DAO;
	}

	public static ISearchDAO getSearchDAO() {
 		return SEARCH_DAO;
	}

}
