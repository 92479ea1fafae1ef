/*
 * Client-side data access for tree nodes, directories, documents, templates, attachments,
 * suggestions and approval lists; each request goes to the SOAP binding stub from getService(),
 * and each reply is turned back into objects. Most arguments go out through
 * Transport.prepareTransport and most replies come back through Transport.decodeTransport, while
 * Uzel, Adresar and Dokument use their own serialize methods. Calls that change structure
 * (addAdresar, both moveUzel variants) also patch the local Uzel graph: the parent's child list,
 * the parent link, and the tree id of the whole loaded subtree through setStrom. Most methods
 * catch RemoteException, print the stack trace and return null or a default. moveUzel instead
 * rethrows it as IllegalStateException, and editDokumentTemplate passes DocumentIsLockException on
 * to the caller. Creating a document from a template and editing one are both followed by
 * editSuggestions, which stores the template's suggestions against the resulting document id.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.dokserv.bo.SettingsDocumentItem;
import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModelItem;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniNodeType;
import cz.solrero.dokserv.bo.template.Suggestion;
import cz.solrero.dokserv.bo.template.tree.TemplateTreeNodeUserObject;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IUzelDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.model.TempleteTreeNode;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.util.DSLogger;
import cz.solrero.dokserv.exception.DocumentIsLockException;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.ArrayUtil;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.dokserv.util.Serialize;
import cz.solrero.dokserv.util.Transport;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method asks getService() for the binding at the start of the call instead of keeping it in
 * a field.
 */
public class UzelSOAPDAO extends SOAPDAO implements IUzelDAO, Serializable {

	private static UzelSOAPDAO instance = null;

	private UzelSOAPDAO() {

	}

	/**
	 * Builds a new object on each call rather than returning a shared one.
	 */
	public static UzelSOAPDAO getInstance() {
		return new UzelSOAPDAO();
	}

	/**
	 * A null id returns null without any remote call, and a failed remote call also ends in null.
	 */
	public Adresar getAdresar(Integer id) {
		if (id == null) {
			return null;
		}
		Adresar addr = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			addr = (Adresar) Transport.decodeTransport(binding.getAdresarbyId(id));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return addr;
	}

	/**
	 * Vraci uzel pomoci identifikatoru uzlu
	 */
	public Uzel getUzelById(int id) {
		// Zero is rejected before the server is contacted, while negative ids are passed through
		// unchanged.
		if (id == 0) {
			throw new IllegalStateException("Identifikátor pomoci, ktereho budeme hledat uzel nemuze byt 0.");
		}
		Uzel uzel = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			uzel = (Uzel) Transport.decodeTransport(binding.getUzel(id));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return uzel;
	}

	/**
	 * Decodes by hand instead of using Transport: Base64 text, then deserialization to a List
	 * whose elements must all be Uzel, or the cast throws. Each child's parent is set to the given
	 * node so the result links back into the caller's tree, but the parent's own child list is not
	 * changed here.
	 */
	public List getChildren(Uzel parent) {
		SOAPServiceSoapBindingStub binding = getService();
		String uzlyString = null;
		try {
			uzlyString = binding.getChildren(parent.getId(),parent.getIdStrom());
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		byte[] decode = MyBase64.decode(uzlyString);
		List listSer = new ArrayList();
		listSer = (List) Serialize.deserialize(decode);
		for (int i = 0; i< listSer.size(); i++) {
			((Uzel)listSer.get(i)).setParent(parent);
		}
		return listSer;
	}

	/**
	 * Returns the milliseconds from now until the given timestamp. For example, now+5000 gives
	 * about 5000, and a timestamp in the past gives a negative number.
	 */
	public long getTime(long time) {
		return time - System.currentTimeMillis();
	}

	public List getRootsTreeByIdTree(int idTree) {
		String uzlySer = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			uzlySer = binding.getRootsTree(idTree);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return (List) Transport.decodeTransport(uzlySer);
	}

	/**
	 * Both arguments are checked before any remote call. The server receives the parent id, the
	 * encoded directory, the parent's tree id and the current user's id.
	 */
	public Uzel addAdresar(Adresar adresar, Uzel parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Parent nemuze byt null");
		}
		if (adresar == null) {
			throw new IllegalArgumentException("Adresar nemuze byt null");
		}
		Uzel newUzel = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			newUzel = (Uzel) Transport.decodeTransport(binding.addAdresar(parent.getId(), Transport
					.prepareTransport(adresar),parent.getIdStrom(),SecurityUtil.getUser().getId()));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		// The returned node is attached locally: it takes the parent's tree id and a link back to
		// the parent.
		newUzel.setIdStrom(parent.getIdStrom());
		newUzel.setParent(parent);
		// If the parent's children were never loaded (null), the full list is fetched through
		// DataModel after the insert, so it does not end up holding only the new node. If they
		// were loaded, the new node is simply appended.
		if (parent.getChildren() == null) {
			parent.setChildren(DataModel.instanceOf().getChildren(parent));
		} else {
			parent.addChildren(newUzel);
		}
		return newUzel;
	}

