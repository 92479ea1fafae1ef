/*
 * A coloured strip that shows the DS URL of the node selected in a tree. It listens for tree
 * selection changes, reads the tree code for the selected node's tree through the tree DAO, and
 * shows DSUrl.getUrl of that code and the selected path in its label.
 */
package cz.solrero.dokserv.client.ui;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.util.DSUrl;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ZobrazeniDSURLPanel extends JPanel implements TreeSelectionListener {
    private final BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Color.decode parses a string with no prefix as a decimal RGB integer.
     */
    private final Color colorBackGround = Color.decode("11393254");
    private JLabel label = new JLabel();

    public ZobrazeniDSURLPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(label, BorderLayout.CENTER);
        this.setBackground(colorBackGround);
        // The line border uses the background colour, so it adds 3 pixels of padding around the
        // label without a visible frame.
        this.setBorder(BorderFactory.createLineBorder(colorBackGround, 3));
    }

    public void valueChanged(TreeSelectionEvent e) {
        // The last component of the path must be an Uzel, or the cast fails. Its getIdStrom value
        // picks the tree whose code starts the URL.
        label.setText(DSUrl.getUrl(DefaultDAO.getTreeDAO().kodTree(((Uzel)e.getPath().getLastPathComponent()).getIdStrom()), e.getPath()));
    }

    public String getTextLabel() {
        return label.getText();
    }

    /**
     * Text set here lasts only until the next selection change overwrites it.
     */
    public void setTextLabel(String text) {
        label.setText(text);
    }

}
