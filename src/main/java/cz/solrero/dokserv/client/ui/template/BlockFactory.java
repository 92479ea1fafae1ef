package cz.solrero.dokserv.client.ui.template;

import cz.solrero.dokserv.client.ui.template.editor.EndElementFactoryUI;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;
import cz.solrero.dokserv.client.ui.template.editor.model.Block;
import cz.solrero.dokserv.client.ui.template.editor.model.EndElement;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BlockFactory {
	
	private BlockFactory() {
		
	}
	
	public static JComponent create(Block element, TemplatePageUI page) {
		// a block with a single child is rendered directly as that child
		if(element.getChildElement().size() == 1) {
			return EndElementFactoryUI.create(
					(EndElement)element.getChildElement().get(0), page);
		}
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setBackground(Color.WHITE);
				
		for(int i=0;i < element.getChildElement().size(); i++) {
			//TODO pokud je na radku nekde podcast bloku, tak vlastne msute
			//vlozit panel do panelu 
			panel.add(EndElementFactoryUI.create(
							(EndElement)element.getChildElement().get(i), page));
		}
		
		return panel;
	}
	
	
}
