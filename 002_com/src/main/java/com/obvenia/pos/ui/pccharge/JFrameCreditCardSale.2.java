package com.obvenia.pos.ui.pccharge;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial")
public class JFrameCreditCardSale extends JFrameParent {
	
	private String ActivePaymentGateway=null;
	private JButton jButtonSupport;
	private JButton jButton1;
	private JButton jButtonCancel;
	private JButton jButtonLogo;
	private JButton jButtonProcess;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabelAmount;
	private JLabel jLabelCVV;
	private JLabel jLabelCardHolderFirstName;
	private JLabel jLabelCardHolderLastName;
	private JLabel jLabelCardHolderCity;
	private JLabel jLabelCardHolderState;
	private JLabel jLabelCardHolderCountry;
	private JLabel jLabelCreditCardNumber;
	private JLabel jLabelExpirationDate;
	private JLabel jLabelSequenceNumber;
	private JLabel jLabelStreet;
	private JLabel jLabelTicketNumber;
	private JLabel jLabelZipCode;
	private JLabel jLabelMode;
	private JPanel jPanel1;
	private JTextField jTextFieldAmount;
	private JTextField jTextFieldCVV;
	public JTextField jTextFieldCardHolderFirstName;
	public JTextField jTextFieldCardHolderLastName;
	private JTextField jTextFieldCardHolderCity;
	private JTextField jTextFieldCardHolderState;
	private JTextField jTextFieldCardHolderCountry;
	public JTextField jTextFieldCreditCardNumber;
	private JTextField jTextFieldExpirationDate;
	private JTextField jTextFieldSequenceNumber;
	private JTextField jTextFieldStreet;
	private JTextField jTextFieldTicketNumber;
	private JTextField jTextFieldZipCode;
	private JTextField jTextPaymode;
	private JLabel jLabelCreditSale;
	
	/**
	 * Builds the whole form in one pass: it creates every component, then configures and places
	 * each one, then attaches function-key actions and packs the frame.
	 */
	private void initComponents() {

		// All components are constructed before any is configured. The focus traversal calls below
		// pass fields that are only configured later, such as the first-name field at the
		// expiration step, so those objects must already exist.
		jLabelCreditSale = new JLabel();
		jButtonSupport = new JButton();
		jPanel1 = new JPanel();
		jLabelAmount = new JLabel();
		jLabelStreet = new JLabel();
		jLabelCVV = new JLabel();
		jLabelCreditCardNumber = new JLabel();
		jLabelTicketNumber = new JLabel();
		jLabelZipCode = new JLabel();
		jLabelCardHolderFirstName = new JLabel();
		jLabelCardHolderLastName = new JLabel();
		jLabelCardHolderCity = new JLabel();
		jLabelCardHolderState = new JLabel();
		jLabelCardHolderCountry = new JLabel();
		jLabelExpirationDate = new JLabel();
		jLabelSequenceNumber = new JLabel();
		jTextFieldExpirationDate = new JTextField();
		jTextFieldSequenceNumber = new JTextField();
		jTextFieldAmount = new JTextField();
		jTextFieldCardHolderFirstName = new JTextField();
		jTextFieldCardHolderLastName = new JTextField();
		jTextFieldCardHolderCity = new JTextField();
		jTextFieldCardHolderState = new JTextField();
		jTextFieldCardHolderCountry = new JTextField();
		jTextFieldTicketNumber = new JTextField();
		jTextFieldZipCode = new JTextField();
		jTextFieldStreet = new JTextField();
		jTextFieldCVV = new JTextField();
		jTextFieldCreditCardNumber = new JTextField();
		jButtonProcess = new JButton();
		jButtonCancel = new JButton();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabelMode = new JLabel();
		jButton1 = new JButton();
		jTextPaymode = new JTextField();
		jButtonLogo = new JButton();
		// A null layout means only setBounds decides position and size. The maximum, minimum and
		// preferred sizes set on the labels have no effect on placement here.
		getContentPane().setLayout(null);

		// Closing from the title bar does nothing. The window can only be left through its own
		// button handlers.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Credit Card Sale");
		setResizable(false);

		jPanel1.setLayout(null);
		
		// The null check comes first so an unset mode does not throw. The match is
		// case-insensitive, so "Training" and "TRAINING" also show the banner.
		if(InstallSetup.APP_MODE !=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);
			// This sits at x 900 on the 1024-wide panel, so the 200-wide label runs past the right
			// edge. Shorter text keeps it readable.
			jLabelMode.setBounds(900, 132, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		jLabelCreditSale.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
		jLabelCreditSale.setText("Credit Card Sale");
		jPanel1.add(jLabelCreditSale);
		jLabelCreditSale.setBounds(530, 200, 180, 22);

		jLabelAmount.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelAmount.setText("AMOUNT:");
		jLabelAmount.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelAmount.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelAmount.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelAmount);
		jLabelAmount.setBounds(320, 420, 180, 20);

		jLabelStreet.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelStreet.setText("STREET:");
		jLabelStreet.setMaximumSize(new java.awt.Dimension(30, 15));
		jLabelStreet.setMinimumSize(new java.awt.Dimension(30, 15));
		jLabelStreet.setPreferredSize(new java.awt.Dimension(30, 15));
		jPanel1.add(jLabelStreet);
		jLabelStreet.setBounds(320, 510, 170, 15);

		jLabelCVV.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCVV.setText("CARD VERIFICATION VALUE:");
		jLabelCVV.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCVV.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCVV.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCVV);
		jLabelCVV.setBounds(320, 540, 220, 15);

