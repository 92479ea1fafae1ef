package cz.solrero.dokserv.synchronizedfile;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/**
 * Pozadovany soubor na serveru neni (SOAP fault; kod chyby je jmeno tridy); zprava je jmeno souboru.
 */
public class FileNotFoundSOAPException extends AxisFault {

  private static final long serialVersionUID = 1L;

  public FileNotFoundSOAPException() {
    super();
  }

  public FileNotFoundSOAPException(String message) {
    super(message);
    setFaultCode(new QName("http://soap.server.dokserv.solrero.cz", "FileNotFoundSOAPException"));
  }
}
