/*
 * Edits the receipt settings of the point-of-sale system: five header lines, five footer lines, a
 * promotional message, and file names for a logo and a promotional image. formLoad copies what
 * Store reads through getRecieptSetting into the fields. Save validates the fields, writes them
 * back through the Store setters and saveRecieptSetting, then copies any browsed images, resized,
 * into an images folder under the working directory. The remaining buttons navigate to other
 * settings frames behind a session check, an optional supervisor prompt and the submitFlag guard.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JFrameParent, which supplies graphicsDevice, submitFlag, setWindowFull and
 * wrapInBackgroundImage; all four are used here without being declared in this class.
 */
public class JFrameReciept extends JFrameParent{

	
	private static final long serialVersionUID = 7403716010372922698L;
    /**
     * Gateway name read once at construction; only the exact value AUTH.NET switches the
     * background image chosen in the two-argument constructor.
     */
    private String ActivePaymentGateway=null;
    /**
     * Frame that Back returns to and that every navigation handler passes on to the next frame;
     * only the two-argument constructor assigns it.
     */
    private JFrameParent parent = null;
    /**
     * On-screen keyboard shared by both setData overloads; it is created only in the two-argument
     * constructor, so it stays null with the single-argument one.
     */
    private JFrameKeyboard jFrameKeyboard = null;
    
    /**
     * Empty text written into fields by Clear and by the promotional image key handler.
     */
    private String strClear = "";
    /**
     * Holds the receipt settings: formLoad fills it from storage and reads it back, and Save
     * writes the edited values into it before persisting them.
     */
    private Store storeObj = null;
    
    /**
     * When true and no prompt is pending, the next guarded navigation click skips the rights check
     * and opens its frame directly; set by setFlagValuesForAccess and by the quick pick handler
     * when it asks for a supervisor.
     */
    private boolean FlagjButtonSave = false;
    /**
     * Only ever 0 or 1. It is set to 1 when ConfirmSupervisorAccess is shown, which makes every
     * guarded navigation button do nothing until setFlagValuesForAccess puts it back to 0.
     */
    private  int FrameClickCount = 0;
    /**
     * Full path of the image chosen with the second Browse button; Save copies it whenever it is
     * neither null nor empty.
     */
    private String promotionalImagePath=null;
    /**
     * Full path of the image chosen with the first Browse button; Save copies it whenever it is
     * neither null nor empty.
     */
    private String storeLogoImagePath=null;
    /**
     * Files last returned by the logo chooser and by the promotional image chooser.
     */
    File f1;File f2;

	private static final Logger _logger = LoggerFactory.getLogger(JFrameReciept.class);
	
    /** Creates new form JFrameReciept */
    public JFrameReciept(GraphicsDevice graphicsDevice) {
    	// This constructor does not set parent, storeObj or jFrameKeyboard and does not call
    	// formLoad, so the fields start empty and no background image is applied.
    	this.ActivePaymentGateway=PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        setWindowFull(graphicsDevice);
        jTextHeaderLine1.requestFocus();
    }

