/*
 * A Swing login window that is also its own JAAS callback handler. handle shows the frame and
 * blocks the calling thread until the OK button, or Enter in the password field, stores a name and
 * password; it then copies them into the callbacks. jbInit builds the components on the first
 * handle call. Later calls reuse the same frame, change the header text and clear the password
 * field. The listeners are small adapter classes that forward each event to a package-private
 * method here. Those methods run on the event thread while handle polls the values they set.
 * Cancelling or closing the window ends the JVM.
 */
package cz.solrero.dokserv.client.security;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class SPCallBackOrig extends JFrame implements CallbackHandler
{
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel contentPane = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    private JPanel jPanel4 = new JPanel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JTextField jTextField2 = new JTextField();
    private JPasswordField jPasswordField1 = new JPasswordField();
    private JPanel jPanel5 = new JPanel();
    private ImageIcon logo = new ImageIcon( "/java/Neziskovky/zadani/logo.PNG", "logo" );

    /**
     * Null means no answer yet; handle keeps waiting while either is null.
     */
    private String name = null;
    private char[] password = null;
    
    /**
     * This is cleared only after jbInit succeeds, so a failed build is tried again on the next
     * call.
     */
    private boolean firstTry = true;

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException
    {
        if (firstTry)
        {	
            try
            {
                jbInit();
            } 
            catch (Exception ex)
            {
            	ex.printStackTrace();
                throw new RuntimeException("Chyba p\ufffdi vytv\ufffd\ufffden\ufffd p\ufffdihla\ufffdovac\ufffdho dialogu");
            }
            // This runs once, after the components exist, so the frame is sized from the preferred
            // sizes set in jbInit.
            pack();
            firstTry = false;
        } else
        {
            // On every later call the header label gets this text in place of the greeting set in
            // jbInit; the name typed earlier stays in its field.
            jLabel1.setText("P\ufffdihl\ufffden\ufffd bylo ne\ufffdsp\ufffdn\ufffd. Zadejte pros\ufffdm spr\ufffdvn\ufffd \ufffddaje.");
        }

        jTextField2.requestFocus();
        // Only the password is cleared, so a retry keeps the entered name and needs a new
        // password.
        jPasswordField1.setText("");
        setVisible(true);
        
        // wait until one of the buttons provides the values
        while (name == null || password == null)
        {
            try
            {
                // The wait ends when both values are set. The button handlers always set
                // both together.
                Thread.currentThread().sleep(200);
            } 
            catch (InterruptedException ex) { }
        }
        
        // Name and password callbacks are filled, and any other callback type throws, as in
        // SPCallBackHandler.
        for (int i = 0;i < callbacks.length; i++)
        {
            if (callbacks[i] instanceof NameCallback)
            {
                ((NameCallback) callbacks[i]).setName(name);
            } else
            {
                if (callbacks[i] instanceof PasswordCallback)
                {
                    ((PasswordCallback) callbacks[i]).setPassword(password);
                } else
                {
                    throw new UnsupportedCallbackException(callbacks[i], "Callback class not supported");
                }
            }
        }
        
        setVisible(false);
        // Resetting both values makes the next handle call wait until the user acts again.
        name = null;    
        password = null; 
    }

    /**
     * Builds the frame once: the header label in the north, the name and password fields in the
     * center, the logo in the west, a spacer in the east and the button row in the south.
     */
    private void jbInit() throws Exception
    {	
        setContentPane(contentPane);
        contentPane.setLayout(borderLayout1);

        int width = 450;
        int height = 270;
        contentPane.setPreferredSize(new Dimension(width, height));
        // Closing the window ends the JVM, with the same outcome as the cancel button.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);
        setTitle("Informa\ufffdn\ufffd syst\ufffdm pro neziskov\ufffd a rozpo\ufffdov\ufffd organizace - p\ufffdihla\ufffdovac\ufffd dialog");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is centred using the content size, not the packed frame size. For a 1920 by
        // 1080 screen, x = (1920 - 450) / 2 = 735 and y = (1080 - 270) / 2 = 405.
        setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.setMaximumSize(new Dimension(0, 0));
        jPanel1.setMinimumSize(new Dimension(50, 60));
        jPanel1.setPreferredSize(new Dimension(0, 60));
        jPanel1.setRequestFocusEnabled(true);
        
        jButton1.setMargin(new Insets(2, 14, 2, 14));
        jButton1.setText("OK");
        jButton1.setVerticalAlignment(SwingConstants.CENTER);        
        jButton1.addActionListener(new SPCallBackOrig_jButton1_actionAdapter(this));
        
        jButton2.setText("Obnovit");
        jButton2.setVerticalAlignment(SwingConstants.CENTER);
        jButton2.addActionListener(new SPCallBackOrig_jButton2_actionAdapter(this));
        
        jButton3.setText("Zru\ufffdit");
        jButton3.setVerticalAlignment(SwingConstants.CENTER);
        jButton3.addActionListener(new SPCallBackOrig_jButton3_actionAdapter(this));
        
        JPanel buttonPanel = new JPanel();
        // The row has four equal cells, filled left to right: cancel, an empty spacer label, reset
        // and OK.
        buttonPanel.setLayout(new GridLayout(1,4));
        
        // Enter in the name field moves focus to the password field; Enter in the password field
        // submits like OK.
        jTextField2.addActionListener(new SPCallBackOrig_jTextField2_actionAdapter(this));
        jPasswordField1.addActionListener(new SPCallBackOrig_jPasswordField1_actionAdapter(this));

        buttonPanel.add(jButton3);
        buttonPanel.add (new Label(" "));
        buttonPanel.add(jButton2, null);
        buttonPanel.add(jButton1, null);
        
        // These four empty panels pad the button row: 20 above, 10 below, 80 on the left and 30 on
        // the right.
        JPanel southPanel = new JPanel();
        southPanel.setPreferredSize(new Dimension(0, 10));
        
        JPanel northPanel = new JPanel();
        northPanel.setPreferredSize(new Dimension(0, 20));
        
        JPanel westPanel = new JPanel();
        westPanel.setPreferredSize(new Dimension(80, 0));
        
        JPanel eastPanel = new JPanel();
        eastPanel.setPreferredSize(new Dimension(30, 0));
        
        jPanel1.add(buttonPanel, BorderLayout.CENTER);
        jPanel1.add(northPanel,  BorderLayout.NORTH);
        jPanel1.add(westPanel,   BorderLayout.WEST);
        jPanel1.add(southPanel,  BorderLayout.SOUTH);
        jPanel1.add(eastPanel,   BorderLayout.EAST);
        
        contentPane.add(jPanel1, BorderLayout.SOUTH);
        // With seven rows and four components, GridLayout uses (4 + 7 - 1) / 7 = 1 column. Each
        // field therefore gets a seventh of the center height, and three rows stay empty at the
        // bottom.
        jPanel2.setLayout(new GridLayout(7, 1));
        jLabel3.setOpaque(false);
        jLabel3.setToolTipText("");
        jLabel3.setText("Heslo");
        jLabel4.setToolTipText("");
        jTextField2.setText("");
        jPasswordField1.setText("");
        jLabel4.setText("U\ufffdivatelsk\ufffd jm\ufffdno");
        jPanel2.add(jLabel4, null);
        jPanel2.add(jTextField2, null);
        jPanel2.add(jLabel3, null);
        jPanel2.add(jPasswordField1, null);
        contentPane.add(jPanel2, BorderLayout.CENTER);
        jPanel3.setMinimumSize(new Dimension(0, 40));
        jPanel3.setPreferredSize(new Dimension(0, 40));
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 15));
        jLabel1.setToolTipText("");
        jLabel1.setText("V\ufffdtejte v Informa\ufffdn\ufffdm syst\ufffdmu pro neziskov\ufffd organizace");
        jPanel3.add(jLabel1, null);
        contentPane.add(jPanel3, BorderLayout.NORTH);
        jPanel4.setMinimumSize(new Dimension(100, 0));

        jPanel5.setPreferredSize(new Dimension(100, 0));
        // This label replaces the one created in the field initializer; only this new label is
        // added to the frame.
        jLabel2 = new JLabel(logo);
        jLabel2.setPreferredSize(new Dimension(170, 160));
        jPanel4.add(jLabel2,null);
        contentPane.add(jPanel4, BorderLayout.WEST);
        jPanel5.setMinimumSize(new Dimension(30, 10));
        // This 30 pixel width overrides the 100 set on jPanel5 earlier.
        jPanel5.setPreferredSize(new Dimension(30, 0));
        contentPane.add(jPanel5, BorderLayout.EAST);
    }

    /**
     * Cancel hides the frame, gives both values empty contents and then ends the JVM with status
     * 1, so no login goes on after cancelling.
     */
    void jButton3_actionPerformed(ActionEvent e)
    {
        setVisible(false);
        name = "";
        password = new char[0];
        System.exit(1);
    }

    /**
     * Setting both values ends the wait in handle. An empty name field still counts, because
     * getText gives an empty string and only null keeps handle waiting.
     */
    void jButton1_actionPerformed(ActionEvent e)
    {
        name = jTextField2.getText();
        password = jPasswordField1.getPassword();    	
    }

    /**
     * Reset clears both inputs and returns focus to the name field without ending the wait.
     */
    void jButton2_actionPerformed(ActionEvent e)
    {
        jTextField2.setText("");
        jPasswordField1.setText("");
        jTextField2.requestFocus();
    }

    void jTextField2_actionPerformed(ActionEvent e)
    {
        jPasswordField1.requestFocus();
    }

    void jPasswordField1_actionPerformed(ActionEvent e)
    {
        jButton1_actionPerformed(e);
    }        
}
