/*
 * Builds the hardware settings screen, a full-screen Swing frame where ports are picked for the
 * scanner, printer, pole display, pin pad and, in the "Decimal" app type, a weighing scale. It
 * also sets the printer type and toggles the on-screen keyboard and the CDS screen with its image.
 * The constructor fills the widgets from the rows returned by HardwareSettingsTableHandler. The
 * save button validates the choices, copies them into static fields of harddwaresettings and calls
 * its add(). On success it stores the resized CDS image, marks the hardware as configured in
 * system/system.properties and opens the menu frame.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.BarCodeScanner.ScannerReader;
import com.obvenia.pos.hardware.hardwaresettings.harddwaresettings;
import com.obvenia.pos.ui.menu.JFrameMenuConfig;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Absolute-positioned settings frame. Every control lives on jPanel1, which is wrapped in a
 * background image and set as the content pane.
 */
public class JFrameBarCodeScanner extends JFrameParent 
	{
	private static final long serialVersionUID = 7403716010372922691L;


		/**
		 * Frame that opened this one; it is shown again when the user goes back or when the
		 * settings table is empty.
		 */
		JFrameParent parent = null;
		HardwareSettingsTableHandler hardwareTbhObj = null;
		private DefaultListModel jListModel = null;
		/**
		 * Last port chosen for each device. If a list has no selection on save, these keep their
		 * earlier value, which starts empty.
		 */
		String strScanner_Port = "";
		String strPrinter_Port = "";
		String pinPad_Port="";
		String strWeighingScale_Port ="";
		JFrameNumberPad jFrameNumberPad = null;
		JFrameKeyboard  jFrameKeyboard = null;
		harddwaresettings hardwareObj = null;
		/**
		 * Together with FrameClickCount this gates saving: the save handler only proceeds while
		 * this is false and the count is 0.
		 */
		private boolean FlagjButtonSaveSettings = false;
		private int FrameClickCount = 0;
		/**
		 * True when the app type is null or equals "Decimal" ignoring case; only then is the
		 * weighing scale row built and saved.
		 */
		private boolean strStandardVersion = false;
		
		String keyBoardEnable = "";
		String cdsEnable="";
		/**
		 * Path of the image to store for the CDS screen, set from an existing res/cdsImage.jpg at
		 * startup or from the file chooser.
		 */
		private String cdsImagePath=null;
		 File selectedFile;
		 /**
	 * Hooks up the loggger.
	 */
	public static final Logger _logger = LoggerFactory.getLogger(JFrameBarCodeScanner.class);


		/**
		 * Works out the app type before building the form, loads the stored settings into the
		 * lists, combo box and check boxes, and places the frame over the parent.
		 */
		public JFrameBarCodeScanner(JFrameParent parentObj,GraphicsDevice graphicsDevice)
		{
			GeneralSettingsTableHandler gtb = new GeneralSettingsTableHandler(); 
			String strAppType = gtb.getAppType();
			// The flag must be set before initComponents, because that method reads it to decide
			// whether the weighing scale widgets are added.
			if (strAppType == null || strAppType.equalsIgnoreCase("Decimal") ) {
				strStandardVersion = true;
			}
			initComponents();
			setWindowFull(graphicsDevice);
			// The panel built by initComponents is replaced as content pane by a wrapper that
			// paints the background image behind it.
			setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/hardware_settings_back.png")));
			this.setLocation(parentObj.getBounds().x,parentObj.getBounds().y);
			parent = parentObj;
			hardwareObj = new harddwaresettings();
			
			jListModel = new DefaultListModel();


			try
			{
				hardwareTbhObj = new HardwareSettingsTableHandler();

				ArrayList TransactionList = new ArrayList();
				// Each element of the list is a String[] row; the columns read below are
				// positional.
				TransactionList = hardwareTbhObj.getHardwareSettings();
				
				// With no rows the parent is shown again and this frame disposed, yet the keyboard
				// and CDS reads below still run.
				if(TransactionList.isEmpty())
				{
					JOptionPane.showMessageDialog(this,"Hardware settings table is empty.");
					parent.setVisible(true);
					dispose();
				}
				else
				{
					String temparr[] = null;
					int size = 0;
					size = TransactionList.size();
					// Row 0 holds printer port (col 0), scanner port (col 1), printer type (col 7)
					// and weighing port (col 8); row 1 col 1 is the pole port; row 2 col 2 is the
					// pin pad port. Any further rows are ignored. A value not found in a list, or
					// null, leaves that list unselected.
					for(int i=0; i<size; i++)
					{
						temparr = (String[])TransactionList.get(i);
						if(i==0)
						{
							jList1.setSelectedValue(temparr[1], true);
							jList2.setSelectedValue(temparr[0], true);
							jList4.setSelectedValue(temparr[8], true);
							jComboBoxPrinterType.setSelectedItem(temparr[7]);
						}
						else if(i == 1)
						{
							jList3.setSelectedValue(temparr[1], true);
						}
						else if(i == 2)
						{
							jListPinPad.setSelectedValue(temparr[2], true);
						}
					}
				}

				boolean isKeyBoardEnable = hardwareTbhObj.getKeyBoardEnableSettings();
				if(isKeyBoardEnable){
					jCheckBoxEnableKeyBoard.setSelected(true);
				}else{
					jCheckBoxEnableKeyBoard.setSelected(false);
				}
				
				// The browse controls are shown only while CDS is enabled; with it disabled the
				// logo field is cleared.
				boolean isCdsEnable = hardwareTbhObj.getCdsEnableSettings();
				if(isCdsEnable){
					jCheckBoxEnableCds.setSelected(true);
					jTextLogo.setVisible(true);
					jButtonBrowse.setVisible(true);
						// Relative path, resolved against the working directory; the field and
						// cdsImagePath are filled only if the file is already there.
						File isImageExist  =  new File("res/cdsImage.jpg");
						if(isImageExist.exists()){
						jTextLogo.setText("cdsImage.jpg");
						this.cdsImagePath="res/cdsImage.jpg";
						}
						
					
				}else{
					jCheckBoxEnableCds.setSelected(false);
					jTextLogo.setVisible(false);
					jButtonBrowse.setVisible(false);
					jTextLogo.setText("");
					
				}
			}
			catch(Exception excp)
			{
				// Any failure while loading leaves the widgets with whatever was set before the
				// exception; only a fixed message is logged, not the exception.
				_logger.error("Exception in Hardware Settings");
			}
		}


		/**
		 * This method is called from within the constructor to
		 * initialize the form.
		 */
	
		private void initComponents() {
        // Every component is created first so that listeners below can refer to any of them.
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        jLabel6 = new JLabel();
        jLabel9 = new JLabel();
        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        jLabelMode = new JLabel();
        jScrollPane2 = new JScrollPane();
        jScrollPane3 = new JScrollPane();
        jScrollPane4 = new JScrollPane();
        jScrollPanePinPad = new JScrollPane();
        jList2 = new JList<>();
        jList3 = new JList<>();
        jList4 = new JList<>();
        jListPinPad = new JList<>();
        jLabel8 = new JLabel();
        jLabelWeighingScale = new JLabel();
        jLabelPinPad = new JLabel();
        jLabel20 = new JLabel();
        jButton1 = new JButton();
        jButtonBack = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();
        jLabelPrinterType = new JLabel();
        jComboBoxPrinterType = new JComboBox<>();
        jButtonPoleDetails = new JButton();
        jLabel10 = new JLabel();
        jCheckBoxEnableKeyBoard = new JCheckBox();
        jLabel11 = new JLabel();
        jCheckBoxEnableCds = new JCheckBox();
        jButtonBrowse = new JButton();
        jTextLogo = new JTextField();

        // Null layouts throughout: each component is placed with explicit setBounds coordinates
        // inside a 1024x768 panel.
        getContentPane().setLayout(null);

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Hardware - Settings");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setResizable(false);
        jPanel1.setLayout(null);

        // The training label is added only when the static app mode equals "training" ignoring
        // case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
		{
			jLabelMode.setFont(new Font("Arial", 0, 16)); // NOI18N
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 132, 200, 45);
		}

        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        jLabel2.setText("Select Port");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(480, 420, 90, 14);

        jLabel2.getAccessibleContext().setAccessibleName("   Select Port");

        // The scanner list offers no USB entry, unlike the printer, pole, weighing and pin pad
        // lists.
        jList1.setModel(new AbstractListModel() {
            String[] strings = { "LPT1", "LPT2", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(jList1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(570, 220, 200, 70);

        jLabel9.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel9.setText("SCANNER SETTINGS");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(410, 230, 157, 17);

        jLabel1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setText("       Hardware Settings");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(450, 130, 243, 22);

        jLabel5.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel5.setText("   POLE SETTINGS");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(400, 300, 130, 17);

        jButtonPoleDetails.setText("POLE CONFIG");
        jPanel1.add(jButtonPoleDetails);
        jButtonPoleDetails.setBounds(770, 320, 120, 23);

        jButtonPoleDetails.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPoleDetailsPerformed(evt);
            }
        });

        jLabel7.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setText("   PRINTER SETTINGS");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(400, 380, 160, 17);


        // Weighing scale label appears only for the standard (Decimal) version, matching the
        // scroll pane added further down.
        if(strStandardVersion)
		{
			jLabelWeighingScale.setFont(new Font("Tahoma", 1, 14)); // NOI18N
			jLabelWeighingScale.setText("   WEIGHING SCALE");
			jPanel1.add(jLabelWeighingScale);
			jLabelWeighingScale.setBounds(400, 570, 155, 17);
		}
        
        jLabelPinPad.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabelPinPad.setText("   PIN PAD SETTINGS");
        jPanel1.add(jLabelPinPad);
        jLabelPinPad.setBounds(400, 490, 155, 17);
        
        
        jLabel10.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel10.setText("Enable On Screen Keyboard");
        jPanel1.add(jLabel10);
        jLabel10.setBounds(400, 580, 200, 17);
        
        jCheckBoxEnableKeyBoard.setFont(new Font("Tahoma", 1, 14));
        jCheckBoxEnableKeyBoard.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        jCheckBoxEnableKeyBoard.setMargin(new java.awt.Insets(0,0,0,0));
        jCheckBoxEnableKeyBoard.setContentAreaFilled(false);
        jPanel1.add(jCheckBoxEnableKeyBoard);
        jCheckBoxEnableKeyBoard.setBounds(650, 580, 15, 17);
     
        jLabel11.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel11.setText("Enable On CDS");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(400, 620, 200, 17);
     
        jCheckBoxEnableCds.setFont(new Font("Tahoma", 1, 14));
        jCheckBoxEnableCds.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        jCheckBoxEnableCds.setMargin(new java.awt.Insets(0,0,0,0));
        jCheckBoxEnableCds.setContentAreaFilled(false);
        jPanel1.add(jCheckBoxEnableCds);
        jCheckBoxEnableCds.setBounds(650, 620, 15, 17);
     
    
		jCheckBoxEnableCds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxEnableCdsActionPerformed(evt);
			}

			private void jCheckBoxEnableCdsActionPerformed(ActionEvent evt) {

				System.out.println("chcekbox pressed");
				// Ticking shows the logo field and browse button; unticking hides them and clears
				// the text, which makes the save handler skip the image checks.
				if(jCheckBoxEnableCds.isSelected())
				{
					jTextLogo.setVisible(true);
					jButtonBrowse.setVisible(true);
				}else
				{
					jTextLogo.setVisible(false);
					jButtonBrowse.setVisible(false);
					jTextLogo.setText("");
				}
			}
		});
		
		// The logo field is read-only, so the name can only come from the browse dialog or the
		// startup check.
		jTextLogo.setEditable(false);
		jTextLogo.setFont(new Font("Arial", Font.BOLD, 14));
		jTextLogo.setBorder(new RoundedCornerBorder());
		jTextLogo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextLogoActionPerformed(evt);
			}

			private void jTextLogoActionPerformed(java.awt.event.ActionEvent evt) {

			}
		});

		jTextLogo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextLogoKeyPressed(evt);
			}

			private void jTextLogoKeyPressed(java.awt.event.KeyEvent evt) {
			}
		});
		
		jTextLogo.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextLogoMouseClicked(evt);
			}

			private void jTextLogoMouseClicked(java.awt.event.MouseEvent evt) {
			}
		});
		jPanel1.add(jTextLogo);
		jTextLogo.setBounds(400, 655, 200, 20);

		jButtonBrowse.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonBrowse.setText("Browse..");
		jButtonBrowse.setMaximumSize(new Dimension(85, 15));
		jButtonBrowse.setMinimumSize(new Dimension(85, 15));
		jButtonBrowse.setPreferredSize(new Dimension(81, 15));
		jButtonBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonBrowseActionPerformed(evt);
			}

			private void jButtonBrowseActionPerformed(ActionEvent evt) {
				// The chooser starts in the tmp folder under the root, e.g. "/tmp" where the
				// separator is "/".
				String filename = File.separator + "tmp";
				JFileChooser fileChooser = new JFileChooser(filename);
				fileChooser.showOpenDialog(parent);
				try {
					// If the dialog is cancelled no file is selected, the access below throws, the
					// exception is logged, and the field and path stay unchanged.
					selectedFile  = fileChooser.getSelectedFile();
					jTextLogo.setText(selectedFile.getName());
					cdsImagePath =selectedFile.getPath();
					_logger.info(" File name from config ::  "+selectedFile.getName());
				} catch (Exception e) {
					_logger.info( " Exception in Reciept settings "+e);

				}

			}
		});

		jPanel1.add(jButtonBrowse);
		jButtonBrowse.setBounds(650, 650, 100, 30);


        // Printer, pole, weighing and pin pad lists share the same 13 entries starting with "USB".
        jList2.setModel(new AbstractListModel() {
            String[] strings = { "USB", "LPT1", "LPT2", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jList2);

        jList3.setModel(new AbstractListModel() {
            String[] strings = { "USB", "LPT1", "LPT2", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });

        jList4.setModel(new AbstractListModel() {
            String[] strings = { "USB", "LPT1", "LPT2", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });

		// These bounds are replaced by the setBounds call made after the weighing scale block,
		// which places the pin pad list at y=490.
		jScrollPanePinPad.setViewportView(jListPinPad);
        jScrollPanePinPad.setBounds(570, 460, 200, 70);
    	jListPinPad.setModel(new AbstractListModel() {
        	String[] strings = { "USB", "LPT1", "LPT2", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };
        	public int getSize() { return strings.length; }
        	public Object getElementAt(int i) { return strings[i]; }
    	});

        // Without the standard version the weighing list is built but never added to the panel, so
        // it stays invisible and unsaved.
        if(strStandardVersion)
		{
			jScrollPane4.setViewportView(jList4);
			jPanel1.add(jScrollPane4);
			jScrollPane4.setBounds(570, 570, 200, 70);

		}

        jScrollPanePinPad.setViewportView(jListPinPad);
		jPanel1.add(jScrollPanePinPad);
		jScrollPanePinPad.setBounds(570, 490, 200, 70);
        jScrollPane3.setViewportView(jList3);

        jPanel1.add(jScrollPane2);
        jScrollPane2.setBounds(570, 380, 200, 70);

        jPanel1.add(jScrollPane3);
        jScrollPane3.setBounds(570, 300, 200, 70);

        jLabelPrinterType.setText("    Printer Type");
        jPanel1.add(jLabelPrinterType);
        jLabelPrinterType.setBounds(470, 460, 100, 14);

        // "- SELECT -" is the placeholder; the save handler refuses to continue while it or
        // nothing is selected.
        jComboBoxPrinterType.setModel(new DefaultComboBoxModel<>(new String[] { "- SELECT -", "STAR", "EPSON" }));
        jPanel1.add(jComboBoxPrinterType);
        jComboBoxPrinterType.setBounds(570, 460, 150, 22);

        jLabel8.setText("    Select Port");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(467, 270, 100, 14);

        jLabel6.setText("    Select Port");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(470, 340, 100, 14);

        jLabel20.setText("    Select Port");
        jPanel1.add(jLabel20);
        jLabel20.setBounds(470, 530, 100, 14);

        // Icons load from paths relative to the working directory.
        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButton1.setIcon(SaveIcon);
		jButton1.setActionCommand("Save");
		jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButton1.setBorderPainted(false);
		jButton1.setContentAreaFilled(false);
		jButton1.setFocusPainted(false);
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);
		jButton1.setBounds(800, 687, 101, 53);

		ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon);
		jButtonBack.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setMaximumSize(new Dimension(123, 25));
		jButtonBack.setMinimumSize(new Dimension(123, 25));
		jButtonBack.setPreferredSize(new Dimension(123, 25));
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97, 87);

        ImageIcon supportIcon=null;
		// Both branches load the same icon, so availability of live support does not change how
		// the button looks.
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
        
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new Font("Arial", Font.BOLD, 18)); 
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		
	    jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon!=null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo .setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo .setBounds(52, 70, 117, 117);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(100, 10, 1024, 768);
        

			// Function-key actions are registered on the panel after all its components are added.
			FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
				try{
					// The company logo is drawn bottom-left as a borderless button; any failure is
					// logged and the form still builds.
					String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
					if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
						ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
						JButton logoLabel = new JButton();
						logoLabel.setIcon(logoIcon1);
						logoLabel.setBorderPainted(false);
						logoLabel.setVisible(true);
						jPanel1.add(logoLabel);
						logoLabel.setBounds(18, 683, 145, 64);
						logoLabel.setContentAreaFilled(false);
					}
				}catch(Exception ex){
					Constants.logger.info(ex.getMessage(),ex);
				}
        // pack() sizes the frame to its content after all absolute bounds are set.
        pack();
    }             

		
		private void jButtonBackActionPerformed(ActionEvent evt)
		{                                           
			
			// With a live session the parent is restored full screen with submitFlag cleared; with
			// a timed-out session the login screen is shown instead. Both paths dispose this
			// frame.
			if(!UserManagement.getInstance().sessionTimedout())
			{
				parent.submitFlag=false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				dispose();
				
			}else
			{
				UserManagement.getInstance().reLoginScreen();
				dispose();
				
			}
		}

		/**
		 * The keyboard is only shown when the static keyboard flag of HardwareSettingsTableHandler
		 * is set; it is placed at this frame's top-left corner.
		 */
		public void setKeyPadData(JTextField field){
			if(HardwareSettingsTableHandler.isKeyBoardEnabled){
				jFrameKeyboard._setData(field);
				jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
				jFrameKeyboard.setVisible(true);
			}
		}

		/**
		 * A fresh number pad is created for each call, bound to the given field and placed at this
		 * frame's top-left corner.
		 */
		public void setNumberPadData(JTextField field){
			if(HardwareSettingsTableHandler.isKeyBoardEnabled){
				jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(field);
				jFrameNumberPad.setLocation(this.getBounds().x,this.getBounds().y);
				jFrameNumberPad.setVisible(true);
				
			}
		}

		/**
		 * Resets the click count and sets the save flag; saving is only allowed again once this is
		 * called with false.
		 */
		public void setFlagValuesForAccess(boolean fValue) {
			FrameClickCount = 0;
			FlagjButtonSaveSettings = fValue;
		}

		/**
		 * Opens the pole configuration panel in a modal 500x370 dialog; setVisible blocks until
		 * the dialog closes.
		 */
		private void jButtonPoleDetailsPerformed(ActionEvent evt){

			if(!UserManagement.getInstance().sessionTimedout())
			{

				JDialog jDialog = new JDialog();
				JFramePoleDetails jFramePoleDetails = new JFramePoleDetails(jDialog);
				jDialog.add(jFramePoleDetails);
				jDialog.setModal(true);
				jDialog.setSize(500, 370);

				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Dimension screenSize = toolkit.getScreenSize();
				// Centres the dialog, e.g. on a 1024x768 screen x = (1024-500)/2 = 262 and y =
				// (768-370)/2 = 199.
				int x = (screenSize.width - jDialog.getWidth()) / 2;
				int y = (screenSize.height - jDialog.getHeight()) / 2;
				jDialog.setLocation(x, y);
				jDialog.setAlwaysOnTop(true);
				jDialog.setVisible(true);
			}
		}
		
		
		
		/**
		 * Validates the form, copies values into the static fields of harddwaresettings and
		 * persists them through add(). A missing printer type, clashing ports or a bad CDS image
		 * return early, before anything is saved and before the port settings are reloaded.
		 */
		private void jButton1ActionPerformed(ActionEvent evt)
		{                                          
			if(!UserManagement.getInstance().sessionTimedout())
			{
				_logger.debug("Saving Hardware settings");
				if ((FlagjButtonSaveSettings == false) && (FrameClickCount == 0))
				{
					Object scannerPortValue=jList1.getSelectedValue();
					ArrayList scannerMessages = new ArrayList();
					try
					{
		
						// A missing scanner port only shows an error; the handler goes on with the
						// previous strScanner_Port value.
						if(jList1.getSelectedIndex() == -1)
						{
							scannerMessages.add("Please select a Scanner Port !");
							if (!scannerMessages.isEmpty())
							{
								JOptionPane.showMessageDialog(this, scannerMessages.toArray(),"[POS System] Error ",JOptionPane.ERROR_MESSAGE);
									}
							}
							else
							{
								strScanner_Port = scannerPortValue.toString();
							}
						_logger.debug("Scanner port :: "+strScanner_Port);
						
						// The static fields of harddwaresettings are the values add() later
						// persists, so each must be set before that call.
						harddwaresettings.stScannerPort = strScanner_Port;
	
	
						Object printerPortValue=jList2.getSelectedValue();
						ArrayList printerMessages=new ArrayList();
	
						if(jList2.getSelectedIndex() == -1)
						{
							printerMessages.add("Please select a Printer Port !");
							if (!printerMessages.isEmpty() && printerMessages.size() > 0)
							{
								JOptionPane.showMessageDialog(this, printerMessages.toArray(), "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
							}		
						}
						else
						{
							strPrinter_Port = printerPortValue.toString();
						}
						_logger.debug("Printer port :: "+strPrinter_Port);
						harddwaresettings.stPrinterPort = strPrinter_Port;
						
						System.out.println("jComboBoxPrinterType.getSelectedItem() : "+jComboBoxPrinterType.getSelectedItem());
						// The printer type is the first check that aborts the save.
						if(jComboBoxPrinterType.getSelectedItem()==null || jComboBoxPrinterType.getSelectedItem().equals("- SELECT -") || jComboBoxPrinterType.getSelectedItem().equals(""))
						{
							JOptionPane.showMessageDialog(this, "Please select the printer type","[POS System]Error Message",JOptionPane.INFORMATION_MESSAGE);

							return;
							
						}
						else
						{
							harddwaresettings.stPrinterType = (String)jComboBoxPrinterType.getSelectedItem();
						}

						// The weighing port is read and stored only in the standard version.
						if(strStandardVersion)
						{
							Object weighingPortValue=jList4.getSelectedValue();
							ArrayList weighingMessages=new ArrayList();

							if(jList4.getSelectedIndex() == -1)
							{
								weighingMessages.add("Please select a WeighingScale Port !");
								if (!weighingMessages.isEmpty() && weighingMessages.size() > 0)
								{
									JOptionPane.showMessageDialog(this, weighingMessages.toArray(), "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
								}
							}
							else
							{
								strWeighingScale_Port = weighingPortValue.toString();
							}
							_logger.debug("Weighing Scale  port :: "+strWeighingScale_Port);
							harddwaresettings.stWeighingScalePort = strWeighingScale_Port;
						}

						// Scanner serial parameters are fixed at 9600 baud, 8 data bits, 1 stop
						// bit and no parity; they are not taken from the form.
						harddwaresettings.ScannerBauds = Integer.parseInt("9600");
						harddwaresettings.ScannerDataBits = Integer.parseInt("8");
						harddwaresettings.ScannerStopBits = Integer.parseInt("1");
						harddwaresettings.stScannerParity = "NONE";
						_logger.debug("Scanner Parity :: "+harddwaresettings.stScannerParity);
						_logger.debug("Scanner Stop Bits :: "+harddwaresettings.ScannerStopBits);
						_logger.debug("Scanner Data Bits :: "+harddwaresettings.ScannerDataBits);

						// With no pole selection, harddwaresettings.polePort keeps whatever value
						// it already held.
						Object polePortValue=jList3.getSelectedValue();
						ArrayList poleMessages=new ArrayList();

						if(jList3.getSelectedIndex() == -1)
						{
							poleMessages.add("Please select a Pole Port !");
							if (!poleMessages.isEmpty() && poleMessages.size() > 0)
							{
								JOptionPane.showMessageDialog(this, poleMessages.toArray(), "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
							}		
						}
						else
						{
							harddwaresettings.polePort= polePortValue.toString();
						}

						// Only three pairs are compared: pole vs printer, pole vs scanner and
						// scanner vs printer. For example COM1 for both pole and printer stops the
						// save.
						if ((( ( harddwaresettings.polePort != null) && harddwaresettings.polePort.equals(harddwaresettings.stPrinterPort)))
								|| (((harddwaresettings.polePort != null) && harddwaresettings.polePort.equals(harddwaresettings.stScannerPort))) 
								|| ((harddwaresettings.stScannerPort != null) && harddwaresettings.stScannerPort.equals(harddwaresettings.stPrinterPort)))
						{
							JOptionPane.showMessageDialog(this,"Port names should be unique");
							return;
						}

						// An empty or missing pin pad selection keeps the previous pinPad_Port,
						// initially empty.
						Object objPinPad = jListPinPad.getSelectedValue();
						if(objPinPad!=null && objPinPad.toString().trim().length()!=0){
							pinPad_Port = objPinPad.toString();
						}
						_logger.debug("Pinpad Port :: "+pinPad_Port);
						harddwaresettings.pinPadPort=pinPad_Port;

						// Check box states are stored as "1" for on and "0" for off.
						if (jCheckBoxEnableKeyBoard.isSelected()){
							keyBoardEnable = "1";
						}else{
							keyBoardEnable = "0";
						}
						harddwaresettings.keyBoardEnable = keyBoardEnable ;
						
						// With CDS on, an image name must be present and carry an accepted
						// extension before anything is saved.
						if (jCheckBoxEnableCds.isSelected())
						{
							cdsEnable = "1";
							if(null == jTextLogo || null == jTextLogo.getText() || "".equals(jTextLogo.getText() ) )
							{
								JOptionPane.showMessageDialog(this, "Please select image for cds screen");
								return;
							}
							else
							{
								if(!chkExtension(jTextLogo.getText()))
								{
									_logger.debug("Pls check File Extension");
									JOptionPane.showMessageDialog(this, "Please Upload Image With Valid Image Format.\nSupported Formats Are .bmp, .jpg, .png, .gif, .tiff", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
				        }else{
				        	cdsEnable = "0";
				        }
						
						harddwaresettings.cdsEnable=cdsEnable;

						// Settings are persisted before the image is copied, so a failed image
						// copy does not undo the saved settings.
						boolean saved = hardwareObj.add();
						_logger.debug("Hardware settings saved status :: "+saved);

						if(saved)
						{
							// The image copy is attempted only when CDS is ticked; a failure only
							// shows a warning.
							if(jCheckBoxEnableCds.isSelected() && !save())
							{
								JOptionPane.showMessageDialog(this, "CDS image was not successfully uploaded.!!!");
								
							}
							
							hardwareTbhObj.getKeyBoardEnableSettings();
							hardwareTbhObj.getCdsEnableSettings();
							
							JOptionPane.showMessageDialog(this, "Hardware settings are successfully updated.");
							 // Marks the hardware as configured in system/system.properties. A
							 // failure while writing is logged.
							 try{
								String hardwareSettings = "isHardWareConfigured";
							    	Constants.posConnectionDetails.setProperty(hardwareSettings,"Yes");
							    	FileOutputStream  fos = new FileOutputStream("system/system.properties"); 
							    	Constants.posConnectionDetails.store(fos,null);
							    	fos.close();
								}catch(Exception ee)
								{
									_logger.error("Could not mark hardware as configured in system/system.properties", ee);
								}

							
							// After a successful save the menu config frame opens at this frame's
							// position and this frame is disposed.
							JFrameMenuConfig jframeMenu = new JFrameMenuConfig(this.graphicsDevice);
							jframeMenu.setVisible(true);
							jframeMenu.setLocation(this.getBounds().x,this.getBounds().y);
							dispose();
						}
						else
						{
							JOptionPane.showMessageDialog(this, "Hardware settings information was not successfully updated.!!!");
						}
						
						// The scanner reader reloads its port settings after both the success and
						// the failure path, but not after an early return.
						ScannerReader scan = new ScannerReader("scanerReader");
		    			 scan.loadPortSettings();
					}
					catch(Exception e)
					{
						// Exceptions are logged as a string only, without the stack trace.
						_logger.error("Error /Exception in JFrameSettings. "+e);
					}
				}
				
			}else
			{
				UserManagement.getInstance().reLoginScreen();
				dispose();
				
			}
		}                                         

		/**
		 * Acts only when live support is available: this frame stops being always on top and a
		 * support type selection is created and left hidden.
		 */
		private void jButtonjButtonSupportActionPerformed(ActionEvent evt)
		{                                           

			if(Miscellaneous.isLiveSupportAvailable()){
				this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection=new SupportTypeSelection();
				lSupportTypeSelection.setVisible(false);
			}

		}            
		
		
		/**
		 * Reads the image at cdsImagePath, stretches it to 424x634 and writes it to
		 * res\cdsImage.jpg under the working directory. Returns true only if that file exists
		 * afterwards; any exception is printed and yields false.
		 */
		private boolean save()
		{
			boolean status = false;
			// The output format is taken from the source extension, e.g. "C:\pics\promo.png" gives
			// "png", so the data is written in PNG format even though the file is named
			// cdsImage.jpg.
			String strExt = cdsImagePath.substring(cdsImagePath.lastIndexOf(".")+1,cdsImagePath.length());
				File file = new File(cdsImagePath);
				// The absolute path of the empty path is the working directory, e.g. C:\pos,
				// giving C:\pos\res\cdsImage.jpg.
				String strGetPath = new File("").getAbsolutePath();
				String strGetPath1 = new File(strGetPath).getPath();
				try
				{
					_logger.debug("Saving Promotional Image "+cdsImagePath);
					BufferedImage sourceImage = ImageIO.read(file);
					// If the source's type is TYPE_CUSTOM (0), the BufferedImage constructor in
					// resizeImage throws, and save returns false.
					int imgType = sourceImage.getType();
					sourceImage = resizeImage(sourceImage, imgType);
					ImageIO.write(sourceImage, strExt, new File(strGetPath1 + "\\res\\" + "cdsImage.jpg"));
					File imageExist = new File(strGetPath1 + "\\res\\" + "cdsImage.jpg");
					if (imageExist.exists()) {
						status = true;
					}
				}
				catch(Exception e)
				{
					System.out.println("Write error for " + file.getPath() + ": " + e.getMessage());
				}
			return status;
		}
		
		
		private BufferedImage resizeImage(BufferedImage originalImage, int type)
		{
			// Draws the source over the whole 424x634 canvas using the given image type; the
			// aspect ratio is not kept, so a 1000x1000 image is squeezed in width.
			BufferedImage resizedImage = new BufferedImage(424, 634, type);
			Graphics2D g = resizedImage.createGraphics();
			// The source is scaled to fill the whole 424x634 canvas.
			g.drawImage(originalImage, 0, 0, 424, 634, null);
			g.dispose();
			return resizedImage;
		}

		/**
		 * Accepts a name only if it has a dot that is neither first nor last and the text after
		 * the last dot is bmp, jpg, png, gif or tiff, ignoring case.
		 */
		public boolean chkExtension(String orginalName)
	    {
	        boolean flag = true;
	        String extOnly = null;
	        int i = orginalName.lastIndexOf('.');
	        int length = orginalName.length();
	        try
	        {
	        	// Examples: "logo.PNG" gives i=4 and length 8, so ext "PNG" passes; "logo." has
	        	// i=4 = length-1 and fails; ".png" has i=0 and fails; "a.jpeg" fails because only
	        	// "jpg" is listed.
	        	if (i > 0 && i < length - 1)
	        	{
		            extOnly = orginalName.substring(i + 1, length);
		            _logger.info(" From config :  ext ::  "+extOnly+" last index found at  "+i + " original file name "+orginalName );
		        }
	        	else
	        	{
	        	  flag = false;
	               return flag;
	        	}
	        }
	        catch(Exception e)
	        {
	        	_logger.error("Exception :: config : chkExtension  ",e);
	        	flag = false;
	        	return flag;
	        	
	        }
	        if(extOnly.equalsIgnoreCase("bmp") || extOnly.equalsIgnoreCase("jpg") || extOnly.equalsIgnoreCase("png") || extOnly.equalsIgnoreCase("gif") || extOnly.equalsIgnoreCase("tiff"))
	       	{
	        	flag = true;
	        	return flag;
	       	} else
	       	{	       		
	       		flag = false;
	       		return flag;
	       	}
	    }


		// Variables declaration
		private JButton jButton1;
		/**
		 * Component fields, created in initComponents; the serial-setting labels and text fields
		 * declared here are not created there, so they stay null.
		 */
		private JButton jButtonBack;
		private JButton jButtonLogo;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JLabel jLabel3;
		private JLabel jLabel4;
		private JLabel jLabel5;
		private JLabel jLabel6;
		private JLabel jLabel7;
		private JLabel jLabelBud;
		private JLabel jLabelDataBits;
		private JLabel jLabelStopBits;
		private JLabel jLabelParity;
		private JTextField jTextFieldBud;
		private JTextField jTextFieldBits;
		private JTextField jTextFieldStopBits;
		private JTextField jTextFieldParity;
		private JLabel jLabelPrinterType;
		private JComboBox jComboBoxPrinterType;
		private JLabel jLabel8;
		private JLabel jLabel9;
		private JLabel jLabelMode;
		private JLabel jLabelWeighingScale;
		private JLabel jLabelPinPad;
		private JLabel jLabel20;
		private JList jList1;
		private JList jList2;
		private JList jList3;
		private JList jList4;
		private JList jListPinPad;
		private JPanel jPanel1;
		private JScrollPane jScrollPane1;
		private JScrollPane jScrollPane2;
		private JScrollPane jScrollPane3;
		private JScrollPane jScrollPane4;
		private JScrollPane jScrollPanePinPad;
		private JTextField jTextField1;
		private JTextField jTextField2;
		private JTextField jTextField3;
		private JTextField jTextField4;
		private JButton jButtonSupport;
		private JButton jButtonPoleDetails;
		private JLabel jLabel10;
		private JCheckBox jCheckBoxEnableKeyBoard;
		private JLabel jLabel11;
		private JCheckBox jCheckBoxEnableCds;
		private JButton jButtonBrowse;
		private JTextField jTextLogo;
		 // End of variables declaration   
}
