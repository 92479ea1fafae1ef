/*
 * Wraps an existing DocAttachPane as a settings option panel with the attachments caption, letting
 * the pane fill the whole panel.
 */
package cz.solrero.dokserv.client.docattach;

import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

/**
 * Nastaveni vlastni prilohy
 */
public class DocAttachiSettingPanel extends AbstractOptionPanel {

  DocAttachPane docAttachPane=null;

  public DocAttachiSettingPanel(DocAttachPane docAttachPane) {
    super();
    this.docAttachPane=docAttachPane;

    setLayout(new BorderLayout());
    setCaption("Přílohy");
    add(this.docAttachPane,BorderLayout.CENTER);
  }
}
