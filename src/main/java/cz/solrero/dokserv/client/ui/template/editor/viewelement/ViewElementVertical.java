package cz.solrero.dokserv.client.ui.template.editor.viewelement;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.client.ui.template.ITemplateElementVisual;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.dom4j.Element;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class ViewElementVertical extends ViewElement2{

  int pomX=0;
  int pomY=0;
  int gap=0;
  public ViewElementVertical(Element element) {

    super(element);
    // The gap and offsets are read in millimetres from the element's attributes and converted with
    // TemplateUtil.getSize.
    setGap(TemplateUtil.getSize(TemplateUtil.getDoubleFromStringMM(TemplateDokument.getValueAttributeByNamed(element,"ds-block-container-gap-ele"))));
    pomX=TemplateUtil.getSize(TemplateUtil.getDoubleFromStringMM(TemplateDokument.getValueAttributeByNamed(element,"ds-block-container-gap-x")));
    pomY=TemplateUtil.getSize(TemplateUtil.getDoubleFromStringMM(TemplateDokument.getValueAttributeByNamed(element,"ds-block-container-gap-y")));
    // Null layout means each child keeps the exact bounds set in initUI.
    this.setLayout(null);
    this.setBorder(BorderFactory.createLineBorder(Color.RED));

  }
  
  /**
   * Stacks the elements downward from (pomX, pomY) with gap between them. With pomY=10, gap=3 and
   * heights 20 and 30, the children sit at y=10 and y=33, and pomY ends at 66. pomY is never
   * reset, so a second call continues below the earlier children.
   */
  public void initUI() {
    for (int i=0; i<this.elements.size();i++) {
      JComponent jComponent =(JComponent)elements.get(i);
      // Each element must be both a JComponent and an ITemplateElementVisual. Its size comes from
      // the ITemplateElementVisual getters.
      int pomWidth = ((ITemplateElementVisual)jComponent).getWidth();
      int pomHeight = ((ITemplateElementVisual)jComponent).getHeight();
      Rectangle rectangle = new Rectangle (pomX,pomY,pomWidth,pomHeight);
      jComponent.setBounds(rectangle);
      this.add(jComponent);
      pomY=pomY+pomHeight+gap;
    }
  }

  
    /**
    * getPomX
    *
    * @return int
    */
  public int getPomX() {
    return pomX;
  }

  
    /**
    * getGap
    *
    * @return int
    */
  public int getGap() {
    return gap;
  }

  
    /**
    * setPomX
    *
    * @param pomX int
    */
  public void setPomX(int pomX) {
    this.pomX = pomX;
  }

  
    /**
    * setGap
    *
    * @param gap int
    */
  public void setGap(int gap) {
    this.gap = gap;
  }
}
