package cz.solrero.tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Okno "Protokol aplikace". Sbírá vše, co aplikace vypíše na System.out a System.err, a záznamy
 * java.util.logging; výstup jde dál i do původních proudů.
 */
public class ConsoleLogger extends JFrame {

  private static ConsoleLogger instance = null;

  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();

  private ConsoleLogger() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("Protokol aplikace");
    this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    jTextArea1.setEditable(false);
    jTextArea1.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    jScrollPane1.getViewport().add(jTextArea1);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    this.setSize(new Dimension(700, 450));
    this.setLocationRelativeTo(null);
  }

  /**
   * @return okno protokolu, nebo null, dokud nebylo vytvořeno
   */
  public static ConsoleLogger getInstance() {
    return instance;
  }

  /**
   * Vytvoří okno protokolu (jen poprvé) a začne do něj sbírat výstup aplikace.
   *
   * @return okno protokolu
   */
  public static synchronized ConsoleLogger createInstance() {
    if (instance == null) {
      instance = new ConsoleLogger();
      instance.zachytavej();
    }
    return instance;
  }

  /**
   * Přesměruje System.out a System.err i do okna a přidá do kořenového loggeru handler, který
   * píše do okna.
   */
  private void zachytavej() {
    Logger root = Logger.getLogger("");
    // Handlery korenoveho loggeru se vytvori jeste s puvodnimi proudy, aby zaznam nebyl v okne dvakrat.
    root.getHandlers();
    Charset cs = Charset.defaultCharset();
    System.setOut(new PrintStream(new Rozdvojeni(System.out, cs), true));
    System.setErr(new PrintStream(new Rozdvojeni(System.err, cs), true));
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        if (isLoggable(record)) {
          append(getFormatter().format(record));
        }
      }

      public void flush() {
      }

      public void close() {
      }
    };
    handler.setFormatter(new SimpleFormatter());
    root.addHandler(handler);
  }

  /**
   * Připíše text na konec protokolu.
   *
   * @param text text
   */
  private void append(final String text) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        jTextArea1.append(text);
      }
    });
  }

  /**
   * Proud, který píše do původního proudu a po řádcích do okna protokolu.
   */
  private class Rozdvojeni extends OutputStream {
    private final OutputStream puvodni;
    private final Charset cs;
    private final ByteArrayOutputStream radek = new ByteArrayOutputStream();

    Rozdvojeni(OutputStream puvodni, Charset cs) {
      this.puvodni = puvodni;
      this.cs = cs;
    }

    public synchronized void write(int b) {
      try {
        puvodni.write(b);
      } catch (java.io.IOException ex) {
        // puvodni proud nejde zapsat, do okna se zapise i tak
      }
      radek.write(b);
      if (b == '\n') {
        vypis();
      }
    }

    public synchronized void flush() {
      try {
        puvodni.flush();
      } catch (java.io.IOException ex) {
        // viz write
      }
      vypis();
    }

    private void vypis() {
      if (radek.size() > 0) {
        append(new String(radek.toByteArray(), cs));
        radek.reset();
      }
    }
  }
}
