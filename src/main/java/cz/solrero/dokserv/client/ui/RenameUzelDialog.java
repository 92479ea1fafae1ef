/*
 * Dialog for renaming a tree node (Uzel). It fills the field with the node's current name. OK or
 * Enter in the field calls ok(), and Storno calls cancel(). apply rejects blank input, writes the
 * new name into the node and passes the node to DataModel.updateNode. The value field follows the
 * text from the last setValue call, and cancel sets it to null, so after the dialog closes,
 * getValue tells a cancel apart from a rename.
 */
package cz.solrero.dokserv.client.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.model.DataModel;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class RenameUzelDialog extends CenterDialog {
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton jButton1 = new JButton();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JPanel jPanel6 = new JPanel();
    JButton jButton2 = new JButton();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    Border border1;
    Border border2;


    /**
     * setUzel runs before jbInit. This works because field initializers have already created
     * jTextField1. The node must be non-null, because setUzel reads its name.
     */
    public RenameUzelDialog(Uzel u) {
        super(AppManager.getAppManager().getAppFrame(),"Přejmenovat",true, 0);
        setUzel(u);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        // The fixed 380x98 size and setResizable(false) at the end keep the two stacked rows at
        // the size the button dimensions assume.
        this.setSize(380, 98);
        border1 = BorderFactory.createEmptyBorder(3,0,3,8);
        border2 = BorderFactory.createEmptyBorder(0, 0, 0, 6);
        // The vertical flow stacks two rows. The first has an empty jPanel2 in the centre and OK
        // on the right. The second has the label, the field padded by border1, and Storno.
        this.getContentPane().setLayout(verticalFlowLayout1);
        jPanel1.setLayout(borderLayout1);
        jButton1.setMaximumSize(new Dimension(65, 25));
        jButton1.setMinimumSize(new Dimension(49, 25));
        jButton1.setPreferredSize(new Dimension(75, 25));
        jButton1.setText("OK");
        jButton1.addActionListener(new
            RenameUzelDialog_jButton1_actionAdapter(this));
        jPanel4.setLayout(borderLayout2);
        jPanel5.setLayout(borderLayout3);
        jLabel1.setBorder(border2);
        jLabel1.setText("Název:");
        jButton2.setPreferredSize(new Dimension(75, 25));
        jButton2.setText("Storno");
        jButton2.addActionListener(new
            RenameUzelDialog_jButton2_actionAdapter(this));
        jPanel2.setBorder(null);
        jPanel2.setLayout(borderLayout4);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setHgap(1);
        flowLayout1.setVgap(1);
        jPanel6.setLayout(flowLayout2);
        flowLayout2.setHgap(1);
        flowLayout2.setVgap(1);
        jPanel7.setLayout(borderLayout5);
        jPanel7.setBorder(border1);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.EAST);
        jPanel3.add(jButton1, null);
        this.getContentPane().add(jPanel4, null);
        jPanel4.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jLabel1, BorderLayout.WEST);
        jPanel5.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jTextField1, BorderLayout.CENTER);
        jPanel4.add(jPanel6, BorderLayout.EAST);
        jPanel6.add(jButton2, null);
        this.setResizable(false);
        // Pressing Enter in the field takes the same path as the OK button.
        jTextField1.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
              ok();
          }
      });
    }

    /**
     * Sets the text, selects it so typing replaces it, and requests focus. It also records value
     * so getValue matches what was shown.
     */
    public void setValue(String value) {
        jTextField1.setText(value);
        jTextField1.selectAll();
        jTextField1.requestFocusInWindow();
        this.value = value;
    }

    public void setUzel(Uzel uzel) {
        this.uzel = uzel;
        setValue(uzel.getNazev());
    }

    private String value;
    private Uzel uzel;
    public String getValue() {
        return value;
    }

    public Uzel getUzel() {
        return uzel;
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        ok();
    }

    public boolean apply() {
        // trim() also rejects whitespace-only input such as "   ". An error message is shown and
        // false is returned.
        if(jTextField1.getText() == null || jTextField1.getText().trim().equals("")){
            SPDialog.messageStr("Zadaný název nemůže být prázdný", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else {
            // The untrimmed text is stored, so "  abc " keeps its spaces. The node object is
            // changed in place before updateNode receives it.
            uzel.setNazev(jTextField1.getText());
            DataModel.instanceOf().updateNode(uzel);
            // After a successful save, value holds the new name for getValue.
            setValue(jTextField1.getText());
        }
        return true;
    }

    public void cancel() {
        // A null value is the marker for a cancelled dialog, and setText(null) empties the field.
        setValue(null);
        dispose();
    }

    void jTextField1_actionPerformed(ActionEvent e) {
        apply();
    }

    public void show() {
        // The focus request is queued on the event thread so it runs once the dialog is displayed.
        // A request made while the window is hidden has no effect.
        SwingUtilities.invokeLater(new Runnable () {
            public void run() {
                jTextField1.requestFocusInWindow();
            }
        });
        super.show();

    }
}
