package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.server.soap.SOAPServiceServiceLocator;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;

import javax.xml.rpc.ServiceException;

/**
 * Predek SOAP DAO: spojeni se serverem DokServ.
 */
public abstract class SOAPDAO {

    /**
     * Vrati stub sluzby SOAPService na adrese z nastaveni "dokserv.locator".
     * Kazde volani dostane novy stub, takze ho lze volat i z vice vlaken.
     *
     * @return stub, nebo null, kdyz adresa sluzby neni platna
     */
    protected SOAPServiceSoapBindingStub getService() {
        SOAPServiceSoapBindingStub binding = null;
        try {
            binding = (SOAPServiceSoapBindingStub) new SOAPServiceServiceLocator().getSOAPService();
        }
        catch (ServiceException ex) {
            ex.printStackTrace();
        }
        return binding;
    }
}
