/*
 * Uploads an InputStream to the server and downloads a stored stream back, both in chunks of
 * TRANSFER_SIZE bytes over the SOAP service. An upload runs init, write and close in that order:
 * init obtains the server identifier and records the total length, write sends each chunk, and
 * close finishes the server side. A download runs the matching three steps, with init first
 * registering an empty byte array or a temporary file in DockStream so each received chunk can be
 * appended; the result is then read back from DockStream. Every step reports START, RUNNING or
 * FINIS to the listeners registered on this instance.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.bo.stream.TypeStream;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IStreamDAO;
import cz.solrero.dokserv.client.stream.DockStream;
import cz.solrero.dokserv.client.stream.IStreamTransferListener;
import cz.solrero.dokserv.client.stream.StreamStateEvent;
import cz.solrero.dokserv.client.stream.StreamStateType;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Transport;
import cz.solrero.tools.SPConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Description: Ridi komunikace mezi klienskou a seracerovou castou. Konkretne
 * vzdalene volani service na serveru </p>
 */
public class StreamSOAPDAO
    extends SOAPDAO
    implements IStreamDAO {

    /**
     * Chunk size for both directions, read once from configuration when the class loads, or 200
     * bytes if the key is absent.
     */
    private final static int TRANSFER_SIZE = SPConfigure.getConfig().
        getCommonInt("dokserv.size.transfer", 200);

    private static IStreamDAO instance = null;
    /**
     * Listeners belong to one instance, and factory returns a new instance on each call, so a
     * listener sees only transfers made through the object it was added to.
     */
    private Vector listeners = new Vector();

    /**
     * StreamSOAPDAO
     */
    private StreamSOAPDAO() {
    }

    /**
     * factory
     *
     * @return IStreamDAO
     */
    public static IStreamDAO factory() {
        return new StreamSOAPDAO();
    }

    /**
     * outPutStreamWrite
     *
     * @param in InputStream
     * @return IdentifierStream
     */
    public synchronized IdentifierStream outPutStreamWrite(InputStream in) throws
        IOException {
        if (in == null)
            throw new IllegalArgumentException("Stream nemuze byt null");
        // The upload steps are synchronized on this instance, so two uploads through the same
        // object do not interleave their chunks.
        IdentifierStream id = outPutInit(in);
        outPutWrite(id, in);
        outPutClose(id);
        return id;

    }

    /**
     * inputStreamRead
     *
     * @param id IdentifierStream
     * @return InputStream
     */
    public InputStream inputStreamRead(IdentifierStream id) throws IOException {
        if (id == null)
            throw new IllegalArgumentException("Identifikator nemuze byt null");

        // Init must come before read, because it registers the local target that appendData writes
        // into; close runs after all chunks have arrived.
        inPutInit(id);
        inPutRead(id);

        inPutClose(id);
        // The downloaded content is taken from DockStream under the same identifier.
        return DockStream.getInputStream(id);
    }

    /**
     * outPutInit
     *
     * @param stream InputStream
     * @return IdentifierStream
     */
    private synchronized IdentifierStream outPutInit(InputStream stream) throws
        IOException {
        SOAPServiceSoapBindingStub binding = getService();

        String idString = null;
        try {
            // The server is told which kind of stream is coming; any other InputStream type is
            // rejected before a call is made.
            if (stream instanceof FileInputStream) {
                idString = binding.outPutStreamInit(Transport.prepareTransport(
                    TypeStream.FILE));
            }
            else if (stream instanceof ByteArrayInputStream) {
                idString = binding.outPutStreamInit(Transport.
                                                    prepareTransport(TypeStream.
                    BYTE_ARRAY));

            }
            else
                throw new IllegalArgumentException(
                    "Nepodporovany typ streamu.");

        }
        catch (java.rmi.RemoteException ex) {
            throw ex;
        }
        IdentifierStream id = (IdentifierStream) Transport.decodeTransport(
            idString);
        // Length is taken from available() before anything is read, so it is the whole remaining
        // size of the stream at the start and is the total reported in later events.
        id.setLenght(stream.available());
        fireStreamTransferEvent(StreamStateType.START, id, 0);
        return id;

    }

    /**
     * outPutWrite
     *
     * @param in InputStream
     */
    private synchronized void outPutWrite(IdentifierStream id, InputStream in) throws
        IOException {
        SOAPServiceSoapBindingStub binding = getService();
        // Worked example with TRANSFER_SIZE 200 and 450 bytes: chunks of 200, 200 and 50 are sent,
        // and progress events report 200, 400 and 450 (length minus available()). After the last
        // chunk the buffer shrinks to zero, which ends the loop. An empty stream starts with a
        // zero-length buffer, sends one empty chunk and stops the same way.
        byte[] data = new byte[Math.min(TRANSFER_SIZE, in.available())];
        int precteno;
        try {
            while ((precteno = in.read(data)) != -1) {
                binding.outPutStreamWrite(Transport.prepareTransport(id),
                                          Transport.prepareTransport(Arrays.copyOf(data, precteno)));
                fireStreamTransferEvent(StreamStateType.RUNNING, id,
                                        id.getLenght() - in.available());
                // Once fewer than TRANSFER_SIZE bytes remain, the buffer is cut to exactly what is
                // left, so the next read takes the final piece.
                if (TRANSFER_SIZE > in.available())
                    data = new byte[in.available()];
                if (data.length == 0)break;

            }
            // The caller's stream is closed here after a full upload.
            in.close();
        }
        catch (java.rmi.RemoteException ex1) {
            throw ex1;
        }

    }

    /**
     * outPutClose
     *
     * @param id IdentifierStream
     */
    private synchronized void outPutClose(IdentifierStream id) throws
        IOException {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            binding.outPutStreamClose(Transport.prepareTransport(id));
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        // FINIS reports the transfer as complete with the full length.
        fireStreamTransferEvent(StreamStateType.FINIS, id, id.getLenght());

    }

    /**
     * inPutInit
     *
     * @param id IdentifierStream
     */
    private void inPutInit(IdentifierStream id) throws IOException {
        SOAPServiceSoapBindingStub binding = getService();
        try {

            // The server must open the stream before any chunk is requested.
            binding.inPutStreamInit(Transport.prepareTransport(id));
        }
        catch (java.rmi.RemoteException ex) {
            throw ex;
        }
        //Jiz by tam mel existovat
        if (id.getType().equals(TypeStream.BYTE_ARRAY))
            DockStream.appendData(id, new byte[] {});
        else if (id.getType().equals(TypeStream.FILE)) {
            // For FILE streams the local target is a temporary file derived from the identifier's
            // id, registered in DockStream so chunks are appended to it.
            File file = DSUtil.getTemplateFile(id.getId(), "stream");
            System.out.println("file=" + file);
            DockStream.appendData(id, file);

        }
        else
            throw new IllegalArgumentException(
                "Zadany typidentifikatoru neexistuje");

        // START is reported with zero bytes transferred.
        fireStreamTransferEvent(StreamStateType.START, id, 0);
    }

    /**
     * inPutRead
     *
     * @param id IdentifierStream
     */
    private void inPutRead(IdentifierStream id) throws IOException {
        SOAPServiceSoapBindingStub binding = getService();
        boolean transferm = true;
        int offset = 0;
        long totalTransfer = 0;
        try {
            // Worked example with TRANSFER_SIZE 200 and 450 stored bytes: reads at offsets 0, 200
            // and 400 return 200, 200 and 50 bytes, and the short last chunk ends the loop. For
            // exactly 400 bytes, a third read returns zero bytes, which also counts as short and
            // ends it.
            while (transferm) {

                byte[] data = (byte[]) Transport.decodeTransport(binding
                    .inPutStreamRead(Transport.
                                     prepareTransport(id),
                                     offset, TRANSFER_SIZE));
                if (data.length < TRANSFER_SIZE) transferm = false;
                // Offset advances by the requested size, not the received one; only the final,
                // short chunk can differ.
                offset += TRANSFER_SIZE;
                appendData(id, data);
                totalTransfer += data.length;
                fireStreamTransferEvent(StreamStateType.RUNNING, id,
                                        totalTransfer);
            }

        }
        catch (java.rmi.RemoteException ex) {
            throw ex;
        }

    }

    /**
     * appendData
     *
     * @param id IdentifierStream
     * @param data byte[]
     */
    private void appendData(IdentifierStream id, byte[] data) throws
        IOException {
        // The append stream is opened and closed for each call, so every call writes one chunk and
        // then flushes and closes.
        OutputStream out = DockStream.getOutputStreamAppend(id);
        if (id.getType().equals(TypeStream.FILE)) {
            out.write(data);
        }
        else if (id.getType().equals(TypeStream.BYTE_ARRAY)) {
            ByteArrayOutputStream outByte = (ByteArrayOutputStream) out;
            outByte.write(data);
            // For byte arrays, the buffer's full content is handed back to DockStream under the
            // identifier after writing.
            DockStream.appendData(id, outByte.toByteArray());
        }

        out.flush();
        out.close();
    }

    /**
     * inPutClose
     *
     * @param id IdentifierStream
     */
    private void inPutClose(IdentifierStream id) {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            // Unlike the other steps, a remote failure at close is only printed, so the download
            // still returns and FINIS is still fired.
            binding.inPutStreamClose(Transport.prepareTransport(id));
        }
        catch (java.rmi.RemoteException ex) {
            ex.printStackTrace();
        }
        fireStreamTransferEvent(StreamStateType.FINIS, id, id.getLenght());
    }

    /**
     * addStreamTransferListener
     *
     * @param listener IStreamTransferListener
     */
    public void addStreamTransferListener(IStreamTransferListener listener) {
        listeners.add(listener);
    }

    /**
     * removeStreamTransferListener
     *
     * @param listener IStreamTransferListener
     */
    public void removeStreamTransferListener(IStreamTransferListener listener) {
        listeners.remove(listener);
    }

    /**
     * fireStreamTransferEvent
     *
     * @param typeState StreamStateType
     * @param idStream IdentifierStream
     */
    private void fireStreamTransferEvent(StreamStateType typeState,
                                         IdentifierStream idStream,
                                         long transferLength) {
        // Each call builds one event carrying the state, the identifier, its total length, the
        // bytes transferred so far and the chunk size. Listeners are called in registration order
        // on the calling thread.
        StreamStateEvent event = new StreamStateEvent(typeState, idStream,
            idStream.getLenght(), transferLength, TRANSFER_SIZE);
        for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            IStreamTransferListener item = (IStreamTransferListener) iter.next();
            item.changeState(event);
        }
    }

    /**
     * main
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        // Manual round trip: uploads a local file, prints the identifier returned by the server,
        // then downloads by that identifier. If the file cannot be opened, the stream stays null
        // and outPutStreamWrite rejects it with IllegalArgumentException.
        File filePom = new File("e:/tmp/index.php");
        if (!filePom.exists()) System.out.println("Soubor neexistuje");
        FileInputStream out = null;
        try {
            out = new FileInputStream(filePom);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        IdentifierStream id = null;
        try {
            id = DefaultDAO.getStreamDAO().outPutStreamWrite(out);
        }
        catch (IOException ex1) {
            ex1.printStackTrace();
        }
        System.out.println("id=" + id);

        System.out.println("Stazeni streamu");
        InputStream inputStream = null;
        try {
            inputStream = DefaultDAO.getStreamDAO().inputStreamRead(id);
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        DockStream.getInputStream(id);
        System.out.println("konec");

    }
}
