/*
 * Properties dialog for one node, shown as a tabbed settings pane whose tabs depend on the node.
 * Every node gets the general tab, and the owner also gets the permissions tab. Document nodes get
 * approval, history, settings and signature tabs, and owned documents also get an attachments tab.
 * The constructor only stores the node and flags and init builds the tabs, so setReadOnly and
 * setTemplate take effect only if called before init. The dialog listens to its pane: OK applies
 * and then disposes, and Cancel disposes.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.docattach.DocAttachPane;
import cz.solrero.dokserv.client.docattach.DocAttachiSettingPanel;
import cz.solrero.dokserv.client.properties.HistoryPropertiesPane;
import cz.solrero.dokserv.client.properties.SchvalovaniDefPropertiesPane;
import cz.solrero.dokserv.client.properties.SchvalovaniPropertiesPane;
import cz.solrero.dokserv.client.properties.SettingsPropertiesPane;
import cz.solrero.dokserv.client.properties.SignaturePropertiesPane;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.ui.vlastnosti.opravneni.SecurityTabPanel;
import cz.solrero.settings.SettingsPaneListener;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Title:        Vlastnosti
 */
public class VlastnostiDialog extends CenterDialog implements SettingsPaneListener {
  Uzel uzel;
  BorderLayout borderLayout1 = new BorderLayout();
  private boolean readOnly = false;
  /**
   * Read only in init, where it adds the approval definition tab for documents.
   */
  boolean template = false;
  
  /**
   * Created during field initialisation with this dialog as its owner, before the constructor body
   * runs.
   */
  VlastnostiSettingsPane tabbedPane = new VlastnostiSettingsPane(this);
  
  SchvalovaniPropertiesPane abstractOptionPanelSchvalovani = null;
  SchvalovaniDefPropertiesPane abstractOptionPanelSchvalovaniDef = null;
  DocAttachiSettingPanel docAttachiSettingPanel = null;
  HistoryPropertiesPane historyPropertiesPane = null;
  SettingsPropertiesPane settingsPropertiesPane = null; //nastaveni dokSLine, parametre
  SignaturePropertiesPane signaturePropertiesPane = null;
  
  public VlastnostiDialog(JFrame parent, Uzel uzel) {
    this(parent, uzel, false);
  }
  
  public VlastnostiDialog(JFrame parent, Uzel uzel, boolean readOnly) {
    super (parent, 
              "Vlastnosti", 
              true, 
              0);
    // The superclass is asked for a modal dialog, which is then made non-modal, so the main window
    // stays usable while the properties are open.
    super.setModal(false);
    this.uzel = uzel;
    this.readOnly = readOnly;
    // Registers this dialog for the pane's OK, apply and cancel callbacks handled below.
    tabbedPane.addSettingsPaneListener(this);
    if ( readOnly ){
      this.setTitle("Vlastnosti (pouze pro \u010dten\u00ed)");
    }
  }

  /**
   * Tabs appear in the order they are added here, and each tab receives the readOnly value current
   * at this call.
   */
  public void init(){
    this.setSize(new Dimension(370,470));
    getContentPane().add(tabbedPane);
    
    tabbedPane.addPanel(new ObecneTabPanel(uzel, readOnly));
    // Ownership is decided by comparing the node's user with the logged-in user's id, the same
    // test ObecneTabPanel uses.
    if( uzel.getUser().equals(SecurityUtil.getUser().getId())){
      tabbedPane.addPanel(new SecurityTabPanel(uzel, readOnly));
    }
    if (uzel.getDokument() != null) {
      abstractOptionPanelSchvalovani = new SchvalovaniPropertiesPane(uzel, readOnly);
      tabbedPane.addPanel(abstractOptionPanelSchvalovani);
    }
    if (uzel.getDokument() != null && template) {
      abstractOptionPanelSchvalovaniDef = new SchvalovaniDefPropertiesPane(uzel, readOnly);
      tabbedPane.addPanel(abstractOptionPanelSchvalovaniDef);
    }
    
    
    if( uzel.getUser().equals(SecurityUtil.getUser().getId()) && uzel.getDokument() != null ){
      docAttachiSettingPanel = new DocAttachiSettingPanel(new DocAttachPane(uzel,readOnly)); 
      // The pane's init runs only on this path for an owned document, after the earlier tabs are
      // added and before the attachments tab.
      tabbedPane.init();
      tabbedPane.addPanel(docAttachiSettingPanel);
    }
    
    if(uzel.getDokument() != null ){
      historyPropertiesPane = new HistoryPropertiesPane(uzel);
      tabbedPane.addPanel(historyPropertiesPane);
    }
    
    // panel s nastavenim dokSLine, parametre
    if(uzel.getDokument() != null ){
      settingsPropertiesPane = new SettingsPropertiesPane(uzel,readOnly);
      tabbedPane.addPanel(settingsPropertiesPane);
    }
     
    if(uzel.getDokument() != null ){
      signaturePropertiesPane = new SignaturePropertiesPane(uzel,readOnly);
      tabbedPane.addPanel(signaturePropertiesPane);
    }
  
  }
  
  /**
   * Apply runs first so that changes are kept before dispose closes the dialog.
   */
  public void settingsOk(){
    settingsApply();
    settingsCancel();
  }
  
  public void settingsApply(){
    super.apply();
    System.out.println("Settings apply");
  }
  
  public void settingsCancel(){
    this.dispose();
  }
  
  /**
   * Vraci, zda je dokumentu povoleno pouze cteni.
   * @return True pokud je dokument pro cteni.
   */
  public boolean isReadOnly(){
    return readOnly;
  }
  
  /**
   * Vraci, zda dokument je vytvoren jako sablona.
   * @return True pokud je dokument sablona.
   */
  public boolean isTemplate(){
    return template;
  }
  
  /**
   * Nastavuje dokumentu prava pouze pro cteni.
   * @param readOnly True pokud se jedna o prava pouze pro cteni.
   */
  public void setReadOnly(boolean readOnly){
    // Changing this after init does not alter tabs already built, since each tab took the flag
    // when it was created.
    this.readOnly = readOnly;
  }
  
  /**
   * Nastavuje, zda dokument je &scaron;ablonou. Muze se jednat pouze o dokument,
   * nikoliv o slo&zcaron;ku.
   * @param template True pokud je dokument &scaron;ablonou
   */
  public void setTemplate(boolean template){
    // Must be set before init for the approval definition tab to be added.
    this.template = template;
  }

}
