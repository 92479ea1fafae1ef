package cz.solrero.dokserv.client.dao.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cz.solrero.dokserv.bo.stream.IdentifierStream;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IStreamDAO;
import cz.solrero.dokserv.client.stream.IStreamTransferListener;
import cz.solrero.dokserv.client.stream.StreamStateEvent;
import cz.solrero.dokserv.client.ui.UzlyTestu;
import cz.solrero.dokserv.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
    IStreamDAO dao = DefaultDAO.getStreamDAOAO();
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
      assertEquals("[start 0, running 200, running 400, running 450, finish 450, "
          + "start 0, running 200, running 400, running 450, finish 450]", udalosti.toString());
      // kratsi nez jeden blok: bez doplneni nulami
      byte[] maly = obsah(37);
      assertArrayEquals(maly, tamAZpet(dao, maly));
    } finally {
      dao.removeStreamTransferListener(posluchac);
    }
  }

  private static byte[] tamAZpet(IStreamDAO dao, byte[] data) throws Exception {
    IdentifierStream id = dao.outPutStreamWrite(new FileInputStream(UzlyTestu.soubor("stream.bin", data)));
    InputStream in = dao.inputStreamRead(id);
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

  private static byte[] obsah(int delka) {
    byte[] b = new byte[delka];
    for (int i = 0; i < delka; i++) {
      b[i] = (byte) (i * 7 + 1);
    }
    return b;
  }
}
