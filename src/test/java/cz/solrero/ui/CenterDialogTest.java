/*
 * Checks CenterDialog's apply, OK and cancel handling with TestDialog, whose apply() counts its
 * calls and returns accept. The first test builds non-modal dialogs on the event thread, so
 * setVisible returns and buttons can be clicked directly. The second uses the modal NameDialog;
 * because show() blocks, SwingTestUtil.whenDialogShown presses the button from a background
 * thread.
 */
package cz.solrero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.solrero.dokserv.client.ui.NameDialog;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Protokol apply / ok / cancel a navratove kody CenterDialogu.
 */
public class CenterDialogTest {

  /** dialog s tlacitky OK + Storno + Pouzit, jehoz apply() lze odmitnout */
  static class TestDialog extends CenterDialog {
    /**
     * False at first, so the first OK runs apply() but leaves the dialog open.
     */
    boolean accept = false;
    int applied = 0;

    TestDialog() {
      super(null, "Test", false, 7);
      // potomek meni layout obsahu a pridava i na jih, tlacitka musi zustat
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(new JPanel(), BorderLayout.CENTER);
      getContentPane().add(new JLabel("dole"), BorderLayout.SOUTH);
    }

    public boolean apply() {
      applied++;
      return accept;
    }
  }

  @Test
  public void okZavreJenKdyzApplyUspeje() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        TestDialog d = new TestDialog();
        d.setVisible(true);
        assertNotNull(SwingTestUtil.findButton(d.getButtonPanel(), "Storno"));
        // lista tlacitek je pod obsahem potomka, ne nahrazena jeho jizni casti
        assertTrue(d.getButtonPanel().getHeight() > 0);
        assertTrue(d.getContentPane().getComponent(1).getHeight() > 0);

        SwingTestUtil.findButton(d.getRootPane(), "Použít").doClick();
        assertEquals(1, d.applied);
        // Displayable means the dialog has not been disposed, so Použít applies without closing.
        assertTrue(d.isDisplayable());

        SwingTestUtil.findButton(d.getRootPane(), "OK").doClick();
        assertEquals(2, d.applied);
        assertTrue(d.isDisplayable());
        // A failed OK leaves the return value at CANCEL.
        assertEquals(CenterDialog.CANCEL, d.getReturnValue());

        d.accept = true;
        SwingTestUtil.findButton(d.getRootPane(), "OK").doClick();
        assertFalse(d.isDisplayable());
        assertEquals(CenterDialog.OK, d.getReturnValue());

        // krizek okna = Storno, bez apply
        TestDialog d2 = new TestDialog();
        d2.setVisible(true);
        // dispatchEvent delivers the close event synchronously, so the checks that follow see its
        // result.
        d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING));
        assertFalse(d2.isDisplayable());
        assertEquals(CenterDialog.CANCEL, d2.getReturnValue());
        assertEquals(0, d2.applied);
      }
    });
  }

  /** Dialog bez vlastnika je modalni: show() vraci az po OK, pak je jmeno prectene. */
  @Test
  public void dialogBezVlastnikaJeModalni() {
    final NameDialog dialog = new NameDialog();
    assertTrue(dialog.isModal());
    // Must be armed before show(), which does not return until the dialog closes.
    SwingTestUtil.whenDialogShown("OK");
    // Queued now, this runs in the modal event loop after the dialog appears. The helper pauses
    // before clicking, and the padded text must come back trimmed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((JTextField) ((JPanel) dialog.getContentPane().getComponent(0)).getComponent(1))
            .setText("  Smlouva ");
      }
    });
    dialog.show();
    assertEquals("Smlouva", dialog.getName());
    assertEquals(CenterDialog.OK, dialog.getReturnValue());

    NameDialog zrusen = new NameDialog();
    SwingTestUtil.whenDialogShown("Storno");
    zrusen.show();
    // Storno leaves the name unset.
    assertNull(zrusen.getName());
    assertEquals(CenterDialog.CANCEL, zrusen.getReturnValue());
  }
}
