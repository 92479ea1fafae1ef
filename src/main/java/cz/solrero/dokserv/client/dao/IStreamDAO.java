/*
 * Contract for stream transfer. Writing an InputStream yields an IdentifierStream, which can later
 * be passed in to read an InputStream back. Listeners can be added and removed, and both transfers
 * declare IOException.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.client.stream.IStreamTransferListener;

import java.io.IOException;
import java.io.InputStream;

public interface IStreamDAO {

	 public IdentifierStream outPutStreamWrite(InputStream is) throws IOException;
		
	 public InputStream inputStreamRead(IdentifierStream is) throws IOException;

	 public void addStreamTransferListener(IStreamTransferListener listener);

	 public void removeStreamTransferListener(IStreamTransferListener listener);
 
}