	/**
	 * The document id is checked first, so a node that has both ids resolves to its Dokument. A
	 * node with neither id returns null.
	 */
	public IUserObject getUserObjectUzel(Uzel uzel){
		if (uzel.getDokument() != null) {
			return getDokument(uzel.getDokument());
		}
		if (uzel.getAdresar() != null) {
			return getAdresar(uzel.getAdresar());
		}
		
		return null;
	}
	
	/**
	 * Same as the two-argument form with aktive set to true.
	 */
	public Dokument getDokument(Integer id) {
		return getDokument(id, true);
	}

	/**
	 * A null id throws IllegalStateException; the aktive flag is passed straight to
	 * getDokumentbyId.
	 */
	public Dokument getDokument(Integer id, boolean aktive) {
		if (id == null) {
			throw new IllegalStateException("Identifikátor id nemuze byt zde null");
		}
		Dokument dok = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			dok = (Dokument) Transport.decodeTransport(binding.getDokumentbyId(id, aktive));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return dok;
	}

	/**
	 * Unlike addAdresar, the returned node is not linked into any local parent; only its tree id
	 * is set, from the argument.
	 */
	public Uzel addDokument(Dokument dokument, Integer idParentUzel, Integer idStrom) {
		if (idParentUzel == null) {
			throw new IllegalArgumentException("Id Parent nemuze byt null");
		}
		if (dokument == null) {
			throw new IllegalArgumentException("Dokument nemuze byt null");
		}
		Uzel newUzel = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			newUzel = (Uzel) Transport.decodeTransport(binding.addDokument(idParentUzel, Transport
					.prepareTransport(dokument),idStrom,SecurityUtil.getUser().getId()));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		newUzel.setIdStrom(idStrom);
		return newUzel;
	}

