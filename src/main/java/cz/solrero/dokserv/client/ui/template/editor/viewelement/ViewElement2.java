package cz.solrero.dokserv.client.ui.template.editor.viewelement;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.dom4j.Element;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class ViewElement2 extends JPanel{
  /**
   * Child components for this panel. They are only added to the panel when a subclass's initUI
   * runs.
   */
  protected List elements = new ArrayList();
  
  public ViewElement2(Element element) {
          
    super();
    this.setBackground(Color.WHITE); 
      
  }
  
  /**
   * Reference na list realnych patternu
   * @return List
   */
  public List getElements() {
    // Returns the live list, so changes made by the caller show up in the next initUI.
    return elements;
  }
  
     
    /**
    * addElement
    *
    * @param element Object
    */
  public void addElement(Object element) {
    elements.add(element);
  }

  
    /**
    * setElements
    *
    * @param elements List
    */
  public void setElements(List elements) {
    // Stores the caller's list itself, so the caller and this panel share one list.
    this.elements = elements;
  }
  

  public void initUI()
  {
    // Subclasses must override this. Calling the base version always throws.
    throw new IllegalStateException("Metoda  initUI() musi byt pretizena");
  }
}
