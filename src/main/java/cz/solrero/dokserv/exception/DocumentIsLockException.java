package cz.solrero.dokserv.exception;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/**
 * Dokument je zamceny pro editaci jinym uzivatelem (SOAP fault; kod chyby je jmeno tridy).
 */
public class DocumentIsLockException extends AxisFault {

  private static final long serialVersionUID = 1L;

  public DocumentIsLockException() {
    super();
  }

  public DocumentIsLockException(String message) {
    super(message);
    setFaultCode(new QName("http://soap.server.dokserv.solrero.cz", "DocumentIsLockException"));
  }
}
