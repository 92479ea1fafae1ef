/*
 * Name-entry dialog for TemplDBTree, with one text field and OK and Storno buttons. The value
 * field is its result: setValue preloads both the field and the value, apply copies non-blank text
 * into it, and cancel sets it to null and disposes the dialog. The buttons reach their handlers
 * through the two adapter classes, and pressing Enter in the field calls ok() just as the OK
 * button does. show queues a focus request for the field before the base class displays the
 * dialog.
 */
package cz.solrero.dokserv.client.nastaveni.uzivatele;

import com.borland.jbcl.layout.VerticalFlowLayout;

import cz.solrero.appmanager.AppManager;
import cz.solrero.ui.CenterDialog;
import cz.solrero.ui.SPDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

// ----------------------------------------------------
public class TemplDBTreeRenameDialog extends CenterDialog implements PropertyChangeListener
{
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
     * Result read by callers after show returns: null after cancel, otherwise the last text
     * accepted by apply or set through setValue.
     */
    private String value;

    // ===================================================
    public TemplDBTreeRenameDialog(String title, String value)
    {
        super(AppManager.getAppManager().getAppFrame(), title, true,
            0);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Runs after jbInit, so the text and focus request go to the field already placed in the
        // layout.
        setValue(value);
    }

    // ===================================================
    public void setValue(String value){
        jTextField1.setText(value);
        // Selecting the whole text means typing replaces the preloaded name.
        jTextField1.selectAll();
        jTextField1.requestFocusInWindow();
        this.value = value;
    }

    // ===================================================
    public String getValue(){
        return value;
    }

    // ===================================================
    private void jbInit() throws Exception
    {
        // Fixed size; the first row holds an empty centre panel and OK on the right, the second
        // row the label, text field and Storno.
        setSize(380,98);
        border1 = BorderFactory.createEmptyBorder(3,0,3,8);
        border2 = BorderFactory.createEmptyBorder(0,0,0,6);
        this.getContentPane().setLayout(verticalFlowLayout1);
        jPanel1.setLayout(borderLayout1);
        jButton1.setMaximumSize(new Dimension(65, 25));
        jButton1.setMinimumSize(new Dimension(49, 25));
        jButton1.setPreferredSize(new Dimension(75, 25));
        jButton1.setText("OK");
        jButton1.addActionListener(new TemplDBTreeRenameDialog_jButton1_actionAdapter(this));
        jPanel4.setLayout(borderLayout2);
        jPanel5.setLayout(borderLayout3);
        jLabel1.setBorder(border2);
        jLabel1.setText("Název:");
        jButton2.setPreferredSize(new Dimension(75, 25));
        jButton2.setText("Storno");
        jButton2.addActionListener(new TemplDBTreeRenameDialog_jButton2_actionAdapter(this));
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
        jPanel1.add(jPanel2,  BorderLayout.CENTER);
        jPanel1.add(jPanel3,  BorderLayout.EAST);
        jPanel3.add(jButton1, null);
        this.getContentPane().add(jPanel4, null);
        jPanel4.add(jPanel5,  BorderLayout.CENTER);
        jPanel5.add(jLabel1,  BorderLayout.WEST);
        jPanel5.add(jPanel7,  BorderLayout.CENTER);
        jPanel7.add(jTextField1,  BorderLayout.CENTER);
        jPanel4.add(jPanel6,  BorderLayout.EAST);
        jPanel6.add(jButton2, null);
        // Enter in the field calls ok(), the same path as the OK button.
        jTextField1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ok();
            }
        });
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        ok();
    }

    // ===================================================
    public boolean apply(){
        // Empty or whitespace-only text shows an error and returns false with value unchanged;
        // otherwise the untrimmed text is stored, so "  A " keeps its spaces.
        if (jTextField1.getText()!=null && !jTextField1.getText().trim().equals("")){
            value = jTextField1.getText();
            return true;
        }else{
            SPDialog.messageStr("Zadaný text nemůže být prázdný", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    // ===================================================
    public void cancel(){
        // A null value is how TemplDBTree tells a cancel from a confirmation.
        value = null;
        dispose();
    }

    void jTextField1_actionPerformed(ActionEvent e) {
        apply();
    }

    // ===================================================
    // implementation of java.beans.PropertyChangeListener
    // ===================================================
    
    // ===================================================
    public void propertyChange(PropertyChangeEvent evt){
        // Only prints the new value to standard output.
        System.out.println("evt.getNewValue()="+evt.getNewValue());
    }

    // ===================================================
    //OVERRIDE
    public void show(){
        // The focus request is queued rather than made now because the dialog is not yet visible;
        // it runs on the event thread after the current event is handled.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                jTextField1.requestFocusInWindow();
            }
        });
        super.show();
    }
    
}
