/*
 * Client-side proxy for the SOAPService operations, implementing the SOAPService interface over
 * RPC/encoded SOAP 1.1 calls. A static block registers one OperationDesc per operation name in the
 * operace map, with the return type and the ordered parameter types. Each public method boxes its
 * arguments into an Object array in that registered order and passes it to invoke. invoke builds a
 * new Call from the stub's service, applies the cached endpoint, timeout and port, sends the
 * request and returns the raw result, which the method casts or converts with JavaUtils.convert.
 * getFile and editDokumentTemplate also turn matching server faults into FileNotFoundSOAPException
 * and DocumentIsLockException, using jeChyba to detect them and zprava to clean the message.
 */
package cz.solrero.dokserv.server.soap;

import cz.solrero.dokserv.exception.DocumentIsLockException;
import cz.solrero.dokserv.synchronizedfile.FileNotFoundSOAPException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Klientsky stub Apache Axis 1.4 sluzby SOAPService (RPC/encoded, SOAP 1.1).
 * <p>
 * Kazda metoda jen preda sve parametry v danem poradi (in0, in1, ...) operaci stejneho jmena;
 * kazde volani ma vlastni Call, takze stub lze pouzivat z vice vlaken. Chyby serveru
 * DocumentIsLockException a FileNotFoundSOAPException se vraceji jako tyto vyjimky tam,
 * kde je rozhrani deklaruje.
 */
public class SOAPServiceSoapBindingStub extends org.apache.axis.client.Stub implements SOAPService {

  /** jmenny prostor sluzby */
  public static final String NS = "http://soap.server.dokserv.solrero.cz";

  /** popis operaci podle jmena */
  private static final Map operace = new HashMap();

