package cz.solrero.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Dialog vystredeny na vlastnika (nebo na obrazovku) se standardni listou tlacitek
 * OK / Storno / Pouzit a protokolem apply / ok / cancel.
 * <p>
 * Tlacitka se zadavaji bitove (0 = zadna lista, 1 = OK, 2 = Storno, 4 = Pouzit, 3 = OK + Storno,
 * 7 = OK + Storno + Pouzit) nebo retezcem id oddelenych mezerou ("OK CANCEL").
 * <p>
 * {@link #getContentPane()} vraci vnitrni panel oddeleny od listy tlacitek, takze potomek muze
 * menit jeho layout a pridavat do nej (i na jih) a tlacitka zustanou.
 */
public class CenterDialog extends SPDialog {

  /** vnitrni panel pro obsah potomku */
  private JPanel contentPanel = null;
  /** lista standardnich tlacitek */
  private JPanel buttonPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT);
  /** kod, kterym byl dialog zavren (OK = 1, CANCEL = 2) */
  private int returnValue = CANCEL;

  public CenterDialog(int buttons) {
    this(null, "", true, buttons);
  }

  public CenterDialog(String buttons) {
    this(null, "", true, buttons);
  }

  public CenterDialog(String title, String buttons) {
    this(null, title, true, buttons);
  }

  public CenterDialog(String title, int buttons) {
    this(null, title, true, buttons);
  }

  public CenterDialog(Frame owner, String title, boolean modal, String buttons) {
    this(owner, title, modal, parseButtons(buttons));
  }

  public CenterDialog(Frame owner, String title, boolean modal, int buttons) {
    super(owner, title, modal);
    try {
      jbInit(buttons);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit(int buttons) throws Exception {
    contentPanel = new JPanel(new BorderLayout());
    Container root = super.getContentPane();
    root.setLayout(new BorderLayout());
    root.add(contentPanel, BorderLayout.CENTER);
    buttonPanel.setLayout(flowLayout1);
    if ((buttons & OK) != 0) {
      JButton okButton = createButton(getButtonText("OK"), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ok();
        }
      });
      getRootPane().setDefaultButton(okButton);
    }
    if ((buttons & CANCEL) != 0) {
      createButton(getButtonText("CANCEL"), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancel();
        }
      });
    }
    if ((buttons & APPLY) != 0) {
      createButton(getButtonText("APPLY"), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          apply();
        }
      });
    }
    if (buttons != 0) {
      root.add(buttonPanel, BorderLayout.SOUTH);
    }
    // krizek okna a Escape znamenaji Storno
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    getRootPane().getActionMap().put("cancel", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
  }

  private JButton createButton(String text, ActionListener listener) {
    JButton button = new JButton(text);
    button.addActionListener(listener);
    buttonPanel.add(button);
    return button;
  }

  /** Prevede retezec id tlacitek ("OK CANCEL") na bitovou masku. */
  private static int parseButtons(String buttons) {
    int mask = 0;
    String[] ids = buttons.trim().split("\\s+");
    for (int i = 0; i < ids.length; i++) {
      if (ids[i].length() > 0) {
        mask |= getButtonCode(ids[i]);
      }
    }
    return mask;
  }

  /**
   * Vnitrni panel dialogu (BorderLayout), oddeleny od listy tlacitek.
   */
  public Container getContentPane() {
    if (contentPanel == null) {
      return super.getContentPane();
    }
    return contentPanel;
  }

  /**
   * Panel se standardnimi tlacitky; volajici do nej muze pridat dalsi tlacitka.
   */
  public JPanel getButtonPanel() {
    return buttonPanel;
  }

  /**
   * Ulozi zmeny dialogu. Vraci false, pokud zmeny nelze prijmout (dialog pak zustane otevren).
   */
  public boolean apply() {
    return true;
  }

  /**
   * Tlacitko OK a Enter: pokud apply() uspeje, zavre dialog s navratovym kodem OK (1).
   */
  public void ok() {
    if (apply()) {
      returnValue = OK;
      dispose();
    }
  }

  /**
   * Tlacitko Storno, Escape a krizek okna: zavre dialog s navratovym kodem CANCEL (2).
   */
  public void cancel() {
    returnValue = CANCEL;
    dispose();
  }

  /**
   * Kod, kterym byl dialog zavren: OK = 1, CANCEL = 2.
   */
  public int getReturnValue() {
    return returnValue;
  }

  /**
   * Pred zobrazenim nastavi velikost podle obsahu (pokud nebyla nastavena) a vystredi dialog
   * na vlastnika, neni-li vlastnik videt, tak na obrazovku.
   */
  public void show() {
    if (!isVisible()) {
      if (getWidth() == 0 || getHeight() == 0) {
        pack();
      }
      Window owner = getOwner();
      setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
    }
    super.show();
  }
}
