/*
 * Builds the Swing component for one end element of a template page, chosen by the element's
 * runtime type. An image becomes a label with the image scaled to the element's size. A DSElement
 * becomes an EditorElement that is configured from its parent block and overflow settings and
 * registered on the given page. A ParafaElement becomes a placeholder label. Any other type is
 * cast to TextElement, so an unexpected type throws ClassCastException, and it becomes a label
 * coloured from its parent block.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.DSElement;
import cz.solrero.dokserv.client.ui.template.editor.model.EndElement;
import cz.solrero.dokserv.client.ui.template.editor.model.ImageElement;
import cz.solrero.dokserv.client.ui.template.editor.model.ParafaElement;
import cz.solrero.dokserv.client.ui.template.editor.model.TextElement;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class EndElementFactoryUI {

	private EndElementFactoryUI() {

	}

	public static JComponent create(EndElement endElement,
			TemplatePageUI page) {
		if (endElement instanceof ImageElement) {
			ImageElement imageElement = ((ImageElement) endElement);
			ImageIcon image = new ImageIcon(imageElement.getFile());
			Image obrazek = null;
			// getScaledInstance rejects a zero width or height, so with width 40 and height 0 the
			// image is shown at its natural size and a warning is printed.
			if (imageElement.getWidth() != 0
					&& imageElement.getHeight() != 0) {
				obrazek = image.getImage()
						.getScaledInstance(
								TemplateUtil
										.getSize(imageElement.getWidth()),
								TemplateUtil.getSize(imageElement.getHeight()),
								Image.SCALE_SMOOTH);
			} else {
				System.err.println("Pri tvorbe obrazku je vyska nebo sirka 0. Obrazek: " + imageElement.getFile());
				obrazek = image.getImage();
			}
			
			JLabel label = new JLabel(new ImageIcon(obrazek));
			label.setBackground(Color.WHITE);
			return label;
		} else if(endElement instanceof DSElement){
			DSElement element = ((DSElement)endElement);
			EditorElement editorElement = new EditorElement(element.getId(),page);
			// A default style is applied only when the parent block has a non-zero font size and a
			// font family; otherwise the editor keeps its own default.
			if(element.getBlockParent().getFontSize() != 0 && element.getBlockParent().getFontFamily() != null){
				SimpleAttributeSet defStyle = new SimpleAttributeSet();
				StyleConstants.setFontFamily(defStyle, element.getBlockParent().getFontFamily());
				// The font size is truncated to an int, so 10.5 becomes 10.
				StyleConstants.setFontSize(defStyle, new Double(element.getBlockParent().getFontSize()).intValue());
				editorElement.setDefaultStyle(defStyle);
			}
			editorElement.setBackground(Color.decode("#E6E6E6"));
			// The overflow element id becomes the follower, and a non-null id also marks the
			// editor as overflowing below.
			editorElement.setFollower(element.getOverflowElementId());
			editorElement.creatingNewPage(element.isOverFlowNewPage());
			editorElement.setSagging(element.isSagging());		
			editorElement.setLastElement(element.isLastElement());
			// One-line elements refuse the Enter key.
			if(element.isOneLine()){
				editorElement.setAllowEnter(false);
			} else {
				editorElement.setAllowEnter(true);
			}
			if(element.getOverflowElementId() != null){
				editorElement.setOverflowing(true);
			}
			// The editor is registered on the page under its own ID before it is sized.
			page.addElements(editorElement.getID(),editorElement);
			editorElement.setSize(new Dimension(TemplateUtil.getSize(element.getWidth()),TemplateUtil.getSize(element.getHeight())));
			return editorElement;
		}else if(endElement instanceof ParafaElement){
			return new JLabel("PARAFA");
		}
		 else {
			TextElement element = (TextElement) endElement;
			JLabel label = new JLabel(element.getText());
			// Color.decode needs a numeric colour string such as "#E6E6E6"; null and empty values
			// are skipped and the label keeps its default colour.
			if (element.getBlockParent().getForegroundColor() != null
					&& !element.getBlockParent().getForegroundColor().equals(
							"")) {
				label.setForeground(Color.decode(element.getBlockParent()
						.getForegroundColor()));
			}
			return label;
		}
	}
}
