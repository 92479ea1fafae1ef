/*
 * Builds the general tab of the properties dialog for one node: icon, name, type, size, creation
 * date, version, creator and author, all placed at fixed pixel positions. The constructor runs
 * jbInit to place the components and decide which optional ones to show, then myInit to fill the
 * texts from the node and from DAO lookups. The owner of the node can replace its icon through
 * PickIconDialog, either with the button or by double-clicking the icon. The new icon name is
 * saved through DataModel and the icon label is rebuilt.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.template.ExportData;
import cz.solrero.dokserv.client.util.IconUtil;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.dokserv.util.FormatText;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Title:        $ObecneTabPanel 
 * Description:  $ Obecna zalozka v dialogu vlastnosti ( Nazev, typ, vytvoril, ...)
 */
public class ObecneTabPanel extends AbstractOptionPanel implements MouseListener {
  Uzel uzel;
  
  /**
   * When true, the icon button is disabled and the icon gets no mouse listener, so the icon cannot
   * be changed from this tab.
   */
  boolean readOnly;
  
  /**
   * Created in jbInit from the node's user object and replaced in showIconDialog whenever a new
   * icon is chosen, so no other code should keep its own reference to it.
   */
  JLabel icon = null;
  JLabel typL = new JLabel(getLabel(PropertiesUtil.instanceOf().getText("properties.common.type"))); // NOI18N
  JLabel typText = new JLabel();
  JLabel velikostL = new JLabel(getLabel(PropertiesUtil.instanceOf().getText("properties.common.size")));
  JLabel velikostText = new JLabel();
  JLabel vytvorenoL = new JLabel(getLabel(PropertiesUtil.instanceOf().getText("properties.common.date")));
  JLabel vytvorenoText = new JLabel();
  JLabel nazevL = new JLabel();
  JLabel vytvorilL = new JLabel(getLabel(PropertiesUtil.instanceOf().getText("properties.common.author")));
  JLabel vytvorilText = new JLabel();
  JLabel autorL = new JLabel("Autor");
  JLabel autorText = new JLabel();
  JButton zmenIkonuButton = new JButton(PropertiesUtil.instanceOf().getText("properties.common.changeicon"));
  JLabel verzeL = new JLabel(getLabel("Verze ")); // NOI18N
  JLabel verzeText = new JLabel();
  JButton generateTextFromTemplate = new JButton("Generovat textov\u00e1 data"); // NOI18N
  
  
  public ObecneTabPanel(Uzel uzel, boolean readOnly) {
    this.uzel = uzel;
    this.readOnly = readOnly;
    setCaption(PropertiesUtil.instanceOf().getText("properties.common.title"));
    try {
      // An exception here is only printed, so construction still goes on to myInit.
      jbInit();
    } catch ( Exception ex) {
      ex.printStackTrace();
    }
    // Must follow jbInit because it attaches the mouse listener to the icon label that jbInit
    // creates.
    myInit();
  }
  
