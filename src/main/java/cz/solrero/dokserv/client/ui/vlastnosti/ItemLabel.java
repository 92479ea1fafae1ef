package cz.solrero.dokserv.client.ui.vlastnosti;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Jmèno ikony se ukládá do komponenty JLabel jako property
 */
class ItemLabel extends JLabel{
  /**
   * File name of the icon this label shows. PickIconDialog returns it as the chosen icon.
   */
  private String nameIcon;
  
  public ItemLabel(ImageIcon icon){
    super(icon);
  }
  
  public String getNameIcon(){
    return nameIcon;
  }
  
  public void setNameIcon(String str){
    nameIcon = str;
  }
}
