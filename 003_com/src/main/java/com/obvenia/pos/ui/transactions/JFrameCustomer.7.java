package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCustomer extends JFrameParent {

	private JButton jButtonShowTransaction;
	private JLabel jLabelSale;
	private JList mJList;
	private JScrollPane jScrollPane;
	private JScrollPane jScrollPane2;
	Hashtable htstatic = null;
	Hashtable htstaticSelecttedgp = new Hashtable();
	Hashtable htFreQuencyLabel = new Hashtable();

	private String customerEmail = "";
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);
	private JButton jButtonClear;

	public void setCustomFocus() {
	}

	
	/**
	 * Moves the highlighted available groups into the selected list. The entry stays in htstatic,
	 * so moving it back only overwrites the same key.
	 */
	private void jButtonMoveForwardActionPreformed(ActionEvent evt) {

		if (htstaticSelecttedgp != null) {
			Object[] CustStatic1 = jTextCustGroup.getSelectedValues();
			if (CustStatic1 != null && CustStatic1.length > 0) {
				String lstaicCust[] = new String[CustStatic1.length];
				for (int i = 0; i < CustStatic1.length; i++) {
					String CustStatic = (String) CustStatic1[i];
					String lTemp[] = (String[]) (String[]) htstatic.get(CustStatic);
					lstaicCust[i] = lTemp[0];
					htstaticSelecttedgp.put(lTemp[1], lTemp);
					jListModelSelectesStGrp.addElement(lTemp[1]);
					jListModel.removeElement(lTemp[1]);
				}
			}
		}

	}

	/**
	 * Moves the highlighted selected groups back to the available list and drops them from the
	 * selected map.
	 */
	private void jButtonMoveBackwordActionPreformed(ActionEvent evt) {

		if (htstatic != null) {
			Object[] CustStatic1 = jTextStaticSelectedGroup.getSelectedValues();
			if (CustStatic1 != null && CustStatic1.length > 0) {
				String lstaicCust[] = new String[CustStatic1.length];
				for (int i = 0; i < CustStatic1.length; i++) {
					String CustStatic = (String) CustStatic1[i];
					String lTemp[] = (String[]) (String[]) htstaticSelecttedgp.get(CustStatic);
					lstaicCust[i] = lTemp[0];
					htstaticSelecttedgp.remove(lTemp[1]);
					htstatic.put(lTemp[1], lTemp);
					;
					jListModelSelectesStGrp.removeElement(lTemp[1]);
					jListModel.addElement(lTemp[1]);
				}
			}
		}
	}

	/**
	 * Looks up city and state for the zip code on screen. A blank zip returns without a message.
	 */
	private void getCityState() {
		String lZipCode = jTextZipCode.getText().toString();
		if (lZipCode == null || lZipCode.trim().length() <= 0) {
			return;
		}

		// Only the length is checked here, so any five characters pass on to the lookup.
		if (jTextZipCode.getText().length() < 5 || jTextZipCode.getText().length() > 5) {

			JOptionPane.showMessageDialog(this, "Zip code must be 5 digits in length. Please re enter.");
			jTextZipCode.setText("");
			jTextZipCode.requestFocus();

			return;
		}

		String serverDBLocation = null;
		String serverDBName = null;
		String serverDBUserName = null;
		String serverDBPassword = null;
		Properties lProperties = Constants.posConnectionDetails;
		try {
			// Location, name and user name must be present and non-empty; the password may be
			// missing.
			if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0
					|| lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0
					|| lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0) {
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
				return;
			} else {

				// When pos.code.active.key is "YES" (trimmed, any case), the name, user name and
				// password are stored encrypted and are decrypted here. The location is always
				// used as stored.
				if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");

					// The SunJCE provider is registered before decrypting. Adding a provider that
					// is already installed leaves the provider list unchanged.
					java.security.Security.addProvider(new com.sun.crypto.provider.SunJCE());
					serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
				} else {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");
				}
			}
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}

		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		// The slots are positional: server location, name, user, password, merchant, register,
		// zip.
		String[] lRequestData = new String[7];
		lRequestData[0] = serverDBLocation;
		lRequestData[1] = serverDBName;
		lRequestData[2] = serverDBUserName;
		lRequestData[3] = serverDBPassword;
		lRequestData[4] = UserManagement.getInstance().getMerchantID();
		lRequestData[5] = UserManagement.getInstance().getRegisterID();
		lRequestData[6] = jTextZipCode.getText().toString();

		StringBuffer lDataStr = lRequestProcessor.getCityStateStr(lRequestData);
		String[] lTempStr = null;

		if (lDataStr != null && lDataStr.length() > 0) {
			// The reply is split on "#" into zip, city and state; for example "A#B#C" fills the
			// three fields. Only non-blank parts overwrite what is already shown.
			lTempStr = lDataStr.toString().split("#");

			if (lTempStr != null && lTempStr.length > 0) {
				if (lTempStr[0] != null && lTempStr[0].trim().length() > 0)
					jTextZipCode.setText(lTempStr[0]);
				if (lTempStr[1] != null && lTempStr[1].trim().length() > 0)
					jTextCity.setText(lTempStr[1]);
				if (lTempStr[2] != null && lTempStr[2].trim().length() > 0)
					jTextState.setText(lTempStr[2]);
			}
		}

	}

	private void jComboActionPerformed(ActionEvent evt) {
		applyFrequecy();
	}

	/**
	 * The customer row is positional and must have at least 27 entries: 1-8 name and address, 9-10
	 * linked ids, 11-18 contact and dates, 19 go-green flag, 22-23 linked names, 24 comment, 25-26
	 * loyalty flag and points. Loading an existing customer turns the auto-generate checkbox off
	 * and locks it.
	 */
	public void SetCustomerData(String[] pCustomerData) {
		jAutoGenCheckBox.setSelected(false);
		jAutoGenCheckBox.setEnabled(false);
		jTextCustomerNumber.setText((pCustomerData[1] != null && pCustomerData[1].trim().length() > 0) ? (pCustomerData[1].trim()) : "");
		jTextFieldFirstName.setText((pCustomerData[2] != null && pCustomerData[2].trim().length() > 0) ? (pCustomerData[2].trim()) : "");
		jTextLastName.setText((pCustomerData[3] != null && pCustomerData[3].trim().length() > 0) ? (pCustomerData[3].trim()) : "");
		jTextAddress.setText((pCustomerData[4] != null && pCustomerData[4].trim().length() > 0) ? (pCustomerData[4].trim()) : "");
		// A zip code of "0" is shown as blank.
		jTextZipCode.setText((pCustomerData[5] != null && !pCustomerData[5].trim().equals("0") && pCustomerData[5].trim().length() > 0) ? (pCustomerData[5].trim()) : "");
		jTextCity.setText((pCustomerData[6] != null && pCustomerData[6].trim().length() > 0) ? (pCustomerData[6].trim()) : "");
		jTextState.setText((pCustomerData[7] != null && pCustomerData[7].trim().length() > 0) ? (pCustomerData[7].trim()) : "");
		jTextCountry.setText((pCustomerData[8] != null && pCustomerData[8].trim().length() > 0) ? (pCustomerData[8].trim()) : "");

		String linkedCustomerName1 = pCustomerData[22];
		String linkedCustomerName2 = pCustomerData[23];

		String linkedCustomerId1 = pCustomerData[9];
		String linkedCustomerId2 = pCustomerData[10];
		
		setLinkedCustomerId1(linkedCustomerId1);
		setLinkedCustomerId2(linkedCustomerId2);
	
		// The literal text "null" is treated the same as a missing name.
		if (linkedCustomerName1 == null || linkedCustomerName1.equalsIgnoreCase("null")) {
			
			jTextLinkCustid1.setText("");
		} else {
			jTextLinkCustid1.setText((linkedCustomerName1 != null && linkedCustomerName1.trim().length() > 0) ? (linkedCustomerName1.trim()) : "");
		}
		
		if (linkedCustomerName2 == null || linkedCustomerName2.equalsIgnoreCase("null")) {
			
			jTextLinkCustid2.setText("");
		} else {
			jTextLinkCustid2.setText((linkedCustomerName2 != null && linkedCustomerName2.trim().length() > 0) ? (linkedCustomerName2.trim()) : "");
		}

		

		jTextPhone.setText((pCustomerData[11] != null && pCustomerData[11].trim().length() > 0) ? (pCustomerData[11].trim()) : "");
		jTextMobileNo.setText((pCustomerData[12] != null && pCustomerData[12].trim().length() > 0) ? (pCustomerData[12].trim()) : "");
		jTextEmail.setText((pCustomerData[13] != null && pCustomerData[13].trim().length() > 0) ? (pCustomerData[13].trim()) : "");
		jTextDLNumber.setText((pCustomerData[14] != null && pCustomerData[14].trim().length() > 0) ? (pCustomerData[14].trim()) : "");
		jTextDateOfBirth.setText((pCustomerData[15] != null && pCustomerData[15].trim().length() > 0) ? (pCustomerData[15].trim()) : "");
		jTextAnverDate.setText((pCustomerData[16] != null && pCustomerData[16].trim().length() > 0) ? (pCustomerData[16].trim()) : "");
		jTextSpouseName.setText((pCustomerData[17] != null && pCustomerData[17].trim().length() > 0) ? (pCustomerData[17].trim()) : "");
		// Index 14 fills both the DL number and the driving licence fields.
		jTextDrivingLicense.setText((pCustomerData[14] != null && pCustomerData[14].trim().length() > 0) ? (pCustomerData[14].trim()) : "");
		jTextSpousedate.setText((pCustomerData[18] != null && pCustomerData[18].trim().length() > 0) ? (pCustomerData[18].trim()) : "");
		// Keeps the email as loaded so later code can compare it with the field.
		customerEmail = jTextEmail.getText();

		// A blank go-green flag leaves the checkbox as it was.
		if (pCustomerData[19] != null && pCustomerData[19].trim().length() > 0) {
			if (pCustomerData[19].equalsIgnoreCase("Y"))
				jGoGreenCheckBox.setSelected(true);
			else
				jGoGreenCheckBox.setSelected(false);
		}

		jTextAreaComment.setText((pCustomerData[24] != null && pCustomerData[24].trim().length() > 0) ? (pCustomerData[24].trim()) : "");
		// Loyalty is shown only when the flag is "Y" and JFrameExchangeSale.printLoyaltyProgram is
		// set; otherwise these controls are left untouched.
		if (pCustomerData[25] != null && pCustomerData[25].trim().length() > 0 && (pCustomerData[25].trim().equalsIgnoreCase("Y")) && JFrameExchangeSale.printLoyaltyProgram) {
			jChcCheckBoxLoyalty.setSelected(true);
			jTextLoyaltyEarned.setText(pCustomerData[26]);
			jTextLoyaltyEarned.setVisible(true);
		}

	}

	/**
	 * Fills the available static groups. Each row is keyed by its name in data[1], and data[0]
	 * holds the id. Rows without a name are skipped. On empty input the list model is not
	 * replaced, so the previous model is set again.
	 */
	public void SetStaticGroup(String[][] pStaticData) {
		mJList = new JList();

		jTextCustGroup.removeAll();
		if (pStaticData != null && pStaticData.length > 0) {
			jListModel = new DefaultListModel();
			htstatic = new Hashtable();

			for (int i = 0; i < pStaticData.length; i++) {

				String[] data = (String[]) pStaticData[i];

				if (data == null || data.length <= 0 || data[1] == null || data[1].trim().length() <= 0) {
					continue;
				}
				htstatic.put(data[1], data);
				jListModel.addElement(data[1]);

			}
			jScrollPane = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane = new JScrollPane(mJList);
		}

		jTextCustGroup.setModel(jListModel);
	}

	/**
	 * Only the first row is read: sale, transaction and gross margin. A blank value shows as
	 * "N/A".
	 */
	public void SetSaleLevels(String[][] pData) {

		mJList = new JList();

		if (pData != null && pData.length > 0) {
			String lSaleStr = pData[0][0];
			String lTranStr = pData[0][1];
			String lGorssStr = pData[0][2];

			jLabelSale.setText("Sale - " + ((lSaleStr != null && lSaleStr.trim().length() > 0) ? lSaleStr : "N/A") + ", Transaction - "
					+ ((lTranStr != null && lTranStr.trim().length() > 0) ? lTranStr : "N/A") + ", Gross Margin - "
					+ ((lGorssStr != null && lGorssStr.trim().length() > 0) ? lGorssStr : "N/A"));

		} else {
			jLabelSale.setText("Sale - N/A, Transaction - N/A, Gross Margin - N/A");
		}

	}

	/**
	 * Must run after SetStaticGroup, because each selected name is removed from the available
	 * model. Rows here are not checked for null or a missing name.
	 */
	public void SetStaticSelectedGroup(String[][] pStaticData) {

		mJList = new JList();

		jTextStaticSelectedGroup.removeAll();
		if (pStaticData != null && pStaticData.length > 0) {
			jListModelSelectesStGrp = new DefaultListModel();
			htstaticSelecttedgp = new Hashtable();

			for (int i = 0; i < pStaticData.length; i++) {

				String[] data = (String[]) pStaticData[i];

				htstaticSelecttedgp.put(data[1], data);
				jListModelSelectesStGrp.addElement(data[1]);
				jListModel.removeElement(data[1]);
			}
			jScrollPane2 = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane2 = new JScrollPane(mJList);
		}

		jTextStaticSelectedGroup.setModel(jListModelSelectesStGrp);
	}

	/**
	 * The first list entry is a "Name/MIN/MAX" header, so list index i+1 matches row i. The map is
	 * keyed by data[0], holds a "0" placeholder and is not cleared between calls.
	 */
	public void SetFrequencyLabel(String[][] pFReLavelData) {
		mJList = new JList();
		jListModelFrequencyLavel = new DefaultListModel();
		if (pFReLavelData != null && pFReLavelData.length > 0) {
			htFreQuencyLabel.put(("0"), "0");
			jListModelFrequencyLavel.addElement("Name/MIN/MAX");
			for (int i = 0; i < pFReLavelData.length; i++) {

				String[] data = (String[]) pFReLavelData[i];

				htFreQuencyLabel.put(data[0], data);
				jListModelFrequencyLavel.addElement(data[1] + "/" + data[2] + "/" + data[3]);
			}
			jScrollPane2 = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane2 = new JScrollPane(mJList);
		}

		jTextFrequencyLavelGroup.setModel(jListModelFrequencyLavel);
	}

	public void SetStaticGroupSelected(String[] pStaticID) {

		if (pStaticID != null && pStaticID.length > 0) {

			int[] lSelectedindex = { 0, 0 };
			for (int i = 0; i < pStaticID.length; i++) {
			}
			jTextCustGroup.setSelectedIndices(lSelectedindex);
		}
	}

	public void SetFrequencyGroupSelected(String pFreqID) {
	}

	public void SetFrequencyGroup(String[][] pFrequencyData) {
	}

	/**
	 * Hides auto-generate and places the transaction button at fixed pixel bounds. The clear
	 * button is moved to x=170 so the two sit side by side.
	 */
	public void SetTransactionIcon() {
		jAutoGenCheckBox.setVisible(false);
		ImageIcon lShowTransactionImage = new ImageIcon("res/images/cust_view_trans_but.png");
		jButtonShowTransaction.setIcon(lShowTransactionImage);
		jButtonShowTransaction.setText("");
		jButtonShowTransaction.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonShowTransaction.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonShowTransaction.setBorderPainted(false);
		jButtonShowTransaction.setContentAreaFilled(false);
		jButtonShowTransaction.setFocusPainted(false);
		jButtonShowTransaction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonShowTrasactionActionPerformed(evt);
			}
		});
		jPanelCustomer.add(jButtonShowTransaction);
		jButtonShowTransaction.setBounds(300, 675, 111, 70);

		jButtonClear.setBounds(170, 675, 132, 71);

	}

	public void SetFrequencyIconDisabled() {
	}

	private JPanel jPanelCustomer;
	private JTextField jTextCustomerNumber;
	private JTextField jTextDLNumber;
	private JTextField jTextFieldFirstName;
	private JTextField jTextLastName;
	private JTextField jTextAddress;
	private JTextField jTextCountry;
	private JTextField jTextEmail;
	private JTextField jTextPhone;
	private JTextField jTextState;
	private JTextField jTextCity;
	private JTextField jTextZipCode;
	private JTextField jTextLinkCustid1;
	private JTextField jTextLinkCustid2;
	private JTextField jTextMobileNo;
	private JTextField jTextAnverDate;
	private JTextField jTextSpouseName;
	private JTextField jTextSpousedate;
	private JList jTextCustGroup;
	private JList jTextStaticSelectedGroup;
	private JList jTextFrequencyLavelGroup;

	private JCheckBox jAutoGenCheckBox;

	private JCheckBox jGoGreenCheckBox;

	private DefaultListModel jListModel;
	private DefaultListModel jListModelSelectesStGrp;
	private DefaultListModel jListModelFrequencyLavel;

	private JTextArea jTextAreaComment;
	private JTextField jTextDrivingLicense;
	private JTextField jTextDateOfBirth;
	private JCheckBox jChcCheckBoxLoyalty;
	private JTextField jTextLoyaltyEarned;

	/**
	 * The first call sets submitFlag and returns true. Later calls return false for as long as the
	 * flag stays set.
	 */
	public boolean preventReSubmit() {
		if (submitFlag) {
			return false;
		}

		submitFlag = true;
		return true;
	}

	private void jTextPhoneKeyPressed(KeyEvent evt) {
	}

	private void jTextEmailKeyPressed(KeyEvent evt) {
	}

}
