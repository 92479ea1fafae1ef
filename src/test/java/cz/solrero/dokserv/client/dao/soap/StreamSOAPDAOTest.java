/*
 * Sends files to the server and reads them back in blocks, with dokserv.size.transfer set to 200
 * bytes. A registered IStreamTransferListener records the state events, and the test checks both
 * their order and the lengths they report. Other tests cover a source stream that returns short
 * reads and a connection that is lost during a transfer. In the lost-connection test, the listener
 * switches the dokserv.locator setting to an unreachable address. The shared helpers write the
 * data to a file, upload it, download it by its IdentifierStream and compare the bytes.
 */
package cz.solrero.dokserv.client.dao.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IStreamDAO;
import cz.solrero.dokserv.client.stream.IStreamTransferListener;
import cz.solrero.dokserv.client.stream.StreamStateEvent;
import cz.solrero.dokserv.client.stream.StreamStateType;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.standin.StandInServer;
import cz.solrero.tools.SPConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Prenos souboru po blocich (dokserv.size.transfer = 200 B) na server a zpet.
 */
public class StreamSOAPDAOTest {

  @Test
  public void souborTamAZpetPoBlocich() throws Exception {
    StandInServer.startForTests();
    IStreamDAO dao = DefaultDAO.getStreamDAO();
    // The list is filled by the listener during both the upload and the download, so its final
    // content covers both directions.
    final List udalosti = new ArrayList();
    IStreamTransferListener posluchac = new IStreamTransferListener() {
      public void changeState(StreamStateEvent event) {
        udalosti.add(event.getTypeState() + " " + event.getTransferLength());
      }
    };
    dao.addStreamTransferListener(posluchac);
    try {
      byte[] velky = obsah(450);
      assertArrayEquals(velky, tamAZpet(dao, velky));
      // 450 bytes in 200-byte blocks give 200, 400 and then 450, so the last block holds 50 bytes.
      // The five events appear twice: once for the upload and once for the download.
      assertEquals("[start 0, running 200, running 400, running 450, finish 450, "
          + "start 0, running 200, running 400, running 450, finish 450]", udalosti.toString());
      // kratsi nez jeden blok: bez doplneni nulami
      byte[] maly = obsah(37);
      // At 37 bytes, the read-back must be exactly 37 bytes long, not a full 200-byte block padded
      // with zeros.
      assertArrayEquals(maly, tamAZpet(dao, maly));
    } finally {
      dao.removeStreamTransferListener(posluchac);
    }
  }

  /** Stream, ktery cte po 50 bajtech: odeslat se ma jen to, co se opravdu precetlo. */
  @Test
  public void kratkeCteniBezStarychBajtu() throws Exception {
    StandInServer.startForTests();
    IStreamDAO dao = DefaultDAO.getStreamDAO();
    byte[] data = obsah(450);
    // The overridden read(byte[]) returns at most 50 bytes per call. The DAO must send only the
    // count each call returns, not the whole buffer.
    IdentifierStream id = dao.outPutStreamWrite(new ByteArrayInputStream(data) {
      public int read(byte[] b) {
        return read(b, 0, Math.min(50, b.length));
      }
    });
    assertArrayEquals(data, precti(dao.inputStreamRead(id)));
  }

  /** Spojeni se serverem se ztrati hned po zahajeni prenosu, resp. pred nim. */
  @Test
  public void chybaSpojeniSeOhlasi() throws Exception {
    // The returned address is kept so that the locator can be restored after it has been
    // redirected.
    final String adresa = StandInServer.startForTests();
    final IStreamDAO dao = DefaultDAO.getStreamDAO();
    // This upload happens before the listener is registered, so it succeeds and leaves an id to
    // read later.
    final IdentifierStream id = dao.outPutStreamWrite(new FileInputStream(UzlyTestu.soubor("stream.bin", obsah(450))));
    IStreamTransferListener odpojeni = new IStreamTransferListener() {
      public void changeState(StreamStateEvent event) {
        if (event.getTypeState() == StreamStateType.START) {
          // At START, the locator is pointed at port 1 on the loopback address. The request that
          // follows then fails to connect.
          SPConfigure.getConfig().set("dokserv.locator", "http://127.0.0.1:1" + StandInServer.SERVICE_PATH);
        }
      }
    };
    dao.addStreamTransferListener(odpojeni);
    try {
      // In the first write, the locator is still valid at the start, and the connection breaks
      // right after START.
      assertThrows(IOException.class, () -> dao.outPutStreamWrite(new FileInputStream(UzlyTestu.soubor("stream.bin", obsah(450)))));
      // In the second write, the locator is already unreachable before this transfer begins.
      assertThrows(IOException.class, () -> dao.outPutStreamWrite(new FileInputStream(UzlyTestu.soubor("stream.bin", obsah(450)))));
      SPConfigure.getConfig().set("dokserv.locator", adresa);
      // The listener is still registered, so the read also fires START, redirects the locator
      // again and fails with IOException.
      assertThrows(IOException.class, () -> dao.inputStreamRead(id));
    } finally {
      dao.removeStreamTransferListener(odpojeni);
      // The locator is always restored, so other tests in the same JVM can reach the server.
      SPConfigure.getConfig().set("dokserv.locator", adresa);
    }
  }

  /**
   * Reads one byte at a time until -1 and closes the stream even if a read fails.
   */
  private static byte[] precti(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      for (int b = in.read(); b != -1; b = in.read()) {
        out.write(b);
      }
    } finally {
      in.close();
    }
    return out.toByteArray();
  }

  /**
   * UzlyTestu.soubor writes the data to a file named stream.bin, which is uploaded and then read
   * back by the returned id.
   */
  private static byte[] tamAZpet(IStreamDAO dao, byte[] data) throws Exception {
    IdentifierStream id = dao.outPutStreamWrite(new FileInputStream(UzlyTestu.soubor("stream.bin", data)));
    return precti(dao.inputStreamRead(id));
  }

  private static byte[] obsah(int delka) {
    byte[] b = new byte[delka];
    for (int i = 0; i < delka; i++) {
      // Values wrap modulo 256: index 37 gives 260, which is stored as 4. Because 7 and 256 share
      // no factor, the pattern repeats only every 256 bytes.
      b[i] = (byte) (i * 7 + 1);
    }
    return b;
  }
}
