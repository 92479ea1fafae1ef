/*
 * Opens a Swing test window for the formatted-text editor. An EditorElement fills the centre of a
 * BorderLayout panel and an action panel sits at the top. The action panel is taken from
 * FoEditorKit, and a new ActionPanel is used when that returns null. The child components are
 * built by lazy getters, which initialize calls once through getJPanel while setting up the frame,
 * and closing the window exits the JVM.
 */
package cz.solrero.dokserv.test;

import cz.solrero.dokserv.bo.template.fotext.ActionPanel;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;


public class EditorTest extends JFrame {
	static String text = "<fo:block start-indent=\"40.0pt\" >\r\n"+
			"<fo:inline font-family=\"Lucida Bright\" font-size=\"28px\" >y"+
			"</fo:inline>\r\n"+
			"<fo:inline font-weight=\"bold\" font-family=\"Lucida Bright\" font-size=\"28px\" >ss\r\n"+
			"</fo:inline>\r\n"+
			"</fo:block>\r\n"+
			"<fo:block start-indent=\"40.0pt\" >\r\n"+
			"<fo:inline font-style=\"italic\" font-family=\"Lucida Bright\" font-size=\"28px\" >e</fo:inline>\r\n"+
			"<fo:inline font-style=\"italic\" font-family=\"Lucida Bright\" font-size=\"28px\" "+
			  "background-color=\"#ffff33\" >r</fo:inline>\r\n"+
			"<fo:inline font-style=\"italic\" font-family=\"Lucida Bright\" font-size=\"28px\" >t</fo:inline>\r\n"+
			"<fo:inline font-family=\"Monospaced\" ></fo:inline>\r\n"+
			"</fo:block>\r\n"+
			"<fo:block >\r\n"+
			"<fo:inline font-family=\"Monospaced\" ></fo:inline>\r\n"+
			"</fo:block>";
	private JPanel jPanel = null;
  /**
   * Static, so every EditorTest frame in the same JVM shares the one editor component that
   * getEditorElement creates on first use.
   */
  private static EditorElement editorElement = null;
  private ActionPanel actionPanel = null;
  private BorderLayout borderLayout = null;

  public EditorTest() {
      super();
      initialize();
  }

  private void initialize() {
      this.setSize(new Dimension(616, 258));
     this.setContentPane(getJPanel());
     this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  /**
   * The panel is assembled only on the first call, and later calls return the same instance.
   */
  private JPanel getJPanel() {
      if (jPanel == null) {
          jPanel = new JPanel();
          jPanel.setLayout(getBorderLayout());
          // The editor goes in CENTER so it takes the space left after the NORTH toolbar.
          jPanel.add(getEditorElement(), BorderLayout.CENTER);
          jPanel.add(getActionPanel(), BorderLayout.NORTH);
      }
     return jPanel;
  }

  private EditorElement getEditorElement() {
       if (editorElement == null) {
           editorElement = new EditorElement();
       }
       return editorElement;
   }

  private ActionPanel getActionPanel() {
     // Unlike the other getters, this one asks FoEditorKit again on every call and overwrites the
     // field.
     actionPanel = FoEditorKit.getActionPanel();
     if (actionPanel == null) {
         actionPanel = new ActionPanel();
         // The fixed bounds are set only on the fallback panel, and BorderLayout resizes it to the
         // frame width at layout time.
         actionPanel.setBounds(new Rectangle(0, 0, 643, 36));
     }
     return actionPanel;
  }

  private BorderLayout getBorderLayout() {
      if (borderLayout == null) {
          borderLayout = new BorderLayout();
      }
      return borderLayout;
  }

  public static void main(String[] args) {

      EditorTest test = new EditorTest();
      // show() makes the frame visible after initialize has already sized it and set its content
      // pane.
      test.show();
  }

}
