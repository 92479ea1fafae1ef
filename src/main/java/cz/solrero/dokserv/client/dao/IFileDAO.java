package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IFileDAO {

	/**
	 * Fetches the named file from the server (hashCode of the local copy or null); FileNotFoundException is declared.
	 */
	public File getFile(SynchronizedFileType typeFile, byte[] hashCode, String nameFile)
			throws FileNotFoundException;
	
	/**
	 * The IdentifierStream returned here is the value inputStream takes to read the data back.
	 */
	public IdentifierStream writeStream(OutputStream os);
	
	public InputStream inputStream(IdentifierStream is);
	 
}
