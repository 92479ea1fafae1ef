/*
 * Offers a zoom percentage through one editable combo box and tells registered listeners each time
 * a choice is made. The choice sets the shared percents field only when it is an Integer, and
 * every choice fires a ChangeStateEvent that carries the current percents. Callers can also read
 * percents, set it, or step it by 5, and none of those paths fires an event.
 */
package cz.solrero.dokserv.client.ui.template.editor.sizechooser;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class SizeChooser extends JPanel implements ActionListener{
   
   GridLayout gridLayout = new GridLayout();
   /**
    * The eight Integer entries are zoom percentages and the six String entries are text choices;
    * the code treats the two kinds differently by their type, not by their position.
    */
   Object[] sizeValues={new Integer(10),new Integer(25),new Integer(50),new Integer(75),new Integer(100),new Integer(150),new Integer(200),new Integer(300),
         new String("Velikost stránek"), new String("Velikost stránky"),new String("Maximální šířka"),new String("Minimální šířka"),new String("Šířka stránky"),new String("Výška stránky")};
   JComboBox sizeComboBox = new JComboBox(sizeValues);
   /**
    * Current zoom in percent, starting at 100. It is what every fired event carries.
    */
   private int percents=100;
   
   /**
    * Because this is a HashSet, a listener added twice is stored once, and the order in which
    * listeners are notified is not defined.
    */
   Set listenerList = new HashSet();
    
   /**
    * Last raw selection from the combo box, which is either an Integer or a String.
    */
   Object value;
   
  public SizeChooser() {
    try {
      // An exception during setup is printed and then dropped, so the panel may be built without
      // its combo box.
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
    * jbInit
    *
    * @throws Exception
    */
  private void jbInit() throws Exception {
    sizeComboBox.setEditable(true);
    sizeComboBox.addActionListener(this);
    this.setLayout(gridLayout);
    // Three columns are set, but only the combo box is added, so it fills the first cell.
    gridLayout.setColumns(3);
    gridLayout.setHgap(1);
    gridLayout.setVgap(1);
    this.add(sizeComboBox);
    
  }
  
    /**
    * setSizeComboBox
    *
    * @param aValue int
    */
  private void setSizeComboBox(int aValue) {
  }

  /**
   * Lowers the zoom by 5, for example from 100 to 95. This call neither notifies listeners nor
   * changes the combo box.
   */
  public void decreaseJButton_actionPerformed(ActionEvent e) {
    percents = percents-5;
  }

  
    /**
    * getPercents
    *
    * @return int
    */
  public int getPercents() {
    return percents;
  }

  
    /**
    * setPercents
    *
    * @param aPercents int
    */
  public void setPercents(int aPercents) {
    percents = aPercents;
  }
  
  
   
  public void increaseJButton_actionPerformed(ActionEvent e) {
    percents = percents+5;
  }

  public void addChangeStateListener(IChangeStateListener l)
  {
    listenerList.add(l);
  }

  public void removeChangeStateListener(IChangeStateListener l)
  {
    listenerList.remove(l);
  }

    /**
    * fireChangeState
    *
    * @param event ChangeStateEvent
    */
  private void fireChangeState(ChangeStateEvent event)
  {
    // Every listener receives the same event object.
    Iterator iter = listenerList.iterator();
    while (iter.hasNext())
    {
      IChangeStateListener listener = (IChangeStateListener)iter.next();
      listener.changeStateEvent(event);
    }

  }

  public void actionPerformed(ActionEvent e) {
        JComboBox cb= (JComboBox) e.getSource();
        // Keeps the raw selection; a percentage becomes the new zoom, a text entry leaves it.
        value = cb.getSelectedItem();
        if (value instanceof Integer)
          percents = ((Integer)value).intValue();
 
      System.out.println("value="+value);
      // The event carries percents, not the selection. Picking 75 and then a text entry fires 75
      // both times.
      ChangeStateEvent event = new ChangeStateEvent(new Integer(percents));
         this.fireChangeState(event);
      
  }
     
}
