package cz.solrero.dokserv.server.soap;

public class SOAPServiceServiceLocator extends org.apache.axis.client.Service implements cz.solrero.dokserv.server.soap.SOAPServiceService {

    /**
     * The value is read from the configuration key "dokserv.locator" once per locator instance, so
     * a later configuration change does not affect locators that already exist.
     */
    private java.lang.String SOAPService_address = cz.solrero.tools.SPConfigure.getConfig().get("dokserv.locator");

    public java.lang.String getSOAPServiceAddress() {
        return SOAPService_address;
    }

    private java.lang.String SOAPServiceWSDDServiceName = "SOAPService";

    public java.lang.String getSOAPServiceWSDDServiceName() {
        return SOAPServiceWSDDServiceName;
    }

    public void setSOAPServiceWSDDServiceName(java.lang.String name) {
        SOAPServiceWSDDServiceName = name;
    }

    /**
     * The stored address string becomes a URL here, so a malformed address shows up only now, as a
     * ServiceException that wraps the MalformedURLException.
     */
    public cz.solrero.dokserv.server.soap.SOAPService getSOAPService() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(SOAPService_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getSOAPService(endpoint);
    }

    /**
     * An AxisFault from the stub constructor is swallowed, so callers get null rather than an
     * exception and must check the result.
     */
    public cz.solrero.dokserv.server.soap.SOAPService getSOAPService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
      try {
    	  cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub _stub = new cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub(portAddress, this);
        _stub.setPortName(getSOAPServiceWSDDServiceName());

        return _stub;
      } catch (org.apache.axis.AxisFault ex) {
    	  return null;
      }
    }

    public void setSOAPServiceEndpointAddress(java.lang.String address) {
        SOAPService_address = address;
    }

    /**
     * Only interfaces assignable to SOAPService are supported; any failure while building the
     * stub, including a malformed address, is wrapped in ServiceException.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (cz.solrero.dokserv.server.soap.SOAPService.class.isAssignableFrom(serviceEndpointInterface)) {
                cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub _stub = new cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub(new java.net.URL(SOAPService_address), this);
                _stub.setPortName(getSOAPServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * A null portName falls back to lookup by interface alone.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String  inputPortName = portName.getLocalPart();
        // Matching is on the QName local part only, so the namespace is ignored.
        if ("SOAPService".equals(inputPortName)) {
            return getSOAPService();
        }
        else  {
            // For any other port name, a stub is built by interface and then relabelled with the
            // caller's QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://soap.server.dokserv.solrero.cz", "SOAPServiceService");
    }

    private java.util.HashSet ports = null;

    /**
     * The port set is created lazily on first call and always holds the one "SOAPService" QName.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://soap.server.dokserv.solrero.cz", "SOAPService"));
        }
        return ports.iterator();
    }

    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

// Only the exact name "SOAPService" is accepted; any other name, null included, throws.
if ("SOAPService".equals(portName)) {
            setSOAPServiceEndpointAddress(address);
        }
        else
{
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // The QName is reduced to its local part, with the same "SOAPService" rule as the string
        // overload.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
