/*
 * Prints each transfer state change and runs a manual upload and download round trip, so the
 * progress events can be watched on the console. main registers one listener on the stream DAO
 * from DefaultDAO, uploads a local file, and then downloads it by the identifier the upload
 * returned.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IStreamDAO;
import cz.solrero.dokserv.client.stream.DockStream;
import cz.solrero.dokserv.client.stream.IStreamTransferListener;
import cz.solrero.dokserv.client.stream.StreamStateEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TestStreamSOAPDAO implements IStreamTransferListener {

    /**
     * changeState
     *
     * @param event StreamStateEvent
     */
    public void changeState(StreamStateEvent event) {
        // Prints the state, total length, bytes transferred so far and the chunk size carried by
        // the event.
        System.out.println("Zmena stavu type:"+event.getTypeState()+" celkova velikost:"+
                           event.getTotalLength()+" jiz preneseno:"+event.getTransferLength()+
                           " prenaseno po:"+event.getTransferUnit());
    }

    /**
  * main
  *
  * @param args String[]
  */
    public static void main(String[] args) {
        IStreamDAO dao=DefaultDAO.getStreamDAO();
        TestStreamSOAPDAO test=new TestStreamSOAPDAO();
        // Must be registered before the transfers start, because events go only to listeners
        // present when they are fired.
        dao.addStreamTransferListener(test);

        File filePom = new File("e:/tmp/index.php");
        if (!filePom.exists())System.out.println("Soubor neexistuje");
        FileInputStream out = null;
        try {
            out = new FileInputStream(filePom);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        IdentifierStream id=null;
        try {
            id = dao.outPutStreamWrite(out);
        }
        catch (IOException ex1) {
            ex1.printStackTrace();
        }
        System.out.println("id=" + id);

        System.out.println("Stazeni streamu");
        InputStream inputStream=null;
        try {
            // Uses the identifier from the upload; if the upload failed it is null, and
            // inputStreamRead rejects it with IllegalArgumentException.
            inputStream = dao.inputStreamRead(id);
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        DockStream.getInputStream(id);
        System.out.println("konec");

    }
}
