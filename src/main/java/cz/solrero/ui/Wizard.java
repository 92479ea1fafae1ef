package cz.solrero.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Pruvodce: dialog s kroky ({@link DefaultWizardContent}) a tlacitky Zpet / Dalsi / Dokoncit /
 * Storno. Tlacitka Zpet a Dalsi volaji {@link #setPage(int)}, ktery potomek muze prepsat.
 * Dokoncit zavre pruvodce jako potvrzeny ({@link #isCommited()}), Storno a krizek okna bez
 * potvrzeni.
 */
public class Wizard extends SPDialog {

  JPanel buttonPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT);
  JButton backButton = new JButton();
  JButton nextButton = new JButton();
  JButton finishButton = new JButton();
  JButton cancelButton = new JButton();

  private DefaultWizardContent wizardContent = null;
  /** poradi zobrazeneho kroku */
  private int page = 0;
  /** povoleni tlacitka Dalsi nastavene kroky */
  private boolean nextEnabled = true;
  /** pruvodce byl dokoncen tlacitkem Dokoncit */
  private boolean commited = false;

  public Wizard(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    buttonPanel.setLayout(flowLayout1);
    backButton.setText("< Zpět");
    nextButton.setText("Další >");
    finishButton.setText("Dokončit");
    cancelButton.setText("Storno");
    backButton.setEnabled(false);
    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPage(page - 1);
      }
    });
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPage(page + 1);
      }
    });
    finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commited = true;
        dispose();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commited = false;
        dispose();
      }
    });
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        commited = false;
      }
    });
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(backButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(finishButton);
    buttonPanel.add(cancelButton);
  }

  /**
   * Vlozi obsah s kroky a zobrazi prvni krok.
   */
  public void setWizardContent(DefaultWizardContent content) {
    if (wizardContent != null) {
      getContentPane().remove(wizardContent);
    }
    wizardContent = content;
    getContentPane().add(content, BorderLayout.CENTER);
    if (content.getStepCount() > 0) {
      setPage(0);
    }
  }

  /**
   * Obsah s kroky; pred {@link #setWizardContent} null.
   */
  public DefaultWizardContent getWizardContent() {
    return wizardContent;
  }

  /**
   * Zobrazi krok s danym poradim a nastavi tlacitka Zpet a Dalsi.
   */
  public void setPage(int index) {
    page = index;
    wizardContent.showStep(index);
    updateButtons();
  }

  /**
   * Povoli nebo zakaze tlacitko Dalsi (na poslednim kroku zustava zakazane).
   */
  public void setNextEnabled(boolean enabled) {
    nextEnabled = enabled;
    updateButtons();
  }

  /**
   * Povoli nebo zakaze tlacitko Dokoncit.
   */
  public void setFinishEnabled(boolean enabled) {
    finishButton.setEnabled(enabled);
  }

  /**
   * True, byl-li pruvodce dokoncen tlacitkem Dokoncit.
   */
  public boolean isCommited() {
    return commited;
  }

  /**
   * Vysledek pruvodce, ktery vraci jeho obsah ({@link DefaultWizardContent#getReturnValue()}).
   */
  public Object getReturnValue() {
    return wizardContent == null ? null : wizardContent.getReturnValue();
  }

  private void updateButtons() {
    int count = wizardContent == null ? 0 : wizardContent.getStepCount();
    backButton.setEnabled(page > 0);
    nextButton.setEnabled(nextEnabled && page < count - 1);
  }
}
