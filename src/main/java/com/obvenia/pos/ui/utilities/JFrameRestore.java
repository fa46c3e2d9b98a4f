/*
 * Shows backup records read through BackupLogTableHandler in a Swing list and starts a restore of
 * the chosen row. The two-argument constructor is the full path: it fills the model with a header
 * row, a blank row and one row per backup, masks the password column when drawing, and sizes the
 * frame to the screen. The no-argument constructor lists records from a different query with
 * separator lines, and the GraphicsDevice constructor builds an empty list. The restore button
 * hands the selected row text and index, the parent frame and this frame to ImportExport on a
 * worker thread, while the back button returns to the parent. Both buttons first check the user
 * session and send a timed-out user to the login screen.
 */
package com.obvenia.pos.ui.utilities;

import com.dropbox.core.DbxException;
import com.dropbox.core.json.JsonReadException;
import com.obvenia.ftp.FTPConnect;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BackupLogTableHandler;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Relies on JFrameParent for setWindowFull, wrapInBackgroundImage and the graphicsDevice field
 * used when laying out and closing.
 */
public class JFrameRestore extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922757L;
    /**
     * Frame that the back button shows again, and that is handed to the restore; only the
     * two-argument constructor assigns it.
     */
    JFrameParent parent = null;
    private JFrameKeyboard jFrameKeyboard = null;
    private String filePath = null;
    private String fileName = "";
    private String FTPIPAddress = "";
    private String FTPUserName = "";
    private String FTPPwd = "";
    /**
     * Backing model of jList1; the restore receives a row's display text from here, not a parsed
     * record.
     */
    private DefaultListModel jListModel = new DefaultListModel();
    String s = null;
    private FTPConnect ftpObject = null;
    BackupLogTableHandler bkupLogTbh = null;

    public JFrameRestore() {
        initComponents();
        try {

            bkupLogTbh = new BackupLogTableHandler();
            // The query result holds String arrays of at least five fields, cast one per row
            // below.
            ArrayList bkupList = new ArrayList();
            bkupList = bkupLogTbh.fetchFilesfromBackupLog();
            if (bkupList.isEmpty()) {
                JOptionPane.showMessageDialog(this, "The transactions table is empty.");
            } else {
                int size = 0;
                size = bkupList.size();
                String[] temparr = null;
                jListModel = new DefaultListModel();
                jList1.setModel(jListModel);

                for (int i = 0; i < size; i++) {
                    temparr = (String[]) bkupList.get(i);
                    // Fields are joined with five spaces, unlike the thirteen used by the
                    // two-argument constructor. Each record is followed by a dashed separator row,
                    // so n records give 2n rows.
                    jListModel.addElement(temparr[0] + "     " + temparr[1]
                            + "     " + temparr[2] + "     "
                            + temparr[3] + "     " + temparr[4]);
                    jListModel.addElement("----------------------------------------------------------------------");

                }

            }
        } catch (Exception excp) {
            
            // Any failure while loading is only logged, keeping whatever rows were added before
            // it, and the frame is still built.
            Constants.logger.debug("JFrameShowTransaction :From constructor(1) Table Empty. " + excp);
        }
    }
    
    /**
     * Builds the frame through formFrame, which also creates the on-screen keyboard, but leaves
     * the list on its initial empty model.
     */
    public JFrameRestore(GraphicsDevice graphicsDevice) {
        formFrame();
        setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel2,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/openbank_messagebox_back.png")));
        try{
        	
        	String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
            if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0 ){
                
                ImageIcon logoIcon1  = new ImageIcon(alternateImageLocation); 
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel2.add(logoLabel);
                // jPanel2 uses a null layout, so the logo stays invisible until it is given
                // explicit bounds.
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }
        }catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
    }

    public JFrameRestore(JFrameParent parentObj, GraphicsDevice graphicsDevice) {

        // Must exist before initComponents, because initComponents binds jList1 to whatever jListModel
        // holds at that moment. A model assigned later is never seen by the list.
        jListModel = new DefaultListModel();
        initComponents();
        // The restore reads the selected row's text, password included, so the rows keep it and
        // only their display masks the password column.
        jList1.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The split marker matches the thirteen-space join used when rows are built, and
                // the -1 limit keeps empty trailing fields so positions stay aligned. For "p
                // f             ip             u             pw             Ftp", fields[4] is
                // "pw" and is drawn as "********".
                String[] fields = value.toString().split("             ", -1);
                // Index 0 is the column header and index 1 the blank row. Rows with an empty
                // password or with fewer than five fields are drawn as stored.
                if (index > 1 && fields.length > 4 && fields[4].length() > 0) {
                    fields[4] = "********";
                    value = String.join("             ", fields);
                }
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        parent = parentObj;
        try {

            bkupLogTbh = new BackupLogTableHandler();
            ArrayList bkupList = new ArrayList();
            // Each entry is a String array whose indexes 0 to 5 are path, file name, address, user
            // name, password and location code, matching the header written next.
            bkupList = bkupLogTbh.getBackupValues();
            if (bkupList.isEmpty()) {
                JOptionPane.showMessageDialog(this, "The transactions table is empty.");
            } else {
                int size = 0;
                size = bkupList.size();
                String[] temparr = null;
                
				// These two rows shift record k to list index k + 2, which both the renderer's
				// index check and the selected index passed to the restore depend on.
				jListModel.addElement(" PATH                      FILENAME                                   IPADDRESS                   USERNAME                PASSWORD                LOCATION    ");
				jListModel.addElement(" ");
                for (int i = 0; i < size; i++) {

                    temparr = (String[]) bkupList.get(i);
                    
                    // map the stored location code to a readable name
                    if(temparr[5].equals("0")){
                    	temparr[5]="Local";
                    }else if(temparr[5].equals("1")){
                    	temparr[5]="Ftp";
                    }else if(temparr[5].equals("2")){
                    	temparr[5]="Sftp";
                    }else if(temparr[5].equals("3")){
                    	temparr[5]="dropbox";
                    }
                    // Location codes other than 0 to 3 are kept as stored, and the mapping writes
                    // into the fetched array itself.
                    jListModel.addElement(temparr[0] + "             "
                            + temparr[1] + "             "
                            + temparr[2] + "             "
                            + temparr[3] +"             "
                            + temparr[4]+"             "
                            + temparr[5]
                            );
                }
            }
            
            // These calls sit inside the outer try, so an exception from the backup query skips
            // full-screen sizing and the background image as well as the logo.
            setWindowFull(graphicsDevice);
            setContentPane(wrapInBackgroundImage(jPanel2,
                    new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/openbank_messagebox_back.png")));
            try{
            	
            	String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
                if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0 ){
                    
                    ImageIcon logoIcon1  = new ImageIcon(alternateImageLocation); 
                    JButton logoLabel = new JButton();
                    logoLabel.setIcon(logoIcon1);
                    logoLabel.setBorderPainted(false);
                    logoLabel.setVisible(true);
                    jPanel2.add(logoLabel);
                    logoLabel.setBounds(18, 683, 145, 64);
                    logoLabel.setContentAreaFilled(false);
                }
            }catch (Exception ex) {
                Constants.logger.info(ex.getMessage(), ex);
            }
        } catch (Exception excp) {

            Constants.logger.debug("JFrameShowTransaction :From constructor(1) Table Empty. " + excp);
        }
    }

    /**
     * Runs initComponents first and then fixes size and position. setSize comes after the pack
     * inside initComponents, so the UISettings size replaces the packed size.
     */
    public void formFrame() {
        initComponents();
        this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
        this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);

        // The keyboard is created with this frame as its argument and kept in jFrameKeyboard.
        jFrameKeyboard = new JFrameKeyboard(this);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Creates every component, then places each on jPanel2 by absolute bounds, because both
        // the content pane and jPanel2 use a null layout.
        jDialog1 = new javax.swing.JDialog();
        jFileChooser1 = new javax.swing.JFileChooser();
        jPanel2 = new javax.swing.JPanel();
        jButtonRestore = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jLabelMode = new javax.swing.JLabel();
        jButtonSupport = new javax.swing.JButton();
        
        jDialog1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jDialog1.setTitle("[POS] Select setup file");
        jDialog1.setAlwaysOnTop(true);
        jDialog1.setResizable(false);
        jDialog1.getAccessibleContext().setAccessibleParent(jPanel2);

        org.jdesktop.layout.GroupLayout jDialog1Layout = new org.jdesktop.layout.GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
                jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jFileChooser1, -2, -1, -2)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jDialog1Layout.setVerticalGroup(
                jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jFileChooser1, -2, -1, -2)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        getContentPane().setLayout(null);

        // The window's own close control is ignored, so the frame is left through the back button
        // or the session-timeout path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Restore");
        setResizable(false);

        jPanel2.setLayout(null);
        
        // The mode label is added only when APP_MODE equals "training", ignoring case.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel2.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        
     }

        jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        javax.swing.ImageIcon restoreButtIcon = new javax.swing.ImageIcon("res/images/restore_but.png");
    	
    	jButtonRestore.setIcon(restoreButtIcon);
        jButtonRestore.setFont(new java.awt.Font("Arial", 1, 17));
        jButtonRestore.setBorderPainted(false);
       jButtonRestore.setContentAreaFilled(false);
        jButtonRestore.setFocusPainted(false);
        jButtonRestore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRestoreActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonRestore);
        jButtonRestore.setBounds(507, 687, 105, 57);

        javax.swing.ImageIcon closeButtIcon = new javax.swing.ImageIcon("res/images/back_but.png");
    	 	
    	 jButtonClose.setIcon(closeButtIcon);
        jButtonClose.setFont(new java.awt.Font("Arial", 1, 17));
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

        javax.swing.ImageIcon supportIcon =null;
        
        if(Miscellaneous.isLiveSupportAvailable()){
        	 supportIcon= new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        	 }else{
        		 supportIcon= new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        	 }
            
            jButtonSupport.setIcon(supportIcon);        
            jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
            jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonjButtonSupportActionPerformed(evt);
                }
            });
            jPanel2.add(jButtonSupport);
            jButtonSupport.setBounds(50, 585, 79, 80);
         
        
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null) {
            jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanel2.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        
        jList1.setFont(new java.awt.Font("Courier New", 0, 11));
        // Binds the list to whichever jListModel object is current at this moment.
        jList1.setModel(jListModel);
        // Single selection, because the restore acts on exactly one row's text and index.
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jList1);

        jPanel2.add(jScrollPane1);
        jScrollPane1.setBounds(200, 250, 640, 290);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(20, 70, 1024, 768);
        
       // graphicsDevice here is a field reachable from this class, not a constructor argument,
       // since initComponents takes no parameters.
       FunctionKeySetting.setActions(jPanel2,this, graphicsDevice);

        pack();
    }// </editor-fold>                        
                                              
        
        /**
         * Field initializers run before any constructor body, so this already holds the frame when
         * initComponents runs. The restore Runnable uses it because inside the Runnable, this
         * names the Runnable.
         */
        JFrameRestore currentObject = this;
   
    private JButton jButtonSupport;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonRestore;
    private javax.swing.JDialog jDialog1;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabelMode;
    // End of variables declaration                   
    private void jButtonRestoreActionPerformed(java.awt.event.ActionEvent evt) {
        
    	// With a timed-out session nothing is restored: the login screen opens and this frame is
    	// disposed.
    	if(!UserManagement.getInstance().sessionTimedout()){
        // Read on the event thread before the worker starts, so changing the selection afterwards
        // does not affect this restore.
        final Object selectedValue = jList1.getSelectedValue();
        final int selectedIndex = jList1.getSelectedIndex();
        // The restore runs on its own thread so the event thread stays free to repaint while it
        // works. Only Dropbox JSON and API errors are caught here, and they are only logged.
        Thread th = new Thread(new Runnable() {

            public void run() {
                ImportExport importexport = new ImportExport();
                try {
					// The selection is read at the click. With nothing
					// selected this passes null and -1, and the header or blank row can also be
					// passed.
					importexport.restoreSelectedBackup(parent,currentObject,selectedValue,selectedIndex);
				} catch (JsonReadException ex) {
					Constants.logger.error("jButtonRestoreActionPerformed :: JsonReadException  "+ex.getMessage());
				} catch (DbxException ex) {
					Constants.logger.error("jButtonRestoreActionPerformed :: DbxException  "+ex.getMessage());
				}
            }
             });
        th.start();
       }else{
        	   
               UserManagement.getInstance().reLoginScreen();
               dispose();
        }
        

    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
  	if (!UserManagement.getInstance().sessionTimedout()) {
  	
        // The parent is shown and sized before this frame is disposed, so a window stays on screen
        // across the switch.
        parent.submitFlag = false;
        parent.setVisible(true);
        parent.setWindowFull(graphicsDevice);
        dispose();
       } else {
       UserManagement.getInstance().reLoginScreen();
       dispose();
    }
    }
    
    
    /**
     * Returns the directory part of the absolute path, trailing separator included, by cutting at
     * the last occurrence of the file name. For /home/pos/backup.zip the name starts at index 10,
     * giving "/home/pos/".
     */
    public String getPath(File selectedFile) {
       

        String path = selectedFile.getAbsolutePath();
        String orginalName = selectedFile.getName();


        int i = path.lastIndexOf(orginalName);
        
        Constants.logger.debug(" From config : File orginalName  "+orginalName+" found at in string "+i);

        path = path.substring(0, i);
        
        Constants.logger.debug(" From config : File path bfore raplace  "+path );

        return path;
    }

    /**
     * Strips only the last extension: "backup.zip" gives "backup" and "archive.tar.gz" gives
     * "archive.tar".
     */
    public String removeExtension(File f) {
       
        String nameOnly = null;
        
        String orginalName = f.getName();


        int i = orginalName.lastIndexOf('.');


        try {
            // i > 0 keeps names such as ".profile" whole, and i < length - 1 keeps "name." whole,
            // as does a name with no dot, where i is -1.
            if ((i > 0) && (i < orginalName.length() - 1)) {
                nameOnly = orginalName.substring(0, i);
                 Constants.logger.debug(" From config : remove ext :: " + " "+nameOnly+" last index found at  "+i +" original file name "+orginalName );

            } else {
                Constants.logger.debug(" From config : File without ext ::  ");
                nameOnly =  orginalName;
            }
        } catch (Exception e) {
            Constants.logger.debug("Exception :: config :   "+e);
            e.printStackTrace();
        }

        return nameOnly;
    }
    
/**
 * Acts only when Miscellaneous reports live support, and first clears always-on-top so other
 * windows can come in front of this one.
 */
private void jButtonjButtonSupportActionPerformed(final ActionEvent evt) {
		
        if (Miscellaneous.isLiveSupportAvailable()) {
            setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
            
        }

    }

}