  static {
    // Each line gives the operation name, then the return class, then the parameter classes in the
    // order the matching method puts its arguments. Here check returns xsd:boolean and takes
    // in0..in3; the int parameter in2 is the only one marked not nillable.
    op("check", boolean.class, Integer.class, Integer.class, int.class, Integer.class);
    op("search", String.class, String.class);
    // The byte[] parameter is sent as base64, and the two String parameters as xsd:string.
    op("getFile", String.class, String.class, byte[].class, String.class);
    op("getChildren", String.class, int.class, int.class);
    // void.class makes op register AXIS_VOID with no return class or return element, so invoke
    // returns nothing useful for these operations.
    op("copyNode", void.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class);
    op("getUzel", String.class, int.class);
    op("getRootsTree", String.class, int.class);
    op("getAdresarbyId", String.class, Integer.class);
    op("getDokumentbyId", String.class, Integer.class, boolean.class);
    op("getAttachByIdNode", String.class, Integer.class);
    op("addAdresar", String.class, Integer.class, String.class, Integer.class, Integer.class);
    op("addDokument", String.class, Integer.class, String.class, Integer.class, Integer.class);
    // HashMap parameters map to the SOAP map type; the other parameters are String or Integer.
    op("addDokumentTemplate", String.class, String.class, Integer.class, Integer.class, HashMap.class, Integer.class, String.class);
    // Object parameters fall through xmlTyp to xsd:anyType, so the runtime type of the argument
    // decides how Axis serializes it.
    op("addDataDokumentu", void.class, String.class, Integer.class, Object.class);
    op("delUzel", void.class, Integer.class);
    // An operation with only a return class registers no parameters, and its method sends an empty
    // argument array.
    op("getTrees", String.class);
    op("moveUzel", void.class, Integer.class, Integer.class, Integer.class);
    op("getDataDokumentu", String.class, String.class, Integer.class, String.class, Integer.class);
    op("updateAdresar", void.class, Object.class);
    op("updateDokument", void.class, Object.class);
    op("createLink", void.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class);
    op("moveNode", void.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class);
    op("updateNode", void.class, Object.class);
    op("getTypyOpravneni", String.class);
    op("getUsers", String.class);
    op("getGroups", String.class);
    op("getOpravneni", String.class, Integer.class, Integer.class, Integer.class, Integer.class);
    op("updateOpravneni", void.class, Object.class);
    op("deleteOpravneni", void.class, Object.class);
    op("getUsersAuth", String.class, Integer.class);
    op("getIdGroupsAuth", String.class, Integer.class, Integer.class);
    op("getDedi", boolean.class, Integer.class, Integer.class);
    op("setDedit", void.class, Integer.class, Integer.class, boolean.class);
    op("oznacPravaPodrizenymUzlum", void.class, Integer.class, Integer.class);
    op("login", String.class, String.class, String.class);
    op("getUserById", String.class, Integer.class);
    op("getUserByLogin", String.class, String.class);
    op("addUser", String.class, String.class);
    op("getTempateTreeRootUserObject", String.class, Integer.class);
    op("getTempateTreeChildrenUserObject", String.class, Integer.class, Integer.class, Integer.class);
    // An Object[] return maps to the SOAP array type; getKeyTemplate converts the result back to
    // Object[].
    op("getKeyTemplate", Object[].class, Integer.class);
    op("addTemplateKey", void.class, HashMap.class, Integer.class);
    op("getMapTemplate", HashMap.class, Integer.class);
    op("saveModelSchvalovani", void.class, Object.class);
    op("loadModelSchvalovani", String.class, Integer.class);
    op("loadModelSchvalovaniByIdUser", String.class, Integer.class);
    op("getUserHomeNode", String.class, Integer.class);
    op("getAdresarUsers", Object[].class);
    op("getTemplateModel", String.class, Integer.class);
    // An Integer return is registered as xsd:int with Integer as the return class.
    op("editDokumentTemplate", Integer.class, Integer.class, String.class, Integer.class, Integer.class);
    op("lockDokument", void.class, Integer.class, Integer.class);
    op("isLockDokument", boolean.class, Integer.class);
    op("unLockDokument", void.class, Integer.class);
    // Both int parameters are primitive, so they are registered as not nillable.
    op("sqlQuery", String.class, String.class, int.class, int.class);
    op("sqlQuerySize", int.class, String.class);
    op("testCestiny", Object.class, String.class);
    op("getNextIntSequence", Integer.class, String.class);
    op("createUserHome", Object.class, Integer.class);
    op("removeAttachment", void.class, String.class);
    op("editSuggestion", void.class, Integer.class, Integer.class, String.class);
    op("getSuggestions", String.class, Integer.class);
    op("getSchvaleneDokumenty", String.class, Integer.class);
    op("idDBType", String.class);
    op("getHistoryDocumentModel", String.class, Integer.class);
    op("copyDocument", String.class, Integer.class, Integer.class, Integer.class, boolean.class, Integer.class, String.class);
    op("getSettingsDocumentByIdDokument", String.class, Integer.class);
    op("preparedUpdate", boolean.class, String.class, String.class);
    op("schvalovaniNodesByType", String.class, String.class, String.class);
    op("getNameStamp", String.class, String.class);
    op("saveModelSchvalovaniDef", void.class, String.class);
    op("loadModelSchvalovaniDefByIdDocument", String.class, Integer.class);
    op("outPutStreamInit", String.class, String.class);
    op("outPutStreamWrite", void.class, String.class, String.class);
    op("outPutStreamClose", void.class, String.class);
    op("inPutStreamInit", void.class, String.class);
    op("inPutStreamRead", String.class, String.class, int.class, int.class);
    op("inPutStreamClose", void.class, String.class);
    op("updateUser", void.class, Integer.class, String.class);
  }

  /**
   * With a null service, the delegate creates a fresh Axis Service. No endpoint is set here, so
   * invoke throws NoEndPointException as long as cachedEndpoint stays null.
   */
  public SOAPServiceSoapBindingStub() throws AxisFault {
    this(null);
  }

