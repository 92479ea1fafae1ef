/*
 * Fetches the address-book users from the SOAP service and keeps them in a static list, so the
 * list is shared by all callers; getInstance creates the one shared instance on its first call.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.AdresarUser;
import cz.solrero.dokserv.client.dao.IAdresarUserDAO;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;

import java.rmi.RemoteException;
import java.util.List;

public class AdresarUserSOAPDAO extends SOAPDAO implements IAdresarUserDAO{

    private static IAdresarUserDAO instance=null;
    
    private static List users = null;
    private AdresarUserSOAPDAO(){
        
    }
    
    public static IAdresarUserDAO getInstance(){
        if (instance==null){
            instance=new AdresarUserSOAPDAO();       
        }
        return instance;
    }

    public List getAdresarUsers() {
        // Once loaded, the cached list is returned with no further remote call, so later changes
        // on the server are not seen.
        if (users!=null) return users;
        Object[] ser = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            ser = binding.getAdresarUsers();
        } catch (RemoteException ex) {
            // The trace is only printed and ser stays null, which is then still passed to
            // deserialization.
            ex.printStackTrace();
        }
        users = AdresarUser.deserializujAdrearUsers(ser);
        return users;
    } 
      


}