  private void jbInit() throws Exception {
    // With no layout manager every component needs explicit bounds. Value rows sit 26 pixels apart
    // (57, 83, 109, 135, 161), with labels at x 5 and values at x 77.
    this.setLayout(null);
    icon = IconUtil.getIconLabel48(DataModel.instanceOf().getUserObject(uzel));
    icon.setBounds(new Rectangle(5, 5, 48, 48));
    nazevL.setBounds(new Rectangle(77, 20, 129, 21));
    typL.setBounds(new Rectangle(5, 57, 61, 21));
    typText.setBounds(new Rectangle(77, 57, 129, 21));
    velikostL.setBounds(new Rectangle(5, 83, 61, 21));
    velikostText.setBounds(new Rectangle(77, 83, 129, 21));
    vytvorenoL.setBounds(new Rectangle(5, 109, 61, 21));
    vytvorenoText.setBounds(new Rectangle(77, 109, 129, 21));
    verzeL.setBounds(new Rectangle(5, 135, 61, 21));
    verzeText.setBounds(new Rectangle(77, 135, 129, 21));
    vytvorilL.setBounds(new Rectangle(5, 161, 61, 21));
    vytvorilText.setBounds(new Rectangle(77, 161, 129, 21));
    autorL.setBounds(new Rectangle(5, 186, 61, 21));
    autorText.setBounds(new Rectangle(77, 186, 129, 21));
    
    zmenIkonuButton.setBounds(new Rectangle(5, 220, 100, 21));
    generateTextFromTemplate.setBounds(new Rectangle(110, 220, 150, 21));
    
    add(icon);
    add(velikostL);
    add(vytvorenoL);
    add(vytvorenoText);
    add(velikostText);
    add(typL);
    add(typText);
    add(vytvorilL);

    add(nazevL);
    
    add(vytvorilText);
    add(autorText);
    add(autorL);
    // The template button appears only for a document whose user object has a template. The cast
    // assumes that a node with a document carries a Dokument as its user object.
    if (uzel.getDokument() != null && ((Dokument) uzel.getUserObject()).getSablona() != null){
      add(generateTextFromTemplate);
    }

    if (uzel.getDokument() != null) {
      add(verzeL);
      add(verzeText);
    }

    // The icon button is shown only to the node's owner. The user object is loaded in myInit,
    // which runs after this, so a node whose user object is still null at this point gets no
    // button.
    if (uzel.getUserObject() != null && uzel.getUser().equals(SecurityUtil.getUser().getId())) {
      add(zmenIkonuButton);
    }
    
    zmenIkonuButton.addActionListener(
      new java.awt.event.ActionListener() {  
        public void actionPerformed(ActionEvent e) {
          showIconDialog();
        }
      }
    );
    
    generateTextFromTemplate.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ExportData.showFactory(uzel.getDokument());
      }
    });
    
    // For the owner the button is still added, but in read-only mode it cannot be clicked.
    if( this.readOnly){
      zmenIkonuButton.setEnabled(false);
    }
  }
  
  private void myInit(){
    nazevL.setText(getLabel(uzel.getNazev()));
    
    // Loads the user object on demand and stores it on the node, so the type lookup below and the
    // icon dialog later both work on it.
    if( uzel.getUserObject() == null )
      uzel.setUserObject(DefaultDAO.getUzelDAO().getUserObject(uzel));
      
    typText.setText(DefaultDAO.getTypUzluDAO().getNazevTypu(uzel.getUserObject()));
    
    velikostText.setText(uzel.getFormatVelikost());
    vytvorenoText.setText(FormatText.humanReadCalendar(uzel.getDatumVytvoreni()));
    vytvorilText.setText(DefaultDAO.getUserDAO().getUserById(uzel.getUser()).getName());
    // The author is the user from getVytvorilZa when the document has one. Otherwise it falls back
    // to the node's creator, so the autor and vytvoril rows then show the same name.
    if( uzel.getUserObject() instanceof Dokument && ((Dokument)uzel.getUserObject()).getVytvorilZa()!= null ){
      autorText.setText(DefaultDAO.getUserDAO().getUserById(((Dokument)uzel.getUserObject()).getVytvorilZa()).getName());
    }
    else{
      autorText.setText(DefaultDAO.getUserDAO().getUserById(uzel.getUser()).getName());
    }
    // The version is a double shown with Double.toString, so version 2 appears as 2.0.
    if( uzel.getDokument() != null )
      verzeText.setText(Double.toString(((Dokument)uzel.getUserObject()).getVerze()));
    
    // Double-clicking the icon is the second way, besides the button, to open the icon picker.
    if( !readOnly )
      icon.addMouseListener(this);
  }

 
  private static String getLabel(String str){
    return FormatText.getStringWithHtmlTags(str);
  }
  
  public void mouseClicked(MouseEvent e) {
    // Only the left button counts; because the test is clickCount >= 2, a triple click also opens
    // the dialog.
    if( (e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() >= 2)){
      showIconDialog();
    }
  }
    
  public void mouseEntered(MouseEvent e) {
  }
    
  public void mouseExited(MouseEvent e) {
  }
    
  public void mousePressed(MouseEvent e) {
  }
    
  public void mouseReleased(MouseEvent e) {
  }
  
  private void showIconDialog(){
    // The owner check is repeated here because the double-click path reaches this method without
    // passing the button's owner check.
    if( uzel.getUserObject() != null &&
        uzel.getUser().equals(SecurityUtil.getUser().getId()) ){
      String result = PickIconDialog.instanceOf().showDialog();
      if( result != null ){
        // The new name is set on the cached user object and saved through DataModel before the
        // label is rebuilt, so the new label shows the stored icon.
        uzel.getUserObject().setIcon(result);
        DataModel.instanceOf().updateUserObject(uzel); // update v databazi
        remove(icon);
        // The new label is built from a user object fetched fresh from the DAO and gets the same
        // 48x48 bounds. It is inserted at child index 1 and needs its own mouse listener, because
        // the old label's listener is not carried over.
        icon = IconUtil.getIconLabel48(DefaultDAO.getUzelDAO().getUserObject(uzel));
        icon.setBounds(new Rectangle(5, 5, 48, 48));
        add(icon, 1);
        icon.addMouseListener(this);
        // Repainting makes the swapped label appear; the remove and add calls alone do not redraw
        // the panel.
        repaint();
      }
    }
  }
}