  /**
   * The service is set up first by the delegate, and only then is the endpoint stored that every
   * invoke targets.
   */
  public SOAPServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
    this(service);
    super.cachedEndpoint = endpointURL;
  }

  /**
   * A supplied service is used as given; only null is replaced. Either way, the type-mapping
   * version is set to "1.2", which requires the service to be an org.apache.axis.client.Service.
   */
  public SOAPServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
    if (service == null) {
      super.service = new org.apache.axis.client.Service();
    } else {
      super.service = service;
    }
    ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
  }

  /**
   * Zaregistruje operaci: jmeno, navratovy typ a typy parametru.
   */
  private static void op(String name, Class ret, Class... params) {
    // A new descriptor is built for each registration; the maps of operations for all stubs share
    // it.
    OperationDesc oper = new OperationDesc();
    oper.setName(name);
    for (int i = 0; i < params.length; i++) {
      // Parameters are named in0, in1 and so on by position, marked as input, and given the XML
      // type from xmlTyp plus the Java class. The two false flags keep them out of SOAP headers in
      // both directions.
      ParameterDesc param = new ParameterDesc(new QName("", "in" + i), ParameterDesc.IN,
          xmlTyp(params[i]), params[i], false, false);
      // Wrapper and object types may be sent as nil; primitives such as int and boolean may not.
      param.setNillable(!params[i].isPrimitive());
      oper.addParameter(param);
    }
    // A void operation gets only the void marker. Otherwise the return type, class and element
    // name are set, with the element named after the operation, so getUzel expects getUzelReturn.
    if (ret == void.class) {
      oper.setReturnType(XMLType.AXIS_VOID);
    } else {
      oper.setReturnType(xmlTyp(ret));
      oper.setReturnClass(ret);
      oper.setReturnQName(new QName("", name + "Return"));
    }
    oper.setStyle(Style.RPC);
    oper.setUse(Use.ENCODED);
    // The descriptor is stored under its name; invoke finds it there by the same string.
    operace.put(name, oper);
  }

  /**
   * Maps a Java class to the XML schema or SOAP type. Both int and Integer give xsd:int. Only
   * primitive boolean gives xsd:boolean, and any class not listed, such as Object, gives
   * xsd:anyType.
   */
  private static QName xmlTyp(Class c) {
    if (c == String.class) {
      return Constants.XSD_STRING;
    }
    if (c == int.class || c == Integer.class) {
      return Constants.XSD_INT;
    }
    if (c == boolean.class) {
      return Constants.XSD_BOOLEAN;
    }
    if (c == byte[].class) {
      return Constants.XSD_BASE64;
    }
    if (c == HashMap.class) {
      return Constants.SOAP_MAP;
    }
    if (c == Object[].class) {
      return Constants.SOAP_ARRAY;
    }
    return Constants.XSD_ANYTYPE;
  }

  /**
   * Zavola operaci na serveru a vrati jeji vysledek.
   */
  private Object invoke(String name, Object[] args) throws RemoteException {
    // Checked before any Call is created, so a stub with no endpoint fails at once.
    if (super.cachedEndpoint == null) {
      throw new org.apache.axis.NoEndPointException();
    }
    Call call;
    try {
      // Each invocation gets its own Call, so no per-call state is kept on the stub.
      call = (Call) super.service.createCall();
    } catch (javax.xml.rpc.ServiceException ex) {
      // A failure to create the Call is wrapped as an AxisFault that names the operation, so
      // callers only need to handle RemoteException.
      throw new AxisFault("Nelze vytvorit volani " + name, ex);
    }
    call.setTargetEndpointAddress(super.cachedEndpoint);
    // Timeout and port name are applied only when they were set on the stub; otherwise the Call's
    // defaults apply.
    if (super.cachedTimeout != null) {
      call.setTimeout(super.cachedTimeout);
    }
    if (super.cachedPortName != null) {
      call.setPortName(super.cachedPortName);
    }
    // The descriptor comes from the static map; the name must be one registered in the static
    // block.
    call.setOperation((OperationDesc) operace.get(name));
    // The SOAPAction header is sent empty, with SOAP 1.1 encoding, and the operation element is
    // qualified by the service namespace NS.
    call.setUseSOAPAction(true);
    call.setSOAPActionURI("");
    call.setEncodingStyle(Constants.URI_SOAP11_ENC);
    call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
    call.setOperationName(new QName(NS, name));
    // Headers and attachments stored on the stub are copied onto this Call before sending.
    setRequestHeaders(call);
    setAttachments(call);
    // Axis can return a RemoteException as a value instead of throwing it; that case is thrown
    // here, so callers never see it as a result.
    Object ret = call.invoke(args);
    if (ret instanceof RemoteException) {
      throw (RemoteException) ret;
    }
    // Attachments in the response are copied back to the stub, where the caller can read them
    // after the call.
    extractAttachments(call);
    // The raw result is returned. Each method casts it or converts it with JavaUtils.convert to
    // its declared return type.
    return ret;
  }

  /**
   * Je chyba serveru vyjimkou daneho typu? (kod chyby = jmeno tridy, nebo text zacina jmenem tridy)
   */
  private static boolean jeChyba(AxisFault f, Class typ) {
    // Two ways to match. The fault code's local part equals the simple class name, as
    // DocumentIsLockException(String) sets it. Or the fault string starts with the fully qualified
    // class name.
    QName code = f.getFaultCode();
    String text = f.getFaultString();
    // For example, a fault string such as "cz.solrero.dokserv.exception.DocumentIsLockException:
    // zamceno" matches through the second test even if the fault code is generic.
    return (code != null && typ.getSimpleName().equals(code.getLocalPart()))
        || (text != null && text.startsWith(typ.getName()));
  }

  /**
   * Text chyby bez jmena tridy na zacatku.
   */
  private static String zprava(AxisFault f, Class typ) {
    // Strips the fully qualified class name from the front of the message.
    String text = f.getFaultString();
    if (text != null && text.startsWith(typ.getName())) {
      text = text.substring(typ.getName().length());
      // One leading colon is removed and the rest is trimmed, so the example message becomes
      // "zamceno". Without a colon, the remainder is kept untrimmed. A message that does not start
      // with the class name, or a null message, is returned unchanged.
      if (text.startsWith(":")) {
        text = text.substring(1).trim();
      }
    }
    return text;
  }

  public boolean check(Integer idNode, Integer idUser, int right, Integer idGroup) throws RemoteException {
    // The int is boxed for the argument array. The result is converted to Boolean and unboxed, so
    // the declared primitive return works whatever wrapper type Axis produced.
    return ((Boolean) JavaUtils.convert(invoke("check", new Object[] {idNode, idUser, Integer.valueOf(right), idGroup}), Boolean.class)).booleanValue();
  }

  public String search(String input) throws RemoteException {
    return (String) invoke("search", new Object[] {input});
  }

  /**
   * Only an AxisFault is inspected here; any other RemoteException from invoke passes through
   * unchanged.
   */
  public String getFile(String name, byte[] data, String type) throws RemoteException, FileNotFoundSOAPException {
    try {
      return (String) invoke("getFile", new Object[] {name, data, type});
    } catch (AxisFault f) {
      // Whether the fault is already the declared type or only matches by code or text, a new
      // exception is thrown with the class name stripped from its message. Any other fault is
      // rethrown as is.
      if (f instanceof FileNotFoundSOAPException || jeChyba(f, FileNotFoundSOAPException.class)) {
        throw new FileNotFoundSOAPException(zprava(f, FileNotFoundSOAPException.class));
      }
      throw f;
    }
  }

  public String getChildren(int idParent, int level) throws RemoteException {
    // The primitive parameters are boxed because invoke takes an Object array.
    return (String) invoke("getChildren", new Object[] {Integer.valueOf(idParent), Integer.valueOf(level)});
  }

  public void copyNode(Integer idAdresar_PrenasenyUzel, Integer idAdresar_CilovyUzel, Integer idDokument, Integer idRoot_PrenasenyUzel, Integer idRoot_CilovyUzel, Integer idUser) throws RemoteException {
    invoke("copyNode", new Object[] {idAdresar_PrenasenyUzel, idAdresar_CilovyUzel, idDokument, idRoot_PrenasenyUzel, idRoot_CilovyUzel, idUser});
  }

  public String getUzel(int idUzel) throws RemoteException {
    return (String) invoke("getUzel", new Object[] {Integer.valueOf(idUzel)});
  }

  public String getRootsTree(int idType) throws RemoteException {
    return (String) invoke("getRootsTree", new Object[] {Integer.valueOf(idType)});
  }

  public String getAdresarbyId(Integer id) throws RemoteException {
    return (String) invoke("getAdresarbyId", new Object[] {id});
  }

  public String getDokumentbyId(Integer id, boolean lazyLoad) throws RemoteException {
    // The boolean flag is boxed with Boolean.valueOf to fill the in1 slot.
    return (String) invoke("getDokumentbyId", new Object[] {id, Boolean.valueOf(lazyLoad)});
  }

  public String getAttachByIdNode(Integer idUzel) throws RemoteException {
    return (String) invoke("getAttachByIdNode", new Object[] {idUzel});
  }

  public String addAdresar(Integer idRoot, String nazev, Integer iduser, Integer idAdresarParent) throws RemoteException {
    return (String) invoke("addAdresar", new Object[] {idRoot, nazev, iduser, idAdresarParent});
  }

  public String addDokument(Integer idRoot, String nazev, Integer iduser, Integer idAdresarParent) throws RemoteException {
    return (String) invoke("addDokument", new Object[] {idRoot, nazev, iduser, idAdresarParent});
  }

  public String addDokumentTemplate(String nazev, Integer idTemplate, Integer idAdresarParent, HashMap mapa, Integer idRoot, String type) throws RemoteException {
    return (String) invoke("addDokumentTemplate", new Object[] {nazev, idTemplate, idAdresarParent, mapa, idRoot, type});
  }

  public void addDataDokumentu(String key, Integer idDokument, Object data) throws RemoteException {
    invoke("addDataDokumentu", new Object[] {key, idDokument, data});
  }

  public void delUzel(Integer id) throws RemoteException {
    invoke("delUzel", new Object[] {id});
  }

  public String getTrees() throws RemoteException {
    // Operations without parameters send an empty array, matching the empty parameter list
    // registered in the static block.
    return (String) invoke("getTrees", new Object[] {});
  }

  public void moveUzel(Integer id, Integer idAdresar, Integer idAdresarRoot) throws RemoteException {
    invoke("moveUzel", new Object[] {id, idAdresar, idAdresarRoot});
  }

  public String getDataDokumentu(String key, Integer idDocument, String Rights, Integer idUser) throws RemoteException {
    return (String) invoke("getDataDokumentu", new Object[] {key, idDocument, Rights, idUser});
  }

  public void updateAdresar(Object adresar) throws RemoteException {
    invoke("updateAdresar", new Object[] {adresar});
  }

  public void updateDokument(Object dokument) throws RemoteException {
    invoke("updateDokument", new Object[] {dokument});
  }

  public void createLink(Integer idAdresar_PrenasenyUzel, Integer idAdresar_CilovyUzel, Integer idDokument, Integer idRoot_PrenasenyUzel, Integer idRoot_CilovyUzel, Integer idUser) throws RemoteException {
    invoke("createLink", new Object[] {idAdresar_PrenasenyUzel, idAdresar_CilovyUzel, idDokument, idRoot_PrenasenyUzel, idRoot_CilovyUzel, idUser});
  }

  public void moveNode(Integer idAdresar_PrenasenyUzel, Integer idAdresar_CilovyUzel, Integer idDokument, Integer idRoot_PrenasenyUzel, Integer idRoot_CilovyUzel, Integer idUser) throws RemoteException {
    invoke("moveNode", new Object[] {idAdresar_PrenasenyUzel, idAdresar_CilovyUzel, idDokument, idRoot_PrenasenyUzel, idRoot_CilovyUzel, idUser});
  }

  public void updateNode(Object node) throws RemoteException {
    invoke("updateNode", new Object[] {node});
  }

  public String getTypyOpravneni() throws RemoteException {
    return (String) invoke("getTypyOpravneni", new Object[] {});
  }

  public String getUsers() throws RemoteException {
    return (String) invoke("getUsers", new Object[] {});
  }

  public String getGroups() throws RemoteException {
    return (String) invoke("getGroups", new Object[] {});
  }

  /**
   * The four arguments go into in0..in3 in the order given, matching the four Integer parameters
   * registered for getOpravneni.
   */
  public String getOpravneni(Integer IdNode, Integer idUser, Integer idGroup, Integer BoolSubAddee) throws RemoteException {
    return (String) invoke("getOpravneni", new Object[] {IdNode, idUser, idGroup, BoolSubAddee});
  }

  public void updateOpravneni(Object opravneni) throws RemoteException {
    invoke("updateOpravneni", new Object[] {opravneni});
  }

  public void deleteOpravneni(Object opravneni) throws RemoteException {
    invoke("deleteOpravneni", new Object[] {opravneni});
  }

  public String getUsersAuth(Integer idNode) throws RemoteException {
    return (String) invoke("getUsersAuth", new Object[] {idNode});
  }

  public String getIdGroupsAuth(Integer idNode, Integer idUser) throws RemoteException {
    return (String) invoke("getIdGroupsAuth", new Object[] {idNode, idUser});
  }

  public boolean getDedi(Integer idNode, Integer idUser) throws RemoteException {
    // Same conversion as check: the result is converted to Boolean and unboxed to the primitive
    // return.
    return ((Boolean) JavaUtils.convert(invoke("getDedi", new Object[] {idNode, idUser}), Boolean.class)).booleanValue();
  }

  public void setDedit(Integer idNode, Integer idTypOpravneni, boolean dedit) throws RemoteException {
    invoke("setDedit", new Object[] {idNode, idTypOpravneni, Boolean.valueOf(dedit)});
  }

  public void oznacPravaPodrizenymUzlum(Integer idRoot, Integer idAdresar) throws RemoteException {
    invoke("oznacPravaPodrizenymUzlum", new Object[] {idRoot, idAdresar});
  }

  public String login(String name, String password) throws RemoteException {
    return (String) invoke("login", new Object[] {name, password});
  }

  public String getUserById(Integer id) throws RemoteException {
    return (String) invoke("getUserById", new Object[] {id});
  }

  public String getUserByLogin(String login) throws RemoteException {
    return (String) invoke("getUserByLogin", new Object[] {login});
  }

  public String addUser(String login) throws RemoteException {
    return (String) invoke("addUser", new Object[] {login});
  }

  public String getTempateTreeRootUserObject(Integer idUser) throws RemoteException {
    return (String) invoke("getTempateTreeRootUserObject", new Object[] {idUser});
  }

  public String getTempateTreeChildrenUserObject(Integer level, Integer idUser, Integer idRoot) throws RemoteException {
    return (String) invoke("getTempateTreeChildrenUserObject", new Object[] {level, idUser, idRoot});
  }

  public Object[] getKeyTemplate(Integer idUzleSablony) throws RemoteException {
    // The SOAP array result is converted to Object[] so callers get a plain Java array.
    return (Object[]) JavaUtils.convert(invoke("getKeyTemplate", new Object[] {idUzleSablony}), Object[].class);
  }

  public void addTemplateKey(HashMap table, Integer idSablony) throws RemoteException {
    invoke("addTemplateKey", new Object[] {table, idSablony});
  }

  public HashMap getMapTemplate(Integer idUzleSablony) throws RemoteException {
    // The SOAP map result is converted to HashMap, the declared return type.
    return (HashMap) JavaUtils.convert(invoke("getMapTemplate", new Object[] {idUzleSablony}), HashMap.class);
  }

  public void saveModelSchvalovani(Object model) throws RemoteException {
    invoke("saveModelSchvalovani", new Object[] {model});
  }

  public String loadModelSchvalovani(Integer idModel) throws RemoteException {
    return (String) invoke("loadModelSchvalovani", new Object[] {idModel});
  }

  public String loadModelSchvalovaniByIdUser(Integer idUser) throws RemoteException {
    return (String) invoke("loadModelSchvalovaniByIdUser", new Object[] {idUser});
  }

  public String getUserHomeNode(Integer id) throws RemoteException {
    return (String) invoke("getUserHomeNode", new Object[] {id});
  }

  public Object[] getAdresarUsers() throws RemoteException {
    return (Object[]) JavaUtils.convert(invoke("getAdresarUsers", new Object[] {}), Object[].class);
  }

  public String getTemplateModel(Integer idUzleNebodSablony) throws RemoteException {
    return (String) invoke("getTemplateModel", new Object[] {idUzleNebodSablony});
  }

  /**
   * The Integer result is converted, so any numeric wrapper Axis returns comes back as Integer.
   */
  public Integer editDokumentTemplate(Integer idDokument, String nazev, Integer idAdresarParent, Integer iduser) throws RemoteException, DocumentIsLockException {
    try {
      return (Integer) JavaUtils.convert(invoke("editDokumentTemplate", new Object[] {idDokument, nazev, idAdresarParent, iduser}), Integer.class);
    } catch (AxisFault f) {
      // Same fault mapping as getFile: a lock fault, detected by type, fault code or message
      // prefix, becomes a DocumentIsLockException with a cleaned message, and other faults are
      // rethrown.
      if (f instanceof DocumentIsLockException || jeChyba(f, DocumentIsLockException.class)) {
        throw new DocumentIsLockException(zprava(f, DocumentIsLockException.class));
      }
      throw f;
    }
  }

  public void lockDokument(Integer idDokument, Integer idVlastnik) throws RemoteException {
    invoke("lockDokument", new Object[] {idDokument, idVlastnik});
  }

  public boolean isLockDokument(Integer idDokument) throws RemoteException {
    return ((Boolean) JavaUtils.convert(invoke("isLockDokument", new Object[] {idDokument}), Boolean.class)).booleanValue();
  }

  public void unLockDokument(Integer idDokument) throws RemoteException {
    invoke("unLockDokument", new Object[] {idDokument});
  }

  public String sqlQuery(String query, int startIndex, int count) throws RemoteException {
    return (String) invoke("sqlQuery", new Object[] {query, Integer.valueOf(startIndex), Integer.valueOf(count)});
  }

  public int sqlQuerySize(String query) throws RemoteException {
    // Converted to Integer and then unboxed to int.
    return ((Integer) JavaUtils.convert(invoke("sqlQuerySize", new Object[] {query}), Integer.class)).intValue();
  }

  public Object testCestiny(String data) throws RemoteException {
    // Returns the raw result without any cast, because the declared type is Object.
    return invoke("testCestiny", new Object[] {data});
  }

  public Integer getNextIntSequence(String idSequence) throws RemoteException {
    // Converted to Integer, like editDokumentTemplate.
    return (Integer) JavaUtils.convert(invoke("getNextIntSequence", new Object[] {idSequence}), Integer.class);
  }

  public Object createUserHome(Integer idUser) throws RemoteException {
    return invoke("createUserHome", new Object[] {idUser});
  }

  public void removeAttachment(String idDefinitionAttachment) throws RemoteException {
    invoke("removeAttachment", new Object[] {idDefinitionAttachment});
  }

  public void editSuggestion(Integer idDokument, Integer idUser, String text) throws RemoteException {
    invoke("editSuggestion", new Object[] {idDokument, idUser, text});
  }

  public String getSuggestions(Integer idDokument) throws RemoteException {
    return (String) invoke("getSuggestions", new Object[] {idDokument});
  }

  public String getSchvaleneDokumenty(Integer idUser) throws RemoteException {
    return (String) invoke("getSchvaleneDokumenty", new Object[] {idUser});
  }

  public String idDBType() throws RemoteException {
    return (String) invoke("idDBType", new Object[] {});
  }

  public String getHistoryDocumentModel(Integer idDocument) throws RemoteException {
    return (String) invoke("getHistoryDocumentModel", new Object[] {idDocument});
  }

  public String copyDocument(Integer idDocument, Integer oldParent, Integer newParent, boolean isFromDocumentActive, Integer idUser, String newName) throws RemoteException {
    return (String) invoke("copyDocument", new Object[] {idDocument, oldParent, newParent, Boolean.valueOf(isFromDocumentActive), idUser, newName});
  }

  public String getSettingsDocumentByIdDokument(Integer idDocument) throws RemoteException {
    return (String) invoke("getSettingsDocumentByIdDokument", new Object[] {idDocument});
  }

  public boolean preparedUpdate(String sql, String data) throws RemoteException {
    return ((Boolean) JavaUtils.convert(invoke("preparedUpdate", new Object[] {sql, data}), Boolean.class)).booleanValue();
  }

  public String schvalovaniNodesByType(String idType, String idSubType) throws RemoteException {
    return (String) invoke("schvalovaniNodesByType", new Object[] {idType, idSubType});
  }

  public String getNameStamp(String idStamp) throws RemoteException {
    return (String) invoke("getNameStamp", new Object[] {idStamp});
  }

  public void saveModelSchvalovaniDef(String model) throws RemoteException {
    invoke("saveModelSchvalovaniDef", new Object[] {model});
  }

  public String loadModelSchvalovaniDefByIdDocument(Integer idDocument) throws RemoteException {
    return (String) invoke("loadModelSchvalovaniDefByIdDocument", new Object[] {idDocument});
  }

  /**
   * The stream operations only forward their arguments; the order of init, write or read, and
   * close calls is left to the caller, which passes the same idStream string to each.
   */
  public String outPutStreamInit(String idFileDefinitionAttachment) throws RemoteException {
    return (String) invoke("outPutStreamInit", new Object[] {idFileDefinitionAttachment});
  }

  public void outPutStreamWrite(String idStream, String buffer) throws RemoteException {
    invoke("outPutStreamWrite", new Object[] {idStream, buffer});
  }

  public void outPutStreamClose(String idStream) throws RemoteException {
    invoke("outPutStreamClose", new Object[] {idStream});
  }

  public void inPutStreamInit(String idFileDefinitionAttachment) throws RemoteException {
    invoke("inPutStreamInit", new Object[] {idFileDefinitionAttachment});
  }

  public String inPutStreamRead(String idStream, int blockSize, int offset) throws RemoteException {
    // blockSize and offset are boxed into in1 and in2, the two int parameters registered for
    // inPutStreamRead.
    return (String) invoke("inPutStreamRead", new Object[] {idStream, Integer.valueOf(blockSize), Integer.valueOf(offset)});
  }

  public void inPutStreamClose(String idStream) throws RemoteException {
    invoke("inPutStreamClose", new Object[] {idStream});
  }

  public void updateUser(Integer idUser, String login) throws RemoteException {
    // The last registered operation; like the others, it sends its arguments in declared order.
    invoke("updateUser", new Object[] {idUser, login});
  }
}
