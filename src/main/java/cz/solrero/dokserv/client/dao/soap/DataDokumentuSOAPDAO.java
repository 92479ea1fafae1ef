/*
 * Reads and writes document content through the SOAP service, including the template field values
 * a document was filled with. Remote answers arrive as strings and are decoded either by
 * Transport.decodeTransport or by Base64 followed by Java deserialization. getVyplneni returns a
 * map of maps; valueTemplateElementWithoutFormat walks it and replaces each formatted value with
 * plain text through stripTags. getTemplateDokument turns the same payload into an editable
 * TemplateModel and adds suggestions from the node DAO.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.bo.template.fotext.FOReader;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IDataDokumentuDAO;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Serialize;
import cz.solrero.dokserv.util.Transport;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;

public class DataDokumentuSOAPDAO extends SOAPDAO implements IDataDokumentuDAO{

    
    private static DataDokumentuSOAPDAO instance=null;
    
    public static DataDokumentuSOAPDAO getInstance(){
        if (instance==null){
            instance = new DataDokumentuSOAPDAO();       
        }
        return instance;
    }
    public void addDataDokumentu(String typUloziste, Integer idDokumentu, DataDokumentu dokument) {
        // Fails before any remote call is made when no document id is given.
        if (idDokumentu==null) throw new IllegalStateException("IdDokument nemuze byt null");
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.addDataDokumentu(typUloziste, idDokumentu, 
                    DataDokumentu.serialize(dokument));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Data dokumentu nelze ulozit", ex);
        }
        
    }
    
    public DataDokumentu getDataDokumentu(Dokument dokument) {
        SOAPServiceSoapBindingStub binding=getService();
        DataDokumentu dataDokumentu=null;
        try {
            // Sends the document's storage type, id, structure and template so the server can
            // locate its data.
            dataDokumentu=(DataDokumentu)Transport.decodeTransport(binding.getDataDokumentu(dokument.getTypUloziste(),
                                                               dokument.getId(),dokument.getStrukturaDokumentu(),
                                                               dokument.getSablona()));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Data dokumentu nelze nacist", ex);
        }
        return dataDokumentu;
 
    }

    
    public byte[] getDataDokumentu(Integer idDokumentu) {
        SOAPServiceSoapBindingStub binding=getService();
        DataDokumentu dataDokumentu = null;
        try {
            // This overload sends only the id, with a null storage type and template and the fixed
            // structure code "O"; the returned object's data is cast to a byte array.
            dataDokumentu=(DataDokumentu)Transport.decodeTransport(binding.getDataDokumentu(null,
                                                                        idDokumentu,"O",null));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Data dokumentu nelze nacist", ex);
        }
        return (byte[])dataDokumentu.getData();
    }    

    public Map valueTemplateElementWithoutFormat(Integer dokpid) {
        // The empty map created here is replaced by the result of getVyplneni.
        HashMap data = new HashMap();
        data = getVyplneni(dokpid);
     

        // Outer keys are Integers, and each value is a Map whose values are FO-formatted strings.
        // Each inner value is overwritten in place with its stripped text. A put on an existing
        // key does not change the key set, so the iteration over that set can continue.
        Iterator iter = data.keySet().iterator();
        while (iter.hasNext()) {
            Integer item = (Integer) iter.next();
            Iterator iterList = ((Map) data.get(item)).keySet().iterator();
            while (iterList.hasNext()) {
                Object itemElement = iterList.next();
                ((Map) data.get(item)).put(itemElement, this.stripTags((String) (((Map) data.get(item)).get(itemElement))));
            }
        }

        return data;
    }    
    
    
    /**
     * Parses the FO markup into an FODocument and returns all of its text, with newlines and tabs
     * written as two-character escapes; for example, "a", newline, "b" becomes a\nb with a literal
     * backslash.
     */
    private String stripTags(String oldValue) {
        FODocument doc = new FODocument();
        FOReader reader = new FOReader(doc);
        StringReader stringReader = new StringReader(oldValue) ;

        try {
            reader.read(stringReader);

        } catch (IOException ex) {
            // A read error is only printed; whatever text was read into the document is still
            // returned.
            ex.printStackTrace(); //chyba pri nactani
        }

                   try {
                // Reading from 0 to getLength covers the whole document, so the
                // BadLocationException branch is not expected; the throw below runs only if that
                // exception does occur.
                return doc.getText(0, doc.getLength()).replaceAll("\n","\\\\n").
                        replaceAll("\t", "\\\\t");
            } catch (BadLocationException ex) {
                //tohle nikdy nenastane
            }


        throw new IllegalStateException("Tohle nikdy nenestane");
    }    public TemplateModel getTemplateDokument(Integer dokpid) {
        // Decodes the same Base64-serialized map that getVyplneni returns, builds a TemplateModel
        // for editing from it, and attaches the node's suggestions fetched through the node DAO.
        HashMap data = new HashMap();
        
        SOAPServiceSoapBindingStub binding=getService();
        String message=null;
        try {
            message = binding.getTemplateModel(dokpid);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        
        // If the remote call failed, message is still null when it reaches this decode.
        data = 
        (HashMap)Serialize.deserialize(MyBase64.decode(message));
        
        TemplateModel model=TemplateModel.create4Edit(data);
        List pripominky = DefaultDAO.getUzelDAO().getSuggestion(dokpid);        
        model.initSugg(pripominky);
        return  model;
    }

    /**
     * Prints the stripped field values of one document, fetched through the shared DAO.
     */
    public static void main(String[] args) {
        Map map = DefaultDAO.getDataDokumentuDAO().valueTemplateElementWithoutFormat
                (new Integer(2311));
        System.out.println("map="+map);
    }
    
    /**
     * Returns the deserialized map keyed by Integer, in the shape
     * valueTemplateElementWithoutFormat iterates over.
     */
    public HashMap getVyplneni(Integer idDokumentu) {
        HashMap data = new HashMap();
        
        SOAPServiceSoapBindingStub binding=getService();
        String message=null;
        try {
           
            message = binding.getTemplateModel(idDokumentu);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        data = 
        (HashMap)Serialize.deserialize(MyBase64.decode(message));
        return data;
    }
}
