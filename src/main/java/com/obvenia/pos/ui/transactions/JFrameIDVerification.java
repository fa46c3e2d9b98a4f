/*
 * Panel that collects ID verification for a JFrameExchangeSale parent while hosted in a JDialog:
 * an ID type, number and date of birth, or one of three checkboxes. Each caret change in the ID
 * field starts a background worker that waits two seconds and then parses swiped card text. The
 * worker fills the form on the event thread. OK validates the input, encrypts manual entries,
 * stores an IDVerification on the parent and closes the dialog. Cancel closes the dialog and
 * removes the last row from the parent's transaction table. The checkbox click handlers keep the
 * three boxes mutually exclusive.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.transactions.IDVerification;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import javax.mail.MessagingException;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to display form for ID Verification
 */
public class JFrameIDVerification extends javax.swing.JPanel 
{
	private JDialog jDialog;
	public JFrameParent parent;
	/**
	 * Set only by OK; after the manual branch, idType, idNumber and dateBirth hold encoded
	 * ciphertext rather than the typed text.
	 */
	private String dateBirth;
	private String idNumber;
	private String verificationType;
	private String idType;

	/**
	 * Once OK sets these, they stay true for this instance; they are copied into the
	 * IDVerification as viewed and notNeeded.
	 */
	private boolean checkNotNeededFlag;
	private boolean checkViewedFlag;
	/**
	 * Static, so every instance shares it; the constructor resets it to false, and it becomes true
	 * only when OK finishes through the prompt path or the verification path.
	 */
	public static boolean preventCancelFlag = false;
	public JFrameIDVerification() {
		initComponents();
	}
	/**
	 * Most recently started card-reading worker; startThread replaces it on each caret change, and
	 * earlier workers keep running until they finish.
	 */
	ThreadCustomerData cThread= null;

