/*
 * Client view of the remote SOAP service: it reports the configured endpoint address and returns a
 * stub for the default or a given address.
 */
package cz.solrero.dokserv.server.soap;

public interface SOAPServiceService extends javax.xml.rpc.Service {
	public String getSOAPServiceAddress();

    public SOAPService getSOAPService() throws javax.xml.rpc.ServiceException;

    public SOAPService getSOAPService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