		jLabelCardHolderCity.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderCity.setText("CITY:");
		jLabelCardHolderCity.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCity.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCity.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderCity);
		jLabelCardHolderCity.setBounds(320, 570, 220, 15);

		jLabelCardHolderState.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderState.setText("STATE:");
		jLabelCardHolderState.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderState.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderState.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderState);
		jLabelCardHolderState.setBounds(320, 600, 220, 15);

		jLabelCardHolderCountry.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderCountry.setText("COUNTRY:");
		jLabelCardHolderCountry.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCountry.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCountry.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderCountry);
		jLabelCardHolderCountry.setBounds(320, 630, 220, 15);

		jLabelCreditCardNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCreditCardNumber.setText("CREDIT CARD NUMBER:");
		jLabelCreditCardNumber.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelCreditCardNumber.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelCreditCardNumber.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelCreditCardNumber);
		jLabelCreditCardNumber.setBounds(320, 270, 170, 15);

		jLabelTicketNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelTicketNumber.setText("TICKET NUMBER:");
		jLabelTicketNumber.setMaximumSize(new java.awt.Dimension(68, 15));
		jLabelTicketNumber.setMinimumSize(new java.awt.Dimension(68, 15));
		jLabelTicketNumber.setPreferredSize(new java.awt.Dimension(68, 15));
		jPanel1.add(jLabelTicketNumber);
		jLabelTicketNumber.setBounds(320, 450, 180, 15);

		jLabelZipCode.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelZipCode.setText("ZIP CODE:");
		jLabelZipCode.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelZipCode.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelZipCode.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelZipCode);
		jLabelZipCode.setBounds(320, 480, 180, 15);

		jLabelCardHolderFirstName.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderFirstName.setText("CARDHOLDER FIRST NAME:");
		jLabelCardHolderFirstName.setMaximumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderFirstName.setMinimumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderFirstName.setPreferredSize(new java.awt.Dimension(84, 15));
		jPanel1.add(jLabelCardHolderFirstName);
		jLabelCardHolderFirstName.setBounds(320, 360, 230, 15);

		jLabelCardHolderLastName.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderLastName.setText("CARDHOLDER LAST NAME:");
		jLabelCardHolderLastName.setMaximumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderLastName.setMinimumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderLastName.setPreferredSize(new java.awt.Dimension(84, 15));
		jPanel1.add(jLabelCardHolderLastName);
		jLabelCardHolderLastName.setBounds(320, 390, 230, 15);

		jLabelExpirationDate.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		// ActivePaymentGateway has to be assigned before this method runs, because equals is
		// called on it directly. The comparison is case-sensitive, so only an exact "TSYS" or
		// "Norse" gets a date-format hint. TSYS shows year first (YYYYMM) and Norse shows month
		// first (MMYYYY).
		if(ActivePaymentGateway.equals("TSYS")){
			jLabelExpirationDate.setText("EXPIRATION DATE (YYYYMM):");
		}else if(ActivePaymentGateway.equals("Norse")){
			jLabelExpirationDate.setText("EXPIRATION DATE (MMYYYY):");
		}else {
			jLabelExpirationDate.setText("EXPIRATION DATE:");
		}
		jLabelExpirationDate.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelExpirationDate.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelExpirationDate.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelExpirationDate);
		// Labels sit at x 320 and their fields at x 550, sharing the same y. This label is 240
		// wide and would reach x 560, so it overlaps its field by 10 pixels if the text fills it.
		jLabelExpirationDate.setBounds(320, 300, 240, 15);

		jTextFieldExpirationDate.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldExpirationDate.setBorder(new RoundedCornerBorder());
		// The expiration date and sequence number fields both pass the first-name field. In the
		// chain of arguments, the sequence number field therefore never appears as the component
		// after the expiration date.
		jTextFieldExpirationDate.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderFirstName));
		jTextFieldExpirationDate.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldExpirationDateKeyPressed(evt);
			}
		});
		jTextFieldExpirationDate.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldExpirationDateMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldExpirationDate);
		jTextFieldExpirationDate.setBounds(550, 300, 180, 20);

		jLabelSequenceNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelSequenceNumber.setText("SEQUENCE NUMBER:");
		jLabelSequenceNumber.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelSequenceNumber.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelSequenceNumber.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelSequenceNumber);
		jLabelSequenceNumber.setBounds(320, 330, 220, 15);

		jTextFieldSequenceNumber.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldSequenceNumber.setBorder(new RoundedCornerBorder());
		jTextFieldSequenceNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderFirstName));
		jTextFieldSequenceNumber.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldSequenceNumberKeyPressed(evt);
			}
		});
		jTextFieldSequenceNumber.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldSequenceNumberMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldSequenceNumber);
		jTextFieldSequenceNumber.setBounds(550, 330, 180, 20);

		// The operator cannot type the amount. Only code that sets the text can change it.
		jTextFieldAmount.setEditable(false);
		jTextFieldAmount.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldAmount.setBorder(new RoundedCornerBorder());
		// The components passed into these policies form one loop: card number, expiration date,
		// first name, last name, amount, ticket number, zip, street, CVV, city, state, country,
		// Process, Cancel, and back to card number.
		jTextFieldAmount.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldTicketNumber));
		jTextFieldAmount.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldAmountKeyPressed(evt);
			}
		});
		jTextFieldAmount.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldAmountMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldAmount);
		jTextFieldAmount.setBounds(550, 420, 180, 20);

		jTextFieldCardHolderFirstName.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderFirstName.setBorder(new RoundedCornerBorder());
		// The first and last name fields are the only ones with a focusLost handler besides the
		// card number. Whatever that handler does runs whenever focus leaves them, including on a
		// mouse click elsewhere.
		jTextFieldCardHolderFirstName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderLastName));
		jTextFieldCardHolderFirstName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCardHolderFirstNameFocusLost(evt);
			}
		});
		jTextFieldCardHolderFirstName.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderFirstNameKeyPressed(evt);
			}
		});
		jTextFieldCardHolderFirstName.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderFirstNameMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderFirstName);
		jTextFieldCardHolderFirstName.setBounds(550, 360, 180, 20);

		jTextFieldCardHolderLastName.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderLastName.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderLastName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldAmount));
		jTextFieldCardHolderLastName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCardHolderLastNameFocusLost(evt);
			}
		});
		jTextFieldCardHolderLastName.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderLastNameKeyPressed(evt);
			}
		});
		jTextFieldCardHolderLastName.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderLastNameMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderLastName);
		jTextFieldCardHolderLastName.setBounds(550, 390, 180, 20);

		jTextFieldTicketNumber.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldTicketNumber.setBorder(new RoundedCornerBorder());
		jTextFieldTicketNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldZipCode));
		jTextFieldTicketNumber.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldTicketNumberKeyPressed(evt);
			}
		});
		jTextFieldTicketNumber.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldTicketNumberMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldTicketNumber);
		jTextFieldTicketNumber.setBounds(550, 450, 180, 20);

		jTextFieldZipCode.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldZipCode.setBorder(new RoundedCornerBorder());
		jTextFieldZipCode.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldStreet));
		jTextFieldZipCode.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldZipCodeKeyPressed(evt);
			}
		});
		jTextFieldZipCode.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldZipCodeMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldZipCode);
		jTextFieldZipCode.setBounds(550, 480, 180, 20);

		jTextFieldStreet.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldStreet.setBorder(new RoundedCornerBorder());
		jTextFieldStreet.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCVV));
		jTextFieldStreet.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldStreetKeyPressed(evt);
			}
		});
		jTextFieldStreet.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldStreetMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldStreet);
		jTextFieldStreet.setBounds(550, 510, 180, 20);

		jTextFieldCVV.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCVV.setBorder(new RoundedCornerBorder());
		jTextFieldCVV.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderCity));
		jTextFieldCVV.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCVVKeyPressed(evt);
			}
		});
		jTextFieldCVV.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCVVMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCVV);
		jTextFieldCVV.setBounds(550, 540, 180, 20);

		jTextFieldCardHolderCity.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderCity.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderCity.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderState));
		jTextFieldCardHolderCity.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderCityKeyPressed(evt);
			}
		});
		jTextFieldCardHolderCity.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderCityMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderCity);
		jTextFieldCardHolderCity.setBounds(550, 570, 180, 20);

		jTextFieldCardHolderState.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderState.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderState.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderCountry));
		jTextFieldCardHolderState.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderStateKeyPressed(evt);
			}
		});
		jTextFieldCardHolderState.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderStateMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderState);
		jTextFieldCardHolderState.setBounds(550, 600, 180, 20);

		jTextFieldCardHolderCountry.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderCountry.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderCountry.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonProcess));
		// This runs after the text "COUNTRY:" was set above, so the label shows "COUNTRY" with no
		// colon. Drop this line if the colon is wanted.
		jLabelCardHolderCountry.setText("COUNTRY");
		jTextFieldCardHolderCountry.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderCountryKeyPressed(evt);
			}
		});
		jTextFieldCardHolderCountry.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderCountryMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderCountry);
		jTextFieldCardHolderCountry.setBounds(550, 630, 180, 20);

		// Style 0 is Font.PLAIN, the same as the other input fields.
		jTextFieldCreditCardNumber.setFont(new java.awt.Font("Arial", 0, 14));
		jTextFieldCreditCardNumber.setBorder(new RoundedCornerBorder());
		jTextFieldCreditCardNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldExpirationDate));
		// The card number field is the only one with action, caret and input-method listeners.
		// Pressing Enter in it fires the action handler, and every caret move fires caretUpdate.
		jTextFieldCreditCardNumber.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				jTextFieldCreditCardNumberActionPerformed(evt);
			}
		});
		jTextFieldCreditCardNumber.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained( java.awt.event.FocusEvent evt ) {
				jTextFieldCreditCardNumberFocusGained(evt);
			}
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCreditCardNumberFocusLost(evt);
			}
		});
		jTextFieldCreditCardNumber.addInputMethodListener(new java.awt.event.InputMethodListener() {
			public void caretPositionChanged( java.awt.event.InputMethodEvent evt ) {
				jTextFieldCreditCardNumberCaretPositionChanged(evt);
			}
			public void inputMethodTextChanged( java.awt.event.InputMethodEvent evt ) {
			}
		});
		jTextFieldCreditCardNumber.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked( java.awt.event.MouseEvent evt ) {
				jTextFieldCreditCardNumberMouseClicked(evt);
			}
		});
		jTextFieldCreditCardNumber.addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate( javax.swing.event.CaretEvent evt ) {
				jTextFieldCreditCardNumberCaretUpdate(evt);
			}
		});
		jPanel1.add(jTextFieldCreditCardNumber);
		jTextFieldCreditCardNumber.setBounds(550, 270, 180, 20);

		// Icon paths are relative to the working directory. If the process starts elsewhere, the
		// file is not found and the button shows no image, with no error raised.
		ImageIcon processIcon=new ImageIcon("res/images/process_but.png");
		jButtonProcess.setIcon(processIcon);
		jButtonProcess.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		// An empty border with no painted border, fill or focus ring leaves only the icon visible.
		// The same four settings are repeated on the Cancel and clear buttons.
		jButtonProcess.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonProcess.setBorderPainted(false); 
		jButtonProcess.setContentAreaFilled(false); 
		jButtonProcess.setFocusPainted(false); 
		jButtonProcess.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonCancel));
		jButtonProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonProcessActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonProcess);
		// Process and the clear button share y 687 and height 53. Process spans x 679 to 780 and
		// the clear button starts at x 795, leaving a 15-pixel gap.
		jButtonProcess.setBounds(679, 687, 101, 53);

		ImageIcon cancelIcon=new ImageIcon("res/images/back_but.png");
		jButtonCancel.setIcon(cancelIcon);
		jButtonCancel.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonCancel.setBorderPainted(false); 
		jButtonCancel.setContentAreaFilled(false); 
		jButtonCancel.setFocusPainted(false); 
		jButtonCancel.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCreditCardNumber));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(898, 650, 97, 87);

		jLabel1.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jPanel1.add(jLabel1);
		jLabel1.setBounds(0, 0, 0, 0);

		jLabel3.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jLabel3.setText("CASH");
		jLabel3.setBounds(550, 280, 32, 15);

		jLabel4.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jPanel1.add(jLabel4);
		jLabel4.setBounds(0, 0, 0, 0);

		jLabel5.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		// The two asterisks sit at x 310, just left of the labels. At y 300 and y 270 they line up
		// with the expiration date and card number rows, the two fields marked as required.
		jLabel5.setText("*");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(310, 300, 10, 10);

		jLabel6.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabel6.setText("*");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(310, 270, 10, 10);
		
		ImageIcon clearIcon=new ImageIcon("res/images/settings_clear_but.png");
		jButton1.setIcon(clearIcon);
		jButton1.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButton1.setBorderPainted(false); 
		jButton1.setContentAreaFilled(false); 
		jButton1.setFocusPainted(false); 
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButton1);
		jButton1.setBounds(795, 687, 101, 53);

		// Read-only display next to the card number field. It starts with the text "paymode" until
		// code replaces it.
		jTextPaymode.setEditable(false);
		jTextPaymode.setText("paymode");
		jPanel1.add(jTextPaymode);
		jTextPaymode.setBounds(740, 270, 60,20);
		
		ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        } else {
        	supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", Font.BOLD, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);
		
		// The merchant logo is read from the images folder under the working directory. The
		// company logo further down is read from Constants.IMAGE_RESOURCE_PATH instead.
		ImageIcon logoIcon=new ImageIcon("images/MerchantLogo.jpg");
	    if(logoIcon!=null){
	    	jButtonLogo.setIcon(logoIcon);
	    }
		jButtonLogo.setBorderPainted(false); 
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);
		
		getContentPane().add(jPanel1);
		// The panel is sized to a 1024x768 screen. Every bound in this method assumes that size.
		jPanel1.setBounds(0, 0, 1024, 768);
		
		// This runs after every child has been added to jPanel1 and uses the frame's
		// graphicsDevice, so it has to stay below the last jPanel1.add of the visible controls.
		FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
		
		// Company logo shown in the lower left corner
		try {
		        // Placed at (18, 683) and 145x64, which keeps it in the lower-left corner of the
		        // 768-high panel, below the support button at y 585 to 665.
		        String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
		    	if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
		    	ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);					
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);		    
		    }
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(),ex);
		}
		
		// pack runs last so the frame is sized after all components and bounds are set.
		pack();
	}
	
}