	public static final Logger _logger = LoggerFactory.getLogger(JFrameIDVerification.class);
	/**
	 * Creates new form frameIDVerification
	 *
	 * @param dialog
	 * @param jParent
	 */
	public JFrameIDVerification(JDialog dialog, JFrameParent jParent) {
		this.parent = jParent;
		initComponents();
		jDialog = dialog;
		preventCancelFlag = false;
		// Focus starts in the ID field so that a card swipe or a typed number lands there first.
		jIDNumberTextField.requestFocus();
		jIDNumberTextField.requestFocusInWindow();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jLabel1 = new JLabel();
		jiIDTypeComboBox = new JComboBox<String>();
		jLabel2 = new JLabel();
		jIDNumberTextField = new JTextField();
		jLabel3 = new JLabel();
		jDOBTextField = new JTextField();
		jNotNeededCheckBox = new JCheckBox();
		jViewedCheckBox = new JCheckBox();
		jPromptCheckBox = new JCheckBox();
		okButton = new JButton();
		cancelButton = new JButton();

		jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
		jLabel1.setText("ID Type");

		// The selected item's string is what OK encrypts and stores as idType on the manual path.
		jiIDTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "DL", "Passport", "Other" }));	
		
		jLabel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
		jLabel2.setText("ID Number");
		// Every caret movement, including each character a card reader types, starts a new worker
		// through startThread.
		jIDNumberTextField.addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent evt) {

				jIDNumberTextFieldCaretUpdate(evt);
			}
		});
		jIDNumberTextField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt)
			{
				jIDNumberTextFieldKeyPressed(evt);
			}
		});
		
		jLabel3.setFont(new Font("Tahoma", 1, 11)); // NOI18N
		jLabel3.setText("Date Of Birth");
		
		// The placeholder has leading spaces, which is why the DOB handlers and OK compare trimmed
		// text.
		jDOBTextField.setText("   MM/DD/YYYY");
		jDOBTextField.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt){
				jDOBTextFieldMouseClicked(evt);
			}
			
                        });	
		jDOBTextField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt){
				jDOBTextFieldKeyPressed(evt);	
			}
		});

		
		jNotNeededCheckBox.setText("Not Needed");
		jNotNeededCheckBox.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt) {
				jNotNeededCheckBoxMouseClicked(evt);
			}
		});
		
		jViewedCheckBox.setText("Viewed");
		jViewedCheckBox.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt) {
				jViewedCheckBoxMouseClicked(evt);
			}
		});

		
		jPromptCheckBox.setText("Do not prompt me for the rest of this Transaction");	
		jPromptCheckBox.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt)
			{
				jPromptCheckBoxMouseClicked(evt);
				
			}
                       });
	
		

		okButton.setText("Ok");
		// OK starts disabled; a checkbox click, a keypress on a non-empty ID field, or card data
		// being filled in enables it.
		okButton.setEnabled(false);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(55)
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(jPromptCheckBox, Alignment.LEADING)
						.addComponent(jViewedCheckBox, Alignment.LEADING)
						.addComponent(jNotNeededCheckBox, Alignment.LEADING)
						.addGroup(Alignment.LEADING, layout.createSequentialGroup()
							.addGap(77)
							.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
						.addGroup(Alignment.LEADING, layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jiIDTypeComboBox, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
							.addGap(12)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel2)
								.addComponent(jIDNumberTextField, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
							.addGap(13)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel3)
								.addComponent(jDOBTextField, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))))
					.addContainerGap(93, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(35)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel1)
							.addComponent(jLabel3)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jiIDTypeComboBox, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
						.addComponent(jIDNumberTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
						.addComponent(jDOBTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
					.addGap(17)
					.addComponent(jNotNeededCheckBox)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jViewedCheckBox)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jPromptCheckBox)
					.addGap(27)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(cancelButton))
					.addContainerGap(52, Short.MAX_VALUE))
		);
	}  
	/**
	 * Closes the dialog, then removes the last row of the parent's transaction table: with 3 rows,
	 * removeItem(2) is called. The parent must be a JFrameExchangeSale, or the cast throws
	 * ClassCastException.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt)
	{
		jDialog.dispose();
		int rows = ((JFrameExchangeSale) parent).getTransactionTable().getRowCount();
		((JFrameExchangeSale) parent).removeItem(rows - 1);
	}
	 private void okButtonActionPerformed(ActionEvent evt) 
	 {		 
		try{           
                 // Accepts only one or more ASCII letters or digits, so "D1234567" passes while
                 // "D-123" or an empty string fails.
                 String regex="^[a-zA-Z0-9]+$";
                 // The checks run in order when no checkbox is selected: an empty ID is reported
                 // first, then an empty or placeholder DOB. Either failure returns with the dialog
                 // still open.
                 if(!jNotNeededCheckBox.isSelected() && !jViewedCheckBox.isSelected() &&  (jIDNumberTextField.getText().equalsIgnoreCase("") && !jPromptCheckBox.isSelected()) ){
                JOptionPane.showMessageDialog(this, "Please Enter ID Number");
                jIDNumberTextField.requestFocus();
                return;
                            }
                else if(!jNotNeededCheckBox.isSelected() && !jViewedCheckBox.isSelected() && !jPromptCheckBox.isSelected() && (jDOBTextField.getText().equalsIgnoreCase("") || jDOBTextField.getText().trim().equalsIgnoreCase("MM/DD/YYYY"))){
                JOptionPane.showMessageDialog(this, "Please Enter Date Of Birth ");
                jDOBTextField.requestFocus();
                return;
                             }
			// Checkbox priority is Not Needed, then Viewed, then Prompt; the click handlers
			// normally leave at most one of them selected.
			if(jNotNeededCheckBox.isSelected())
			{
				checkNotNeededFlag=true;				
				this.verificationType="NOT_NEEDED";
			}	
			else if (jViewedCheckBox.isSelected())
			 	  {
				         checkViewedFlag = true;
				         verificationType="VIEWED";
			 	  }			
				 	  else if(jPromptCheckBox.isSelected())
					       {
					    	    ((JFrameExchangeSale) parent).flagPreventAgeVerificationPrompt = true;
					        	// The prompt path sets the parent's
					        	// flagPreventAgeVerificationPrompt and closes the dialog without
					        	// building an IDVerification, because the block below skips the
					        	// prompt case.
					        	preventCancelFlag = true;
					    	    jDialog.dispose();
				           }
				     	  else
				     	  {
                            // Manual entry: the ID must pass the alphanumeric regex before
                            // anything is stored, and this branch always sets verificationType to
                            // MANUAL_ENTRY.
                            if (!jIDNumberTextField.getText().matches(regex))
                                {
                    			JOptionPane.showMessageDialog(this, "ID Number should not have special characters. Please remove them and try again.");
                    			jIDNumberTextField.requestFocus();
                    			return;
                                }
                      else{  
                		   				
				// Type, number and DOB are each encrypted and then turned into a string by
				// encodeFromBytes, so the parent receives only encoded values. Any failure jumps
				// to the catch blocks and leaves the dialog open.
				EncryptDecrypt dataStringEncryptAgent = new EncryptDecrypt();
				this.idNumber = jIDNumberTextField.getText();				
				this.dateBirth= jDOBTextField.getText();
				this.idType=jiIDTypeComboBox.getSelectedItem().toString();
				  verificationType="MANUAL_ENTRY";
				this.idType = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(idType));
				this.idNumber = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(idNumber));
				this.dateBirth= ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(dateBirth));
                      }

				}
			// Every path except the prompt reaches the else block and replaces the parent's
			// idVerification. Fields a path never sets are stored as empty strings; Viewed, for
			// example, leaves idNumber, idType and dateBirth null, so all three are stored empty.
			if(jPromptCheckBox.isSelected())
			{
			}
			else
			{			
				((JFrameExchangeSale) parent).idVerification = new IDVerification();
				((JFrameExchangeSale) parent).idVerification.setDateBirth(dateBirth != null? dateBirth :"");
				((JFrameExchangeSale) parent).idVerification.setIdNumber(idNumber != null? idNumber :"");
				((JFrameExchangeSale) parent).idVerification.setIdType(idType != null? idType :"");
				((JFrameExchangeSale) parent).idVerification.setViewed(checkViewedFlag);
				((JFrameExchangeSale) parent).idVerification.setNotNeeded(checkNotNeededFlag);
				((JFrameExchangeSale) parent).idVerification.setVerificationType(verificationType);
				((JFrameExchangeSale) parent).idVerificationFlag = true;
				
				// preventCancelFlag is raised before dispose, so it is already true when the
				// dialog closes through OK.
				preventCancelFlag = true;
				jDialog.dispose();
			}

		} catch (EncryptDecrypt.EncryptionException ex) {
			 // Errors are logged at SEVERE through java.util.logging instead of the class's slf4j
			 // logger, and the user sees no message.
			 java.util.logging.Logger.getLogger(JFrameIDVerification.class.getName()).log(Level.SEVERE, null, ex);
		}catch (MessagingException ex) {
			 java.util.logging.Logger.getLogger(JFrameIDVerification.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			 java.util.logging.Logger.getLogger(JFrameIDVerification.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * keyPressed fires before the key's character is inserted, so clearing the placeholder here
	 * lets the first typed character start an empty field. This comparison ignores case; the mouse
	 * handler below needs an exact match.
	 */
	private void jDOBTextFieldKeyPressed(KeyEvent evt)							    
	{						
		if("MM/DD/YYYY".equalsIgnoreCase(jDOBTextField.getText().trim()))
		{
			jDOBTextField.setText("");			
		}
				
	}
	private void jDOBTextFieldMouseClicked(MouseEvent evt) {							    
		if("MM/DD/YYYY".equals(jDOBTextField.getText().trim()))
		{   jDOBTextField.setText("");  }

	}  
	/**
	 * Exceptions from starting the worker are logged and not rethrown, so a caret update never
	 * fails out of the event handler.
	 */
	private void jIDNumberTextFieldCaretUpdate(CaretEvent evt) 
	{

		try {
			startThread();
			_logger.debug("Inside the jIDNumberTextFieldCaretUpdate :: Card Swapped");
		} catch (Exception ex) {
			_logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * mouseClicked runs after the checkbox has toggled, so isSelected gives the new state.
	 * Selecting Viewed clears the other two boxes and both text fields, and enables OK.
	 * Unselecting it changes nothing, so OK stays enabled.
	 */
	private void jViewedCheckBoxMouseClicked(MouseEvent evt) {
			
		if (jViewedCheckBox.isSelected())
		{
			jiIDTypeComboBox.setSelectedItem("");
			jNotNeededCheckBox.setSelected(false);
			jPromptCheckBox.setSelected(false);
			jIDNumberTextField.setText("");
			jDOBTextField.setText("");
			okButton.setEnabled(true);		
			
		}
	}  
	/**
	 * Same pattern as the Viewed handler: selecting Not Needed clears the other boxes and fields
	 * and enables OK.
	 */
	private void jNotNeededCheckBoxMouseClicked(MouseEvent evt) {
				
		if (jNotNeededCheckBox.isSelected())
		{
			jiIDTypeComboBox.setSelectedItem("");
			jViewedCheckBox.setSelected(false);
			jPromptCheckBox.setSelected(false);
			jIDNumberTextField.setText("");
			jDOBTextField.setText("");
			okButton.setEnabled(true);		
		}
	}  

	 /**
	  * The text is read before the pressed key's character is inserted. On an empty field, the
	  * first key only re-enables the checkboxes, and OK becomes enabled on the next key. Once the
	  * field has text, a keypress clears Not Needed and Viewed but leaves Prompt as it is.
	  */
	 private void jIDNumberTextFieldKeyPressed(KeyEvent evt) {
		 if(!jIDNumberTextField.getText().equalsIgnoreCase(""))
		 {
			jNotNeededCheckBox.setSelected(false);
			jViewedCheckBox.setSelected(false);
			okButton.setEnabled(true);
		 }
			else
			{
				jNotNeededCheckBox.setEnabled(true);
				jViewedCheckBox.setEnabled(true);
			}
	}
	/**
	 * Selecting Prompt clears the other two boxes and both fields, so OK takes the prompt branch.
	 */
	private void jPromptCheckBoxMouseClicked(MouseEvent evt) {				
		if(jPromptCheckBox.isSelected())
		{
			jiIDTypeComboBox.setSelectedItem("");
			jNotNeededCheckBox.setSelected(false);
			jViewedCheckBox.setSelected(false);
			jIDNumberTextField.setText("");
			jDOBTextField.setText("");
			okButton.setEnabled(true);			
		}						
	}  
	// Variables declaration
	private JButton cancelButton;
	private JTextField jDOBTextField;
	private JTextField jIDNumberTextField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JCheckBox jNotNeededCheckBox;
	private JCheckBox jPromptCheckBox;
	private JCheckBox jViewedCheckBox;
	private JComboBox jiIDTypeComboBox;
	private JButton okButton;
	// End of variables declaration   
	
	/**
	 * Waits briefly after the ID field changes, then fills the form from swiped card data.
	 */
	public class ThreadCustomerData extends Thread {

		JFrameIDVerification frame = null;
		int count = 0;

		private ThreadCustomerData(JFrameIDVerification aThis) {
			frame = aThis;
		}

		/**
		 * The two-second sleep gives a card reader time to finish typing before the field is read
		 * once. Text lacking either '%' or '?' is ignored, so plainly typed IDs never reach the
		 * parser.
		 */
		public void run() {

			try {
				_logger.debug("Inside ThreadCustomerData :: run() ");
				sleep(2000);
				// Each worker reads the field into its own variable, so workers started together
				// do not overwrite each other's card data.
				String strTmpCutomer = jIDNumberTextField.getText();
				if (strTmpCutomer.contains("%")
						&& strTmpCutomer.contains("?")) {
					List<String> listCustomerDetails = ConfigurationFactory.getInstance().getCustomerDetailsFromCard(strTmpCutomer);
					_logger.debug("after getting the  CustomerCardInfromation ");
					// The form is filled on the event thread, as Swing requires.
					SwingUtilities.invokeAndWait(() -> setCustomerCardInfromation(listCustomerDetails));

				}

			} catch (Exception ex) {
				// Interrupted sleeps, parse errors and failures thrown inside the event-thread
				// update all end here and are only logged.
				_logger.error("Exception in parsing Customer details" + ex);
			}

		}
	}
	
	/**
	 * Expects at least seven entries: index 5 goes to the ID field and index 6 to the DOB field. A
	 * shorter list throws IndexOutOfBoundsException, which surfaces in the worker's catch. Writing
	 * the ID field moves the caret and starts another worker; that worker does nothing unless the
	 * new text still contains both '%' and '?'.
	 */
	private synchronized void setCustomerCardInfromation(List<String> listCustomerDetails)
	{
		_logger.debug("inside setCustomerCardInfromation ");
		jIDNumberTextField.setText(listCustomerDetails.get(5));
		jDOBTextField.setText(listCustomerDetails.get(6));
		okButton.setEnabled(true);
		jNotNeededCheckBox.setSelected(false);
		jViewedCheckBox.setSelected(false);
		jPromptCheckBox.setSelected(false);
		verificationType="SWIPE";
		_logger.debug("after setting the customer Details");
	}
	

	/**
	 * Called on every caret update. Each call creates and starts a new worker, so a swipe that
	 * types many characters produces many workers. Each one sleeps two seconds before reading the
	 * field.
	 */
	private void startThread() {
		cThread = new ThreadCustomerData(this);
		cThread.start();
		_logger.debug("Inside the jIDNumberTextFieldCaretUpdate :: Card Swapped");
	}

}
