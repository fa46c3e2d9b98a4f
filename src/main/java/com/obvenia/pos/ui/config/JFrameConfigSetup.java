/*
 * Presents a full-screen Swing setup window where the user picks a setup file and imports it into
 * the POS database. The browse button opens a file chooser, splits the chosen file into a
 * directory (kept in filePath) and a name without its last extension (shown in the text field).
 * The Load button re-reads that text, builds database and user parameters, and hands them to
 * ImportExport. It then runs the import on a separate thread behind a progress display and reports
 * the outcome on the event thread. Every button handler first checks the session and falls back to
 * the re-login screen when it has timed out. Back returns control to the parent frame.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SetupProgressDisplay;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameConfigSetup extends JFrameParent  {

	private static final long serialVersionUID = 7403716010372922692L;

	/**
	 * The frame that opened this one; Back shows it again, and Load and Back clear its submitFlag.
	 */
	JFrameParent parent = null;

	/**
	 * Directory of the last file chosen through the browse button, ending in a separator. It is
	 * read later by the import thread, so typing a name without browsing leaves the previous
	 * directory, or null, in use.
	 */
	private String filePath=null;
	public static final  Logger _logger = LoggerFactory.getLogger(JFrameConfigSetup.class);
	/**
	 * Static result of the most recent import, written on the background import thread.
	 */
	public static boolean flag=false;
	/**
	 * Holds this frame so the import's result dialogs, built inside anonymous runnables, can use
	 * it as their parent.
	 */
	JFrame currentObj=null;
	//CONSTRUCTOR
	public JFrameConfigSetup(JFrameParent parentObj, GraphicsDevice device){
		// Components must be built first because the logo button below is added to jPanel2 and the
		// content pane wraps jPanel2.
		initComponents();
        try{
          String alternateImageLocation =  Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
          if (alternateImageLocation!=null && alternateImageLocation.trim().length()>0 ){
            ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
            JButton logoLabel = new JButton();
            logoLabel.setIcon(logoIcon1);
			logoLabel.setBorderPainted(false);
            logoLabel.setVisible(true);
            jPanel2.add(logoLabel);
			logoLabel.setBounds(18,683, 145, 64);
			logoLabel.setContentAreaFilled(false);


          }
        }catch(Exception ex){
          Constants.logger.info(ex.getMessage(),ex);
        }
		setWindowFull(device);
		// The content pane becomes jPanel2 wrapped with a background image, replacing the pane
		// that jPanel2 was added to in initComponents.
		setContentPane(wrapInBackgroundImage(jPanel2, new ImageIcon (Constants.IMAGE_RESOURCE_PATH +"/openbank_messagebox_back.png")));
		jTextFieldSetupFile.requestFocus(); 
		parent = parentObj;
		currentObj = this;

	}

	
	/**
	 * Builds every component with absolute bounds on a null layout sized 1024 by 768. Positions
	 * here are fixed pixel coordinates rather than layout-managed.
	 */
	private void initComponents() {
		jDialog1 = new JDialog();
		jFileChooser1 = new JFileChooser();
		jPanel2 = new JPanel();
		jLabelSetupFile = new JLabel();
		jTextFieldSetupFile = new JTextField();
		jButtonFileChooser = new JButton();
		jButtonLoad = new JButton();
		jButtonBack = new JButton();
		jButtonLogo = new JButton();
		jButtonSupport = new JButton();
		jLabelMode=new JLabel();
		

		jDialog1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		jDialog1.setTitle("[POS] Select setup file");
		jDialog1.setAlwaysOnTop(true);
		jDialog1.setResizable(false);
		jDialog1.getAccessibleContext().setAccessibleParent(jPanel2);

		jFileChooser1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jFileChooser1ActionPerformed(evt);
			}
		});

		GroupLayout jDialog1Layout = new GroupLayout(jDialog1.getContentPane());
		jDialog1.getContentPane().setLayout(jDialog1Layout);
		jDialog1Layout.setHorizontalGroup(
				jDialog1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jDialog1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jFileChooser1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jDialog1Layout.setVerticalGroup(
				jDialog1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jDialog1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jFileChooser1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		getContentPane().setLayout(null);

		// The window close control does nothing; the frame is left through Back, Load's timeout
		// path or the chooser's timeout path.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Setup");
		setResizable(false);
		jPanel2.setLayout(null);
		 // The training-mode label appears only when APP_MODE equals "training" in any letter
		 // case; a null mode shows nothing.
		 if((InstallSetup.APP_MODE!=null) && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
         {
         	jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
         	jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
         	jLabelMode.setText("Training Mode");
         	jPanel2.add(jLabelMode);
         	jLabelMode.setBounds(900, 132, 200, 45);
         }
		jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		jLabelSetupFile.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelSetupFile.setText("SETUP FILE:");
		jPanel2.add(jLabelSetupFile);
		jLabelSetupFile.setBounds(330, 480, 100, 20);

		jTextFieldSetupFile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextFieldSetupFileActionPerformed(evt);
			}
		});
		jTextFieldSetupFile.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				jTextFieldSetupFileFocusGained(evt);
			}
		});
		jTextFieldSetupFile.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldSetupFileKeyPressed(evt);
			}
		});
		jTextFieldSetupFile.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextFieldSetupFileMouseClicked(evt);
			}
		});

		jPanel2.add(jTextFieldSetupFile);
		jTextFieldSetupFile.setBounds(434, 480, 250, 22);
		jTextFieldSetupFile.setBorder(new RoundedCornerBorder());
		
		ImageIcon FileChooserIcon=new ImageIcon("res/images/browse.png");
		jButtonFileChooser.setIcon(FileChooserIcon);
		jButtonFileChooser.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonFileChooser.setBorderPainted(false);
		jButtonFileChooser.setContentAreaFilled(false);
		jButtonFileChooser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFileChooserActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonFileChooser);
		jButtonFileChooser.setBounds(710, 460,100, 51);
		ImageIcon supportIcon = null;
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		ImageIcon LoadIcon=new ImageIcon("res/images/ok_but.png");
		jButtonLoad.setIcon(LoadIcon);
		jButtonLoad.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonLoad.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonLoad.setBorderPainted(false);
		jButtonLoad.setContentAreaFilled(false);
		jButtonLoad.setFocusPainted(false);
		jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLoadActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonLoad);
		jButtonLoad.setBounds(800, 687, 96, 53);

		ImageIcon BackIcon=new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon);
		jButtonBack.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97, 87);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon!=null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel2.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		getContentPane().add(jPanel2);

		jPanel2.setBounds(0, 0, 1024, 768);
		// Passes the panel, this frame and the inherited graphicsDevice field to
		// FunctionKeySetting after all buttons are added.
		FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
		pack();

	}

	private void jTextFieldSetupFileMouseClicked(java.awt.event.MouseEvent evt) {

		// A new on-screen keyboard is created on every click, but it is bound to the setup field
		// and shown only when the hardware setting enables it, placed at this frame's top-left
		// corner.
		JFrameKeyboard jFrameKeyboard = new JFrameKeyboard(this);
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(jTextFieldSetupFile);
			jFrameKeyboard.setLocation(getBounds().x,getBounds().y);
			jFrameKeyboard.setVisible(true);
		}

	}

	private void jFileChooser1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jFileChooser1ActionPerformed
		jFileChooser1.getSelectedFile();

	}

	private void jTextFieldSetupFileFocusGained(FocusEvent evt) {// GEN-FIRST:event_jTextFieldSetupFileFocusGained

	}

	private void jButtonLoadActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonLoadActionPerformed
		_logger.debug("Intialzing Importing");

		// When the session has timed out, nothing is imported: the re-login screen is shown and
		// this frame is disposed.
		if(!UserManagement.getInstance().sessionTimedout()){
			_logger.info(" from text field ::  "+jTextFieldSetupFile.getText());
			String fileName=jTextFieldSetupFile.getText();

			
			// The name must contain ".zip" somewhere, not only at the end. A chosen file
			// "setup.zip.encrypted" reaches here as "setup.zip" because browsing strips the last
			// extension.
			if(fileName.contains(".zip")){
				if(fileName!=null && fileName.trim().length()!=0){
					
					DatabaseHandler dbHandler=DatabaseHandler.getInstance();
					Miscellaneous msc = Miscellaneous.getInstance();
					String strDBLocation= msc.getServerAddress();
					String strDBName = dbHandler.getDBName();
					String strDBUserName = dbHandler.getDBUserName();
					String strDBPwd = dbHandler.getDBPassWord();
					UserManagement userMngt = UserManagement.getInstance();
					User user =(User)userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());
					_logger.info("ConfigSetup User:"+user);
					if(user!=null){
						_logger.info("ConfigSetup Merchant ID::"+user.getMerchantID());
					}
					final ImportExport importExport = new ImportExport();
					// Registers the setup with the session's merchant and register IDs; the
					// remaining arguments are passed as null.
					importExport.setSetupData(userMngt.getMerchantID(), null, null, userMngt.getRegisterID(), null,null,null,ImportExport.SETUP );
					
					if(user!=null){
						// If there is no current user or initParams returns false, the handler
						// ends without starting an import or showing any dialog.
						boolean bInit = importExport.initParams(strDBLocation, strDBName, strDBUserName, strDBPwd, user.getMerchantID(), null, false);
						if (bInit) {
							// Restores the stripped extension, so "setup.zip" becomes
							// "setup.zip.encrypted", the file name passed with filePath to
							// importFile.
							fileName=fileName+".encrypted";
							_logger.info("ConfigSetup filePath "+filePath);
							_logger.info("ConfigSetup fileName "+fileName);
							final String fileNameEnc = fileName;
							// The import runs on its own thread, so this handler returns before it
							// finishes. flag is set on that thread; the dialogs and the field
							// clearing run on the event thread.
							Runnable runnable = new Runnable() {

								public void run() {
									SetupProgressDisplay.startInstance(0,0,2);
									// Reads filePath when the thread runs, so it uses the
									// directory from the most recent browse.
									flag = importExport.importFile(ImportExport.SAMPLE, filePath, fileNameEnc,false);
									SetupProgressDisplay.endInstance();
									_logger.info("ConfigSetup IMPORT FILE STATUS:"+flag);		
									final boolean imported = flag;
									// The dialogs and field clearing are posted to the event
									// thread because Swing components should be touched only
									// there, not on this import thread.
									SwingUtilities.invokeLater(new Runnable() {
									public void run() {
									if(!imported){
									    // When ImportExport supplies an error message, it is shown
									    // above the generic text; either way the field is cleared
									    // so a failed name is not reused.
									    if(importExport.getErrorMessage() != null)
									    {
    	                                    JOptionPane.showMessageDialog(currentObj, importExport.getErrorMessage() +"\n"+"Error in importing setup file","[POS System] Error ",JOptionPane.ERROR_MESSAGE);
									    }
    									else
    									{
    	                                    JOptionPane.showMessageDialog(currentObj, "Error in importing setup file" ,"[POS System] Error ",JOptionPane.ERROR_MESSAGE); 
    									}
									    jTextFieldSetupFile.setText("");
									}else{
										JOptionPane.showMessageDialog(currentObj, "Setup Completed Successfully");
										jTextFieldSetupFile.setText("");
									}						

				
									}
									});
								}
							};
							
							Thread transSynchThread = new Thread(runnable);
							transSynchThread.start();


						}
					}
				}else{
					 JOptionPane.showMessageDialog(this, "Please select File To Import Data ","[POS System] Error ",JOptionPane.ERROR_MESSAGE);
					jTextFieldSetupFile.setText("");

				}
			}else{
				JOptionPane.showMessageDialog(this, "Please Select a valid File to Set Up POS");
				jTextFieldSetupFile.setText("");

			}  
			// Runs as soon as the import thread is started, so the parent's submitFlag is cleared
			// before the import has finished.
			parent.submitFlag = false;
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}



	}// GEN-LAST:event_jButtonLoadActionPerformed

	private void jButtonBackActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonBackActionPerformed
		if(!UserManagement.getInstance().sessionTimedout()){
			// Restores the parent as a visible, always-on-top, full-screen window before this
			// frame is disposed.
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setAlwaysOnTop(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}// GEN-LAST:event_jButtonBackActionPerformed

	private void jTextFieldSetupFileKeyPressed(KeyEvent evt) {// GEN-FIRST:event_jTextFieldSetupFileKeyPressed

	}// GEN-LAST:event_jTextFieldSetupFileKeyPressed

	private void jTextFieldSetupFileActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jTextFieldSetupFileActionPerformed

	}// GEN-LAST:event_jTextFieldSetupFileActionPerformed

	private void jButtonFileChooserActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonFileChooserActionPerformed

		_logger.debug("getting import file from user specified location");
		// Always-on-top is dropped so the chooser dialog can appear above this frame; it is set
		// again at the end on every path, including after the timeout branch disposes the frame.
		setAlwaysOnTop(false);
		if(!UserManagement.getInstance().sessionTimedout()){
			String filename=File.separator+"tmp";
			// The chooser opens in the tmp directory under the file-system root, for example /tmp
			// on Unix-like systems.
			JFileChooser fileChooser=new JFileChooser(filename);
			int chooserResult = fileChooser.showOpenDialog(parent); 
			try{
				// Cancelling or closing the chooser yields null, which leaves filePath unchanged
				// and clears the text field.
				File selectedFile = chooserResult == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
				String fileName=null;
				_logger.info(" selected file  "+selectedFile);
				if(selectedFile!=null){
					filePath =getPath(selectedFile);
					fileName = removeExtension(selectedFile);
					_logger.info(" File name from config ::  "+fileName);
				}
				if(fileName!=null && fileName.trim().length()!=0){
					jTextFieldSetupFile.setText(fileName);
				}
				else{
					jTextFieldSetupFile.setText("");
				}

			}
			catch(Exception e){
				_logger.error(" Exception from config ::  ",e);
			}
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
		setAlwaysOnTop(true);
	}

	public String getPath(File selectedFile){

		// Cuts the path at the last occurrence of the file's own name, keeping the trailing
		// separator. For "/tmp/setup.zip.encrypted" the name starts at index 5, giving "/tmp/".
		String path=selectedFile.getAbsolutePath();
		String orginalName= selectedFile.getName();
		int i=path.lastIndexOf(orginalName);


		_logger.debug(" From config : File orginalName  "+orginalName +" found at in string " + i);

		path=path.substring(0,i);

		_logger.debug(" From config : File path bfore raplace  "+path);
		return path;
	}   


	/**
	 * Rebuilds the string piece by piece, replacing every occurrence of the search string. For
	 * ("a-b-c", "-", "+"), the pieces "a+" and "b+" are appended, then the leftover "c" is added
	 * when indexOf returns -1, which ends the loop with "a+b+c". A search string longer than the
	 * input returns the input unchanged.
	 */
	public String replace(String  actual_string, String search_string, String replacement_string) {

		int i = 0;
		String tmp_string = new String();
		String temp_string = new String();

		tmp_string = "";
		if (actual_string.length() >= search_string.length()) {
			while (!actual_string.equals("") && i != -1) {
				i = actual_string.indexOf(search_string);
				if (i == -1) {
					temp_string = actual_string;
					tmp_string += temp_string;
					continue;
				}
				temp_string = actual_string.substring(0, i);
				tmp_string += temp_string + replacement_string;
				actual_string = actual_string.substring(i + search_string.length());
			}
		} else {
			tmp_string=actual_string;
		}

		return tmp_string;
	}  




	/**
	 * Drops the text from the last dot onward. A leading dot, as in ".profile", or a trailing dot,
	 * as in "setup.", leaves the name whole. Otherwise only the final extension goes, so
	 * "setup.zip.encrypted" becomes "setup.zip".
	 */
	public String removeExtension(File file) {

		int i;
		String nameOnly=null;
		String orginalName= file.getName();
		i = orginalName.lastIndexOf('.');
		try{
			if (i > 0 && i < orginalName.length() - 1) {
				nameOnly= orginalName.substring(0, i);
				_logger.debug(" From config : remove ext ::  "+nameOnly +" last index found at  "+i+" original file name "+orginalName);

			}else{      
				_logger.debug(" From config : File without ext ::  ");
				nameOnly=orginalName;
			}
		} catch(Exception e){
			_logger.error("Exception :: config :   ",e);
		}
		return nameOnly;

	}

	

	

	private JDialog jDialog1;
	private JFileChooser jFileChooser1;
	private JButton jButtonBack;
	private JButton jButtonFileChooser;
	private JButton jButtonLoad;
	private JButton jButtonLogo;
	private JLabel jLabelSetupFile;
	private JPanel jPanel2;
	private JTextField jTextFieldSetupFile;
	private JLabel jLabelMode;
	private JButton jButtonSupport;

	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
		// The support button does nothing unless live support is available; when it is,
		// always-on-top is dropped so another window can come to the front.
		if(Miscellaneous.isLiveSupportAvailable()){
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}

}
