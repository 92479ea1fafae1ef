/*
 * Asks the user in a yes/no warning box whether to move a node to the trash, with the node's name
 * in bold, and moves it into the trash tree when the user confirms.
 */
package cz.solrero.dokserv.client.ui.vlastnosti;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.dokserv.client.util.PropertiesUtil;
import cz.solrero.dokserv.util.FormatText;

import javax.swing.JOptionPane;

/** 
 * Title:        Dokument Servis
 */
public class PresunUzelDoKoseDialog extends JOptionPane {
  
  /**
   * Labels and texts are read once, when the class loads, and reused for every dialog.
   */
  final static Object[] options = 
    {PropertiesUtil.instanceOf().getText("common.yes"),
     PropertiesUtil.instanceOf().getText("common.no")
    }; 
  final static String title = PropertiesUtil.instanceOf().getText("dialog.move.node.trash.title"); 
  final static String messagePred = PropertiesUtil.instanceOf().getText("dialog.move.node.trash.message.prefix");
  final static String messagePo = PropertiesUtil.instanceOf().getText("dialog.move.node.trash.message.postfix"); 
  
  private PresunUzelDoKoseDialog(){
  }
  
  /**
   * Otevøe standardní yes/no dialog a pokud uživatel potvrdí, tak uzel je dán do koše.
   */
  public static void zobraz(Uzel uzel){
    // No is the preselected option, so accepting the default leaves the node in place.
    int vysledek = showOptionDialog(null, 
                                    FormatText.getStringWithHtmlTags(
                                        messagePred+" <b>"+uzel.getNazev()+"</b> "+messagePo),         
                                    title, 
                                    JOptionPane.YES_NO_OPTION, 
                                    JOptionPane.WARNING_MESSAGE, 
                                    null, options, options[1]);
    // Index 0 is the first option, yes. Choosing no gives 1 and closing the box gives -1, and both
    // leave the node where it is.
    if( vysledek == 0){
      // potvrdil presun do kose
      DataModel.instanceOf().moveUzel(uzel.getParent(), uzel, DefaultDAO.getTreeDAO().getKosTree());
    }
  }
}
