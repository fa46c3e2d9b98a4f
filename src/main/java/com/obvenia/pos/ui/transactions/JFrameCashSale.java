/*
 * Runs the cash tender screen of a sale: it shows the total due, the amount tendered and the
 * change, and keeps the change field recomputed from the tendered field through a document
 * listener. Denomination buttons add their tooltip amounts to the tendered field, and Reset
 * reloads it. OK follows one of two paths. When a split tender frame was set through
 * _setPrevParent and the static fromSplitTender flag is on, the amount goes back to that frame as
 * a split entry. Otherwise the amounts are validated and saved through the parent sale frame,
 * which can lead to a CRM prompt before the parent is reopened. The static fields are shared by
 * every instance and keep their values until they are set again.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinterSplitTrans;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A full-screen frame placed with absolute bounds over a background image; graphicsDevice and
 * submitFlag are inherited members that the navigation code below uses to restore parent frames.
 */
public class JFrameCashSale extends JFrameParent {
	private static final long serialVersionUID = 7403716010372922735L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameCashSale.class);

	/**
	 * Handed to the exchange save helper just before a non-coupon exchange sale is saved.
	 */
	public Long cartID = null;
	/**
	 * The sale frame that opened this screen; OK and Cancel cast it to JFrameRefund,
	 * JFrameExchangeSale or JFrameNormalSale depending on the path.
	 */
	JFrameParent parent = null;
	/**
	 * The split tender frame to return to; it is only read when fromSplitTender is also true.
	 */
	JFrameParent prevParent = null;
	/**
	 * Numeric pad created on the first click in the tendered field and reused on later clicks.
	 */
	JFrame jFrameNumberPad = null;
	private Store storeObj = null;
	/**
	 * Store rounding setting passed to every df.round call; it stays 0 when the single-argument
	 * constructor is used, since that constructor never loads store settings.
	 */
	int rounding_2 = 0;
	rounding df = new rounding();
	/**
	 * When above zero, OK saves two tender entries, cash or store credit plus a coupon, instead of
	 * a single cash tender.
	 */
	double mCouponValue = 0.0;
	/**
	 * Passed to the exchange save; a value of 2 also makes a failed save delete the parent's
	 * exchange reference number.
	 */
	int typeOfSale = -1;
	/**
	 * In refund mode the total is negative, tendered starts at 0.00 and the change field holds the
	 * amount to pay back.
	 */
	boolean refundFlag = false;
	/**
	 * Pole display used for every pole message in this frame; it is chosen at the end of
	 * initComponents.
	 */
	CustomerPoleDisplay cp = null;
	/**
	 * Static, so a value set through _setDataForCreditPayMode is still in effect when later
	 * instances run their constructors; it controls whether the reference transaction field is
	 * visible.
	 */
	public static boolean isCreditPaymode = false;
	/**
	 * Set only on the split tender path, by string concatenation, so 7.5 becomes "7.5" and not
	 * "7.50".
	 */
	public static String changeAmt = "";
	/**
	 * Static, so it stays on for later instances until _setFromSplitTender(false) is called.
	 */
	public static boolean fromSplitTender = false;
	/**
	 * Copied from the reference transaction field on the split tender path, and in credit pay mode
	 * before an exchange save.
	 */
	public static String referenceNumber;

	/**
	 * Two-decimal pattern with no grouping; for example 7.5 formats as "7.50" and 1234.5 as
	 * "1234.50".
	 */
	private DecimalFormat lDF = new DecimalFormat("#########0.00");

	private JTextField jTextFieldCustomer;
	private boolean fAddCustomerAskedOnce = false;

	public boolean compAddToMailingList = false;
	public JTextField jTextScanItem;
	private JButton jButtonAddCustomer = new JButton();
	public JTextField jTextFieldCustomerID;
	private boolean saAddCustomerFlag = false;
	private int saCSAframeCount = 0;
	private boolean saAddCustomerFlagCSA = false;

	/**
	 * Creates new form JFrameCashSale
	 */
	public JFrameCashSale(GraphicsDevice graphicsDevice) {
		// Leaves parent null and skips store settings, so initComponents creates its own pole
		// display and no background image is set.
		initComponents();
		this.setWindowFull(graphicsDevice);
		this.jTextFieldTendered.requestFocus();
	}

	/**
	 * Creates new form JFrameCashSale
	 */
	public JFrameCashSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		// parent has to be assigned before initComponents, because the last step of initComponents
		// reads it to decide which pole display to use.
		this.parent = parentObj;
		storeObj = new Store();
		storeObj.getTransactionSettings();
		rounding_2 = storeObj.getRounding();
		// Builds the widgets after the rounding setting is loaded; the document listener reads
		// rounding_2 each time it fires.
		initComponents();
		setWindowFull(graphicsDevice);
		// Replaces the content pane with jPanel1 wrapped together with the cash sale background
		// image.
		this.setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back_n.png")));
		this.jTextFieldTendered.requestFocus();
		_logger.debug("POS Transaction");
	}

	/**
	 * Main constructor; parentObj must be non-null, because its bounds set this frame's position.
	 */
	public JFrameCashSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, int lTypeOfSale, boolean lRefundFlag) {
		_logger.debug("Loading cash sale screen");
		this.parent = parentObj;
		this.refundFlag = lRefundFlag;
		typeOfSale = lTypeOfSale;
		storeObj = new Store();
		storeObj.getTransactionSettings();
		rounding_2 = storeObj.getRounding();
		initComponents();

		// Reads the static credit pay flag as it stands now; a later _setDataForCreditPayMode call
		// needs setdisable to update the fields.
		if (isCreditPaymode) {
			jTextFieldReferenceTrans.setVisible(true);
			jLabelReferenceTransaction.setVisible(true);

		} else {
			jTextFieldReferenceTrans.setVisible(false);
			jLabelReferenceTransaction.setVisible(false);
		}

		setWindowFull(graphicsDevice);
		/* Setting left-top location as parent */
		this.setLocation(parentObj.getBounds().x, parentObj.getBounds().y);

		this.setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back_n.png")));
		this.jTextFieldTendered.requestFocus();
		_logger.debug("POS Transaction");
	}

	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * Sets the static flag and relabels the heading, but leaves field visibility alone; call
	 * setdisable afterwards to show or hide the reference transaction field.
	 */
	public void _setDataForCreditPayMode(boolean storeCreditFlg) {

		isCreditPaymode = storeCreditFlg;
		jLabelCashSale.setText("CREDIT PAY");
	}

	public void _setPrevParent(JFrameParent prevParent) {

		this.prevParent = prevParent;
	}

	/**
	 * Writes the static field, so the split path stays selected for every later instance until it
	 * is reset.
	 */
	public void _setFromSplitTender(boolean fromSplitTender) {

		JFrameCashSale.fromSplitTender = fromSplitTender;
	}

	/**
	 * Shows the reference transaction label and field only in credit pay mode, using the same rule
	 * as the main constructor.
	 */
	public void setdisable() {
		if (isCreditPaymode) {
			jTextFieldReferenceTrans.setVisible(true);
			jLabelReferenceTransaction.setVisible(true);

		} else {
			jTextFieldReferenceTrans.setVisible(false);
			jLabelReferenceTransaction.setVisible(false);
		}
	}

	/**
	 * Loads the total and sets the starting tender. For a sale, "12.50" fills both total and
	 * tendered, so the change is 0.00. For a refund, "-12.50" leaves tendered at 0.00 and puts
	 * "12.50" in change.
	 */
	public void _setData(String strAmount) {
		jTextFieldTotalAmt.setText(strAmount);
		if (refundFlag) {
			jTextFieldTendered.setText("0.00");
			// Drops only the first character, which assumes the minus sign leads the string, as in
			// "-12.50".
			if (strAmount != null && strAmount.trim().length() > 0 && strAmount.indexOf("-") != -1) {
				strAmount = strAmount.substring(1);
			}
			jTextFieldChange.setText(strAmount);
		} else {
			jTextFieldTendered.setText(strAmount);
			jTextFieldChange.setText("0.00");
		}
		jTextFieldTotalAmt.validate();
		jTextFieldTendered.validate();
	}

	/**
	 * With statusCheck true, only refund mode changes anything, and it behaves like _setData. With
	 * statusCheck false, a negative amount such as "-8.00" becomes "8.00" in both total and
	 * tendered, and change is set to 0.00. An amount without a minus leaves total and tendered as
	 * they were. strAmount must be non-null in that branch.
	 */
	public void _setDataCheck(String strAmount, boolean statusCheck) {
		if (statusCheck) {
			if (refundFlag) {
				jTextFieldTotalAmt.setText(strAmount);
				jTextFieldTendered.setText("0.00");
				if (strAmount != null && strAmount.trim().length() > 0 && strAmount.indexOf("-") != -1) {
					strAmount = strAmount.substring(1);
				}
				jTextFieldChange.setText(strAmount);
			}
		} else {
			if (strAmount.indexOf("-") != -1) {
				strAmount = strAmount.substring(1);
				jTextFieldTendered.setText(strAmount);
				jTextFieldTotalAmt.setText(strAmount);
			}
			jTextFieldChange.setText("0.00");
		}
		jTextFieldTotalAmt.validate();
		jTextFieldTendered.validate();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void initComponents() {
		// A missing currency setting becomes an empty string, so the currency labels and the 5
		// button never show "null".
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		if (currency == null) {
			currency = "";
		}
		jPanel1 = new JPanel();
		JLabelamountCurrency = new JLabel();
		JLabelTenderCurrency = new JLabel();
		JLabelChangeCurrency = new JLabel();
		jLabelCashSale = new JLabel();
		jLabelReferenceTransaction = new JLabel();
		jButtonOk = new JButton();
		jButtonCancel = new JButton();
		jTextFieldTotalAmt = new javax.swing.JTextField();
		jLabelSetupFile1 = new javax.swing.JLabel();
		jLabelSetupFile2 = new javax.swing.JLabel();
		jLabelSetupFile3 = new javax.swing.JLabel();
		jTextFieldTendered = new javax.swing.JTextField();
		jTextFieldChange = new javax.swing.JTextField();
		jTextFieldReferenceTrans = new javax.swing.JTextField();
		jButtonLogo = new JButton();

		jButtonDenomination001 = new JButton();
		jButtonDenomination010 = new JButton();
		jButtonDenomination005 = new JButton();
		jButtonDenomination025 = new JButton();
		jButtonDenomination1 = new JButton();
		jButtonDenomination5 = new JButton();
		jButtonDenomination10 = new JButton();
		jButtonDenomination20 = new JButton();
		jButtonDenomination50 = new JButton();
		jButtonDenomination100 = new JButton();
		jButtonReset = new JButton();

		// The window close control does nothing, so the frame is left only through OK, Cancel or
		// the dispose calls in those handlers.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Cash Sale");
		setResizable(false);
		// Layout is null, so every component's position comes from its own setBounds call.
		getContentPane().setLayout(null);

		jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jPanel1.setPreferredSize(new Dimension(100, 100));
		jPanel1.setLayout(null);

		jLabelCashSale.setFont(new java.awt.Font("Arial", 1, 18));
		jLabelCashSale.setText("CASH SALE");
		jPanel1.add(jLabelCashSale);
		jLabelCashSale.setBounds(510, 200, 180, 22);

		ImageIcon OkIcon = new ImageIcon("res/images/ok_but.png");
		jButtonOk.setIcon(OkIcon);
		jButtonOk.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonOk.setMnemonic('5');
		jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonOk.setContentAreaFilled(false);
		jButtonOk.setFocusPainted(false);
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonOk);
		jButtonOk.setBounds(642, 691, 105, 48);

		ImageIcon CancelIcon = new ImageIcon("res/images/cancel_with_okbut_but.png");
		jButtonCancel.setIcon(CancelIcon);
		jButtonCancel.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonCancel.setMnemonic('5');
		jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonCancel.setContentAreaFilled(false);
		jButtonCancel.setFocusPainted(false);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(760, 691, 105, 48);

		JLabelamountCurrency.setFont(new java.awt.Font("Arial", 0, 18));
		JLabelamountCurrency.setText(currency);
		jPanel1.add(JLabelamountCurrency);
		JLabelamountCurrency.setBounds(540, 325, 40, 22);

		jTextFieldTotalAmt.setEditable(false);
		jTextFieldTotalAmt.setFont(new java.awt.Font("Arial", 1, 14));
		jTextFieldTotalAmt.setText("0.00");
		jTextFieldTotalAmt.setBorder(new RoundedCornerBorder());
		jTextFieldTotalAmt.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldTotalAmtKeyPressed(evt);
			}
		});
		jPanel1.add(jTextFieldTotalAmt);
		jTextFieldTotalAmt.setBounds(580, 325, 140, 22);

		// Each denomination button adds the value held in its tooltip text, so changing a tooltip
		// changes the amount that button adds.
		ImageIcon DenominationIcon = new ImageIcon("res/images/01c.png");
		jButtonDenomination001.setIcon(DenominationIcon);
		jButtonDenomination001.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonDenomination001.setMnemonic('5');
		jButtonDenomination001.setToolTipText("0.01");
		jButtonDenomination001.setContentAreaFilled(false);
		jButtonDenomination001.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination001.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination001.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination001);
		jButtonDenomination001.setBounds(380, 480, 74, 74);

		DenominationIcon = new ImageIcon("res/images/05c.png");
		jButtonDenomination005.setIcon(DenominationIcon);
		jButtonDenomination005.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonDenomination005.setMnemonic('5');
		jButtonDenomination005.setToolTipText("0.05");
		jButtonDenomination005.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination005.setContentAreaFilled(false);
		jButtonDenomination005.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination005.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination005);
		jButtonDenomination005.setBounds(470, 480, 74, 74);

		DenominationIcon = new ImageIcon("res/images/10c.png");
		jButtonDenomination010.setIcon(DenominationIcon);
		jButtonDenomination010.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonDenomination010.setMnemonic('5');
		jButtonDenomination010.setToolTipText("0.10");
		jButtonDenomination010.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination010.setContentAreaFilled(false);
		jButtonDenomination010.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination010.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination010);
		jButtonDenomination010.setBounds(560, 480, 74, 74);

		DenominationIcon = new ImageIcon("res/images/25c.png");
		jButtonDenomination025.setIcon(DenominationIcon);
		jButtonDenomination025.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonDenomination025.setMnemonic('5');
		jButtonDenomination025.setToolTipText("0.25");
		jButtonDenomination025.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination025.setContentAreaFilled(false);
		jButtonDenomination025.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination025.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination025);
		jButtonDenomination025.setBounds(650, 480, 74, 74);

		DenominationIcon = new ImageIcon("res/images/1d.png");
		jButtonDenomination1.setIcon(DenominationIcon);
		jButtonDenomination1.setToolTipText("1");
		jButtonDenomination1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination1.setContentAreaFilled(false);
		jButtonDenomination1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination1.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination1);
		jButtonDenomination1.setBounds(260, 580, 85, 70);

		DenominationIcon = new ImageIcon("res/images/5d.png");
		jButtonDenomination5.setIcon(DenominationIcon);
		// The 5 button is the only denomination button that also shows a text label, the currency
		// followed by 5.
		jButtonDenomination5.setText(currency + "5");
		jButtonDenomination5.setToolTipText("5");
		jButtonDenomination5.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination5.setContentAreaFilled(false);
		jButtonDenomination5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination5.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination5);
		jButtonDenomination5.setBounds(365, 580, 80, 70);

		DenominationIcon = new ImageIcon("res/images/10d.png");
		jButtonDenomination10.setIcon(DenominationIcon);
		jButtonDenomination10.setToolTipText("10");
		jButtonDenomination10.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination10.setContentAreaFilled(false);
		jButtonDenomination10.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination10.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination10);
		jButtonDenomination10.setBounds(468, 580, 85, 70);

		DenominationIcon = new ImageIcon("res/images/20d.png");
		jButtonDenomination20.setIcon(DenominationIcon);
		jButtonDenomination20.setToolTipText("20");
		jButtonDenomination20.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination20.setContentAreaFilled(false);
		jButtonDenomination20.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination20.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination20);
		jButtonDenomination20.setBounds(575, 580, 85, 70);

		DenominationIcon = new ImageIcon("res/images/50d.png");
		jButtonDenomination50.setIcon(DenominationIcon);
		jButtonDenomination50.setToolTipText("50");
		jButtonDenomination50.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination50.setContentAreaFilled(false);
		jButtonDenomination50.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination50.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination50);
		jButtonDenomination50.setBounds(680, 580, 85, 70);

		DenominationIcon = new ImageIcon("res/images/100d.png");
		jButtonDenomination100.setIcon(DenominationIcon);
		jButtonDenomination100.setToolTipText("100");
		jButtonDenomination100.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonDenomination100.setContentAreaFilled(false);
		jButtonDenomination100.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateAmount(jButtonDenomination100.getToolTipText());
			}
		});
		jPanel1.add(jButtonDenomination100);
		jButtonDenomination100.setBounds(785, 580, 85, 70);

		DenominationIcon = new ImageIcon("res/images/reset_but.png");
		jButtonReset.setIcon(DenominationIcon);
		jButtonReset.setToolTipText("Reset");
		jButtonReset.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReset.setContentAreaFilled(false);
		jButtonReset.setFocusPainted(false);
		jButtonReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// For a sale, Reset copies the total into tendered so the change returns to zero;
				// for a refund it puts 0.0. In both cases resetFlag is set, so the next
				// denomination press replaces the tendered value instead of adding to it.
				if (!refundFlag) {
					jTextFieldTendered.setText(jTextFieldTotalAmt.getText());
					resetFlag = true;
				} else {
					jTextFieldTendered.setText("0.0");
					resetFlag = true;
				}

			}
		});
		jPanel1.add(jButtonReset);
		jButtonReset.setBounds(880, 691, 90, 45);

		jLabelSetupFile1.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelSetupFile1.setText("TOTAL AMOUNT :");
		jPanel1.add(jLabelSetupFile1);
		jLabelSetupFile1.setBounds(370, 325, 190, 22);

		jLabelSetupFile2.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelSetupFile2.setText("TENDERED :");
		jPanel1.add(jLabelSetupFile2);
		jLabelSetupFile2.setBounds(370, 365, 180, 22);

		jLabelSetupFile3.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelSetupFile3.setText("CHANGE :");
		jPanel1.add(jLabelSetupFile3);
		jLabelSetupFile3.setBounds(370, 405, 160, 22);

		jLabelReferenceTransaction.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelReferenceTransaction.setText("REFERENCE TRANSACTION :");
		jPanel1.add(jLabelReferenceTransaction);
		jLabelReferenceTransaction.setBounds(280, 445, 195, 22);

		JLabelTenderCurrency.setFont(new java.awt.Font("Arial", 0, 18));
		JLabelTenderCurrency.setText(currency);
		jPanel1.add(JLabelTenderCurrency);
		JLabelTenderCurrency.setBounds(540, 365, 40, 22);

		jTextFieldTendered.setFont(new java.awt.Font("Arial", 1, 14));
		jTextFieldTendered.setText("0.00");
		jTextFieldTendered.setBorder(new RoundedCornerBorder());

		// Input method events are passed to a handler whose body is empty.
		jTextFieldTendered.addInputMethodListener(new java.awt.event.InputMethodListener() {
			public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
			}

			public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
				jTextFieldTenderedInputMethodTextChanged(evt);
			}
		});
		jTextFieldTendered.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldTenderedKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt) {
				jTextFieldTenderedKeyReleased(evt);
			}
		});
		jTextFieldTendered.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextFieldTenderedMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldTendered);
		// Keep the change field in step with every edit of the tendered amount
		jTextFieldTendered.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				calculateChange();
			}

			public void insertUpdate(DocumentEvent e) {
				calculateChange();
			}

			public void changedUpdate(DocumentEvent e) {
				calculateChange();
			}

			// JTextField.setText fires a remove and then an insert. During the remove the text is
			// empty, so the length check skips that step and the change reflects the final value.
			// For example, total 12.50 and tendered 20 give df.round(7.5, rounding_2). Text that
			// cannot be parsed, such as "abc", blanks the change field, and OK then rejects it.
			public void calculateChange() {
				if (jTextFieldTotalAmt.getText() != null && jTextFieldTotalAmt.getText().length() > 0
						&& jTextFieldTendered.getText() != null && jTextFieldTendered.getText().length() > 0) {
					try {
						double dblTotalAmount = Double.parseDouble(jTextFieldTotalAmt.getText().toString());
						double dblTenderedAmount = Double.parseDouble(jTextFieldTendered.getText().toString());
						jTextFieldChange.setText(
								df.doubleToString(df.round(dblTenderedAmount - dblTotalAmount, rounding_2)));
					} catch (NumberFormatException e) {
						jTextFieldChange.setText("");
					}
				}
			}
		});
		jTextFieldTendered.setBounds(580, 365, 140, 22);

		JLabelChangeCurrency.setFont(new java.awt.Font("Arial", 0, 18));
		JLabelChangeCurrency.setText(currency);
		jPanel1.add(JLabelChangeCurrency);
		JLabelChangeCurrency.setBounds(540, 405, 40, 22);

		jTextFieldChange.setEditable(false);
		jTextFieldChange.setFont(new java.awt.Font("Arial", 1, 14));
		jTextFieldChange.setText("0.00");
		jTextFieldChange.setBorder(new RoundedCornerBorder());
		jTextFieldChange.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextFieldChangeActionPerformed(evt);
			}
		});
		jTextFieldChange.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldChangeKeyPressed(evt);
			}
		});
		jPanel1.add(jTextFieldChange);
		jTextFieldChange.setBounds(580, 405, 140, 22);

		// Editable reference entry; its visibility depends on the credit pay flag.
		jTextFieldReferenceTrans.setEditable(true);
		jTextFieldReferenceTrans.setFont(new java.awt.Font("Arial", 1, 14));
		jTextFieldReferenceTrans.setText("");
		jPanel1.add(jTextFieldReferenceTrans);
		jTextFieldReferenceTrans.setBounds(530, 445, 140, 22);
		jTextFieldReferenceTrans.setBorder(new RoundedCornerBorder());

		// The merchant logo is loaded from a path relative to the working directory.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(-120, 0, 1024, 768);

		// Adds the company logo at the bottom left; any exception is logged at info level and the
		// screen opens without it.
		try {

			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
				logoIcon = new ImageIcon(alternateImageLocation);

				JButton logoLabel = new JButton();

				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);

			}

		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}
		// Sizes the frame before the pole display is chosen.
		pack();
		// An exchange sale or refund parent lends its pole display, which this frame reuses for all
		// pole messages; with any other parent, or none, the frame opens its own.
		cp = parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).getCustomerPoleDisplay() : new CustomerPoleDisplay();
	}

	/**
	 * Starts true, so the first denomination press replaces the tendered text that _setData
	 * loaded.
	 */
	private boolean resetFlag = true;
	private JButton jButtonCancel;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonOk;
	private javax.swing.JLabel jLabelCashSale;
	private javax.swing.JLabel jLabelReferenceTransaction;
	private javax.swing.JLabel jLabelSetupFile1;
	private javax.swing.JLabel jLabelSetupFile2;
	private javax.swing.JLabel jLabelSetupFile3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextField jTextFieldChange;
	private javax.swing.JTextField jTextFieldTendered;
	public javax.swing.JTextField jTextFieldTotalAmt;
	private javax.swing.JTextField jTextFieldReferenceTrans;

	private javax.swing.JButton jButtonDenomination001;
	private javax.swing.JButton jButtonDenomination005;
	private javax.swing.JButton jButtonDenomination010;
	private javax.swing.JButton jButtonDenomination025;
	private javax.swing.JButton jButtonDenomination1;
	private javax.swing.JButton jButtonDenomination5;
	private javax.swing.JButton jButtonDenomination10;
	private javax.swing.JButton jButtonDenomination20;
	private javax.swing.JButton jButtonDenomination50;
	private javax.swing.JButton jButtonDenomination100;
	private javax.swing.JButton jButtonReset;
	private JLabel JLabelamountCurrency;
	private JLabel JLabelTenderCurrency;
	private JLabel JLabelChangeCurrency;
	// End of variables declaration

	public void calculateAmount(String value) {
		DecimalFormat decimalFormat = new DecimalFormat("#.###");
		if (resetFlag || jTextFieldTendered.getText().trim().length() == 0) {
			Double doubleValue = Double.parseDouble(value);
			jTextFieldTendered.setText(doubleValue.toString());
			resetFlag = false;
		} else {
			Double doubleValue = Double.parseDouble(jTextFieldTendered.getText()) + Double.parseDouble(value);
			jTextFieldTendered.setText(decimalFormat.format(doubleValue).toString());

		}
	}

	private void jTextFieldTenderedKeyReleased(java.awt.event.KeyEvent evt) {
	}

	private void jTextFieldChangeActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void jTextFieldTenderedMouseClicked(java.awt.event.MouseEvent evt) {
		// The on-screen pad only opens when the hardware setting enables it; it is bound to the
		// tendered field and placed at this frame's top-left corner.
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			if (jFrameNumberPad == null) {
				jFrameNumberPad = new JFrameNumberPad(this);
			}

			((JFrameNumberPad) jFrameNumberPad)._setData(jTextFieldTendered);
			jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}

	/**
	 * Rewrites tendered through df.round, recomputes the change, and sends the amounts to the pole
	 * display when change is due. A parse failure puts the total back into tendered, sets change
	 * to 0.00 and shows an error.
	 */
	private void jTextFieldTenderedFocusLost(java.awt.event.FocusEvent evt) {
		boolean lResult = false;
		try {
			double dblTotalAmount = Double.parseDouble(jTextFieldTotalAmt.getText().toString());
			double dblTenderedAmount = Double.parseDouble(jTextFieldTendered.getText().toString());

			jTextFieldTendered.setText(df.doubleToString(df.round(dblTenderedAmount, rounding_2)));
			jTextFieldChange.setText(df.doubleToString(df.round(dblTenderedAmount - dblTotalAmount, rounding_2)));

			if ((df.round(dblTenderedAmount - dblTotalAmount, rounding_2)) > 0 && cp.isPolePresent()) {
				String tot = jTextFieldTotalAmt.getText();
				int lenTot = tot.length();
				// The pole line keeps at most 7 characters of each amount; "1234.567" becomes
				// "1234.56".
				if (lenTot >= 7) {
					tot = tot.substring(0, 7);
				}

				String change = jTextFieldChange.getText();
				int lenChange = change.length();
				if (lenChange >= 7) {
					change = change.substring(0, 7);
				}

				// Queued on the event thread, so the pole display is written after this handler
				// returns.
				EventQueue.invokeLater(new PoleDevicePrinter(cp, "Amount Due :$" + tot, "Cash", "Chg:"+ change));
			}
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
			jTextFieldTendered.setText(jTextFieldTotalAmt.getText().toString());
			jTextFieldChange.setText("0.00");
			lResult = true;
		}
		if (lResult) {
			JOptionPane.showMessageDialog(this, "Enter valid amount", "[POS System] Error ",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Does the same work as the focus-lost handler, but sends the amounts to the pole display
	 * without shortening them.
	 */
	private void jTextFieldTenderedFocusGained(java.awt.event.FocusEvent evt) {
		boolean lResult = false;
		try {
			double dblTotalAmount = Double.parseDouble(jTextFieldTotalAmt.getText().toString());
			double dblTenderedAmount = Double.parseDouble(jTextFieldTendered.getText().toString());
			jTextFieldTendered.setText(df.doubleToString(df.round(dblTenderedAmount, rounding_2)));
			jTextFieldChange.setText(df.doubleToString(df.round(dblTenderedAmount - dblTotalAmount, rounding_2)));

			if ((df.round(dblTenderedAmount - dblTotalAmount, rounding_2)) > 0 && cp.isPolePresent()) {
				EventQueue.invokeLater(new PoleDevicePrinter(cp,
						"Amount Due :$" + jTextFieldTotalAmt.getText(), "Cash", "Chg:" + jTextFieldChange.getText()));
			}

		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
			jTextFieldTendered.setText(jTextFieldTotalAmt.getText().toString());
			jTextFieldChange.setText("0.00");
			lResult = true;
		}
		if (lResult) {
			JOptionPane.showMessageDialog(this, "Enter valid amount", "[POS System] Error ",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	private void jTextFieldTenderedInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
	}

	/**
	 * Runs the OK flow with a null event.
	 */
	public void creditPay() {
		jButtonOkActionPerformed(null);
	}

	/**
	 * Static; OK stores the change message in it, not the tendered figure.
	 */
	public static String tenderedAmt = "";
	/**
	 * Handles OK. When the session has timed out, it shows the login screen and disposes this
	 * frame. Otherwise it takes either the split tender path or the validate-and-save path
	 * described below.
	 */
	private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
		// Marks the exchange parent as paid through this screen; Cancel sets the flag back to
		// false.
		if (parent instanceof JFrameExchangeSale) {
			((JFrameExchangeSale) parent).cashCardPay = true;
		}
		_logger.debug("Performaing Cash Sale");
		this.setAlwaysOnTop(false);
		// Passes this frame to PrintReportString before any save that may print.
		PrintReportString.setFrameParent(this);
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		if (!UserManagement.getInstance().sessionTimedout()) {
			/* Adding amount to mutli_splittender */

			if (prevParent != null && fromSplitTender == true) {
				POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
				double tenderedAmt = Double.parseDouble(jTextFieldTendered.getText());
				double payableAmt = Double.parseDouble(jTextFieldTotalAmt.getText());
				double change = 0.0;
				// For a sale, tendered 20 and payable 12.50 give change 7.5. For a refund, the two
				// are added: tendered 0 and payable -12.50 give -12.5.
				if (tenderedAmt > payableAmt) {
					if(((JFrameExchangeSale) parent).refundFlag)
					{
						change = tenderedAmt + payableAmt;
					}else{
						change = tenderedAmt - payableAmt;
					}
					changeAmt = change + "";
					referenceNumber = jTextFieldReferenceTrans.getText();
					lSplitTenderDetails.setChange(change);
				}

				else {
					// When tendered does not exceed payable, a sale keeps change at 0.0, while a
					// refund still adds the two amounts.
					if(((JFrameExchangeSale) parent).refundFlag){
						change = tenderedAmt + payableAmt;
					}

					changeAmt = change + "";
					referenceNumber = jTextFieldReferenceTrans.getText();
					lSplitTenderDetails.setChange(change);
				}
				lSplitTenderDetails.setPayModeID(9);
				lSplitTenderDetails.setAmount(payableAmt);

				((JFrameMultiSplitTender) prevParent).splitTenderDetailsList.add(lSplitTenderDetails);

				// Shows the split tender frame again before its table and totals are updated.
				prevParent.setVisible(true);
				// When the active gateway matches either of the two named values, or the static
				// payment flag is set, the row gets a fourth empty cell and the Void column gets a
				// button renderer and editor. Otherwise the row has three cells.
				if (((JFrameMultiSplitTender) prevParent).ActivePaymentGateway.equals("PAYGISTIX CLIENT")
						|| ((JFrameMultiSplitTender) prevParent).ActivePaymentGateway.equals("PAYGISTIX")
						|| JFrameExchangeSale.isVnextPaymentEnabled) {
					((JFrameMultiSplitTender) prevParent).rows
						.add(((JFrameMultiSplitTender) prevParent).createVectorRow(new String[] { "Store Credit", "--",
								lDF.format(new Double(String.valueOf(Double.parseDouble(jTextFieldTotalAmt.getText())))), "" }));
					((JFrameMultiSplitTender) prevParent).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
					((JFrameMultiSplitTender) prevParent).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));

				} else {
					((JFrameMultiSplitTender) prevParent).rows
						.add(((JFrameMultiSplitTender) prevParent).createVectorRow(new String[] { "Store Credit", "--",
								lDF.format(new Double(String.valueOf(Double.parseDouble(jTextFieldTotalAmt.getText())))) }));
				}
				((JFrameMultiSplitTender) prevParent).jTableItems.addNotify();
				((JFrameMultiSplitTender) prevParent).jTextFieldProcessedAmt.setText(
						lDF.format((Double.parseDouble(jTextFieldTotalAmt.getText())
								+ Double.parseDouble(((JFrameMultiSplitTender) prevParent).jTextFieldProcessedAmt.getText().trim()))));
				// By this point the processed amount includes this payment, and the remaining
				// amount is total minus processed. For example, a split total of 50.00 with 30.00
				// processed and this payment of 12.50 gives processed 42.50 and remaining 7.50.
				BigDecimal totalprocessedamount;
				((JFrameMultiSplitTender) prevParent).jTextFieldAmount.setText(lDF.format(
						(Double.parseDouble(((JFrameMultiSplitTender) prevParent).jTextFieldTotalAmt.getText())
								- Double.parseDouble(((JFrameMultiSplitTender) prevParent).jTextFieldProcessedAmt.getText().trim()))));

				// BigDecimal compares the two-decimal strings exactly. Processed 50.00 against
				// total 50.00 gives 0, so the split frame saves the transaction.
				totalprocessedamount = new BigDecimal(((JFrameMultiSplitTender) prevParent).jTextFieldProcessedAmt.getText());
				BigDecimal lAmount = new BigDecimal(((JFrameMultiSplitTender) prevParent).jTextFieldTotalAmt.getText());
				int compare = totalprocessedamount.compareTo(lAmount);
				if (compare >= 0) {
					((JFrameMultiSplitTender) prevParent).setVisible(true);
					// Clears the EBT amount only when the parent's class is exactly
					// JFrameExchangeSale; subclasses do not match.
					if ((parent != null) && (parent.getClass().equals(JFrameExchangeSale.class))) {
						((JFrameExchangeSale) parent).ebtProcessedAmount = 0.0;
					}
					((JFrameMultiSplitTender) prevParent).saveTransaction();
				}
				// The frame is hidden here and disposed below.
				this.setVisible(false);
				// Each branch below ends in disposeFrame, so the split path always closes this
				// frame before returning.
				if (cp.isPolePresent()) {
					String pro = ((JFrameMultiSplitTender) prevParent).jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if (lenPro >= 8) {
						pro = pro.substring(0, 8);
					}

					String amt = df.doubleToString(Double.parseDouble(jTextFieldTotalAmt.getText()));
					int lenAmt = amt.length();
					if (lenAmt >= 8) {
						amt = amt.substring(0, 8);
					}
					if (cp != null && cp.isPolePresent()) {
						disposeFrame();
					} else {
						disposeFrame();
					}
				} else {
					disposeFrame();
				}

				// Closes the shared progress dialog before control goes back to the split tender
				// frame.
				CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
				return;
			} /* Adding amount to mutli_splittender - end */ else {

				// Validate-and-save path; the error messages collected in msg are shown together
				// in one dialog.
				ArrayList msg = new ArrayList();
				try {
					double dblTotalAmount = 0, dblTenderedAmount = 0;
					// A trailing decimal point with no digits after it, such as "12.", is
					// rejected. This return exits before the receipt and counter resets below and
					// before the split-button flag is cleared.
					if (jTextFieldTendered.getText().contains(".")) {
						int inputLength = jTextFieldTendered.getText().length();
						int decimalAt = jTextFieldTendered.getText().indexOf(".");
						String fraction = jTextFieldTendered.getText().substring(decimalAt + 1, inputLength);
						if (fraction == null || fraction.trim().length() <= 0) {
							JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
							return;

						}
					}

					// A blank total or tendered field is treated as 0.
					if (jTextFieldTotalAmt.getText() != null && jTextFieldTotalAmt.getText().trim().length() > 0) {
						dblTotalAmount = Double.parseDouble(jTextFieldTotalAmt.getText().toString());
					}
					if (jTextFieldTendered.getText() != null && jTextFieldTendered.getText().trim().length() > 0) {
						dblTenderedAmount = Double.parseDouble(jTextFieldTendered.getText().toString());
					}

					// Rewriting tendered fires the document listener; the next line then sets the
					// change explicitly from the same two numbers.
					jTextFieldTendered.setText(df.doubleToString(df.round(dblTenderedAmount, rounding_2)));
					jTextFieldChange.setText(df.doubleToString(df.round(dblTenderedAmount - dblTotalAmount, rounding_2)));

					// Produces a message only when tendered exceeds the total. Tendered 20 against
					// 12.50 gives "Change Amount: " followed by the currency and 7.50, and only
					// then are the pole display and customer display updated.
					String lBalanceStr = getBalanceMsgString(dblTenderedAmount, dblTotalAmount, 0.00);
					// Stores the message, or null when no change is due, in the static
					// tenderedAmt.
					setTenderedAmt(lBalanceStr);
					if (lBalanceStr != null && lBalanceStr.trim().length() > 0) {
						EventQueue.invokeLater(new PoleDevicePrinterSplitTrans(cp,
								"Amount Due : " + currency+ jTextFieldTotalAmt.getText(), "Cash",
								" Chg:" + jTextFieldChange.getText()));
						// The customer display is a static object on the login frame and is
						// updated only when it exists.
						if(JFrameMainLogin.cdsDisplayObject != null)
						{
							JFrameMainLogin.cdsDisplayObject.setChangeAmount(jTextFieldChange.getText());
						}
					}
					if (jTextFieldTendered.getText() == null || jTextFieldTendered.getText().trim().equals("")) {
						msg.add(ConstantMessages.LESS_TENDER_AMT);
						jTextFieldTendered.requestFocus();
						jTextFieldChange.setText("");
					}
					// A negative change means too little was tendered; for example, 10 against
					// 12.50 gives -2.5 and adds LESS_TENDER_AMT.
					if (jTextFieldChange.getText() == null || jTextFieldChange.getText().trim().equals("")
							|| Double.parseDouble(jTextFieldChange.getText()) < 0) {
						msg.add(ConstantMessages.LESS_TENDER_AMT);
						jTextFieldTendered.requestFocus();
						jTextFieldChange.setText("");
					}

					// When there are errors the frame stays open so the amount can be corrected;
					// nothing is saved.
					if (!msg.isEmpty()) {
						JOptionPane.showMessageDialog(this, msg.toArray(),
								"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					} else {

						// Registers this frame with the transaction factory before any save.
						TransactionFactory.getInstance().setParentCRM(this);
						// A refund parent saves a single tender under pay mode 1 with the tendered
						// amount. On success it starts a new sale, reopens the parent and closes
						// this frame; on failure nothing further happens here.
						if (parent != null && parent instanceof JFrameRefund) {
							if (((JFrameRefund) parent).SaveSale(new Integer(1),
									new Double(Double.parseDouble(jTextFieldTendered.getText())), "", "", "", "", "")) {
								((JFrameRefund) parent).NewSale();
								parent.submitFlag = false;
								((JFrameRefund) parent).setVisible(true);
								((JFrameRefund) parent).setWindowFull(graphicsDevice);
								((JFrameRefund) parent).setCustomFocus();
								disposeFrame();
							}
						} else {
							// Controls both the return navigation and the CRM final tasks further
							// down.
							boolean transactionSaved = false;
							// Coupon path: the payment and the coupon become two tender entries
							// saved together.
							if (mCouponValue > 0.00) {
								ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
								POSTransactionsSplitTenderDetails lSplitDetails = null;
								lSplitDetails = new POSTransactionsSplitTenderDetails();
								// Uses pay mode 9 when the exchange parent reports its store
								// credit flag, and pay mode 1 otherwise.
								if(parent instanceof JFrameExchangeSale && ((JFrameExchangeSale)parent).getCreditStoreFlg()){
									lSplitDetails.setPayModeID(9);
								}
								else{
									lSplitDetails.setPayModeID(1);
								}
								// In a refund, tendered is 0.00, so the amount comes from the
								// change field, which holds the positive payback.
								if(refundFlag){
									lSplitDetails.setAmount(Double.parseDouble(jTextFieldChange.getText()));
								}
								else{
									lSplitDetails.setAmount(Double.parseDouble(jTextFieldTendered.getText()));
								}
								lNewSplitDetails.add(lSplitDetails);
								if (mCouponValue > 0.00) {
									lSplitDetails = new POSTransactionsSplitTenderDetails();
									// Static flag for the exchange frame; it is cleared at the end
									// of this handler.
									JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked = true;
									lSplitDetails.setPayModeID(7);
									lSplitDetails.setAmount(mCouponValue);
									lNewSplitDetails.add(lSplitDetails);
								}
								lSplitDetails = null;
								// An exchange parent saves through SaveExchangeTransaction. Any
								// other parent is cast to JFrameNormalSale, so it must be one.
								if (parent != null && parent instanceof JFrameExchangeSale) {

									if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).SaveSaleExchange(lNewSplitDetails,
												"JFrameCashSale", "", typeOfSale, refundFlag, null, null)) {
										transactionSaved = true;
									}

								} else {
									if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails, "JFrameCashSale", "")) {
										transactionSaved = true;
									}
								}

							} else {
								// Without a coupon, a single tender under pay mode 1 is saved with
								// the tendered amount.
								if (parent != null && parent instanceof JFrameExchangeSale) {
									// The reference number is captured into the static field only
									// in credit pay mode.
									if (isCreditPaymode) {
										referenceNumber = jTextFieldReferenceTrans.getText();
									}
									// The cart id has to reach the save helper before
									// saveSaleExchange runs.
									SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).cartID = cartID;

									if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(
												 1,
												 Double.parseDouble(jTextFieldTendered.getText()), "", "", "", "",
												 null, typeOfSale, 0.0)) {

										transactionSaved = true;
									}


								} else {
									if (((JFrameNormalSale) parent).SaveSale(new Integer(1),
											new Double(Double.parseDouble(jTextFieldTendered.getText())), "", "", "", "",
											null)) {
										transactionSaved = true;
									}
								}
							}
							// After a saved sale, offer to add the customer to the CRM builder
							JFrameCustomer jFrameCustomer = null;
							// After a successful save, the exchange parent's EBT amount is cleared
							// and the pole display's messages are queued.
							if (transactionSaved)
							{
								if ((parent != null) && (parent.getClass().equals(JFrameExchangeSale.class)))
								{
									((JFrameExchangeSale) parent).ebtProcessedAmount = 0.0;
								}
								if (cp != null && cp.isPolePresent())
								{
									EventQueue.invokeLater(new PoleDevicePrintMessages(cp));

								}
								// An exchange parent may prompt to add the customer to the CRM
								// builder before the sale is reset. A normal sale parent goes
								// straight to a new sale, is reopened at this frame's position,
								// and this frame is disposed.
								if (parent != null && parent instanceof JFrameExchangeSale)
								{
									int paymode = 0;
									boolean blnResult = true;
									// A blank customer name on the exchange parent is what allows
									// the CRM prompt.
									String lCustomerName = ((JFrameExchangeSale) parent).jTextFieldCustomer.getText().toString();
									// The first prompt needs a blank name, a parent that has not
									// asked yet, the parent's mailing list flag and CRM enabled.
									// paymode is 0, so its tests hold.
									if (lCustomerName != null && lCustomerName.trim().length()==0 && !((JFrameExchangeSale) parent).fAddCustomerAskedOnce && ((JFrameExchangeSale) parent).compAddToMailingList && paymode != 8 && paymode != 2 && ((JFrameExchangeSale) parent).isCRMEnabled )
									{
										// showConfirmDialog can also return CLOSED_OPTION. That
										// matches neither branch below, which leaves this frame
										// open.
										int answer=JOptionPane.showConfirmDialog(this, "Do you want to add to the CRM Builder?");
										((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
										if (answer == JOptionPane.YES_OPTION)
										{
											blnResult = false;
											((JFrameExchangeSale) parent).submitFlag = false;
											if (!UserManagement.getInstance().sessionTimedout())
											{
												JFrameExchangeSale.isCRMCustomerAdd = true;
												// The first request goes through a rights check. A
												// role without the add-customer right gets the
												// supervisor dialog, and saCSAframeCount is set to 1
												// so the else-if below does not open the customer
												// form while that dialog is pending.
												if(!((JFrameExchangeSale) parent).saAddCustomerFlag && ((JFrameExchangeSale) parent).saCSAframeCount == 0 )
												{
													// Without the add-customer right a supervisor has to confirm
													if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),  Constants.FUNCTION_POS_NSAddCustomer, "6"))
													{
														((JFrameExchangeSale) parent).saCSAframeCount = 1;
														((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
														// This frame stays disabled while the supervisor
														// confirms.
														setEnabled(false);
														ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
														csa.setVisible(true);
														jButtonAddCustomer.setEnabled(true);
														((JFrameExchangeSale) parent).submitFlag = false;
													} else
													{
														// The customer form is bound to the parent's
														// customer name and id fields. This frame is hidden
														// rather than disposed, and the form is later passed
														// to processFinalTasks.
														jFrameCustomer = new JFrameCustomer(this,  graphicsDevice);
														jFrameCustomer.setFormName("jFrameExchangeSale");
														jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
														jFrameCustomer.setVisible(true);
														this.setAlwaysOnTop(false);
														jFrameCustomer.setLocation(getBounds().x, getBounds().y);
														jFrameCustomer.setAlwaysOnTop(true);
														this.setVisible(false);
													}
												}
												else if(((JFrameExchangeSale) parent).saCSAframeCount!=1)
												{
													jFrameCustomer = new JFrameCustomer(this,  graphicsDevice);
													jFrameCustomer.setFormName("jFrameExchangeSale");
													jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
													jFrameCustomer.setVisible(true);
													jFrameCustomer.setLocation(getBounds().x, getBounds().y);
													jFrameCustomer.setAlwaysOnTop(true);
													this.setVisible(false);
												}
											} else {
												// A timed-out session sends the user to the login
												// screen, and this frame is disposed.
												UserManagement.getInstance().reLoginScreen();
												dispose();
											}
										}
										else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION)
										{
											((JFrameExchangeSale) parent).submitFlag = false;
											((JFrameExchangeSale) parent).NewSale();
											// A No or Cancel answer resets the parent for a new
											// sale, clears the coupon flags, recalculates the
											// coupon as 0.00, turns refund mode off and closes
											// this frame.
											parent.submitFlag = false;
											parent.setWindowFull(graphicsDevice);
											parent.setLocation(getBounds().x, getBounds().y);
											parent.setVisible(true);
											JFrameExchangeSale.isCouponVoid = true;
											JFrameExchangeSale.isCouponApplied = false;
											((JFrameExchangeSale) parent).setCustomFocus();
											((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
											((JFrameExchangeSale) parent).setCustomFocus();
											((JFrameExchangeSale) parent).refundFlag = false;
											disposeFrame();
										}
									} else if (((JFrameExchangeSale) parent).isCRMEnabled && lCustomerName != null && lCustomerName.trim().length()==0)
									{
										// The second prompt needs only CRM enabled and a blank
										// name, so it can ask again even after a first prompt. The
										// answers are handled in the same way as above.
										int answer=JOptionPane.showConfirmDialog(this, "Do you want to add to the CRM Builder?");
										((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
										if (answer == JOptionPane.YES_OPTION)
										{
											blnResult = false;
											((JFrameExchangeSale) parent).submitFlag = false;
											if (!UserManagement.getInstance().sessionTimedout())
											{
												JFrameExchangeSale.isCRMCustomerAdd = true;
												if(!((JFrameExchangeSale) parent).saAddCustomerFlag && ((JFrameExchangeSale) parent).saCSAframeCount == 0 )
												{
													// Without the add-customer right a supervisor has to confirm
													if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),  Constants.FUNCTION_POS_NSAddCustomer, "6"))
													{
														((JFrameExchangeSale) parent).saCSAframeCount = 1;
														((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
														setEnabled(false);
														ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
														csa.setVisible(true);
														jButtonAddCustomer.setEnabled(true);
														((JFrameExchangeSale) parent).submitFlag = false;
													} else
													{
														jFrameCustomer = new JFrameCustomer(this,  graphicsDevice);
														jFrameCustomer.setFormName("jFrameExchangeSale");
														jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
														jFrameCustomer.setVisible(true);
														this.setAlwaysOnTop(false);
														jFrameCustomer.setLocation(getBounds().x, getBounds().y);
														jFrameCustomer.setAlwaysOnTop(true);
														this.setVisible(false);
													}
												}
												else if(((JFrameExchangeSale) parent).saCSAframeCount!=1)
												{
													jFrameCustomer = new JFrameCustomer(this,  graphicsDevice);
													jFrameCustomer.setFormName("jFrameExchangeSale");
													jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
													jFrameCustomer.setVisible(true);
													jFrameCustomer.setLocation(getBounds().x, getBounds().y);
													jFrameCustomer.setAlwaysOnTop(true);
													this.setVisible(false);
												}
											} else {
												UserManagement.getInstance().reLoginScreen();
												dispose();
											}
										}
										else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION)
										{
											((JFrameExchangeSale) parent).submitFlag = false;
											((JFrameExchangeSale) parent).NewSale();
											parent.submitFlag = false;
											parent.setWindowFull(graphicsDevice);
											parent.setLocation(getBounds().x, getBounds().y);
											parent.setVisible(true);
											JFrameExchangeSale.isCouponVoid = true;
											JFrameExchangeSale.isCouponApplied = false;
											((JFrameExchangeSale) parent).setCustomFocus();
											((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
											((JFrameExchangeSale) parent).setCustomFocus();
											((JFrameExchangeSale) parent).refundFlag = false;
											disposeFrame();
										}
									} else
									{
										((JFrameExchangeSale) parent).submitFlag = false;
										((JFrameExchangeSale) parent).NewSale();
										// With no prompt due, the parent is reset and shown
										// exactly as after a No answer.
										parent.submitFlag = false;
										parent.setWindowFull(graphicsDevice);
										parent.setLocation(getBounds().x, getBounds().y);
										parent.setVisible(true);
										JFrameExchangeSale.isCouponVoid = true;
										JFrameExchangeSale.isCouponApplied = false;
										((JFrameExchangeSale) parent).setCustomFocus();
										((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
										((JFrameExchangeSale) parent).setCustomFocus();
										((JFrameExchangeSale) parent).refundFlag = false;
										disposeFrame();
									}
								} else {
									((JFrameNormalSale) parent).NewSale();
									parent.submitFlag = false;
									parent.setWindowFull(graphicsDevice);
									parent.setLocation(getBounds().x, getBounds().y);
									parent.setVisible(true);
									((JFrameNormalSale) parent).setCustomFocus();
									disposeFrame();
								}
							} else {
								if (parent != null && parent instanceof JFrameExchangeSale) {
									// After a failed exchange save of type 2, the parent's
									// exchange reference number is deleted before the sale is
									// reset.
									if(typeOfSale == 2){
										String transactionNumber = "";
										transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
										if(transactionNumber != null && transactionNumber.trim().length() >0)
										{
											POSTransaction transactionObjexc = new POSTransaction();
											transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
										}
									}
									((JFrameExchangeSale) parent).NewSale();
									// The failure message is shown after NewSale has already
									// cleared the parent.
									JOptionPane.showMessageDialog(this, "Sorry! Data not saved");
									parent.submitFlag = false;
									parent.setLocation(getBounds().x, getBounds().y);
									parent.setVisible(true);
									parent.setWindowFull(graphicsDevice);
									JFrameExchangeSale.isCouponVoid = true;
									JFrameExchangeSale.isCouponApplied = false;
									((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
									((JFrameExchangeSale) parent).setCustomFocus();
									((JFrameExchangeSale) parent).refundFlag = false;
									disposeFrame();
								} else {
									((JFrameNormalSale) parent).NewSale();
									// A normal sale parent is reset, reopened and focused after
									// the failure message, and this frame is disposed.
									JOptionPane.showMessageDialog(this, "Sorry! Data not saved");
									parent.submitFlag = false;
									parent.setLocation(getBounds().x, getBounds().y);
									parent.setVisible(true);
									parent.setWindowFull(graphicsDevice);
									((JFrameNormalSale) parent).setCustomFocus();
									disposeFrame();
								}
							}

							// Run the CRM final tasks for the saved transaction
							if (transactionSaved) {

								// The CRM final tasks cast parent to JFrameExchangeSale. They use
								// the transaction number that POSTransactionsTableHandler keeps in
								// a static field, and the customer form if one was opened, or the
								// parent otherwise.
								if (((JFrameExchangeSale) parent).isCRMEnabled) {
									if (jFrameCustomer != null) {
										((JFrameExchangeSale) parent).processFinalTasks(
												POSTransactionsTableHandler.transactionNumberForFinalProcess,
												jFrameCustomer);
									} else {
										((JFrameExchangeSale) parent).processFinalTasks(
												POSTransactionsTableHandler.transactionNumberForFinalProcess,
												(JFrameExchangeSale) parent);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception in this path, such as unparseable text, blanks the tendered
					// field and puts the focus back on it so the cashier can enter the amount
					// again.
					_logger.error(e.getMessage(), e);
					JOptionPane.showMessageDialog(this, "Enter valid amount",
							"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					jTextFieldTendered.setText("");
					jTextFieldTendered.requestFocus();
				}
				// Runs after both saved and failed attempts, and after validation errors, but not
				// after the early return at 862.
				EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
				TransactionFactory.getInstance().resetTotalItemSold();
				TransactionFactory.getInstance().voidTotalMaxRefundedQty();
			}
		} else {
			// A timed-out session shows the login screen and closes this frame without saving.
			UserManagement.getInstance().reLoginScreen();
			disposeFrame();
		}

		// Reached by every run except the returns at 850 and 862.
		JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked=false;
	}

	@Override
	public void disposeFrame() {
		// The parent class's disposal runs first, then the window itself is disposed.
		super.disposeFrame();
		dispose();
	}

	private void jTextFieldChangeKeyPressed(java.awt.event.KeyEvent evt) {
	}

	/**
	 * Enter rounds tendered through df.round, recomputes the change, and sends the amounts with
	 * the currency to the pole display when change is due. Invalid text puts the total back into
	 * tendered and shows an error.
	 */
	private void jTextFieldTenderedKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			boolean lResult = false;
			try {
				GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
				String currency = generalSettingsTbHandler.fetchCurrency();
				double dblTotalAmount = Double.parseDouble(jTextFieldTotalAmt.getText().toString());
				double dblTenderedAmount = Double.parseDouble(jTextFieldTendered.getText().toString());
				jTextFieldTendered.setText(df.doubleToString(df.round(dblTenderedAmount, rounding_2)));
				jTextFieldChange.setText(df.doubleToString(df.round(dblTenderedAmount - dblTotalAmount, rounding_2)));

				if ((df.round(dblTenderedAmount - dblTotalAmount, rounding_2)) > 0 && cp.isPolePresent()) {
					EventQueue.invokeLater(new PoleDevicePrinter(cp,
							"Amount Due :" + currency + jTextFieldTotalAmt.getText(), "Cash", "Chg:" + jTextFieldChange.getText()));
				}

			} catch (Exception e) {
				_logger.error(e.getMessage(), e);
				jTextFieldTendered.setText(jTextFieldTotalAmt.getText().toString());
				jTextFieldChange.setText("0.00");
				lResult = true;
			}
			if (lResult) {
				JOptionPane.showMessageDialog(this, "Enter valid amount", "[POS System] Error ",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	private void jTextFieldTotalAmtKeyPressed(java.awt.event.KeyEvent evt) {
	}

	/**
	 * Cancel casts parent to JFrameExchangeSale first, which requires an exchange parent.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		((JFrameExchangeSale) parent).cashCardPay = false;
		// From a split tender, control returns to the split frame, which recalculates its amount,
		// and this frame closes without resetting the parent.
		if (fromSplitTender == true) {
			prevParent.setVisible(true);
			prevParent.setWindowFull(graphicsDevice);
			((JFrameMultiSplitTender) prevParent).setAmount();
			disposeFrame();
			return;
		}

		// Otherwise the parent is shown again and focused. An exchange parent also drops its
		// donation item, leaves refund mode and clears the temporary item details.
		if (!UserManagement.getInstance().sessionTimedout()) {
			this.parent.setVisible(true);
			this.parent.setWindowFull(graphicsDevice);
			if (parent != null && parent instanceof JFrameRefund) {
				((JFrameRefund) parent).setCustomFocus();
			} else if (parent != null && parent instanceof JFrameExchangeSale) {
				((JFrameExchangeSale) parent).setCustomFocus();
				((JFrameExchangeSale) parent).deleteDonationItem();
				((JFrameExchangeSale) parent).refundFlag = false;
				JFrameExchangeSale.truncateTempPosItemDetails();
			} else {
				((JFrameNormalSale) parent).setCustomFocus();
			}

			this.dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

		((JFrameExchangeSale)parent).deleteFee();
		((JFrameExchangeSale)parent).removeEdgeFee();
		// These fee removals and the quick pick reload run after this frame is disposed, on both
		// the live-session and the timed-out path.
		if(((JFrameExchangeSale)parent).quickPickClosedTemporarily){
			((JFrameExchangeSale)parent).loadQuickPickPopup();
		}
	}

	/**
	 * Must be called before OK for the coupon path to be taken; a value of 0 keeps the single cash
	 * tender.
	 */
	public void setCouponValue(double couponValue) {
		this.mCouponValue = couponValue;
	}

	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
		// Acts only when live support is available: it creates the selection window and sets it
		// not visible.
		if (Miscellaneous.isLiveSupportAvailable()) {
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}

	/**
	 * Returns a change message only when pAmt is positive and pAmt plus pProcessedAmt exceeds the
	 * total. For example, 20 + 0 against 12.50 gives "Change Amount: " followed by the currency
	 * and 7.50; otherwise it returns null. OK always passes 0.00 for the processed amount.
	 */
	private String getBalanceMsgString(double pAmt, double pTotalAmt, double pProcessedAmt) {
		String lStr = null;
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		try {
			if (pAmt > 0.0 && (pAmt + pProcessedAmt) > pTotalAmt) {
				lStr = "Change Amount: " + currency + lDF.format((pAmt + pProcessedAmt - pTotalAmt));
			}
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
			lStr = null;
		}
		return lStr;
	}

	/**
	 * Returns the change message from the last OK, or null when no change was due.
	 */
	public static String getTenderedAmt() {
		return tenderedAmt;
	}

	public static void setTenderedAmt(String tenderedAmt) {
		JFrameCashSale.tenderedAmt = tenderedAmt;
	}


}