	/**
	 * Prida dokument ze sablony, vrati novy uzel dokumentu
	 */
	public Uzel addDokumentTemplate(Dokument dokument, Integer idParentUzel, Integer idStrom,
			TemplateModel templateModel, SchvalovaniDataModel schvalovaniModel) {
		Uzel newUzel = null;
		// The lists map from the template is sent as it is, not through prepareTransport.
		HashMap kliceMap = templateModel.getLists();
		// When getVytvoril and getVytvorilZa differ, the getVytvorilZa user must be present in the
		// approval model as an entry that cannot be deleted.
		if(!dokument.getVytvoril().equals(dokument.getVytvorilZa())){
			boolean isIn = false;
			SchvalovaniDataModelItem item = null;
			// Only the first item whose user id matches is marked non-deletable, and the loop
			// stops there.
			for(int i= 0; i< schvalovaniModel.getItems().size(); i++){
				item = schvalovaniModel.getItemAt(i);
				if(item.getIdUser().equals(dokument.getVytvorilZa())){
					item.setCanDel(false);
					isIn = true;
					break;
				}
			}
			// If no item matched, a new entry is made with the user's name from the user DAO,
			// state KE_SCHVALENI and the current time. It is marked as new and non-deletable,
			// recorded as created by the current user, and added with addItemDef.
			if(!isIn){
				String name = DefaultDAO.getUserDAO().getUserById(dokument.getVytvorilZa()).getJmeno();
				SchvalovaniDataModelItem autorItem = new SchvalovaniDataModelItem(dokument.getVytvorilZa(), name, SchvalovaniDataModel.KE_SCHVALENI, Calendar.getInstance());
				autorItem.setUserVytvoril(SecurityUtil.getUser().getId());
				autorItem.setIsNew(true);
				autorItem.setCanDel(false);
				schvalovaniModel.addItemDef(autorItem);
			}
		}
		// The approval model is encoded only after the adjustment above, so the server receives
		// the added or changed entry.
		SOAPServiceSoapBindingStub binding = getService();
		try {
			newUzel = (Uzel) Transport.decodeTransport(binding.addDokumentTemplate(Transport.prepareTransport(dokument),
					idParentUzel, idStrom, kliceMap,SecurityUtil.getUser().getId(),Transport.prepareTransport(schvalovaniModel)));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		newUzel.setIdStrom(idStrom);
		// The template's suggestions are stored against the new node's document id, with no old
		// document id.
		editSuggestions(null, newUzel.getDokument(), templateModel.getSuggections());
		DSLogger.info("dovolala jsem add dokument template dao");
		return newUzel;
	}

	/**
	 * Flattens nested maps of sheet id (Integer) to element id (String) to a Collection of
	 * Suggestion into one list. For example, {3→{"p1"→[a,b]}, 5→{"p2"→[c]}} gives [a,b,c], where a
	 * and b get sheet 3 and element "p1". The order follows each map's key iteration.
	 */
	private List prevodPoznamek(Map sugg, Integer dokpid) {
		List poznamky = new ArrayList();
		Iterator iterList = sugg.keySet().iterator();
		while (iterList.hasNext()) {
			Integer idListu = (Integer) iterList.next();
			Map poznamkaKey = (Map) sugg.get(idListu);
			poznamky.addAll(vytvorPoznamky(poznamkaKey, idListu, dokpid));
		}
		return poznamky;
	}

	/*
	 * vytvoreni poznamekv mape ID_HTML -> POZNAMKA
	 */
	private List vytvorPoznamky(Map mapa, Integer idList, Integer dokpid) {
		List polePoznamek = new ArrayList();
		Iterator iter = mapa.keySet().iterator();
		while (iter.hasNext()) {
			String item = (String) iter.next();
			polePoznamek.addAll(vytvorPoznamky2((Collection) mapa.get(item), idList, item, dokpid));
		}
		return polePoznamek;
	}

	/**
	 * Changes the caller's Suggestion objects in place and adds those same objects to the result,
	 * so the source map also ends up holding the stamped values. The offsets and visibility are
	 * copied into the transfer fields.
	 */
	private List vytvorPoznamky2(Collection col, Integer idList, String idElement, Integer dokpid) {
		List pole = new ArrayList();
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			Suggestion item = (Suggestion) iter.next();
			item.setIdDocument(dokpid);
			item.setIdSheet(idList);
			item.setIdElement(idElement);
			item.setTransferFrom(item.getStartOffset());
			item.setTransferTo(item.getEndOffset());
			item.setTransferVisible(item.isVisible());
			pole.add(item);
		}
		return pole;
	}

