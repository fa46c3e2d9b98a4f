/*
 * Full-screen Swing backup screen with a backup button and a back button, built on JFrameParent.
 * Both constructors run formFrame, which calls initComponents to create the absolutely positioned
 * components and then sizes the frame and adds a logo, before wrapping jPanel2 in a background
 * image as the content pane. The backup button, if the user session is still live, starts a worker
 * thread that hands this frame and the parent's position to Backup.performBackupWithProgressBar;
 * the back button shows the parent again and disposes this frame. When the session has timed out,
 * either button opens the re-login screen and disposes this frame instead.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.ftp.FTPConnect;
import com.obvenia.pos.configuration.Backup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameBackup extends JFrameParent
{
	private static final long serialVersionUID = 7403716010372922755L;
private FTPConnect ftpObject = null;
	JFrameParent parent=null;
	Store stObject = null;
	
	User _user = null;

	public static final Logger _logger = LoggerFactory.getLogger(JFrameBackup.class);

    /**
     * Leaves parent null; both button handlers dereference parent whenever the session is live.
     */
    public JFrameBackup(GraphicsDevice graphicsDevice) {
        /**
         * Constructor to show the window without a parent frame
         */

        formFrame();
        setWindowFull(graphicsDevice);
        // jPanel2 exists only after formFrame has run initComponents, so this step must come after
        // it; the wrapped panel replaces the content pane that initComponents filled.
        setContentPane(wrapInBackgroundImage(jPanel2,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/openbank_messagebox_back.png")));
    }

    public JFrameBackup(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        /**
         *
         * Constructor to show up as a child frame of the given parent
         */
        this.parent = parentObj;
        formFrame();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel2,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/openbank_messagebox_back.png")));

    }

    /**
     * Builds the components, then replaces the size that pack chose with the fixed frame settings
     * and places the company logo; the constructors still have to set the full-window state and
     * the content pane afterwards.
     */
    public void formFrame(){
        initComponents();
        setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
        setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);


        ImageIcon logoIcon;
        try {
            //Add the company logo from the image resource path
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                logoIcon = new ImageIcon(alternateImageLocation);

                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel2.add(logoLabel);
                // jPanel2 uses a null layout, so the logo button only appears once it has explicit
                // bounds.
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }
        }catch (Exception ex){
            // A failure while loading the logo is logged and swallowed, so the frame is still
            // built without it.
            Constants.logger.info(ex.getMessage(), ex);
        }

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // jDialog1 is laid out with jFileChooser1 at its preferred size, padded by container gaps
        // horizontally and vertically.
        jDialog1 = new javax.swing.JDialog();
        jFileChooser1 = new javax.swing.JFileChooser();
        jPanel2 = new javax.swing.JPanel();
        jLabelBackup = new javax.swing.JLabel();
        jButtonBackup = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();

        jDialog1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jDialog1.setTitle("[POS] Select setup file");
        jDialog1.setAlwaysOnTop(true);
        jDialog1.setResizable(false);

        org.jdesktop.layout.GroupLayout jDialog1Layout = new org.jdesktop.layout.GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jFileChooser1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jFileChooser1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jDialog1.getAccessibleContext().setAccessibleParent(jPanel2);

        // The window's own close button does nothing; leaving goes through jButtonClose, so the
        // session check and the return to the parent always run.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Backup");
        setResizable(false);
        // Both the content pane and jPanel2 use absolute positioning, so every component needs
        // setBounds; jPanel2 itself is sized to 1024 by 768.
        getContentPane().setLayout(null);

        jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.setLayout(null);

        jLabelBackup.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelBackup.setText("Note: This step will backup your information to the settings ");
        jPanel2.add(jLabelBackup);
        jLabelBackup.setBounds(330, 420, 580, 22);

        // These icons load from paths relative to the working directory, not from
        // Constants.IMAGE_RESOURCE_PATH; a missing file gives an empty icon rather than an
        // exception.
        ImageIcon backupButtIcon = new ImageIcon("res/images/backup_but.png");
        jButtonBackup.setIcon(backupButtIcon);
        jButtonBackup.setFont(new java.awt.Font("Arial", 1, 18));

        jButtonBackup.setBorderPainted(false);
        jButtonBackup.setContentAreaFilled(false);
        jButtonBackup.setFocusPainted(false);
        jButtonBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackupActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonBackup);
        jButtonBackup.setBounds(507, 687, 105, 57);

        ImageIcon closeButtIcon = new ImageIcon("res/images/back_but.png");
        jButtonClose.setIcon(closeButtIcon);
        jButtonClose.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonClose);
        jButtonClose.setBounds(898, 650, 97, 87);

        final ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon!=null){
        	jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanel2.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 0, 1024, 768);

        pack();
    }

    /**
     * Inside the anonymous Runnable, this refers to the Runnable, so the backup handler uses this
     * field to pass the frame itself.
     */
    JFrameBackup currobject = this;
    private javax.swing.JButton jButtonBackup;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JDialog jDialog1;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabelBackup;
    private javax.swing.JPanel jPanel2;

    private void jButtonBackupActionPerformed(java.awt.event.ActionEvent evt) {
    	_logger.debug("Backing up Data");
        // A timed-out session skips the backup entirely and sends the user to the re-login screen.
        if(!UserManagement.getInstance().sessionTimedout()) {

            // The backup runs on a new thread, so this handler returns at once and the event
            // dispatch thread is not held for the whole backup.
            Thread th = new Thread(new Runnable() {
			public void run() {
				// parent is read when the thread runs, and only the two-argument constructor sets
				// it.
				Backup.performBackupWithProgressBar(currobject,parent.getBounds().x,parent.getBounds().y);
			}
		});
		th.start();
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {

        if(!UserManagement.getInstance().sessionTimedout()) {
            parent.submitFlag = false;
            parent.setVisible(true);
            // graphicsDevice here is the field inherited from JFrameParent, not a constructor
            // argument.
            parent.setWindowFull(graphicsDevice);
            dispose();
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        // Returns before touching always-on-top, so nothing changes when live support is
        // unavailable.
        if(!Miscellaneous.isLiveSupportAvailable()){
            return;
        }
        this.setAlwaysOnTop(false);
        SupportTypeSelection lSupportTypeSelection =new SupportTypeSelection();
        lSupportTypeSelection.setVisible(false);
    }


}
