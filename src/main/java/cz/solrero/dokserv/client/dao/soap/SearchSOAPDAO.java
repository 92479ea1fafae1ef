/*
 * Sends a search Request to the SOAP service and returns the decoded result list, timing the call
 * with Profiler. getInstance creates one shared instance on first use.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.search.Request;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.ISearchDAO;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class SearchSOAPDAO extends SOAPDAO implements ISearchDAO{
    
    private static ISearchDAO instance=null;
    
    private SearchSOAPDAO() {
        super();
    }

    public static ISearchDAO getInstance() {
        if (instance==null){
            instance=new SearchSOAPDAO();      
        }
        return instance;
    }  
    
    public List search(Request request) {
        Profiler.addItem("search");

        SOAPServiceSoapBindingStub binding=getService();
        
        String responseString=null;
        try {
            // The request is encoded with Transport. On RemoteException the trace is printed and a
            // null responseString goes on to decoding.
            responseString = binding.search(Transport.prepareTransport(request));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Profiler.writeItemTime("search");
        return (List)Transport.decodeTransport(responseString);
    }    
    
    /**
     * Searches under a single root node id and prints the name of each result, casting every
     * element of the returned list to Uzel.
     */
    public static void main(String[] args) {
        Request request=new Request();
        List ids = new ArrayList();
        ids.add(new Integer(1839)); 
        request.setIdRootNode(ids);
        List response = DefaultDAO.getSearchDAO().search(request);
        System.out.println("response.size()="+response.size());
        for (int i=0;i<response.size();i++){
            System.out.println("((Uzel)response.get("+i+"))="+((Uzel)response.get(i)).getNazev());
        }
    }
}
