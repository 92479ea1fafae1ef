/*
 * Modal picker that shows each file in the 48x48 subfolder of the configured icon directory as a
 * clickable label, and returns the chosen file name. One shared instance is built when the class
 * loads. Each showDialog call rebuilds the grid from the folder, clears the previous choice and
 * blocks until the dialog closes. A single click highlights a label and records its name, and a
 * double click records it and closes the dialog. ok keeps the recorded name and cancel drops it.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.client.util.DSLogger;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.tools.SPConfigure;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog, ve ktorem je mozne zmenit ikonu
 */
public class PickIconDialog extends CenterDialog implements MouseListener{
  
  
  /**
   * Border colour of the selected icon. It is read from configuration as an int, falls back to
   * 0xf5f5f5, and is passed to Color.decode as a decimal string.
   */
  private final static Color colorBorder = Color.decode(
    Integer.toString(SPConfigure.getConfig().getInt("color.select.item.border",0xf5f5f5)));

  private static final PickIconDialog instance = new PickIconDialog();
  
  /**
   * Folder that is listed on each showDialog call; every file in it becomes a label, whatever its
   * type.
   */
  private static final File dir = new File(SPConfigure.getConfig().get("dokserv.icons.dir")+File.separator+"48x48");
  
  /**
   * Label that is currently highlighted, kept so the next selection can reset its border.
   */
  private ItemLabel prewLabel = null;
  
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel panelIcon = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
  private String selectedIcon = null;
  private final int VYSKA = 325;
  private final int SIRKA = 270;
  
  public static PickIconDialog instanceOf(){
    return instance;
  }
  
  private PickIconDialog(){
    super (AppManager.getAppManager().getAppFrame(), 
              PropertiesUtil.instanceOf().getText("pickup.ikon.dialog.title"),
              true, 
              3);
              
    panelIcon.setBackground(Color.WHITE);
    
    this.addMouseListener(this);
    
    try{
      jbInit();
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
  }
  
  public String showDialog(){
    DSLogger.info("\t panelIcon: " + panelIcon);
    DSLogger.info("\t SIRKA: " + SIRKA);
    DSLogger.info("\t dir: " + dir);
    // The height holds one row per five icons plus one extra row, and each row is 48 pixels plus a
    // 5 pixel gap. For example, 12 files give (12/5+1)*53+5 = 164. The width 270 is five columns
    // of 53 plus the 5 pixel edge.
    panelIcon.setPreferredSize(
      new Dimension(SIRKA, (dir.listFiles().length / 5 + 1) * 53 + 5));
    this.setSize(new Dimension(SIRKA + 30, VYSKA+ 20));
    // Removes the labels from the previous call, since the single instance is reused.
    panelIcon.removeAll();
    // Each call starts without a choice, so OK alone returns null like cancel.
    selectedIcon = null;
    for( int i = 0; i<dir.listFiles().length; i++ ){
      panelIcon.add(getIcon(dir.listFiles()[i],this));
    }
    // The dialog is modal, so this returns only once it closes, giving the name picked in this
    // call or null.
    this.show();
    return selectedIcon;
  }
  
  private void jbInit()
    throws Exception{
    
    jScrollPane1.getViewport().add(panelIcon);
    
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
  }
  
  
  private ItemLabel getIcon(File file, MouseListener parent){
    ItemLabel label = new ItemLabel(new ImageIcon(file.getAbsolutePath()));
    label.setPreferredSize(new Dimension(48, 48));
    label.addMouseListener(parent);
    label.setNameIcon(file.getName());
    return label;
  }
  
  public void mouseClicked(MouseEvent e) {
    // Clicks on the dialog itself, which also has this listener, fail the JLabel check and are
    // ignored. A double click first delivers a single-click event, so the icon is already
    // highlighted when the double click closes the dialog.
    if((e.getButton() == MouseEvent.BUTTON1) && 
       (e.getClickCount() == 1) && 
       (e.getComponent() instanceof JLabel)){
      
      ((JLabel)e.getComponent()).setBorder(BorderFactory.createLineBorder(colorBorder, 2));
      // The previous selection goes back to a 1 pixel white border, unless the same label was
      // clicked again.
      if(prewLabel != null && prewLabel != e.getComponent()){
        prewLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
      }
      prewLabel = (ItemLabel) e.getComponent();
      selectedIcon =prewLabel.getNameIcon();
    }
    
    if( (e.getButton() == MouseEvent.BUTTON1) && 
        (e.getClickCount() == 2) && 
        (e.getComponent() instanceof ItemLabel) ){
          selectedIcon = ((ItemLabel)e.getComponent()).getNameIcon();
          // Disposing ends the modal show in showDialog, which then returns this name.
          dispose();
    }
  }
  
  /**
   * Keeps whatever a single click recorded, which is null if nothing was clicked.
   */
  public void ok(){
    dispose();
  }
  
  public void cancel(){
    // Clearing the choice makes showDialog return null.
    selectedIcon = null;
    dispose();
  }
  
  public void mouseEntered(MouseEvent e) {
  }
    
  public void mouseExited(MouseEvent e) {
  }
    
  public void mousePressed(MouseEvent e) {
  }
    
  public void mouseReleased(MouseEvent e) {
  }
}
