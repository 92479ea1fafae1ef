/*
 * Stacks its elements in one column of equal-height rows with 1-pixel gaps; the layout is set in
 * the constructor, so initUI only adds.
 */
package cz.solrero.dokserv.client.ui.template.editor.viewelement;

import java.awt.GridLayout;

import javax.swing.JComponent;

import org.dom4j.Element;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class ViewElementNoExpand extends ViewElement2{
  
  public ViewElementNoExpand(Element element) {
    super(element);
    this.setLayout(new GridLayout(0,1,1,1));
  }

  public void initUI() {
    for (int i=0; i<elements.size();i++) {
      // Every element must be a JComponent, or the cast throws ClassCastException.
      add((JComponent)elements.get(i));

    }
  }
}