	/**
	 * suggMap must not be null, because prevodPoznamek iterates its key set; an empty map sends an
	 * empty list. All items are stamped with newIdDokument before the call.
	 */
	public void editSuggestions(Integer idOldDokument, Integer newIdDokument, Map suggMap) {
		List sugg = null;
		sugg = prevodPoznamek(suggMap, newIdDokument);
		SOAPServiceSoapBindingStub binding = getService();
		try {
			binding.editSuggestion(idOldDokument, newIdDokument, Transport
					.prepareTransport(sugg));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Metoda pro Editovani Dokumentu
	 */
	public Integer editDokumentTemplate(Integer idParentDokument, TemplateModel templateModel, Integer autorZa) throws DocumentIsLockException {
		// Returns the document id produced by the server. A lock conflict is rethrown before any
		// suggestions are saved. On another remote failure newId stays null, and editSuggestions
		// still runs with that null.
		Integer newId = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {			
			// Here the lists map goes through prepareTransport, unlike in addDokumentTemplate.
			newId = binding.editDokumentTemplate(idParentDokument, Transport
					.prepareTransport(templateModel.getLists()),SecurityUtil.getUser().getId(),autorZa);
		} catch(DocumentIsLockException ex1) {
			throw ex1;
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}	
		editSuggestions(null, newId, templateModel.getSuggections());
		return newId;
	}

	/**
	 * Metoda pro smazání uzlu pomocí id uzlu
	 */
	public void delUzel(Integer id) {
		// Only the server is told; the node is not removed from any local parent list.
		if (id == null) {
			throw new IllegalArgumentException("Id nemuze byt null");
		}
		SOAPServiceSoapBindingStub binding = getService();
		try {
			binding.delUzel(id);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sets the new tree id on the node and every descendant whose children are loaded; subtrees
	 * with a null child list are left as they are.
	 */
	private void setStrom(Uzel uzel, Tree newTree) {
		uzel.setIdStrom(newTree.getId());
		if (uzel.getChildren() != null) {
			for (int i = 0; i < uzel.getChildren().size(); i++) {
				setStrom(uzel.getChildrenAt(i), newTree);
			}
		}
	}

	/**
	 * Caches the user object on the node and loads it through the DAO from DefaultDAO, not through
	 * this instance. The document id decides which kind is loaded. If the load gives null, the
	 * next call tries again.
	 */
	public IUserObject getUserObject(Uzel uzel) {
		if (uzel.getDokument() != null) {
			if (uzel.getUserObject() == null) {
				uzel.setUserObject(DefaultDAO.getUzelDAO().getDokument(uzel.getDokument()));
			}
		} else {
			if (uzel.getUserObject() == null) {
				uzel.setUserObject(DefaultDAO.getUzelDAO().getAdresar(uzel.getAdresar()));
			}
		}
		return uzel.getUserObject();
	}

	/**
	 * Any object that is not an Adresar is cast to Dokument, so other IUserObject types throw
	 * ClassCastException.
	 */
	public void updateUserObject(IUserObject userObject) {				
		SOAPServiceSoapBindingStub binding = getService();		
		if (userObject instanceof Adresar) {			
			try {
				binding.updateAdresar(Adresar
						.serialize((Adresar) userObject));
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		} else {			
			try {
				binding.updateDokument(Dokument
						.serialize((Dokument) userObject));
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}

	}

//	Metoda pro přesun uzlů mezi stromy
	 public void moveUzel (Uzel uzel, Tree newTree) {
		// A remote failure becomes IllegalStateException before any local change, so the local
		// graph is only altered after the server call returns.
		if (uzel == null) {
			throw new IllegalArgumentException("Uzel nemuze byt null");
		}
		if (newTree == null) {
			throw new IllegalArgumentException("NewTree nemuze byt null");
		}		 
		SOAPServiceSoapBindingStub binding = getService();
		try {
			binding.moveUzel(uzel.getId(), uzel.getIdStrom(), newTree.getId());
		}
		catch (RemoteException ex) {
			throw new IllegalStateException("Uzel nelze presunout", ex);
		}
		if (uzel.getParent() != null) {
			// If the node has a parent, that parent's child list must already be loaded.
			uzel.getParent().getChildren().remove(uzel);
		}
		// After retagging its subtree, the node is left without a parent, so it stands as a root
		// in the target tree.
		setStrom(uzel, newTree);
		uzel.setParent(null);
	 }

	// Metoda pro přesun uzlů mezi adresáři
	 public void moveUzel (Uzel uzel, Uzel newParent) {
		SOAPServiceSoapBindingStub binding = getService();			
		try {
			// The node must have a parent. The server receives the node id, the old parent id, the
			// old tree id, the new parent id, the new tree id and the user id.
			binding.moveNode(uzel.getId(), uzel.getParent().getId(), uzel.getIdStrom(),
					newParent.getId(), newParent.getIdStrom(),SecurityUtil.getUser().getId());
		}
		catch (RemoteException ex) {
			throw new IllegalStateException("Uzel nelze presunout", ex);
		}
		uzel.getParent().getChildren().remove(uzel);
		uzel.setParent(newParent);
		// The Tree object is found from the new parent's tree id by kodTree and then getTreeByKod,
		// and the moved subtree is retagged with it.
		setStrom(uzel, DefaultDAO.getTreeDAO().getTreeByKod(DefaultDAO.getTreeDAO().kodTree(newParent.getIdStrom())));
		// Same rule as in addAdresar: children that were never loaded are fetched whole, and a
		// loaded list gets the node appended.
		if (newParent.getChildren() == null) {
			newParent.setChildren(DataModel.instanceOf().getChildren(newParent));
		} else {
			newParent.getChildren().add(uzel);
		}
	}

	 public Uzel copyDocument(Integer idDocument, Integer oldParent, Integer newParent
			 ,boolean isFromDocumentActive, String newName) {
		 // Returns the node decoded from the server, or null on failure; the local tree is not
		 // updated.
		 SOAPServiceSoapBindingStub binding = getService();
		 Uzel uzel = null;
		 try {
			 uzel = (Uzel) Transport.decodeTransport(binding.copyDocument(idDocument, oldParent, newParent, isFromDocumentActive
					 ,SecurityUtil.getUser().getId(),newName));
		 }
		 catch (RemoteException ex) {
			 ex.printStackTrace();
		 }
		 return uzel;
	 }

	 // Metoda pro zkopírování uzlu pod nový uzel
	 public void copyNode(Uzel uzel, Uzel newParent) {
		 // The node must have a parent. Only the server is updated, so the copy appears locally
		 // only after the children are fetched again.
		 SOAPServiceSoapBindingStub binding = getService();			
		 try {			
			 binding.copyNode(uzel.getId(), uzel.getParent().getId(), uzel.getIdStrom(),
					 newParent.getId(), newParent.getIdStrom(),SecurityUtil.getUser().getId());			
		 } catch (RemoteException ex) {
			 ex.printStackTrace();
		 }
	 }

	 // Metoda pro vytvoření odkazu na uzel
	 public void createLink(Uzel uzel, Uzel newParent) {
		 // The node id fills both of the first two arguments, so unlike copyNode the node needs no
		 // parent.
		 SOAPServiceSoapBindingStub binding = getService();			
		 try {			
			 binding.createLink(uzel.getId(),uzel.getId(),uzel.getIdStrom(),newParent.getId(), 
					 newParent.getIdStrom(),SecurityUtil.getUser().getId());			
		 } catch (RemoteException ex) {
			 ex.printStackTrace();
		 }
	 }

	 // Aktualizace uzlu - pokud dojde k přejmenování (ne aktualizace IUserObjectu) 
	 //uzlu tak se tento uzel musí update. 
	 public void updateNode(Uzel node) {
		 // Sends only the node's own fields; changes to the attached user object are saved through
		 // updateUserObject.
		 SOAPServiceSoapBindingStub binding = getService();
		 try {
			 binding.updateNode(Uzel.serialize(node));
		 } catch (RemoteException ex) {
			 ex.printStackTrace();
		 }
	 }

	 // Metoda pro zjištění korene stromu šablon
	public TempleteTreeNode getTempateTreeRoot(Integer idTree) {		
		// Even after a remote failure, a node is returned, wrapping a null user object.
		Object uo = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			uo = Transport.decodeTransport(binding.getTempateTreeRootUserObject(idTree));
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return new TempleteTreeNode((TemplateTreeNodeUserObject) uo,idTree);		
	}

	 //Metoda pro procházení stromu šablon
	public List getTempateTreeChildren(TempleteTreeNode parent, Integer idTree) {		
		// The parent's user object must be a TemplateTreeNodeUserObject, whose id is sent with the
		// current user's id. Each child is wrapped with the same tree id and linked to the parent.
		// If the call fails, the empty list is returned.
		List userObjects = new ArrayList();
		List uzly = new ArrayList();
		SOAPServiceSoapBindingStub binding = getService();
		try {					
			userObjects = (List) Transport
					.decodeTransport(binding.getTempateTreeChildrenUserObject(SecurityUtil.getUser().getId(),
							((TemplateTreeNodeUserObject) parent.getUserObject()).getId(), idTree));
			
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		for (int i=0; i<userObjects.size();i++) {
			TempleteTreeNode pom = new TempleteTreeNode((TemplateTreeNodeUserObject)userObjects.get(i),idTree);
			pom.setParent(parent);			
			uzly.add(pom);			
		}
		return uzly;
	}

	/**
	 * The array is turned into a HashSet, so duplicate keys collapse into one.
	 */
	public Set getKeyTemplate(Integer id) {		
		SOAPServiceSoapBindingStub binding = getService();
		List list = null;
		try {
			DSLogger.info("Volam klice s sablony" + id);
			list = ArrayUtil.ArrayToList(binding.getKeyTemplate(id));
		} catch (RemoteException ex) {
			ex.printStackTrace();					
		}
		return new HashSet(list);
		
	}

	public void addTemplateKeys(HashMap keys, Integer idDokumentu) {		
		SOAPServiceSoapBindingStub binding = getService();
		try {			
			binding.addTemplateKey(keys,idDokumentu);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}
	}

	/**
	 * If the call fails, the empty map created here is returned.
	 */
	public Map getMapTemplate(Integer idDokumentu) {
		Map mapa = new HashMap();
		SOAPServiceSoapBindingStub binding = getService();
		try {			
			mapa = binding.getMapTemplate(idDokumentu);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}
		return mapa;
	}

	// Metoda pro zjištění home uzlu pro ID uživatele
	public Uzel getUserHomeNode(Integer idUser) {
		SOAPServiceSoapBindingStub binding = getService();
		Uzel node = null;
		try {		
			node = (Uzel) Transport.decodeTransport(binding.getUserHomeNode(idUser));
		}
		catch (RemoteException ex) {
			ex.printStackTrace();			
		}
		return node;
	}
	
	/**
	 * Nastaví dokument do režimu editace
	 */
	public void lockDokument(Integer idUser, Integer dokpid) {
		// lockDokument, unLockDokument and isLockDokument work as a set on the server's edit lock
		// for a document id.
		SOAPServiceSoapBindingStub binding = getService();	
		try {			
			binding.lockDokument(idUser, dokpid);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}	
	}
	
	/**
	 * Zruší režim editace dokumentu
	 */
	public void unLockDokument(Integer dokpid) {
		SOAPServiceSoapBindingStub binding = getService();	
		try {			
			binding.unLockDokument(dokpid);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}
	}
	
	public boolean isLockDokument(Integer dokpid) {
		SOAPServiceSoapBindingStub binding = getService();	
		// The default is true, so a failed remote check reports the document as locked.
		boolean lock = true;		
		try {			
			lock = binding.isLockDokument(dokpid);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}
		return lock;
	}
	
	
	/**
	 * Ulozi vzor jako novy dokument (typ dsvzor, verze 1.0)
	 * pod koren stromu vzoru sablon
	 */
	public void savePattern(String namePattern, TemplateModel templateModel, Integer idSablona) {
		System.out.println("Ukladam vzor");
		System.out.println("Jmeno vzoru je: " + namePattern);
		System.out.println("Hodnota vzoru je: " + templateModel);
		System.out.println("Uzivatel: "+SecurityUtil.getUser().getId());
		// Both getVytvoril and getVytvorilZa are set to the current user, so addDokumentTemplate
		// skips its approval-author step.
		Dokument newDokument = new Dokument();
		newDokument.setVerze(1.0);
		newDokument.setNazev(namePattern);
		newDokument.setStrukturaDokumentu("S");
		newDokument.setTypDokumentu("dsvzor");
		newDokument.setSablona(idSablona);
		newDokument.setVytvoril(SecurityUtil.getUser().getId());
		newDokument.setVytvorilZa(SecurityUtil.getUser().getId());
		// Selects N_D012_ID from D011STRU rows in the Tree.TEMPLATE_PATTERN_TREE tree that have no
		// P_D012_ID. The first column of the first row becomes the parent, so at least one row
		// must come back.
		String[] sql = {"SELECT D011STRU.N_D012_ID FROM"+" D011STRU WHERE D011STRU.P_D012_ID IS NULL "+
				"AND D011STRU.D010_ID='"+Tree.TEMPLATE_PATTERN_TREE+"'"};
		DSDataResult result = DefaultDAO.getDBSQLDAO().sqlQuery(sql);
		Integer idParent = (Integer) ((Object[])result.getData()[0])[0];

		// An empty approval model, so only the template's data and suggestions are stored.
		SchvalovaniDataModel schvalovaniModel = new SchvalovaniDataModel();
		
		DefaultDAO.getUzelDAO().addDokumentTemplate(newDokument, idParent, Tree.TEMPLATE_PATTERN_TREE, templateModel, schvalovaniModel);		
	}

	/**
	 * The server reply is cast to byte[] and read by Uzel.deserialize; only the new node's id is
	 * returned.
	 */
	public Integer createUserHome(Integer idUser) {
		SOAPServiceSoapBindingStub binding = getService();
		Uzel uzel = null;
		try {
			uzel= Uzel.deserialize( (byte[]) binding.createUserHome(idUser) );
		}
		catch (RemoteException ex) {
			ex.printStackTrace();			
		}	
		return uzel.getId();
	}

	/**
	 * Fetches the home node of a fixed user id through DefaultDAO and prints its directory id.
	 */
	public static void main(String[] args) {
		Uzel uzel = DefaultDAO.getUzelDAO().getUserHomeNode(new Integer(1016));
		System.out.println("uzel.getAdresar()=" + uzel.getAdresar());
		
	}
	
	/**
	 * Metoda, ktera nacte seznam priloh uzlu.
	 * @param node - id uzlu
	 */
	public List getAttachByIdNode(Integer node) {
		// A failed call passes a null string on to decodeTransport.
		SOAPServiceSoapBindingStub binding = getService();
		String uzlyString = null;
		try {
			uzlyString = binding.getAttachByIdNode(node);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return (List) Transport.decodeTransport(uzlyString);
	}
	
	/**
	 * The whole node is encoded and sent, not just its id.
	 */
	public void removeAttach(Uzel node) {
		SOAPServiceSoapBindingStub binding = getService();
		try {
			binding.removeAttachment(Transport.prepareTransport(node));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}	
	}
	public List getSuggestion(Integer dokpid){
		SOAPServiceSoapBindingStub binding = getService();		
		String pomString = null;
		try {
			pomString = binding.getSuggestions(dokpid);
		} catch (RemoteException ex) {			
			ex.printStackTrace();		
		}		
		return (List)Transport.decodeTransport(pomString);
	}

	public List getSchvaleneDokumenty(Integer idUser) {
		String uzlySer = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			uzlySer = binding.getSchvaleneDokumenty(idUser);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return (List) Transport.decodeTransport(uzlySer);
	}
	
	public List getHistoryDocumentModel(Integer idDokumentu) {
		String uzlySer = null;
		SOAPServiceSoapBindingStub binding = getService();
		try {
			uzlySer = binding.getHistoryDocumentModel(idDokumentu);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		// The decoded result is cast to ArrayList, so the server must send exactly that type.
		return (ArrayList) Transport.decodeTransport(uzlySer);
	}
	
	
	
	/**
	 * Unlike the other list getters, a remote failure returns an empty list here instead of
	 * decoding null.
	 */
	public List getSettingsDocumentByIdDokument(Integer idDokument) {
		SOAPServiceSoapBindingStub binding = getService();
		String ser = null;
		try {
			ser = binding.getSettingsDocumentByIdDokument(idDokument);
		} catch (RemoteException ex) {
			ex.printStackTrace();
			return new ArrayList();
		}
		return (List) Transport.decodeTransport(ser);
	}
	
	/**
	 * Only items with key "MULTILIST" have any effect. For each one, the document's existing
	 * MULTILIST row is deleted, and a row with value 'N' is inserted only when the item's value is
	 * "N". Any other value leaves no row. With duplicate MULTILIST items, the last one decides.
	 */
	public void saveSettingsDocumentByIdDokument(Integer idDokument, List settings) {
		String pomSql = null;
		SettingsDocumentItem item;
		for(int i = 0; i < settings.size(); i++) {
			item = (SettingsDocumentItem) settings.get(i);
			if (item.getKey().equals("MULTILIST")) {
				pomSql = "DELETE FROM D020DOCSETT WHERE DOKPID="+idDokument+" AND D020_KEY='"+"MULTILIST"+"'";
				DefaultDAO.getDBSQLDAO().sqlQuery(pomSql);
				if (item.getValue().equals("N")) {
					// The new row's id is taken from the sequence SEQ_D020DOCSETT_D020_ID.
					int pomSett = DefaultDAO.getDBSQLDAO().getSequence("SEQ_D020DOCSETT_D020_ID");
					pomSql = "INSERT INTO D020DOCSETT (D020_ID,DOKPID,D020_KEY,D020_SUBKEY,D020_VALUE)" +
							" VALUES ("+pomSett+","+idDokument+",'"+"MULTILIST"+"',null,'N')";
					DefaultDAO.getDBSQLDAO().sqlQuery(pomSql);
				}
			}
		}
	}
	
	/**
	 * Metoda vraci jaké dokumenty mi mají být schváleny
	 */
	public List dokumentyKeSchvaleni(Integer idUser){
		// Builds a map with PARAM_ID_USER set to idUser, sends it with the encoded DOC2SCHVALOVANI
		// type to schvalovaniNodesByType, and casts the decoded reply to ArrayList. Profiler calls
		// time the whole request.
		Profiler.addItem("dokumentyKeSchvaleni");
		SOAPServiceSoapBindingStub binding = getService();
		String ser = null;
		HashMap params = new HashMap();
		params.put(SchvalovaniNodeType.PARAM_ID_USER, idUser);
		try {
			ser = binding.schvalovaniNodesByType(Transport.prepareTransport(SchvalovaniNodeType.DOC2SCHVALOVANI),Transport.prepareTransport(params));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		ArrayList nodes = (ArrayList)Transport.decodeTransport(ser);
		Profiler.writeItemTime("dokumentyKeSchvaleni");
		return nodes;
	}
	
	/**
	 * Metoda řeší načtení vyjadřených dokumentů
	 */
	public synchronized List vyjadreneDokumenty(Integer idUser){
		// Same request with DOCEXPRESS. This method is synchronized, so concurrent calls on one
		// instance run one at a time.
		Profiler.addItem("dokumentyKeSchvaleni");
		SOAPServiceSoapBindingStub binding = getService();
		String ser = null;
		HashMap params = new HashMap();
		params.put(SchvalovaniNodeType.PARAM_ID_USER, idUser);
		try {
			ser = binding.schvalovaniNodesByType(Transport.prepareTransport(SchvalovaniNodeType.DOCEXPRESS),Transport.prepareTransport(params));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		ArrayList nodes = (ArrayList)Transport.decodeTransport(ser);
		Profiler.writeItemTime("dokumentyKeSchvaleni");
		return nodes;
	}
	
	/**
	 * Metoda vraci dokumenty, u kterých má být udělen konečný závěr
	 */
	public List getNeschvaleneDokumenty(Integer idUser) {
		// Same request with DOCNESCHVALENE, timed under its own profiler key.
		Profiler.addItem("neschvaleneDokumenty");
		SOAPServiceSoapBindingStub binding = getService();
		String ser = null;
		HashMap params = new HashMap();
		params.put(SchvalovaniNodeType.PARAM_ID_USER, idUser);
		try {
			ser = binding.schvalovaniNodesByType(Transport.prepareTransport(SchvalovaniNodeType.DOCNESCHVALENE),Transport.prepareTransport(params));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		ArrayList nodes = (ArrayList)Transport.decodeTransport(ser);
		Profiler.writeItemTime("neschvaleneDokumenty");
		return nodes;
	}
}
