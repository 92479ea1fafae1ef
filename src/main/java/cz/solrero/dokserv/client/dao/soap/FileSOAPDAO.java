/*
 * Downloads a synchronized file from the SOAP service and writes it under the local
 * document-server folder, in a subfolder built from the file type. getFile asks the server by
 * type, hash and name and turns a server-side missing file into FileNotFoundException. It then
 * checks that the target path stays inside the type folder and writes the decoded Base64 content
 * there. The two stream methods return null.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.client.dao.IFileDAO;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.synchronizedfile.FileNotFoundSOAPException;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;
import cz.solrero.dokserv.util.FileUtil;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Transport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

public class FileSOAPDAO extends SOAPDAO implements cz.solrero.dokserv.client.dao.IFileDAO{

    private static IFileDAO instance = null;
    
    public static IFileDAO getInstance(){
        if (instance==null){
            instance=new FileSOAPDAO();      
        } 
        return instance;
    }
    
    private FileSOAPDAO(){
    
    }

    public File getFile(SynchronizedFileType typeFile, byte[] hashCode, String nameFile) throws FileNotFoundException {
    
        SOAPServiceSoapBindingStub binding = getService();
        
        String returnValue=null;
        
        try {
            // The type is encoded with Transport before it is sent.
            returnValue = binding.getFile(Transport.prepareTransport(typeFile), hashCode, nameFile);
        } catch (FileNotFoundSOAPException  ex) {
            System.err.println("Byl pokus o stahnuti souboru: "+typeFile+nameFile+", ktery na serveru neni.");
            throw new FileNotFoundException(ex.getMessage());
        }catch (RemoteException ex) {
            ex.printStackTrace();
        }
        
        // A null answer, which includes the case after a printed RemoteException, returns null and
        // writes no file.
        if (returnValue==null) return null;
        
        String rootAddrName = DSConfig.getDocServPath();
        
        // The folder name is the configured path joined directly to the type's string form, so the
        // type becomes a subfolder only if the configured path ends with a separator.
        File addr = new File(rootAddrName+typeFile);
        File file= new File(addr.getAbsoluteFile()+
                        File.separator+nameFile);
        
        // For example, a nameFile of "../x" resolves outside addr and is refused as not found.
        if (!isInsideFolder(addr.getAbsoluteFile(), file)){
            throw new FileNotFoundException(nameFile);
        }
        
        if (!file.getParentFile().exists()){
            // Creates any missing parent folders, including subfolders named inside nameFile.
            file.getParentFile().mkdirs();  
        }  
        
        FileUtil.writeByteArrayToFile(file, MyBase64.decode(returnValue));  
       
        return file;
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved. Appending the separator stops a
     * sibling such as /a/docs2 from passing as inside /a/docs. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException ex) {
            return false;
        }
    }

	public IdentifierStream writeStream(OutputStream stream) {
		return null;
	}

	public InputStream inputStream(IdentifierStream id) {
		return null;
	}

}
