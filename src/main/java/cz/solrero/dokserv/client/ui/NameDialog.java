/*
 * Collects one name through a label and a text field placed by absolute coordinates. apply copies
 * the field's trimmed text into the name property, which callers read with getName.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NameDialog extends CenterDialog {

        private JPanel jPanel1 = new JPanel();
        private BorderLayout borderLayout1 = new BorderLayout();
        private JLabel jLabel1 = new JLabel("Název");
        private JTextField nameField = new JTextField();
    
        
        public NameDialog() {
            super(3);
            setTitle("Název");
            setSize(new Dimension(300,150));
            try {
                jbInit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
        }

        
        public boolean apply() {
            // Trimming turns "  abc " into "abc". An empty or blank field gives "", not null, and
            // apply still returns true, so no input is rejected.
            name = nameField.getText().trim();
            return true;
        }

        
        private void jbInit() throws Exception {
            getContentPane().setLayout(borderLayout1);
            getContentPane().add(jPanel1, BorderLayout.CENTER);
            nameField.setBounds(new Rectangle(79, 27, 139, 21));
            // With a null layout, the setBounds rectangles are used as given and the panel does no
            // layout of its own.
            jPanel1.setLayout(null);
            jLabel1.setBounds(new Rectangle(10, 27, 64, 21));
            jPanel1.add(jLabel1);
            jPanel1.add(nameField);
        }

        private String name = null;
        /**
         * Overrides java.awt.Component.getName. The component's name is therefore this field,
         * which stays null until apply or setName runs.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    
}
