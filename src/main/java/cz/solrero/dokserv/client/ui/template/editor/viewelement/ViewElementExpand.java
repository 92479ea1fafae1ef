/*
 * Shows its elements in a BorderLayout by adding each one to CENTER when initUI runs.
 */
package cz.solrero.dokserv.client.ui.template.editor.viewelement;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.dom4j.Element;

/**
 * <p>Title: Dokserv</p>
 *
 * <p>Description: Systém elektronické archivace</p>
 *
 */
public class ViewElementExpand extends ViewElement2{

  private final BorderLayout layout = new BorderLayout();

  public ViewElementExpand(Element element) {

    super(element);
  }

  public void initUI() {
    this.setLayout(layout);
    for (int i=0; i<this.getElements().size();i++) {
      // Each add to CENTER takes the place of the earlier one in the layout, so only the last
      // element gets laid out.
      add((JComponent)this.getElements().get(i),BorderLayout.CENTER);

    }
  }
}