    /** Creates new form JFrameReciept */
    public JFrameReciept(JFrameParent parentObj , GraphicsDevice graphicsDevice ) {
    	this.ActivePaymentGateway=PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        setWindowFull(graphicsDevice);
        // The null test runs first because equals on a null gateway would throw; any other gateway
        // name, and no gateway at all, both get the plain settings background.
        if(this.ActivePaymentGateway != null &&  this.ActivePaymentGateway.equals("AUTH.NET")){
			// Must run after initComponents, where jPanel1 is created; the panel is wrapped with a
			// background image and the wrapper replaces the content pane.
			setContentPane(wrapInBackgroundImage(jPanel1,
				 new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_authrize_back.png"))); 
		}else{
			setContentPane(wrapInBackgroundImage(jPanel1,
				 new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_back.png"))); 
		}
        
			// A failure while building the company logo button is only logged at info level, so
			// the frame still opens without that button.
			try
			{
				String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
				if(alternateImageLocation!=null && alternateImageLocation.trim().length()> 0){
					// ImageIcon does not throw for a missing file, so a missing logo still yields
					// a button, only with an empty icon.
					ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
					JButton logoLabel = new JButton();
					logoLabel.setIcon(logoIcon1);
					logoLabel.setBorderPainted(false);
					logoLabel.setVisible(true);
					jPanel1.add(logoLabel);
					// Absolute bounds in the null-layout panel put the 145x64 button at the bottom
					// left of the 1024x768 screen.
					logoLabel.setBounds(18, 683, 145, 64);
					logoLabel.setContentAreaFilled(false);
				}
			}
			catch(Exception ex)
			{
				Constants.logger.info(ex.getMessage(), ex);
			}
        // parent is set before the keyboard and store exist; formLoad runs last because it reads
        // from storeObj and fills widgets created in initComponents.
        parent = parentObj;
        jTextHeaderLine1.requestFocus();
        // One keyboard per frame, bound to this frame and shown later by setData when a field is
        // clicked.
        jFrameKeyboard = new JFrameKeyboard(this);
        storeObj = new Store();
        formLoad();
    }
   
    /**
     * Builds the quick pick button and places it at 875,82 only when hasDynamicRights passes for
     * the role with 1057 and 6; otherwise the button exists but is neither added to the panel nor
     * wired.
     */
    public void initQp(){
    	jButtonQuickPick  = new javax.swing.JButton();    	
    	  UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	    if (instance.hasDynamicRights(UserManagement.getRoleID(), "1057", "6")) {	    
	     	ImageIcon QuickPickIcon = new ImageIcon("res/images/settings_qp_but.jpg");
	     	jButtonQuickPick.setIcon(QuickPickIcon);
	     	jButtonQuickPick.setFont(new java.awt.Font("Arial", 1, 14));
	     	jButtonQuickPick.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	     	jButtonQuickPick.setBorderPainted(false);
	     	jButtonQuickPick.setMaximumSize(new java.awt.Dimension(123, 25));
	     	jButtonQuickPick.setMinimumSize(new java.awt.Dimension(123, 25));
	     	jButtonQuickPick.setPreferredSize(new java.awt.Dimension(123, 25));
	     	jButtonQuickPick.addActionListener(new java.awt.event.ActionListener() {
	     	public void actionPerformed(java.awt.event.ActionEvent evt) {
	     			jButtonQuickPickActionPerformed(evt);
	     		}
	     	});
	     	jPanel1.add(jButtonQuickPick);	     
	     	jButtonQuickPick.setBounds(875, 82, 116, 55);
	  }
    }
    
	/**
	 * Navigation to QuickPickConfig behind the common gate: expired session goes to login, a first
	 * click checks the speed keys right and either opens the frame or shows the supervisor prompt,
	 * and a click after setFlagValuesForAccess(true) opens it without a rights check.
	 */
	private void jButtonQuickPickActionPerformed(ActionEvent evt) {
	if(!UserManagement.getInstance().sessionTimedout()){
     	// The first route is taken after construction or after setFlagValuesForAccess(false):
     	// FlagjButtonSave false and FrameClickCount 0.
     	if(!FlagjButtonSave && FrameClickCount==0){
     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys,"6")){
        		FrameClickCount = 1;
        		// Integer.parseInt throws NumberFormatException if the rights constant is not
        		// numeric; nothing in this handler catches it.
        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
        		csa.setVisible(true);
        		jButtonSTS.setEnabled(true);
	            // Setting FlagjButtonSave here means that once FrameClickCount is back to 0, the
	            // next click takes the else route instead of re-checking rights.
	            setEnabled(false);FlagjButtonSave = true;
	            // submitFlag is cleared so that preventReSubmit lets the next navigation through
	            // after the prompt is dealt with.
	            submitFlag=false;
	         }
        	else
	         {
	          // preventReSubmit returns true only for the first navigation until submitFlag is
	          // cleared, so a double click opens a single QuickPickConfig.
	          if(preventReSubmit()){
	          	JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
	      		quickPickConfig.setVisible(true);
	      		this.dispose();
	          }
	         }
	   }
        else 
        if(FrameClickCount != 1)
        	if(preventReSubmit()){
        		// Reached when FlagjButtonSave is true and FrameClickCount is 0; since the count
        		// is only ever 0 or 1, a count of 1 leaves this click without effect.
        		JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
        		quickPickConfig.setVisible(true);
    		this.dispose();
            }
        }else{
      	  // An expired session sends the user to the login screen and closes this frame instead of
      	  // navigating.
      	  UserManagement.getInstance().reLoginScreen();this.dispose();
        }
	}
    
    /**
     * Creates every widget, wires each listener to its handler method and places everything with
     * absolute bounds on jPanel1, which fills a 1024x768 window.
     */
    private void initComponents() {
    	jPanel1 = new javax.swing.JPanel();jLabel2 = new javax.swing.JLabel();jLabelh1 = new javax.swing.JLabel();jLabelh2 = new javax.swing.JLabel();
        jLabelh3 = new javax.swing.JLabel();jLabelh4 = new javax.swing.JLabel();jLabel8 = new javax.swing.JLabel();
        jLabePromoImage = new javax.swing.JLabel();jLabelh5 = new javax.swing.JLabel();promoMessage = new javax.swing.JLabel();
        jTextHeaderLine1 = new javax.swing.JTextField();jTextHeaderLine2 = new javax.swing.JTextField();jTextHeaderLine3 = new javax.swing.JTextField();
        jTextHeaderLine4 = new javax.swing.JTextField();jTextHeaderLine5 = new javax.swing.JTextField();promotionalMessage = new javax.swing.JTextArea();
        jTextLogo = new javax.swing.JTextField();jTextPromoImage = new javax.swing.JTextField();jButtonBrowse = new javax.swing.JButton();
        jButtonBrowse1 = new javax.swing.JButton();jLabel11 = new javax.swing.JLabel();jLabelf1 = new javax.swing.JLabel();jLabelf2 = new javax.swing.JLabel();
        jLabelf3 = new javax.swing.JLabel();jTextFooterLine1 = new javax.swing.JTextField();jLabelf4 = new javax.swing.JLabel();jLabelf5 = new javax.swing.JLabel();
        jTextFooterLine2 = new javax.swing.JTextField();jTextFooterLine3 = new javax.swing.JTextField();jTextFooterLine4 = new javax.swing.JTextField();
        jTextFooterLine5 = new javax.swing.JTextField();jLabel1 = new javax.swing.JLabel();jLabelMode = new javax.swing.JLabel();jButtonConfiguration = new javax.swing.JButton();
        jButtonTranasactions = new javax.swing.JButton();jButtonFunctionkeys = new javax.swing.JButton();jButtonCashDrawer = new javax.swing.JButton();
        jButtonAutoCoupon = new javax.swing.JButton();jButtonReciept = new javax.swing.JButton();jButtonReports = new javax.swing.JButton();
        jButtonPCCharge = new javax.swing.JButton();jButtonAuthorize = new javax.swing.JButton();jButtonBack = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();jButtonSave = new javax.swing.JButton();jButtonLogo = new javax.swing.JButton();
        jButtonSTS = new javax.swing.JButton();
        jButtonTCC = new JButton();
        jButtonSupport= new javax.swing.JButton();
        jButtonCashCompanySettings = new javax.swing.JButton();
       
        // With null layouts every setBounds call below fixes both position and size; moving one
        // widget never shifts any other.
        getContentPane().setLayout(null);
        // The window close control does nothing, so the frame is left through Back or a navigation
        // button, which dispose it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Reciept");
        setResizable(false);

        jPanel1.setLayout(null);
        // The mode label is added only when the install mode equals training ignoring case; in
        // every other mode it is created but never shown.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
     	   jLabelMode.setFont(new java.awt.Font("Arial", Font.PLAIN, 16));
     	   jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
     	   jLabelMode.setText("Training Mode");
     	   jPanel1.add(jLabelMode);
     	   jLabelMode.setBounds(900, 140, 200, 45);
        }
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jLabel2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel2.setText("HEADER ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(330, 240, 85, 17);

        jLabelh1.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelh1.setText("LINE 1");
        jPanel1.add(jLabelh1);
        jLabelh1.setBounds(260, 280, 62, 17);

        jLabelh2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelh2.setText("LINE 2");
        jPanel1.add(jLabelh2);
        jLabelh2.setBounds(260, 330, 62, 17);

        jLabelh3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelh3.setText("LINE 3");
        jPanel1.add(jLabelh3);
        jLabelh3.setBounds(260, 380, 62, 17);

        jLabelh4.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelh4.setText("LINE 4");
        jPanel1.add(jLabelh4);
        jLabelh4.setBounds(260, 430, 62, 17);

        jLabel8.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel8.setText("LOGO");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(400, 590, 70, 17);

        jLabePromoImage.setFont(new java.awt.Font("Arial", 1, 14));
        jLabePromoImage.setText("PROMOTIONAL IMAGE");
        jPanel1.add(jLabePromoImage);
        jLabePromoImage.setBounds(288, 630, 170, 17);

        jLabelh5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelh5.setText("LINE 5");
        jPanel1.add(jLabelh5);
        jLabelh5.setBounds(260, 480, 62, 17);

        promoMessage.setFont(new java.awt.Font("Arial", 1, 14));
        promoMessage.setText("PROMOTIONAL MESSAGE");
        jPanel1.add(promoMessage);
        promoMessage.setBounds(230, 530, 200, 17);

        // Each header field forwards action, key and mouse events to its own handler; of these
        // only the mouse handler does work, opening the on-screen keyboard through setData.
        jTextHeaderLine1.setFont(new java.awt.Font("Arial", 1, 14));
        jTextHeaderLine1.setBorder(new RoundedCornerBorder());
        jTextHeaderLine1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextHeaderLine1ActionPerformed(evt);
            }
        });
        jTextHeaderLine1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextHeaderLine1KeyPressed(evt);
            }
        });
        jTextHeaderLine1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextHeaderLine1MouseClicked(evt);
            }});
        jPanel1.add(jTextHeaderLine1);
        jTextHeaderLine1.setBounds(330, 275, 180, 27);

        jTextHeaderLine2.setFont(new java.awt.Font("Arial", 1, 14));
        jTextHeaderLine2.setBorder(new RoundedCornerBorder());
        jTextHeaderLine2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextHeaderLine2ActionPerformed(evt);
            }
        });
        jTextHeaderLine2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextHeaderLine2KeyPressed(evt);
            }
        });
        jTextHeaderLine2.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextHeaderLine2MouseClicked(evt);}});
               
        jPanel1.add(jTextHeaderLine2);
        jTextHeaderLine2.setBounds(330, 325, 180, 27);

        jTextHeaderLine3.setFont(new java.awt.Font("Arial", 1, 14));
        jTextHeaderLine3.setBorder(new RoundedCornerBorder());
        jTextHeaderLine3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextHeaderLine3ActionPerformed(evt);
            }
        });
        jTextHeaderLine3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextHeaderLine3KeyPressed(evt);
            }
        });
        jTextHeaderLine3.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextHeaderLine3MouseClicked(evt);}});
               
        jPanel1.add(jTextHeaderLine3);
        jTextHeaderLine3.setBounds(330, 375, 180, 27);

        jTextHeaderLine4.setFont(new java.awt.Font("Arial", 1, 14));
        jTextHeaderLine4.setBorder(new RoundedCornerBorder());
        jTextHeaderLine4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextHeaderLine4ActionPerformed(evt);
            }
        });
        jTextHeaderLine4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextHeaderLine4KeyPressed(evt);
            }
        });
        jTextHeaderLine4.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextHeaderLine4MouseClicked(evt);}});
               
        jPanel1.add(jTextHeaderLine4);
        jTextHeaderLine4.setBounds(330, 425, 180, 27);

        jTextHeaderLine5.setFont(new java.awt.Font("Arial", 1, 14));
        jTextHeaderLine5.setBorder(new RoundedCornerBorder());
        jTextHeaderLine5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextHeaderLine5ActionPerformed(evt);
            }
        });
        jTextHeaderLine5.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextHeaderLine5KeyPressed(evt);
            }
        });
        jTextHeaderLine5.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextHeaderLine5MouseClicked(evt);}});
               
        jPanel1.add(jTextHeaderLine5);
        jTextHeaderLine5.setBounds(330, 475, 180, 27);

        // The message area gets key and mouse listeners but no action listener; the key listener
        // enforces the 250 character warning.
        promotionalMessage.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                promotionalMessageKeyPressed(evt);
            }
        });
        promotionalMessage.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {promotionalMessageMouseClicked(evt);}});
               
       
        // Line wrap plus an always-on vertical scroll bar keeps long messages reachable in the
        // 430x40 area.
        promotionalMessage.setLineWrap(true);
        promotionalMessage.setEditable(true);
        sbrText = new JScrollPane(promotionalMessage);
   	    promotionalMessage.setFont(new java.awt.Font("Arial", 1, 14));
   	    sbrText.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
   	     jPanel1.add(sbrText);
   	    sbrText.setBounds(420, 525, 430, 40);

        // The logo name cannot be typed; only the first Browse button and formLoad put text into
        // it.
        jTextLogo.setEditable(false);
        jTextLogo.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLogo.setBorder(new RoundedCornerBorder());
        jTextLogo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextLogoActionPerformed(evt);
            }
        });
        jTextLogo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextLogoKeyPressed(evt);
            }
        });
        jTextLogo.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextLogoMouseClicked(evt);}});
               
        jPanel1.add(jTextLogo);
        jTextLogo.setBounds(471, 590, 250, 20);

        // The field is editable, but its key handler clears it on every key, so in practice only
        // Browse and formLoad leave a name in it.
        jTextPromoImage.setEditable(true);
        jTextPromoImage.setFont(new java.awt.Font("Arial", 1, 14));
        jTextPromoImage.setBorder(new RoundedCornerBorder());
        jTextPromoImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextPromoImageActionPerformed(evt);
            }
        });
        jTextPromoImage.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextPromoImageKeyPressed(evt);
            }
        });
        jTextPromoImage.addMouseListener(new MouseAdapter() {
        	 public void mouseClicked(MouseEvent evt) {jTextPromoImageMouseClicked(evt);}});
               
        jPanel1.add(jTextPromoImage);
        jTextPromoImage.setBounds(471, 630, 250, 20);

        // This Browse button fills the logo name field and storeLogoImagePath.
        jButtonBrowse.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBrowse.setText("Browse..");
        jButtonBrowse.setMaximumSize(new java.awt.Dimension(85, 25));
        jButtonBrowse.setMinimumSize(new java.awt.Dimension(85, 25));
        jButtonBrowse.setPreferredSize(new java.awt.Dimension(81, 33));
        jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonBrowse);
        jButtonBrowse.setBounds(750, 580, 100, 33);

        // This Browse button fills the promotional image name field and promotionalImagePath.
        jButtonBrowse1.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBrowse1.setText("Browse..");
        jButtonBrowse1.setMaximumSize(new java.awt.Dimension(85, 25));
        jButtonBrowse1.setMinimumSize(new java.awt.Dimension(85, 25));
        jButtonBrowse1.setPreferredSize(new java.awt.Dimension(81, 33));
        jButtonBrowse1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowse1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonBrowse1);
        jButtonBrowse1.setBounds(750, 620, 100, 33);

        jLabel11.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel11.setText("FOOTER");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(670, 240, 87, 17);

        jLabelf1.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelf1.setText("LINE 1");
        jPanel1.add(jLabelf1);
        jLabelf1.setBounds(570, 280, 62, 20);

        jLabelf2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelf2.setText("LINE 2");
        jPanel1.add(jLabelf2);
        jLabelf2.setBounds(570, 330, 62, 20);

        jLabelf3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelf3.setText("LINE 3");
        jPanel1.add(jLabelf3);
        jLabelf3.setBounds(570, 380, 62, 20);

        // Footer fields have only a mouse listener, which opens the on-screen keyboard; typed keys
        // need no handler.
        jTextFooterLine1.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFooterLine1.setBorder(new RoundedCornerBorder());
        jTextFooterLine1.addMouseListener(new MouseAdapter() {
       	 public void mouseClicked(MouseEvent evt) {jTextFooterLine1MouseClicked(evt);}});
              
        jPanel1.add(jTextFooterLine1);
        jTextFooterLine1.setBounds(670, 275, 170, 30);

        jLabelf4.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelf4.setText("LINE 4");
        jPanel1.add(jLabelf4);
        jLabelf4.setBounds(570, 430, 62, 20);

        jLabelf5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelf5.setText("LINE 5");
        jPanel1.add(jLabelf5);
        jLabelf5.setBounds(570, 480, 62, 20);

        jTextFooterLine2.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFooterLine2.setBorder(new RoundedCornerBorder());
        jTextFooterLine2.addMouseListener(new MouseAdapter() {
       	 public void mouseClicked(MouseEvent evt) {jTextFooterLine2MouseClicked(evt);}});
              
        jPanel1.add(jTextFooterLine2);
        jTextFooterLine2.setBounds(670, 325, 170, 30);

        jTextFooterLine3.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFooterLine3.setBorder(new RoundedCornerBorder());
        jTextFooterLine3.addMouseListener(new MouseAdapter() {
       	 public void mouseClicked(MouseEvent evt) {jTextFooterLine3MouseClicked(evt);}});
              
        jPanel1.add(jTextFooterLine3);
        jTextFooterLine3.setBounds(670, 375, 170, 30);

        jTextFooterLine4.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFooterLine4.setBorder(new RoundedCornerBorder());
        jTextFooterLine4.addMouseListener(new MouseAdapter() {
       	 public void mouseClicked(MouseEvent evt) {jTextFooterLine4MouseClicked(evt);}});
              
        jPanel1.add(jTextFooterLine4);
        jTextFooterLine4.setBounds(670, 425, 170, 30);

        jTextFooterLine5.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFooterLine5.setBorder(new RoundedCornerBorder());
        jTextFooterLine5.addMouseListener(new MouseAdapter() {
       	 public void mouseClicked(MouseEvent evt) {jTextFooterLine5MouseClicked(evt);}});
              
        jPanel1.add(jTextFooterLine5);
        jTextFooterLine5.setBounds(670, 475, 170, 30);

        jLabel1.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel1.setText("RECEIPT SETTINGS");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(480, 220, 161, 17);
        
        jButtonSendLog = new javax.swing.JButton();
	     
        ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
        jButtonSendLog.setIcon(sendLogIcon);
        jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSendLog.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.add(jButtonSendLog);
        jButtonSendLog.setBounds(893, 80, 122, 48);
        jButtonSendLog.setVisible(true);
        jButtonSendLog.setContentAreaFilled(false);
       
        
        // The company settings button is placed and wired only for roles that pass
        // hasDynamicRights with 1065 and 6; its handler therefore makes no further rights check.
        UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	    if (instance.hasDynamicRights(UserManagement.getRoleID(), "1065", "6")) {
        	jButtonCashCompanySettings.setBounds(385, 29, 117, 46);
        	ImageIcon companySettingsIcon = new ImageIcon("res/images/companySettings.png");    
        	jButtonCashCompanySettings.setIcon(companySettingsIcon);
        	jButtonCashCompanySettings.setFont(new java.awt.Font("Arial", 1, 14));
        	jButtonCashCompanySettings.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        	jButtonCashCompanySettings.setBorderPainted(false);
        	jButtonCashCompanySettings.setMaximumSize(new java.awt.Dimension(123, 25));
        	jButtonCashCompanySettings.setMinimumSize(new java.awt.Dimension(123, 25));
        	jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(123, 25));
        	jButtonCashCompanySettings.setContentAreaFilled(false);
        	jButtonCashCompanySettings.setFocusPainted(false);
        	jButtonCashCompanySettings.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        			jButtonRetailMadeEasySettingsActionPerformed(evt); 
        		}
        	});
	        jPanel1.add(jButtonCashCompanySettings);
        }
        
        
        ImageIcon ConfigurationIcon = new ImageIcon("res/images/settings_backup_but.png");
        jButtonConfiguration.setIcon(ConfigurationIcon);
        jButtonConfiguration.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonConfiguration.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonConfiguration.setBorderPainted(false);
        jButtonConfiguration.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonConfiguration.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonConfiguration.setContentAreaFilled(false);
        jButtonConfiguration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigurationActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonConfiguration);
        jButtonConfiguration.setBounds(382, 80, 122, 48);

        ImageIcon TranasactionsIcon = new ImageIcon("res/images/settings_transaction_but1.png");
        jButtonTranasactions.setIcon(TranasactionsIcon);
        jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonTranasactions.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonTranasactions.setBorderPainted(false);
        jButtonTranasactions.setContentAreaFilled(false);
        jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTranasactionsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonTranasactions);
        jButtonTranasactions.setBounds(637, 80, 122, 48);

        // This button is given no action listener, so clicking it does nothing.
        ImageIcon RecieptIcon = new ImageIcon("res/images/settings_receipt_but.png");
        jButtonReciept.setIcon(RecieptIcon);
        jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonReciept.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonReciept.setBorderPainted(false);
        jButtonReciept.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setContentAreaFilled(false);
        jPanel1.add(jButtonReciept);
        jButtonReciept.setBounds(509, 80, 122, 48);
      
        // Its handler opens JFrameHotKeys, checking only the session and submitFlag.
        ImageIcon ReportsIcon = new ImageIcon("res/images/settings_speedkey_but.png");
        jButtonReports.setIcon(ReportsIcon);
        jButtonReports.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonReports.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonReports.setBorderPainted(false);
        jButtonReports.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonReports.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonReports.setContentAreaFilled(false);
        jButtonReports.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReportsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonReports);
        jButtonReports.setBounds(765, 80, 122, 48);
       
        
       
        // Opens the payment gateway frame through jButtonAuthorizeActionPerformed.
        ImageIcon AuthorizeIcon = new ImageIcon("res/images/payment_gateway.png");
        jButtonAuthorize.setIcon(AuthorizeIcon);
        jButtonAuthorize.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonAuthorize.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAuthorize.setBorderPainted(false);
        jButtonAuthorize.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonAuthorize.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonAuthorize.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonAuthorize.setContentAreaFilled(false);
        jButtonAuthorize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAuthorizeActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAuthorize);
        jButtonAuthorize.setBounds(511, 29, 118, 45);

        
        
        ImageIcon FunctionkeysIcon = new ImageIcon("res/images/function_keys_but.jpg");
        jButtonFunctionkeys.setIcon(FunctionkeysIcon);
        jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonFunctionkeys.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonFunctionkeys.setBorderPainted(false);
        jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFunctionkeysActionPerformed(evt);
            }
        });
        jButtonFunctionkeys.setBounds(871, 31, 110, 50);

        ImageIcon CashDrawerIcon = new ImageIcon("res/images/cash_drawer_but.png");
        jButtonCashDrawer.setIcon(CashDrawerIcon);
        jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonCashDrawer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCashDrawer.setBorderPainted(false);
        jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setContentAreaFilled(false);
        jButtonCashDrawer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCashDrawerActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCashDrawer);
        jButtonCashDrawer.setBounds(895, 29, 118, 45);

        ImageIcon AutoCouponIcon = new ImageIcon("res/images/auto_coupon_but.png");
        jButtonAutoCoupon.setIcon(AutoCouponIcon);
        jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonAutoCoupon.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAutoCoupon.setBorderPainted(false);
        jButtonAutoCoupon.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonAutoCoupon.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonAutoCoupon.setContentAreaFilled(false);
        jButtonAutoCoupon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAutoCouponActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAutoCoupon);
        jButtonAutoCoupon.setBounds(767, 29, 118, 45);
	

        
       
        ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
        jButtonSTS.setIcon(STSIcon);
        jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSTS.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSTS.setBorderPainted(false);
        jButtonSTS.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonSTS.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonSTS.setContentAreaFilled(false);
        jButtonSTS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            		jButtonSTSActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSTS);
        jButtonSTS.setBounds(639, 29, 118, 45);
        
   
        
        // Back returns to the parent frame without any rights check.
        ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack.setIcon(BackIcon);
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonBack.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonBack.setPreferredSize(new java.awt.Dimension(81, 33));
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);

        // Clear only empties the widgets; nothing is written to storage until Save.
        ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
        jButtonClear.setIcon(ClearIcon);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(699, 687, 101, 53);

        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSave.setBorderPainted(false);
        jButtonSave.setMaximumSize(new java.awt.Dimension(69, 25));
        jButtonSave.setMinimumSize(new java.awt.Dimension(69, 25));
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSave);
        jButtonSave.setBounds(800, 687, 101, 53);
      	
      	 ImageIcon supportIcon = null;
         if(Miscellaneous.isLiveSupportAvailable()) {
        	 supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
         } else {
        	 supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
         }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.setContentAreaFilled(false);
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);
        
        // The merchant logo path is relative to the working directory, so the icon depends on
        // where the program was started.
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
	      if(logoIcon != null) jButtonLogo.setIcon(logoIcon);
	      jButtonLogo.setBorderPainted(false);
	      jPanel1.add(jButtonLogo);
	      jButtonLogo.setBounds(52, 70, 117, 117);
	     
	      
	    // jPanel1 goes into the frame's own content pane here; the two-argument constructor later
	    // replaces that pane with a background wrapper around jPanel1.
	    getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(this.jPanel1, this, this.graphicsDevice);
          
        pack();
    }

    /**
     * Each field's mouse handler passes its own field to setData, which shows the on-screen
     * keyboard for it when the keyboard setting is enabled.
     */
    private void jTextFooterLine1MouseClicked(MouseEvent evt) {
    	setData(jTextFooterLine1);
    }

    private void jTextFooterLine2MouseClicked(MouseEvent evt) {
    	setData(jTextFooterLine2);
    }

    private void jTextFooterLine3MouseClicked(MouseEvent evt) {
    	setData(jTextFooterLine3);
    }

    private void jTextFooterLine4MouseClicked(MouseEvent evt) {
    	setData(jTextFooterLine4);
    }

    private void jTextFooterLine5MouseClicked(MouseEvent evt) {
    	setData(jTextFooterLine5);
    }

    /**
     * The logo and promotional image fields open no keyboard when clicked; they are filled through
     * Browse.
     */
    private void jTextLogoMouseClicked(MouseEvent evt) {
    }

    private void jTextPromoImageMouseClicked(MouseEvent evt) {
    }

    private void jTextHeaderLine5MouseClicked(MouseEvent evt) {
    	setData(jTextHeaderLine5);
    }

    /**
     * The message area uses the JTextArea overload of setData.
     */
    private void promotionalMessageMouseClicked(MouseEvent evt) {
    	setData(promotionalMessage);
    }

    private void jTextHeaderLine4MouseClicked(MouseEvent evt) {
    	setData(jTextHeaderLine4);
    }

    private void jTextHeaderLine3MouseClicked(MouseEvent evt) {
    	setData(jTextHeaderLine3);
    }

    private void jTextHeaderLine2MouseClicked(MouseEvent evt) {
    	setData(jTextHeaderLine2);
    }

    private void jTextHeaderLine1MouseClicked(MouseEvent evt) {
    	setData(jTextHeaderLine1);
    }
    
    /**
     * Reloads the settings through storeObj.getRecieptSetting and copies each value into its
     * widget; a null, empty or all-blank value empties the widget, so no text from before survives
     * a reload.
     */
    public void formLoad(){
    	storeObj.getRecieptSetting();
    	String headerLine1 = storeObj.getHeaderLine1();
        String headerLine2 = storeObj.getHeaderLine2();
        String headerLine3 = storeObj.getHeaderLine3();
        String headerLine4 = storeObj.getHeaderLine4();
        String headerLine5 = storeObj.getHeaderLine5();
        String footerLine1 = storeObj.getFooterLine1();
        String footerLine2 = storeObj.getFooterLine2();
        String footerLine3 = storeObj.getFooterLine3();
    	String footerLine4 = storeObj.getFooterLine4();
    	String footerLine5 = storeObj.getFooterLine5();
    	String promoMessage = storeObj.getPromotionalMessage();
    	String logo = storeObj.getLogo();
    	String promotionalImage = storeObj.getPromotionalImage();
    	
    	String strNull = "";
		try{
    			
    	          // Example: a stored header of three spaces trims to length 0, so the field shows
    	          // empty instead of the spaces.
    	          if(headerLine1 != null && headerLine1.trim().length()!=0){
    	        	  jTextHeaderLine1.setText(headerLine1);
    	          }else{
    	        	  jTextHeaderLine1.setText(strNull);
    	          }    	          
    	          
    	          if(headerLine2 != null && headerLine2.trim().length()!=0){
    	        	  jTextHeaderLine2.setText(headerLine2);
    	          }else{
    	        	  jTextHeaderLine2.setText(strNull);
    	          }
    	          
    	          if(headerLine3 != null && headerLine3.trim().length()!=0){
    	        	  jTextHeaderLine3.setText(headerLine3);
    	          }else{
    	        	  jTextHeaderLine3.setText(strNull);
    	          }
    	          
    	          if(headerLine4 != null && headerLine4.trim().length()!=0){
    	        	  jTextHeaderLine4.setText(headerLine4);
    	          }else{
    	        	  jTextHeaderLine4.setText(strNull);
    	          }
    	          
    	          if(headerLine5 != null && headerLine5.trim().length()!=0){
    	        	  jTextHeaderLine5.setText(headerLine5);
    	          }else{
    	        	  jTextHeaderLine5.setText(strNull);
    	          }
    	          
    	          if(footerLine1 != null && footerLine1.trim().length()!=0){
    	        	  jTextFooterLine1.setText(footerLine1);
    	          }else{
    	        	  jTextFooterLine1.setText(strNull);
    	          }
    	          
    	          if(footerLine2 != null && footerLine2.trim().length()!=0){
    	        	  jTextFooterLine2.setText(footerLine2);
    	          }else{
    	        	  jTextFooterLine2.setText(strNull);
    	          }
    	          
    	          if(footerLine3 != null && footerLine3.trim().length()!=0){
    	        	  jTextFooterLine3.setText(footerLine3);
    	          }else{
    	        	  jTextFooterLine3.setText(strNull);
    	          }
    	          
    	          if(footerLine4 != null && footerLine4.trim().length()!=0){
    	        	  jTextFooterLine4.setText(footerLine4);
    	          }else{
    	        	  jTextFooterLine4.setText(strNull);
    	          }
    	          
    	          if(footerLine5 != null && footerLine5.trim().length()!=0){
    	        	  jTextFooterLine5.setText(footerLine5);
    	          }else{
    	        	  jTextFooterLine5.setText(strNull);
    	          }
    	          
    	          if(promoMessage != null && promoMessage.trim().length()!=0){
    	        	  promotionalMessage.setText(promoMessage);
    	          }else{
    	        	  promotionalMessage.setText(strNull);
    	          }
    	          
    	          // Logo and promotional image hold only file names as stored by Save; the images
    	          // themselves are copied separately.
    	          if(logo != null && logo.trim().length()!=0 && !logo.equalsIgnoreCase(null)){
    	        	  jTextLogo.setText(logo);
    	          }else{
    	        	  jTextLogo.setText(strNull);
    	          }
    	          if(promotionalImage != null && promotionalImage.trim().length()!=0  && !promotionalImage.equalsIgnoreCase(null)){
    	        	  jTextPromoImage.setText(promotionalImage);
    	          }else{
    	        	  jTextPromoImage.setText(strNull);
    	          }
		   		 }catch(Exception e){
		   			 _logger.error(" Exception in Reciept settings " ,e );
		         }	
    }
    
	/**
	 * Navigation to JFramePaymentGateway with the same gate as the quick pick handler, checking
	 * FUNCTION_POS_SettingsAuthrizeDotNet.
	 */
	private void jButtonAuthorizeActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsAuthrizeDotNet,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8, Integer.parseInt(Constants.FUNCTION_POS_SettingsAuthrizeDotNet));
	        		csa.setVisible(true);
	        		jButtonAuthorize.setEnabled(true);
		            setEnabled(false);
		            submitFlag=false;
		         }
	        	else
		         {
		          if(preventReSubmit()){
		          	JFramePaymentGateway jFramePaymentGateway = new JFramePaymentGateway(parent,graphicsDevice);
		          	jFramePaymentGateway.setVisible(true);
		          	this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	if(preventReSubmit()){
	        		 // Reached after setFlagValuesForAccess(true); preventReSubmit still stops a
	        		 // second frame from being opened.
	        		 JFrame jFrameAuthrize = new JFramePaymentGateway(parent,graphicsDevice);
		              jFrameAuthrize.setVisible(true);
		              this.dispose();	
	            }
	        }else{
	      	  UserManagement.getInstance().reLoginScreen();this.dispose();
	        }
    }
	/**
	 * Navigation to JFrameSTSGiftCard under FUNCTION_POS_SettingsSTS with the common gate; on an
	 * expired session it shows the login screen and leaves this frame open.
	 */
	private void jButtonSTSActionPerformed(ActionEvent evt) {
		
		if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSTS,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8, Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
	        		csa.setVisible(true);
	        		jButtonSTS.setEnabled(true);
		            setEnabled(false);submitFlag=false;
		         }
	        	else
		         {
		          if(preventReSubmit()){
		          	JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
		      		jFrameSTS.setVisible(true);
		      		this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	if(preventReSubmit()){
	        		JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
		      		jFrameSTS.setVisible(true);
		      		this.dispose();	
	            }
	        }else{
	          	  UserManagement.getInstance().reLoginScreen();
	            }
    }
	
	
	/**
	 * Navigation to JFramePCCharge under FUNCTION_POS_SettingsPCCharge with the same two-flag gate
	 * and preventReSubmit guard as the other navigation handlers.
	 */
	private void jButtonPCChargeActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsPCCharge,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8, Integer.parseInt(Constants.FUNCTION_POS_SettingsPCCharge));
	        		csa.setVisible(true);
	        		jButtonPCCharge.setEnabled(true);
		            setEnabled(false);submitFlag=false;
		         }
	        	else
		         {
		          if(preventReSubmit()){
		          JFrame jFramePCCharge = new JFramePCCharge(parent,graphicsDevice);
	              jFramePCCharge.setVisible(true);
	              this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	if(preventReSubmit()){
	        		JFrame jFramePCCharge = new JFramePCCharge(parent,graphicsDevice);
		              jFramePCCharge.setVisible(true);
		              this.dispose();	
	            }
	        }else{
	      	  UserManagement.getInstance().reLoginScreen();this.dispose();
	        }
    }
	
	/**
	 * Lets the user pick a logo file; the full path is kept for Save to copy and only the name is
	 * shown in the field.
	 */
	private void jButtonBrowseActionPerformed(ActionEvent evt) {
		// File.separator plus tmp gives /tmp on Unix-like systems and \tmp, at the root of the
		// current drive, on Windows.
		String filename = File.separator+"tmp";
		JFileChooser fileChooser = new JFileChooser(filename);
		// Always-on-top is dropped so the modal chooser can appear above this frame, and restored
		// afterwards whether or not a file was taken.
		this.setAlwaysOnTop(false);
		// The dialog's return value is not read; if no file is selected, getSelectedFile returns
		// null, getPath throws into the catch, and the earlier choice stays in place.
		fileChooser.showOpenDialog(parent);
	
		try{
			 f1 = fileChooser.getSelectedFile();			 
			 storeLogoImagePath=f1.getPath();
			 // No format check happens here; Save runs chkExtension on the name shown in the
			 // field.
			 jTextLogo.setText(f1.getName());
			_logger.info(" File name from config ::  " +f1.getName());
			 
		}catch(Exception e){_logger.info(" Exception in Reciept settings " +e);}
		this.setAlwaysOnTop(true);
    }

	/**
	 * Same flow as the logo chooser, filling jTextPromoImage and promotionalImagePath instead.
	 */
	private void jButtonBrowse1ActionPerformed(ActionEvent evt) {
		String filename = File.separator+"tmp";
		
		JFileChooser fileChooser = new JFileChooser(filename);
		this.setAlwaysOnTop(false);
		fileChooser.showOpenDialog(parent);
	
		try{
		     f2 = fileChooser.getSelectedFile();	
		     jTextPromoImage.setText(f2.getName());
		     promotionalImagePath=f2.getPath();
		     _logger.info(" File name from config ::  " +f2.getName());

		}catch(Exception e){ _logger.info(" Exception in Reciept settings " +e);}
		this.setAlwaysOnTop(true);
	}

	/**
	 * Navigation to JFrameTCCGiftCard under FUNCTION_POS_SettingsTCC with the common gate; on an
	 * expired session it only shows the login screen.
	 */
	private void jButtonTCCActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTCC,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8,Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
	        		csa.setVisible(true);
	        		jButtonTCC.setEnabled(true);
		            setEnabled(false);
		            submitFlag=false;
		         }
	        	else
		         {
		          if(preventReSubmit()){
		          JFrame jFrameTCC = new JFrameTCCGiftCard(parent,graphicsDevice);
		          jFrameTCC.setVisible(true);
		          this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	if(preventReSubmit()){
	        		JFrame jFrameTCC = new JFrameTCCGiftCard(parent,graphicsDevice);
	        		jFrameTCC.setVisible(true);
	        		this.dispose();	
	            }
	        }else{
	      	  UserManagement.getInstance().reLoginScreen();
	        }		
	}
	

	
    //Method chkExtension used to check file Name, pass in-paramerter strinkg File Name, out-parameter returns true if valid
	public boolean chkExtension(String orginalName){
		String extOnly = null;
		// lastIndexOf finds the final dot, so logo.final.PNG yields PNG; it runs before the try,
		// so a null name throws to the caller.
		int i = orginalName.lastIndexOf('.');
		int length = orginalName.length();		
		try{
		// Rejects a name without a dot (index -1), one whose only dot is first, such as .png, and
		// one ending in a dot, such as logo.
		if ( i <= 0 || i >= length - 1 ) {
		      return false;
		   }
		

		// Example: photo.JPG has length 9 and its dot at index 5, so the substring from 6 to 9 is
		// JPG.
		extOnly= orginalName.substring(i+1, length) ;	
		_logger.info(" From config :  ext ::  " + extOnly +  " last index found at  " + i + " original file name " + orginalName);
		// Comparison ignores case; only bmp, jpg, png, gif and tiff pass, so jpeg and tif are
		// rejected.
		if(extOnly.equalsIgnoreCase("bmp" ) || extOnly.equalsIgnoreCase("jpg") || extOnly.equalsIgnoreCase("png") || extOnly.equalsIgnoreCase("gif") || extOnly.equalsIgnoreCase("tiff"))
			return true;
		else
			return false;	
		}catch(Exception e){ _logger.error("Exception :: config : chkExtension  " ,e);}
		// Reached only when the substring or the logging throws.
		return false;
	}
	
    private void jTextLogoKeyPressed(KeyEvent evt) {
    	}

    private void jTextPromoImageKeyPressed(KeyEvent evt) {

    	// Any key empties the field: Backspace or Delete silently, any other key after a dialog
    	// pointing to Browse; promotionalImagePath is left as it was.
    	if ((evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
    	 		  || (evt.getKeyCode() == KeyEvent.VK_DELETE))
    	       	  jTextPromoImage.setText(strClear);
    	 	else{
    			JOptionPane.showMessageDialog(this,"Please Use Browse Button To Set Promotional Image.");
    			jTextPromoImage.setText(strClear);
    	 	}
    }

    private void jTextLogoActionPerformed(ActionEvent evt) {
    	
    }

    private void jTextPromoImageActionPerformed(ActionEvent evt) {
    	
    }

    private void jTextHeaderLine5KeyPressed(KeyEvent evt) {
    }

    private void promotionalMessageKeyPressed(KeyEvent evt) {
    	
    	// The cast holds because this listener is added only to promotionalMessage.
    	JTextArea textArea = (JTextArea) evt.getComponent();
    	String text = textArea.getText();
    	// keyPressed runs before the pressed key's character is inserted, so the length seen here
    	// excludes that key; Save does not limit the message length.
    	if(text.length() > 250){
    		JOptionPane.showMessageDialog(this,"Promotional Message exceeded 250 Characters. \r\n Text cannot be accepted further.");
    		textArea.setText(text.substring(0,251));
    	}

    }

    private void jTextHeaderLine5ActionPerformed(ActionEvent evt) {
    	
    }

    private void jTextHeaderLine4KeyPressed(KeyEvent evt) {
    }

    private void jTextHeaderLine4ActionPerformed(ActionEvent evt) {
    	
    }

    private void jTextHeaderLine3KeyPressed(KeyEvent evt) {
    }

    private void jTextHeaderLine3ActionPerformed(ActionEvent evt) {
    	
    }

    private void jTextHeaderLine2KeyPressed(KeyEvent evt) {
    }

    private void jTextHeaderLine2ActionPerformed(ActionEvent evt) {
    	
    }
 
    /**
     * Only when HardwareSettingsTableHandler.isKeyBoardEnabled is true: hands the field to the
     * shared keyboard, moves the keyboard to this frame's top-left corner and shows it.
     */
    public void setData(JTextField field){
    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
    		jFrameKeyboard._setData(field);
    		jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
    		jFrameKeyboard.setVisible(true);
    	}
    }
    
    /**
     * Same steps as the JTextField overload, for the promotional message area.
     */
    public void setData(JTextArea field){
    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
    		jFrameKeyboard._setData(field);
    		jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
    		jFrameKeyboard.setVisible(true);
    	}
	
    }
    
    
    
    private void jTextHeaderLine1KeyPressed(KeyEvent evt) {
    }

    private void jTextHeaderLine1ActionPerformed(ActionEvent evt) {
    	
    }


    /**
     * Empties every header, footer, message and image name field and returns focus to the first
     * header; storage is not touched until Save.
     */
    private void jButtonClearActionPerformed(ActionEvent evt) {
    	
    	jTextFooterLine1.setText(strClear);
	    jTextFooterLine2.setText(strClear);
	    jTextFooterLine3.setText(strClear);
	    jTextFooterLine4.setText(strClear);
	    jTextFooterLine5.setText(strClear);
	    jTextHeaderLine1.setText(strClear);
	    jTextHeaderLine2.setText(strClear);
	    jTextHeaderLine3.setText(strClear);
	    jTextHeaderLine4.setText(strClear);
	    jTextHeaderLine5.setText(strClear);
	    promotionalMessage.setText(strClear);
	    jTextLogo.setText(strClear);
	    jTextPromoImage.setText(strClear);
   	 	// The copied promotional image stays until the cleared settings are saved.
   	 	// storeLogoImagePath is not reset here, so a later Save still copies a logo chosen before
   	 	// Clear.
   	 	promotionalImagePath=null;
	    jTextHeaderLine1.requestFocus();
    }
    
    /**
     * Ends a pending supervisor prompt: FrameClickCount back to 0 unblocks the navigation buttons,
     * and fValue picks the next click's route. Example: with true the next guarded click opens its
     * frame without a rights check; with false the rights check runs again.
     */
    public void setFlagValuesForAccess(boolean fValue){
   	 this.FrameClickCount = 0;
   	 FlagjButtonSave = fValue;
    }
    /**
     * Validates and persists all receipt settings, then copies any newly browsed images. Every
     * failure shows a dialog and leaves the database untouched.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {
    	// Everything below runs only on a live session; an expired one goes to the login screen.
    	_logger.debug(" Saving Recipt Format ");
    	if(!UserManagement.getInstance().sessionTimedout()){
    	String headerLine1 = jTextHeaderLine1.getText();
        String headerLine2 = jTextHeaderLine2.getText();
        String headerLine3 = jTextHeaderLine3.getText();
        String headerLine4 = jTextHeaderLine4.getText();
        String headerLine5 = jTextHeaderLine5.getText();
        String footerLine1 = jTextFooterLine1.getText();
        String footerLine2 = jTextFooterLine2.getText();
        String footerLine3 = jTextFooterLine3.getText();
    	String footerLine4 = jTextFooterLine4.getText();
    	String footerLine5 = jTextFooterLine5.getText();
    	// The message is trimmed and given one trailing space, so Thank you is stored as Thank you
    	// plus a space, while a blank message trims to nothing and is stored empty.
    	String promoMessage = promotionalMessage.getText().trim() + " ";
    	String logo = jTextLogo.getText();
    	String promotionalImage = jTextPromoImage.getText();
    	String strNull= "";
    	// Every field value is logged at debug level before any validation.
    	_logger.debug("============================");
    	_logger.debug("Header Line1 :: " + headerLine1);
        _logger.debug("Header Line2 :: " + headerLine2);
        _logger.debug("Header Line3 :: " + headerLine3);
        _logger.debug("Header Line4 :: " + headerLine4);
        _logger.debug("Header Line5 :: " + headerLine5);
        _logger.debug("Footer Line1 :: " + footerLine1);
        _logger.debug("Footer Line2 :: " + footerLine2);
        _logger.debug("Footer Line3 :: " + footerLine3);
        _logger.debug("Footer Line4 :: " + footerLine4);
        _logger.debug("Footer Line5 :: " + footerLine5);
    	_logger.debug("Logo  :: "  +logo);
    	_logger.debug("Promotional Message :: " + promoMessage);
    	_logger.debug("Promotional Image :: " + promotionalImage);
    	_logger.debug("============================");
    	try{
          // Blank fields are stored as empty strings; other values are stored untrimmed, keeping
          // their leading and trailing spaces.
          if(headerLine1 != null && headerLine1.trim().length()!=0){
        	  storeObj.setHeaderLine1(headerLine1);
          }else{
        	  storeObj.setHeaderLine1(strNull);
          }
          
          if(headerLine2 != null && headerLine2.trim().length()!=0){
        	  storeObj.setHeaderLine2(headerLine2);
          }else{
        	  storeObj.setHeaderLine2(strNull);
          }
          
          if(headerLine3 != null && headerLine3.trim().length()!=0){
        	  storeObj.setHeaderLine3(headerLine3);
          }else{
        	  storeObj.setHeaderLine3(strNull);
          }
          
          if(headerLine4 != null && headerLine4.trim().length()!=0){
        	  storeObj.setHeaderLine4(headerLine4);
          }else{
        	  storeObj.setHeaderLine4(strNull);
          }
          
          if(headerLine5 != null && headerLine5.trim().length()!=0){
        	  storeObj.setHeaderLine5(headerLine5);
          }else{
        	  storeObj.setHeaderLine5(strNull);
          }
          
          if(footerLine1 != null && footerLine1.trim().length()!=0){
        	  storeObj.setFooterLine1(footerLine1);
          }else{
        	  storeObj.setFooterLine1(strNull);
          }
          
          if(footerLine2 != null && footerLine2.trim().length()!=0){
        	  storeObj.setFooterLine2(footerLine2);
          }else{
        	  storeObj.setFooterLine2(strNull);
          }
          
          if(footerLine3 != null && footerLine3.trim().length()!=0){
        	  storeObj.setFooterLine3(footerLine3);
          }else{
        	  storeObj.setFooterLine3(strNull);
          }
          
          if(footerLine4 != null && footerLine4.trim().length()!=0){
        	  storeObj.setFooterLine4(footerLine4);
          }else{
        	  storeObj.setFooterLine4(strNull);
          }
          
          if(footerLine5 != null && footerLine5.trim().length()!=0){
        	  storeObj.setFooterLine5(footerLine5);
          }else{
        	  storeObj.setFooterLine5(strNull);
          }
          
          if(promoMessage != null && promoMessage.trim().length()!=0){
        	  storeObj.setPromotionalMessage(promoMessage);
          }else{
        	  storeObj.setPromotionalMessage(strNull);
          }
          
          // An invalid extension returns here before anything is persisted, though the header,
          // footer and message setters above have already changed storeObj in memory.
          if(logo != null && logo.trim().length()!=0 && !logo.equalsIgnoreCase(null)){
        	  if(!chkExtension(logo)){
        		  _logger.debug("Pls check File Extension");
        		JOptionPane.showMessageDialog(this,"Please Upload Image With Valid Image Format.\nSupported Formats Are .bmp, .jpg, .png, .gif, .tiff","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        		return;
        	  }
        	  // Only the file name is stored; the image itself is copied later by saveStoreLogo.
        	  storeObj.setLogo(logo);
          }else{
        	  storeObj.setLogo(strNull);
          }
          
          // The promotional image name gets the same extension check and dialog as the logo.
          if(promotionalImage != null && promotionalImage.trim().length()!=0 && !promotionalImage.equalsIgnoreCase(null)){
        	   if(!chkExtension(promotionalImage)){
        		   JOptionPane.showMessageDialog(this,"Please Upload Image With Valid Image Format.\nSupported Formats Are .bmp, .jpg, .png, .gif, .tiff","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        		return;
        	   }
        	   storeObj.setPromotionalImage(promotionalImage);
          }else{
        	    storeObj.setPromotionalImage(strNull);
          }        
          // Lengths are compared after trimming and cover the ten header and footer lines and the
          // logo name, not the message or image name. Example: a 51-character header fails, while
          // 50 characters with surrounding spaces passes.
          if(headerLine1.trim().length() <= 50 && headerLine2.trim().length() <= 50 && headerLine3.trim().length() <= 50&& headerLine4.trim().length() <= 50 
          		&& headerLine5.trim().length() <= 50  && footerLine1.trim().length() <= 50 && footerLine2.trim().length() <= 50 && footerLine3.trim().length() <= 50 
          		&& logo.trim().length() <= 50 && footerLine4.trim().length() <= 50 && footerLine5.trim().length() <= 50)
          {	
          	// Settings are persisted only once every check above has passed.
          	storeObj.saveRecieptSetting();
          	// The old copied promotional image is deleted once settings without one are saved.
          	if (strNull.equals(storeObj.getPromotionalImage())) {
          		File fileExist=new File("images/promoImage.jpg");
          		if (fileExist.exists()) {
          			fileExist.delete();
          		}
          	}
          	// The copies run after saveRecieptSetting; an IOException from either goes to the
          	// catch below, which shows the not-saved dialog.
          	if(promotionalImagePath!=null && !promotionalImagePath.equalsIgnoreCase("")){
      				save();
      			}
          	if(storeLogoImagePath!=null && !storeLogoImagePath.equalsIgnoreCase("")){
            			saveStoreLogo();
            }
          	_logger.debug("Data saved Successfully ");
          	JOptionPane.showMessageDialog(this,"Data saved Successfully ");
          	// Reloading shows the values as stored, so blank fields come back empty and the
          	// message keeps its trailing space.
          	formLoad();
          }else{
          	 _logger.debug("Please re-enter data- Length is more than 50 ");
        		JOptionPane.showMessageDialog(this,"Please re enter data - length is more than 50 characters","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        		return;
          }
    	}catch(Exception e){
    		// Any failure ends here, including a failed image copy; the widgets keep the user's
    		// input.
    		JOptionPane.showMessageDialog(this,"Sorry! Data not saved","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
    		_logger.error("Exception in Reciept Form  ",e  );
    		e.printStackTrace();
    	}
    }else{
    	  // An expired session shows the login screen and closes this frame without saving.
    	  UserManagement.getInstance().reLoginScreen();this.dispose();
    }	
    }

    /**
     * Copies the browsed logo to images\StoreLogo.jpg, resized to 126x97. An image that cannot be
     * read or written throws, so the save reports that the data was not saved.
     */
    private void saveStoreLogo() throws IOException {
		// The format name is the text after the last dot of the chosen path; e.g. a path ending in
		// logo.png gives png, used as the ImageIO format for the write.
		String strExt = storeLogoImagePath.substring(
				storeLogoImagePath.lastIndexOf(".") + 1,
				storeLogoImagePath.length());
		File file = new File(storeLogoImagePath);
		// An empty relative path resolves to the working directory, and the output goes into its
		// images subfolder.
		String strGetPath = new File("").getAbsolutePath();
		String strGetPath1 = new File(strGetPath).getPath();
		try {
			_logger.debug("Saving Strore Logo Image " + storeLogoImagePath);
			// ImageIO.read returns null for a file no installed reader understands; getType then
			// throws, and the catch rewraps that as an IOException.
			BufferedImage image1 = ImageIO.read(file);
			int imgType = image1.getType();
			image1 = resizeImage(image1, imgType);
			// The format comes from the source extension while the name is fixed as StoreLogo.jpg;
			// a false result means no writer for that format and becomes an IOException.
			if (!ImageIO.write(image1, strExt, new File(strGetPath1+"\\images\\StoreLogo.jpg"))) {
				throw new IOException("No writer for " + strExt);
			}
		} catch (Exception e) {
			throw new IOException("Write error for " + file.getPath() + ": "
					+ e.getMessage(), e);
		}
		
	}

	/**
	 * Copies the browsed promotional image to images\promoImage.jpg, resized to 126x97. An image
	 * that cannot be read or written throws, so the save reports that the data was not saved.
	 */
	private void save() throws IOException {

		// Same derivation as in saveStoreLogo: the text after the last dot of promotionalImagePath
		// names the ImageIO format.
		String strExt = promotionalImagePath.substring(
				promotionalImagePath.lastIndexOf(".") + 1,
				promotionalImagePath.length());
		File file = new File(promotionalImagePath);
		// Resolved from the working directory, so starting the program from another folder writes
		// the copy elsewhere.
		String strGetPath = new File("").getAbsolutePath();
		String strGetPath1 = new File(strGetPath).getPath();
		try {
			_logger.debug("Saving Promotional Image " + promotionalImagePath);
			// A file no installed reader understands gives null here, and the getType call below
			// then throws into the catch.
			BufferedImage image1 = ImageIO.read(file);
			int imgType = image1.getType();
			image1 = resizeImage(image1, imgType);
			// The data is written in the source format under a fixed .jpg name, so a PNG source
			// gives PNG bytes in promoImage.jpg. ImageIO.write returns false, with no exception,
			// when no writer matches strExt, and that is thrown as a failure too. The directory
			// separator here is a literal backslash.
			if (!ImageIO.write(image1, strExt, new File(strGetPath1+"\\images\\promoImage.jpg"))) {
				throw new IOException("No writer for " + strExt);
			}
		} catch (Exception e) {
			// Every failure, the no-writer case included, is rethrown with the source path for the
			// caller's error dialog.
			throw new IOException("Write error for " + file.getPath() + ": "
					+ e.getMessage(), e);
		}
		
	}

	/**
	 * Scales the whole image into a new 126x97 image of the same type, stretching it without
	 * keeping the aspect ratio; e.g. a 400x100 banner becomes 126x97. A source of TYPE_CUSTOM (0)
	 * makes the BufferedImage constructor throw IllegalArgumentException, which the callers turn
	 * into an IOException.
	 */
	private BufferedImage resizeImage(BufferedImage originalImage, int type){
		BufferedImage resizedImage = new BufferedImage(126, 97, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, 126, 97, null);
		// Releases the graphics context; the scaled pixels are already in resizedImage.
		g.dispose();
	 
		return resizedImage;
	}
	
   /**
    * Navigation to JFrameFunctionKeys under FUNCTION_POS_SettingsFunctionKeys. The prompt branch
    * leaves submitFlag as it is, and the route after setFlagValuesForAccess(true) opens the frame
    * without calling preventReSubmit.
    */
   private void jButtonFunctionkeysActionPerformed(ActionEvent evt) {
    	
	   if(!UserManagement.getInstance().sessionTimedout()){
     	if(!FlagjButtonSave && FrameClickCount==0){
     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsFunctionKeys,"6")){
        		FrameClickCount = 1;
        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8, Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
        		csa.setVisible(true);
        		jButtonFunctionkeys.setEnabled(true);
	            setEnabled(false);
	         }
        	else
	         {
	          if(preventReSubmit()){
	        	JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
	    		jFrameFunctionKeys.setVisible(true);
	    		this.dispose();
	          }
	         }
	   }
        else 
        if(FrameClickCount != 1)
        	{
        	JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
    		jFrameFunctionKeys.setVisible(true);
    		this.dispose();
            }
        }else{
      	  UserManagement.getInstance().reLoginScreen();this.dispose();
        }
    }

   /**
    * Navigation to JFrameCashDrawer under FUNCTION_POS_SettingsCashDrawer with the common gate and
    * the preventReSubmit guard on both opening routes.
    */
   private void jButtonCashDrawerActionPerformed(ActionEvent evt) {
	   if(!UserManagement.getInstance().sessionTimedout()){
     	if(!FlagjButtonSave && FrameClickCount==0){
     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCashDrawer,"6")){
        		FrameClickCount = 1;
        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8,Integer.parseInt(Constants.FUNCTION_POS_SettingsCashDrawer));
        		csa.setVisible(true);jButtonCashDrawer.setEnabled(true);
        		setEnabled(false);submitFlag=false;
	         }
        	else
	         {
	          if(preventReSubmit()){
	        	JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
	    		jFrameCashDrawer.setVisible(true);
	    		this.dispose();
	          }
	         }
	   }
        else 
        if(FrameClickCount != 1)
        	if(preventReSubmit()){
        		JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
	              jFrameCashDrawer.setVisible(true);
	              this.dispose();	
            }
        }else{
      	  UserManagement.getInstance().reLoginScreen();this.dispose();
        }
    }

   /**
    * Navigation to JFrameAutoCoupon under FUNCTION_POS_SettingsCouponAutoRingUp with the common
    * gate; an expired session only shows the login screen.
    */
   private void jButtonAutoCouponActionPerformed(ActionEvent evt) {
	   if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCouponAutoRingUp,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8,Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
	        		csa.setVisible(true);
	        		jButtonAutoCoupon.setEnabled(true);
		            setEnabled(false);
		            submitFlag=false;
		         }
	        	else
		         {
		          if(preventReSubmit()){
		        	JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
		    		jFrameAutoCoupon.setVisible(true);
		    		this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	if(preventReSubmit()){
	        		JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
		              jFrameAutoCoupon.setVisible(true);
		              this.dispose();	
	            }
	        }else{
	      	  UserManagement.getInstance().reLoginScreen();
	        }		
	}

   /**
    * Returns to the parent frame: clears the parent's submitFlag so its preventReSubmit lets its
    * next navigation through, shows it full-window and disposes this frame.
    */
   private void jButtonBackActionPerformed(ActionEvent evt) {
   	if(!UserManagement.getInstance().sessionTimedout()){
        	parent.submitFlag=false;
        	parent.setVisible(true); 
        	parent.setWindowFull(graphicsDevice);
        	this.dispose();
        }else{
        	UserManagement.getInstance().reLoginScreen();this.dispose();
        }
        
    }
    
   /**
    * Opens JFrameHotKeys with only the session and preventReSubmit checks; there is no rights
    * check or supervisor prompt.
    */
   private void jButtonReportsActionPerformed(ActionEvent evt) {
       	if(!UserManagement.getInstance().sessionTimedout()){
	   		if(preventReSubmit()){
	        	 JFrame jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
		         jFrameHotKeys.setVisible(true);
		         this.dispose();
	         }
       	}else{
       		UserManagement.getInstance().reLoginScreen();this.dispose();
       	}
    }
   
   /**
    * Opens JFrameRetailMadeSimple with only a session check; the rights check happened when
    * initComponents decided whether to add the button at all.
    */
   private void jButtonRetailMadeEasySettingsActionPerformed(
		ActionEvent evt) {
	   
	   _logger.debug("Button Tranasactions ActionPerformed");
	   if(!UserManagement.getInstance().sessionTimedout()){
		   JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent,graphicsDevice);
	       jFrameRetailMadeEasy.setVisible(true);
	       this.dispose();
	   }else{
		   UserManagement.getInstance().reLoginScreen();this.dispose();
       }
	}
   
   /**
    * Navigation to JFrameTransaction under FUNCTION_POS_SettingsTransactions; as with function
    * keys, the route after setFlagValuesForAccess(true) opens the frame without preventReSubmit.
    */
   private void jButtonTranasactionsActionPerformed(ActionEvent evt) {
	   if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTransactions,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8,Integer.parseInt(Constants.FUNCTION_POS_SettingsTransactions));
	        		csa.setVisible(true);
	        		jButtonFunctionkeys.setEnabled(true);
		            setEnabled(false);
		         }
	        	else
		         {
		          if(preventReSubmit()){
		        	JFrameParent jFrameTransaction    = new JFrameTransaction(parent,graphicsDevice);
		    		jFrameTransaction.setVisible(true);
		    		this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	{
	        	JFrameParent jFrameTransaction    = new JFrameTransaction(parent,graphicsDevice);
	    		jFrameTransaction.setVisible(true);
	    		this.dispose();
	            }
	        }else{
	        	UserManagement.getInstance().reLoginScreen();this.dispose();
	        }
	}

   /**
    * Only disposes this frame; it opens nothing in its place.
    */
   private void jButtonManagementActionPerformed(ActionEvent evt) {
   	 this.dispose();
    }
   
   /**
    * Navigation to JFrameSettings, checked against FUNCTION_POS_SettingsTransactions, the same
    * rights code the transactions button uses.
    */
   private void jButtonConfigurationActionPerformed(ActionEvent evt) {
	   if(!UserManagement.getInstance().sessionTimedout()){
	     	if(!FlagjButtonSave && FrameClickCount==0){
	     		 UserManagement instance = UserManagement.getInstance(); instance.getInstance();
	             if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTransactions,"6")){
	        		FrameClickCount = 1;
	        		ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 8,Integer.parseInt(Constants.FUNCTION_POS_SettingsTransactions));
	        		csa.setVisible(true);
	        		jButtonFunctionkeys.setEnabled(true);
		            setEnabled(false);
		         }
	        	else
		         {
		          if(preventReSubmit()){
		        	JFrameSettings jFrameBackup = new JFrameSettings(parent,graphicsDevice);
		    		jFrameBackup.setVisible(true);
		    		// FlagBackupAacess on the new frame is set false after the frame has been
		    		// shown.
		    		jFrameBackup.FlagBackupAacess = false;
		    		this.dispose();
		          }
		         }
		   }
	        else 
	        if(FrameClickCount != 1)
	        	{
	        	JFrameSettings jFrameBackup = new JFrameSettings(parent,graphicsDevice);
	    		jFrameBackup.setVisible(true);
	    		jFrameBackup.FlagBackupAacess = false;
	    		this.dispose();
	            }
	        }else{
	        	UserManagement.getInstance().reLoginScreen();this.dispose();
	        }
        
    }
    
    /**
     * One-shot guard on the inherited submitFlag: the first call sets it and returns true, and
     * later calls return false until submitFlag is cleared again, as Back does for the parent and
     * the prompt branches do here.
     */
    public boolean preventReSubmit() {
    	if(submitFlag)
    		return false;
    	submitFlag=true;
    	return true;
    }
    
	/**
	 * Acts only when Miscellaneous.isLiveSupportAvailable is true: drops always-on-top and creates
	 * a SupportTypeSelection, which it leaves hidden.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
    	
    	if(Miscellaneous.isLiveSupportAvailable()){

    		this.setAlwaysOnTop(false);
    		SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
              
          	lSupportTypeSelection.setVisible(false);
    		
    	}
    	
    }

    
    
        // Variables declaration - do not modify
    private javax.swing.JButton jButtonAuthorize;
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonBrowse;
    private javax.swing.JButton jButtonBrowse1;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonConfiguration;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonPCCharge;
    private javax.swing.JButton jButtonReports;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonTranasactions;
    private javax.swing.JButton jButtonFunctionkeys;
    private javax.swing.JButton jButtonCashDrawer;
    private javax.swing.JButton jButtonAutoCoupon;
    private javax.swing.JButton jButtonReciept;
    private javax.swing.JButton jButtonSTS;
    
    private javax.swing.JButton jButtonTCC;
    
    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabePromoImage;
    private javax.swing.JLabel jLabelf1;
    private javax.swing.JLabel jLabelf2;
    private javax.swing.JLabel jLabelf3;
    private javax.swing.JLabel jLabelf4;
    private javax.swing.JLabel jLabelf5;
    private javax.swing.JLabel jLabelh1;
    private javax.swing.JLabel jLabelh2;
    private javax.swing.JLabel jLabelh3;
    private javax.swing.JLabel jLabelh4;
    private javax.swing.JLabel jLabelh5;
    private javax.swing.JLabel promoMessage;
	private javax.swing.JLabel jLabelMode;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTextFooterLine1;
    private javax.swing.JTextField jTextFooterLine2;
    private javax.swing.JTextField jTextFooterLine3;
    private javax.swing.JTextField jTextFooterLine4;
    private javax.swing.JTextField jTextFooterLine5;
    private javax.swing.JTextField jTextHeaderLine1;
    private javax.swing.JTextField jTextHeaderLine2;
    private javax.swing.JTextField jTextHeaderLine3;
    private javax.swing.JTextField jTextHeaderLine4;
    private javax.swing.JTextField jTextHeaderLine5;
    private javax.swing.JTextArea promotionalMessage;
    private javax.swing.JTextField jTextLogo;
    private javax.swing.JTextField jTextPromoImage;
    private javax.swing.JButton jButtonSupport;
    /**
     * Scroll pane around promotionalMessage; it is the one public widget field.
     */
    public JScrollPane  sbrText;
    
    /**
     * Stays null unless initQp is called.
     */
    private javax.swing.JButton jButtonQuickPick;
    /**
     * Always created, but added to the panel only for roles that pass the 1065 rights check.
     */
    private javax.swing.JButton jButtonCashCompanySettings;
    private javax.swing.JButton jButtonSendLog;
	
}
