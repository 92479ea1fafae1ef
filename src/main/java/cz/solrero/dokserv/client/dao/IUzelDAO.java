/*
 * Contract for the node tree of folders and documents. It covers adding, reading, moving, copying,
 * linking and deleting nodes, and creating and editing documents from templates. It also covers
 * document locking, attachments, suggestions, approval lists, history and per-document settings.
 * Nodes are addressed as Uzel objects or by Integer or int ids, depending on the method.
 * editDokumentTemplate is the only method that declares a checked exception.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.client.model.TempleteTreeNode;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.exception.DocumentIsLockException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IUzelDAO {

	// pridavani uzlu
	public Uzel addAdresar(Adresar adresar, Uzel parent);
	
	/**
	 * Takes the parent and tree as ids, while addAdresar takes the parent as a Uzel.
	 */
	public Uzel addDokument(Dokument dokument, Integer idParentUzel, Integer idStrom);
    
	/**
	 * Adds a document together with its template model and approval model in one call.
	 */
	public Uzel addDokumentTemplate(Dokument dokument, Integer idParentUzel, Integer idStrom, TemplateModel templateModel, SchvalovaniDataModel schvalovaniModel);
	 
	// získavani uzlu
	public Adresar getAdresar(Integer id);

	public Dokument getDokument(Integer id);
	
	public Dokument getDokument(Integer id, boolean getData);

	public List getChildren(Uzel uzel);

	/**
	 * Takes a primitive int tree id, as getUzelById does, unlike the Integer ids used elsewhere.
	 */
	public List getRootsTreeByIdTree(int idTree);

	public Uzel getUzelById(int idUzel);

	public void delUzel(Integer idAdresar); // smazani adresare
	
	/**
	 * Overloaded with moveUzel taking a new parent Uzel; this variant takes a target Tree.
	 */
	public void moveUzel(Uzel uzel, Tree tree);
	
	public IUserObject getUserObject(Uzel uzel);

	public void updateUserObject(IUserObject userObject);
	
	public void updateNode(Uzel uzel);

	public void moveUzel(Uzel uzel, Uzel newParent);

	public void copyNode(Uzel uzel, Uzel newParent);

	public void createLink(Uzel uzel, Uzel parent);

	/**
	 * Templates are read per tree id, first the root and then the children of a given node.
	 */
	public TempleteTreeNode getTempateTreeRoot(Integer idTree);
	
	public List getTempateTreeChildren(TempleteTreeNode node, Integer idTree);
	
 	public Set getKeyTemplate(Integer idPattern);
	
 	public void addTemplateKeys(HashMap hashMap, Integer idDocument);
	
	public Map getMapTemplate(Integer idDocument);
	
	public Uzel getUserHomeNode(Integer idUser);

	/**
	 * Takes the document id, the edited template model and autorZa, returns an Integer, and
	 * declares DocumentIsLockException.
	 */
	public Integer editDokumentTemplate(Integer idDokument,
			TemplateModel templateModel, Integer autorZa) throws DocumentIsLockException;
	
	/**
	 * Locking takes both a user id and a document id, while isLockDokument and unLockDokument take
	 * only the document id.
	 */
	public void lockDokument(Integer idUser, Integer idDokument);
			
	public boolean isLockDokument(Integer idDokument);
	
	public void unLockDokument(Integer idDokument);
	
	public void savePattern(String nameDokument, TemplateModel templateModel, Integer idSablona);

	public Integer createUserHome(Integer idUser);

	public List getAttachByIdNode(Integer idNode);

	public void removeAttach(Uzel uzel);

	public List getSuggestion(Integer idDokument);

	public List getSchvaleneDokumenty(Integer idUser);
	
	public List getNeschvaleneDokumenty(Integer idUser);

	/**
	 * Takes both the old and the new document id together with a map.
	 */
	public void editSuggestions(Integer idOldDokument, Integer newIdDokument, Map suggMap);
	
	public List getHistoryDocumentModel(Integer idDocument);
	
	/**
	 * Novy dokument se jmenem newName podle verze idDocument v adresari newParent.
	 */
	public Uzel copyDocument(Integer idDocument, Integer oldParent, Integer newParent, boolean isFromDocumentActive, String newName);

	public List getSettingsDocumentByIdDokument(Integer idDocument);

	/**
	 * Writes a List of settings for one document id, the same shape that
	 * getSettingsDocumentByIdDokument returns.
	 */
	public void saveSettingsDocumentByIdDokument(Integer idDocument, List settings);
	
	public List dokumentyKeSchvaleni(Integer idUser);
	
	public List vyjadreneDokumenty(Integer idUser);
 	
 }
