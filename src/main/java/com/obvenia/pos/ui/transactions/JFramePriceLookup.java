/*
 * Runs a full-screen price-check window where a UPC is entered, looked up through Item.getUpcData,
 * and answered with the item's name and selling price. A code can arrive from Enter in the text
 * field, the Go button, or setUPC with a scanned barcode, and all three end in customSerach. The
 * OK button restores the parent screen full screen, refocuses it according to the name given to
 * setFormName, and disposes this window. Go and OK first check the user session and, if it has
 * timed out, open the re-login screen and close this window instead. Every component sits at a
 * fixed position on a 1024x768 panel.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JFramePriceLookup extends JFrameParent 
{
	private static final long serialVersionUID = 7403716010372922746L;
	rounding df = new rounding();
	/**
	 * Names the parent screen's type; OK uses it to pick the cast for setCustomFocus, and a null
	 * or unknown name is treated as JFrameNormalSale.
	 */
	String FormName=null;
	/**
	 * Stays null with the one-argument constructor, in which case OK only closes this window.
	 */
	JFrameParent parent =null;
    /**
     * A new number pad is built on every click in the UPC field.
     */
    JFrameNumberPad jFrameNumberPad=null;
    /** Creates new form JFramePriceLookup */
    public JFramePriceLookup(GraphicsDevice graphicsDevice) 
    {
        initComponents();
    	setWindowFull(graphicsDevice);
        jTextUPC.requestFocus();
       
    }
     
    public JFramePriceLookup(JFrameParent parentObj,GraphicsDevice graphicsDevice) 
    {
        initComponents();
    	setWindowFull(graphicsDevice);
    	// Only this constructor puts the panel over the price-check background image.
    	setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/price_check_back.jpg")));
        jTextUPC.requestFocus();
        parent =  parentObj;
    }
    public void setFormName(String formName)
    {
        this.FormName=formName;
    }
    
    @Override
    public void setUPC(String strBarCode) 
    {
    	Constants.logger.debug("In setUPC Method price LookUp Frame.");
      	// The trimmed code is both shown and searched, so scanner padding does not affect the
      	// lookup.
      	strBarCode = strBarCode.trim();
    	jTextUPC.setText(strBarCode);
    	// Hiding and then showing the frame re-displays it before the result is filled in.
    	setVisible(false);
    	setVisible(true);
    	customSerach(strBarCode);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() 
    {
        jPanel1 = new JPanel();
        jButtonGo = new JButton();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jTextUPC = new JTextField();
        jButtonOk = new JButton();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        jLabelItemName = new JLabel();
        jLabelPrice = new JLabel();
        jLabelMode = new JLabel();
        
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();
        // With no layout manager, each component's setBounds call below fixes its place and size.
        getContentPane().setLayout(null);

        // The window button does nothing, so OK is the way back to the parent screen.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Price Check");
        setResizable(false);
        jPanel1.setLayout(null);
        
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // The label is added only when the app runs in training mode, compared case-insensitively.
        if( InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
    	{
       	
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
    	}
        
        ImageIcon GoIcon  = new ImageIcon("res/images/view_but.jpg");
        jButtonGo.setIcon(GoIcon);
        jButtonGo.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonGo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonGo.setBorderPainted(false);
        jButtonGo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jButtonGoActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonGo);
        jButtonGo.setBounds(704, 577, 97, 49);

        jLabel2.setFont(new java.awt.Font("Arial", 0, 18));
        jLabel2.setText("UPC:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(380, 600, 70, 22);

        jLabel1.setFont(new java.awt.Font("Arial", 1, 25));
        jLabel1.setText("Price Check");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(440, 350, 144, 29);

        jTextUPC.setFont(new java.awt.Font("Arial", 1, 20));
        jTextUPC.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jTextUPCActionPerformed(evt);
            }
        });
        jTextUPC.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
                jTextUPCKeyPressed(evt);
            }
        });
        
        jTextUPC.addMouseListener(new java.awt.event.MouseAdapter() 
        {
            @Override
			public void mouseClicked(java.awt.event.MouseEvent evt) 
            {
            	jTextUPCMouseClicked(evt);
            }
        });
        
        jPanel1.add(jTextUPC);
        jTextUPC.setBounds(450, 600, 240, 20);

        ImageIcon OkIcon  = new ImageIcon("res/images/ok_but.jpg");
        jButtonOk.setIcon(OkIcon);
        jButtonOk.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOk.setBorderPainted(false);
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonOk);
        jButtonOk.setBounds(507, 687, 105, 57);

        jLabel4.setFont(new java.awt.Font("Arial", 0, 18));
        jLabel4.setText("Name:");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(380, 420, 52, 22);

        jLabel3.setFont(new java.awt.Font("Arial", 0, 18));
        jLabel3.setText("Selling Price:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(380, 480, 120, 22);

        jLabelItemName.setFont(new java.awt.Font("Arial", 1, 18));
        jPanel1.add(jLabelItemName);
        jLabelItemName.setBounds(530, 420, 200, 20);

        jLabelPrice.setFont(new java.awt.Font("Arial", 1, 18));
        jPanel1.add(jLabelPrice);
        jLabelPrice.setBounds(540, 480, 190, 20);

        ImageIcon supportIcon=null;
    	// The support icon is chosen once when the form is built and is not updated later.
    	if(Miscellaneous.isLiveSupportAvailable())
    	{
    		supportIcon  = new ImageIcon("res/images/Chat_icon.jpg");
    	}
    	else
    	{
    		supportIcon  = new ImageIcon("res/images/ls_s_off.jpg");
    	}
    	jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", Font.BOLD, 18)); // NOI18N
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
		 		jButtonjButtonSupportActionPerformed(evt);
				
			}
        });
    	jPanel1.add(jButtonSupport);
    	jButtonSupport.setBounds(804, 676, 60, 60);
        
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
       	if(logoIcon!=null)
       	{
       		jButtonLogo.setIcon(logoIcon);
       	}
       	
       	jButtonLogo.setBorderPainted(false);
       	jPanel1.add(jButtonLogo);

       	jButtonLogo.setBounds(95, 80, 110, 110);
       	
        getContentPane().add(jPanel1);
    	jPanel1.setBounds(0, 0, 1024, 768);
    	
        FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
        
        pack();
    }
    
    /**
     * Opens the on-screen number pad on the UPC field at this window's top-left corner, for entry
     * without a keyboard.
     */
    private void jTextUPCMouseClicked(java.awt.event.MouseEvent evt)
    {
    	jFrameNumberPad = new JFrameNumberPad(this);
		 jFrameNumberPad._setData(jTextUPC);
		 jFrameNumberPad.setLocation(this.getBounds().x,this.getBounds().y);
		 jFrameNumberPad.setVisible(true);
	 
    }
    
	 /**
	  * A null result shows the no-data message and clears the field and both labels. Otherwise
	  * every returned Item overwrites the labels, so the last one stays visible, and a non-null
	  * empty list leaves the old values. The price string is parsed as a double and formatted by
	  * rounding.doubleToString, so a non-numeric price throws; the Go handler logs that, while
	  * Enter and setUPC pass it to their caller.
	  */
	 public void customSerach(String strUpc)
	 {
		 Item item = new  Item();
		 ArrayList aList = item.getUpcData(strUpc);
		 if(aList==null)
		 {
			 JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATA_MESSAGE);
			 jTextUPC.setText("");
			 jLabelItemName.setText("");
			 jLabelPrice.setText("");
			 jTextUPC.requestFocus();
		 }
		 else
	     {
			 int size = aList.size();
	         Item tempArr = null;
	     	 for(int i=0; i<size; i++)
	   		 {
	     		 tempArr = (Item)aList.get(i);
	     	     jLabelItemName.setText(tempArr.getName());
	     	     jLabelPrice.setText(rounding.doubleToString(Double.parseDouble(tempArr.getSellingPrice())));
	 		
	   		 }
	     }
	 }
	 
    private void jButtonGoActionPerformed(java.awt.event.ActionEvent evt) 
    {                                          
    	if(!UserManagement.getInstance().sessionTimedout())
        {
	    	try 
	        {
	        	String strUpc = jTextUPC.getText();
	     		// The untrimmed text is searched; trimming here only decides whether the field
	     		// counts as blank.
	     		if(strUpc!= null && strUpc.trim().length() != 0)
	     		{
	     			customSerach(strUpc);
	     			jTextUPC.requestFocus();
	     		}
	     		else
	     		{
	     			JOptionPane.showMessageDialog(this," Enter UPC to view ");
	     			jTextUPC.requestFocus();
	     			return;
	     		}
	     	}
	     	catch (Exception ex) 
	     	{	
	     		Constants.logger.error(" Exception Price Lookup ",ex);
	     	}
        }
    	else
        {
                UserManagement.getInstance().reLoginScreen();
                dispose();
        }
                                              
    }                                         

    private void jTextUPCKeyPressed(java.awt.event.KeyEvent evt) 
    {                                    
        // Enter is handled by jTextUPCActionPerformed
    }                                   

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) 
    {                                          
    	// The session is checked first, and a timed-out session skips the parent entirely and only
    	// re-logs in.
    	if(!UserManagement.getInstance().sessionTimedout())
        {
            if(parent!=null)
            {
            // The parent's submitFlag is cleared before it is shown again at full screen.
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
	        // Each known form name is cast to its own screen class, so FormName must match the
	        // actual type of parent or the cast fails.
	        if(FormName!=null&&FormName.equalsIgnoreCase("JFrameNormalSale"))
		    {
	        	((JFrameNormalSale)parent).setCustomFocus();
		    }
		    else if(FormName!=null&&FormName.equalsIgnoreCase("JFrameRefund"))
		    {
		    	((JFrameRefund)parent).setCustomFocus();
		    }
		    else if(FormName!=null&&FormName.equalsIgnoreCase("JFrameRefundVerified"))
		    {
		    	((JFrameRefundVerified)parent).setCustomFocus();
		    }
		    else if(FormName!=null&&FormName.equalsIgnoreCase("JFrameExchangeSale"))
		    {
		    	((JFrameExchangeSale)parent).setCustomFocus();
		    }
		    else
		    {
		    	 ((JFrameNormalSale)parent).setCustomFocus();
		    }
            }
	        
	        // When there is a parent, this window is disposed only after it has been shown and focused.
	        dispose();
        }
    	else
        {
                UserManagement.getInstance().reLoginScreen();
                dispose();
        }
    }                                         

    /**
     * Enter ignores a whitespace-only field without a message, and unlike Go it does not check the
     * session.
     */
    private void jTextUPCActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
        if(jTextUPC.getText().trim().length()>0)
        {
    		customSerach(jTextUPC.getText());
    		jTextUPC.requestFocus();
        }
    }                                        

    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) 
	{
    	// When live support is unavailable a click does nothing; otherwise always-on-top is
    	// dropped before the support selection object is created.
    	if(Miscellaneous.isLiveSupportAvailable())
    	{
    		setAlwaysOnTop(false);
    		SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
    		lSupportTypeSelection.setVisible(false);
    	}
	 		
     }
       
    

    // Variables declaration
    private JButton jButtonGo;
    private JButton jButtonLogo;
    private JButton jButtonOk;
    private JLabel jLabelMode;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Filled by customSerach with the found item's name.
     */
    private JLabel jLabelItemName;
    /**
     * Filled by customSerach with the formatted selling price.
     */
    private JLabel jLabelPrice;
    private JPanel jPanel1;
    /**
     * Target of typing, scanning, setUPC and the number pad; it keeps focus after each search.
     */
    private JTextField jTextUPC;
    private JButton jButtonSupport;
    // End of variables declaration                   
    
}
