package cz.solrero.dokserv.client.ui.registrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the choose-file button to
 * RegistraceDokumentDialog.choosFileJB_actionPerformed, which opens the chooser.
 */
class RegistraceDokumentDialog_choosFileJB_actionAdapter implements ActionListener {
  private RegistraceDokumentDialog adaptee;

  RegistraceDokumentDialog_choosFileJB_actionAdapter(RegistraceDokumentDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.choosFileJB_actionPerformed(e);
  }
}
