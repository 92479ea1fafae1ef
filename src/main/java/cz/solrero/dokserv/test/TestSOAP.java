/*
 * Sends one long Base64-encoded SQL UPDATE text to the service's testCestiny operation and prints
 * what the call returns.
 */
package cz.solrero.dokserv.test;

import cz.solrero.dokserv.server.soap.SOAPServiceServiceLocator;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.MyBase64;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class TestSOAP {

	/**
	 * Returns null when the locator throws ServiceException, and also when the locator itself
	 * gives back null.
	 */
	protected SOAPServiceSoapBindingStub getService() {

		SOAPServiceSoapBindingStub binding = null;
		try {

			SOAPServiceServiceLocator locator = new SOAPServiceServiceLocator();			
			// The cast depends on the locator returning its SOAPServiceSoapBindingStub
			// implementation.
			binding = (SOAPServiceSoapBindingStub) locator.getSOAPService();
		} catch (ServiceException ex) {
			ex.printStackTrace();
        }
		return binding;
	}

	public static void main(String[] args) {
		TestSOAP testsoap = new TestSOAP();

		SOAPServiceSoapBindingStub binding = testsoap.getService();
		Object object=null;
		try {
			byte[] pole=null;
			StringBuffer testString= new StringBuffer();
			// Each segment is 5 + 9×11 + 5 = 109 characters, so 100 passes give 10,900 characters.
			for (int i=0; i<100;i++){
				testString.append("|||||1234567890 1234567890 1234567890 1234567890 1234567890 1234567890 1234567890 1234567890 1234567890 |||||");
			}
			// getBytes uses the platform default charset, so the bytes sent depend on the JVM
			// where it runs.
			pole="UPDATE D013HODSAB SET D013_VALUE='".concat(testString.toString()).concat("' WHERE DOKPID=1434 AND D013_KEY='text'").getBytes();
			object=binding.testCestiny(MyBase64.encodeBytes(pole));
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		System.out.println("object=" + object);
	}
}
