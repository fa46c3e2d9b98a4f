/*
 * Provides the Swing window for creating or editing a service order. In create mode it fills the
 * form from the logged-in customer and the parent sale's cart, and on Save it builds a new Order.
 * In edit mode it shows a stored Order and on Save writes field changes back to it. Addresses,
 * status, totals and notes all go through an OrderService that is created on first use. The fields
 * `order` and `orderItems`, and the Vectors behind two read-only tables, are shared by the load,
 * save, update and remove paths. Callers must call setOperationstatus before populateDefaultFields
 * or loadOrder, because both branch on the mode. After a successful save,
 * showPrintAndCloseDialogBox switches the mode to edit, so a second Save goes through updateOrder.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.orders.model.Address;
import com.obvenia.pos.transactions.orders.model.Order;
import com.obvenia.pos.transactions.orders.model.OrderCustomer;
import com.obvenia.pos.transactions.orders.model.OrderItem;
import com.obvenia.pos.transactions.orders.model.OrderOperationStatus;
import com.obvenia.pos.transactions.orders.model.OrderStatus;
import com.obvenia.pos.transactions.orders.model.OrderType;
import com.obvenia.pos.transactions.orders.service.OrderService;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.common.DatePicker1;
import com.obvenia.pos.ui.utilities.OrderUtilities;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JFrameParent supplies setWindowFull, which customInit uses to size the window to a given screen
 * device.
 */
public class JFrameServiceOrder extends com.obvenia.utilities.JFrameParent {

	/**
	 * This frame is shown again whenever this window closes and is disposed when the session times
	 * out. When its title contains "Exchange Sale" it is cast to JFrameExchangeSale, and
	 * populateDefaultFields always makes that cast to read the cart.
	 */
	private JFrameParent parent;
	/**
	 * Built from the non-blank status names in loadStatusCombo. updateOrder and saveOrder map the
	 * selected name back to an OrderStatus.
	 */
	private ComboBoxModel<String> statusModel;
	/**
	 * In create mode this is taken from the cart; in edit mode it is the very list returned by the
	 * loaded order. removeItem and reloadOrderItems change it in place, and saveOrder and
	 * updateOrder attach it to the order before totals are computed.
	 */
	private List<OrderItem> orderItems;
		
	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}
	/**
	 * Backed by orderItemRows and orderItemColumns. Only five column names exist, but rows added
	 * by loadOrderItems carry a sixth element, the order item ID. The table does not display it,
	 * yet getValueAt(row, 5) still returns it.
	 */
	private DefaultTableModel orderItemTableModel;
	/**
	 * Holds one row per payment transaction number, filled by loadOrderTransactions only for paid
	 * or partially paid orders.
	 */
	private DefaultTableModel orderTransactionsTableModel;
	/**
	 * Do not read this directly; getOrderService creates it on first use.
	 */
	private OrderService _orderService;
	/**
	 * Selects the save path (saveOrder or updateOrder), whether Print is allowed, and how
	 * removeItem and window closing behave.
	 */
	private OrderOperationStatus _operationstatus;
	/**
	 * Replaced by a fresh Order in saveOrder and by the argument in loadOrder. updateOrder creates
	 * an empty one if it is still null. printOrderReceipt prints whatever this holds.
	 */
	private Order order;
	/**
	 * These five package fields are working values set during saveOrder and loadOrder. saveOrder
	 * also keeps the last built addresses here.
	 */
	Address billingAddress;
	Address deliveryAddress;
	String storeName;
	String employeeName;
	OrderCustomer customer;
	/**
	 * Pattern for the "Created On" label: 12-hour clock with an AM/PM marker.
	 */
	String dateFormat = "MM/dd/yyyy hh:mm:ss a";
	/**
	 * Pattern for the delivery date field. The same pattern is used to display that date, to parse
	 * it back in saveOrder, and to seed the date picker in chooseDate.
	 */
	String datePickerFormat = "MM/dd/yyyy";
	String dbDateFormat = "yyyy-MM-dd hh:mm:ss";
	/**
	 * Every formatter is pinned to Locale.US, so month digits and the AM/PM marker do not change
	 * with the machine's default locale.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat(dateFormat,Locale.US);
	SimpleDateFormat datePickerSdf=new SimpleDateFormat(datePickerFormat,Locale.US);
	SimpleDateFormat dbDateFormatSdf=new SimpleDateFormat(dbDateFormat,Locale.US);
	private final static Logger _logger = LoggerFactory.getLogger(JFrameServiceOrder.class);

	private JTextField JTextDeliveryAddressLine2;
	private JButton jButtonChooseDate;
	private JButton jButtonEmail;
	private JButton jButtonPrint;
	private JButton jButtonRemoveSelectedItem;
	private JButton jButtonSave;
	private JCheckBox jCheckBoxSameAsDelivery;
	private JComboBox<String> jComboStatus;
	private JLabel jLabelAddressLine1;
	private JLabel jLabelAddressLine2;
	private JLabel jLabelBillingAddress;
	private JLabel jLabelBillingAddressLine1;
	private JLabel jLabelBillingAddressLine2;
	private JLabel jLabelBillingCity;
	private JLabel jLabelBillingCountry;
	private JLabel jLabelBillingState;
	private JLabel jLabelBillingZip;
	private JLabel jLabelCity;
	private JLabel jLabelCountry;
	private JLabel jLabelCreatedBy;
	private JLabel jLabelCreatedOn;
	private JLabel jLabelCustomer;
	private JLabel jLabelCustomerName;
	private JLabel jLabelDateCreated;
	private JLabel jLabelDeliveryAddress;
	private JLabel jLabelDeliveryDate;
	private JLabel jLabelEmployeeName;
	private JLabel jLabelInternalNotes;
	private JLabel jLabelState;
	private JLabel jLabelStatus;
	private JLabel jLabelStore;
	private JLabel jLabelStoreName;
	private JLabel jLabelZip;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JSeparator jSeparator4;
	private JTabbedPane jTabbedPane1;
	private JTable jTableItems;
	private JTable jTableTransactions;
	private JTextArea jTextAreaInternalNotes;
	private JTextField jTextBillingAddressLine1;
	private JTextField jTextBillingAddressLine2;
	private JTextField jTextBillingCity;
	private JTextField jTextBillingCountry;
	private JTextField jTextBillingState;
	private JTextField jTextBillingZip;
	private JTextField jTextDeliveryAddressLine1;
	private JTextField jTextDeliveryCity;
	private JTextField jTextDeliveryCountry;
	private JTextField jTextDeliveryDate;
	private JTextField jTextDeliveryState;
	private JTextField jTextDeliveryZip;
	/**
	 * Raw Vector of row Vectors. It is shared by reference with orderItemTableModel, so anything
	 * appended here is what the table shows.
	 */
	private Vector orderItemRows;
	private Vector orderItemColumns;
	
	/**
	 * Shared by reference with orderTransactionsTableModel in the same way as orderItemRows.
	 */
	private Vector orderTransactionRows;
	private Vector orderTransactionColumns;
	

    /**
     * Builds only the components, without customInit. Parent and mode stay unset, and main uses
     * this constructor to show the bare form.
     */
    public JFrameServiceOrder() {
        initComponents();
    }
    
	/**
	 * Normal entry point: components are built first because customInit changes their visibility
	 * and fills the status combo.
	 */
	public JFrameServiceOrder(JFrameParent parent,GraphicsDevice device) {
		initComponents();
		customInit(parent,device);
	}
    
	/**
	 * Sizes and positions the window from UISettings, then applies the full-window setting for the
	 * given device, takes over closing, and loads statuses from the service.
	 */
	public void customInit(JFrameParent parent,GraphicsDevice graphicsDevice){
		this.parent=parent;
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
		setWindowFull(graphicsDevice);
		// Replaces the EXIT_ON_CLOSE set in initComponents. Closing then happens only through
		// formWindowClosing, which returns to the parent instead of ending the program.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		jButtonEmail.setVisible(false);
		loadStatusCombo();
	}

	
	/**
	 * Only the create-mode branch does any work; in edit mode the form is filled by loadOrder. The
	 * customer's address goes into the delivery fields and is then mirrored into the billing
	 * fields.
	 */
	public void populateDefaultFields(){		
		if(getOperationstatus().equals(OrderOperationStatus.CREATE_ORDER)){
			String storeName=UserManagement.getStoreName();
			String employeeName=OrderUtilities.getCurrentEmployeeName();
			OrderCustomer customer=OrderUtilities.getCurrentOrderCustomer();
			
			jLabelStoreName.setText(storeName);
			jLabelEmployeeName.setText(employeeName);
			jLabelCustomerName.setText(customer.getFirstName()+" "+customer.getLastName());
			
			jTextDeliveryAddressLine1.setText(customer.getAddressLine1());
			jTextDeliveryCity.setText(customer.getCity());
			jTextDeliveryCountry.setText(customer.getCountry());
			jTextDeliveryState.setText(customer.getState());
			jTextDeliveryZip.setText(customer.getZipCode());
			
			// JCheckBox.setSelected fires no ActionEvent, so the checkbox's action listener would
			// not run here. The mirroring into billing is therefore called directly.
			jCheckBoxSameAsDelivery.setSelected(true);
			toggleBillingAddressSameAsDeliveryAddress(true);
			
			// This assumes the parent is a JFrameExchangeSale whenever an order is being created.
			// Any other parent type throws ClassCastException here.
			orderItems=OrderUtilities.getOrderItemsFromCart((JFrameExchangeSale) parent);
			
			loadOrderItems(orderItems);
			
			// The same moment supplies the created label, e.g. "MM/dd/yyyy hh:mm:ss a", and the
			// default estimated delivery date, i.e. today at day precision.
			Date createdDate=new Date();
			
			try{
				jLabelDateCreated.setText(sdf.format(createdDate));
				jTextDeliveryDate.setText(datePickerSdf.format(createdDate));				
			}catch(Exception ex){
				_logger.error("Unabel to parse date - Exception occurred - "+ex.getMessage());
			}
			
		}else if(getOperationstatus().equals(OrderOperationStatus.EDIT_ORDER)){
			
		}
		
	}
	
	/**
	 * Appends one row per item and never clears the Vector first, so callers that rebuild the
	 * table (removeItem) clear orderItemRows beforehand. A null or empty list adds nothing but
	 * still refreshes the table.
	 */
	private void loadOrderItems(List<OrderItem> orderItems){
		if(orderItems!=null&&orderItems.size()>0){

			for(OrderItem item:orderItems){

				Vector orderItemRow = new Vector();

				orderItemRow.addElement(item.getItemID());
				orderItemRow.addElement(item.getItemName());
				// Unit price and quantity are shown at two decimals, rounding half up, e.g. 3.145
				// becomes 3.15 and 2 becomes 2.00.
				orderItemRow.addElement(item.getUnitPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
				orderItemRow.addElement(item.getQuantity().setScale(2, BigDecimal.ROUND_HALF_UP));
				orderItemRow.addElement(item.getStatus());
				// This sixth element is the hidden order item ID that the Remove Selected handler
				// reads back to find the item.
				orderItemRow.addElement(item.getOrderItemID());

				orderItemRows.add(orderItemRow);

			}
		}
		// Rows went straight into the shared Vector, so the model fired no change event. This call
		// is what the table relies on to redisplay, and it also means the item table listener is
		// not triggered by loading.
		jTableItems.addNotify();
	}
	

	/**
	 * Lazily creates one OrderService and reuses it for every save, update, lookup and receipt in
	 * this window.
	 */
	private OrderService getOrderService(){
		if(_orderService==null){
			_orderService=new OrderService();
		}
		return _orderService;
	}
	
	public void saveOrder(){
		
		OrderService orderService=getOrderService();
		
		//Order creation steps
		/*
		 * 1. Create a delivery address from the delivery details.
		 * 2. If "Same as Delivery Address" is enabled, use the saved address ID for both billing and delivery address.
		 * 3. If "Same as Delivery Address" is not enabled, save the billing and delivery addresses separately.
		 * 4. Add the customer number from the logged in customer.
		 * 5. Add delivery date estimate and status and order type.
		 * 6. Add the employee who created the order.
		 * 7. Add the created date.
		 * 8. Get the order Items that are added for this order.
		 * 9. Calculate order totals.
		 * 10. Add notes for the order.
		 * 11. Save the order and generate the order number.
		 * 12. Offer to print the order receipt.
		 * */
		
		billingAddress=new Address();
		// Both addresses are built fresh from the text fields on every save attempt. When "Same as
		// Delivery Address" is ticked, the billing fields already hold a copy of the delivery
		// fields.
		deliveryAddress=new Address();
		// Store, employee and customer are read again from the current session at save time, not
		// from the labels.
		storeName=UserManagement.getStoreName();
		employeeName=OrderUtilities.getCurrentEmployeeName();
		customer=OrderUtilities.getCurrentOrderCustomer();
		
		billingAddress.setAddress1(jTextBillingAddressLine1.getText());
		billingAddress.setAddress2(jTextBillingAddressLine2.getText());
		billingAddress.setCity(jTextBillingCity.getText());
		billingAddress.setState(jTextBillingState.getText());
		billingAddress.setZip(jTextBillingZip.getText());
		billingAddress.setCountry(jTextBillingCountry.getText());
		
		deliveryAddress.setAddress1(jTextDeliveryAddressLine1.getText());
		deliveryAddress.setAddress2(JTextDeliveryAddressLine2.getText());
		deliveryAddress.setCity(jTextDeliveryCity.getText());
		deliveryAddress.setState(jTextDeliveryState.getText());
		deliveryAddress.setZip(jTextDeliveryZip.getText());
		deliveryAddress.setCountry(jTextDeliveryCountry.getText());
		
		Long billingAddressID=null;
		Long deliveryAddressID=null;
		
		// Delivery is validated before billing, and only one error is shown per attempt. Returning
		// here means nothing has been written yet.
		if(!deliveryAddress.isValid()){
			JOptionPane.showMessageDialog(this, "Invalid Delivery Address","Invalid Address",JOptionPane.ERROR_MESSAGE);
			return;
		}else if(!billingAddress.isValid()){
			JOptionPane.showMessageDialog(this, "Invalid Billing Address","Invalid Address",JOptionPane.ERROR_MESSAGE);
			return;
		}else{
			
			// When ticked, a single address row is saved and both IDs point to it.
			if(jCheckBoxSameAsDelivery.isSelected()){
				billingAddressID=orderService.saveAddress(billingAddress);
				deliveryAddressID=billingAddressID;
			}else{
				// Two address rows are saved. The IDs kept are then read back from the Address
				// objects, not the values returned by saveAddress.
				billingAddressID=orderService.saveAddress(billingAddress);
				deliveryAddressID=orderService.saveAddress(deliveryAddress);
				billingAddressID=billingAddress.getAddressID();
				deliveryAddressID=deliveryAddress.getAddressID();
			}
		}
		
		// Every save starts a new Order, so a second save in create mode would produce another
		// order rather than update this one.
		order=new Order();
		order.setBillingAddressID(billingAddressID);
		order.setDeliveryAddressID(deliveryAddressID);
		// The customer comes from the current order customer held by OrderUtilities, the same
		// source populateDefaultFields used for the labels.
		order.setCustomerID(OrderUtilities.getCurrentOrderCustomer().getCustomerNumber());
		order.setDeliveredTime(null);
		try{
			// The field holds "MM/dd/yyyy", which parses to local midnight of that day. The time
			// is stored in seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000. A parse
			// failure is logged and the estimated time is left unset.
			Date estimatedDate = datePickerSdf.parse(jTextDeliveryDate.getText());
			java.sql.Timestamp timeStamp=new java.sql.Timestamp( estimatedDate.getTime());
			order.setEstimatedDeliveryTime(timeStamp.getTime()/1000);
		}catch(Exception ex){
			_logger.error("Exception while parsing date"+ex.getMessage());
		}
		order.setDeliveryMode(null);
		order.setEmployeeID(OrderUtilities.getCurrentEmployeeID());
		try{
			// currentTimeMillis()/1000 gives epoch seconds. Wrapping that number in a Timestamp
			// and calling getTime returns it unchanged, so the stored string is seconds, e.g.
			// "1700000000"; loadOrder multiplies it by 1000 to display it.
			order.setOrderTime(String.valueOf(new java.sql.Timestamp(System.currentTimeMillis()/1000).getTime()).toString());
		}catch(Exception ex){
			_logger.error("Exception while parsing date"+ex.getMessage());
		}
		// The selected combo name is looked up by name. When nothing is selected, the status named
		// "Initiated" is used.
		if(jComboStatus.getSelectedItem()!=null){
			OrderStatus status=getOrderService().getOrderDBHelper().getOrderStatusByStatusName(jComboStatus.getSelectedItem().toString());
			order.setStatus(status);
		}else{
			OrderStatus status=getOrderService().getOrderDBHelper().getOrderStatusByStatusName("Initiated");
			order.setStatus(status);
		}
		
		// Every order from this window is typed "Service".
		OrderType orderType=new OrderType();
		orderType.setOrderType("Service");
		order.setOrderType(orderType);
		// The list is attached by reference, so totals are computed over exactly the items shown
		// in the table.
		order.setItems(orderItems);
		
		calculateOrderTotals(order);

		order.setModifiedBy(OrderUtilities.getCurrentEmployeeID());
		order.setNotes(jTextAreaInternalNotes.getText());
		
		// A null ID means the save did not produce an order. No dialog is shown then, and the
		// window stays in create mode.
		Long savedOrderID=orderService.saveOrder(order, true);
		
		if(savedOrderID!=null){
			// The dialog switches the window to edit mode, so later Save and Print actions work on
			// this stored order.
			order.setOrderID(savedOrderID);
			showPrintAndCloseDialogBox("Order Created Successfully with Order Number : "+savedOrderID);
		}
		
	}
	

	
	/**
	 * Writes form changes back to `order` and persists it. Each stored address field is
	 * overwritten when it is blank, or when it differs from the text field ignoring case. So "Main
	 * St" stored against "main st" typed is kept as is.
	 */
	public void updateOrder(){
		if(order==null){
			order=new Order();				
		}

		// A blank or missing selection leaves the order's current status untouched.
		if(jComboStatus.getSelectedItem()!=null&&jComboStatus.getSelectedItem().toString().trim().length()>0){
			OrderStatus status=getOrderService().getOrderDBHelper().getOrderStatusByStatusName(jComboStatus.getSelectedItem().toString());
			order.setStatus(status);
		}
		
		// When ticked, only the delivery fields are used, and both the billing and delivery IDs
		// end up pointing at one address row.
		if(jCheckBoxSameAsDelivery.isSelected()){
			//If same as delivery address. Load the address from delivery address field and compare with DB and update
			
			Address address=getOrderService().getOrderDBHelper().getAddressById(order.getDeliveryAddressID());

			if(address!=null){
		
				if((address.getAddress1()!=null&&address.getAddress1().trim().length()>0)){
					if(!address.getAddress1().equalsIgnoreCase(jTextDeliveryAddressLine1.getText())){
						address.setAddress1(jTextDeliveryAddressLine1.getText());
					}
				}else{
					address.setAddress1(jTextDeliveryAddressLine1.getText());
				}

				if((address.getAddress2()!=null&&address.getAddress2().trim().length()>0)){
					if(!address.getAddress2().equalsIgnoreCase(JTextDeliveryAddressLine2.getText())){
						address.setAddress2(JTextDeliveryAddressLine2.getText());
					}
				}else{
					address.setAddress2(JTextDeliveryAddressLine2.getText());
				}
				
				if((address.getCity()!=null&&address.getCity().trim().length()>0)){
					if(!address.getCity().equalsIgnoreCase(jTextDeliveryCity.getText())){
						address.setCity(jTextDeliveryCity.getText());
					}
				}else{
					address.setCity(jTextDeliveryCity.getText());
				}
				
				if((address.getState()!=null&&address.getState().trim().length()>0)){
					if(!address.getState().equalsIgnoreCase(jTextDeliveryState.getText())){
						address.setState(jTextDeliveryState.getText());
					}
				}else{
					address.setState(jTextDeliveryState.getText());
				}
				
				if((address.getCountry()!=null&&address.getCountry().trim().length()>0)){
					if(!address.getCountry().equalsIgnoreCase(jTextDeliveryCountry.getText())){
						address.setCountry(jTextDeliveryCountry.getText());
					}
				}else{
					address.setCountry(jTextDeliveryCountry.getText());
				}
				
				if((address.getZip()!=null&&address.getZip().trim().length()>0)){
					if(!address.getZip().equalsIgnoreCase(jTextDeliveryZip.getText())){
						address.setZip(jTextDeliveryZip.getText());
					}
				}else{
					address.setZip(jTextDeliveryZip.getText());
				}
				
				// The order IDs are repointed only when updateAddress reports success; otherwise
				// they keep their previous values.
				if(getOrderService().updateAddress(address)){
					order.setBillingAddressID(address.getAddressID());
					order.setDeliveryAddressID(address.getAddressID());
				}
				
				
			}else{
				//If didnt find any address with that address ID. Create a new address from the delivery address panel fields
				_logger.debug("Receieved delivery address is null. So creating a new address.");
				// No stored row exists for the delivery ID, so a new address is saved. Both IDs
				// take its ID unless the save returned null.
				address=new Address();
				
				address.setAddress1(jTextDeliveryAddressLine1.getText());
				address.setAddress2(JTextDeliveryAddressLine2.getText());
				address.setCity(jTextDeliveryCity.getText());
				address.setState(jTextDeliveryState.getText());
				address.setCountry(jTextDeliveryCountry.getText());
				address.setZip(jTextDeliveryZip.getText());

				Long savedAddressID=getOrderService().saveAddress(address);
				
				if(savedAddressID!=null){
					order.setBillingAddressID(savedAddressID);
					order.setDeliveryAddressID(savedAddressID);
				}
				
			}
			
		}else{
			//If not same as delivery address. Load the address from delivery address field and compare with DB,
			//And load the address from billing address field and compare with DB.
			
			Address deliveryAddress=getOrderService().getOrderDBHelper().getAddressById(order.getDeliveryAddressID());

			// In the separate-address branch a missing stored row is skipped; no new address is
			// created for delivery or billing here.
			if(deliveryAddress!=null){
		
				if((deliveryAddress.getAddress1()!=null&&deliveryAddress.getAddress1().trim().length()>0)){
					if(!deliveryAddress.getAddress1().equalsIgnoreCase(jTextDeliveryAddressLine1.getText())){
						deliveryAddress.setAddress1(jTextDeliveryAddressLine1.getText());
					}
				}else{
					deliveryAddress.setAddress1(jTextDeliveryAddressLine1.getText());
				}

				if((deliveryAddress.getAddress2()!=null&&deliveryAddress.getAddress2().trim().length()>0)){
					if(!deliveryAddress.getAddress2().equalsIgnoreCase(JTextDeliveryAddressLine2.getText())){
						deliveryAddress.setAddress2(JTextDeliveryAddressLine2.getText());
					}
				}else{
					deliveryAddress.setAddress2(JTextDeliveryAddressLine2.getText());
				}
				
				if((deliveryAddress.getCity()!=null&&deliveryAddress.getCity().trim().length()>0)){
					if(!deliveryAddress.getCity().equalsIgnoreCase(jTextDeliveryCity.getText())){
						deliveryAddress.setCity(jTextDeliveryCity.getText());
					}
				}else{
					deliveryAddress.setCity(jTextDeliveryCity.getText());
				}
				
				if((deliveryAddress.getState()!=null&&deliveryAddress.getState().trim().length()>0)){
					if(!deliveryAddress.getState().equalsIgnoreCase(jTextDeliveryState.getText())){
						deliveryAddress.setState(jTextDeliveryState.getText());
					}
				}else{
					deliveryAddress.setState(jTextDeliveryState.getText());
				}
				
				if((deliveryAddress.getCountry()!=null&&deliveryAddress.getCountry().trim().length()>0)){
					if(!deliveryAddress.getCountry().equalsIgnoreCase(jTextDeliveryCountry.getText())){
						deliveryAddress.setCountry(jTextDeliveryCountry.getText());
					}
				}else{
					deliveryAddress.setCountry(jTextDeliveryCountry.getText());
				}
				
				if((deliveryAddress.getZip()!=null&&deliveryAddress.getZip().trim().length()>0)){
					if(!deliveryAddress.getZip().equalsIgnoreCase(jTextDeliveryZip.getText())){
						deliveryAddress.setZip(jTextDeliveryZip.getText());
					}
				}else{
					deliveryAddress.setZip(jTextDeliveryZip.getText());
				}
				
				// The ID is reassigned from the fetched row only after a successful update, the
				// same way as for the shared address.
				if(getOrderService().updateAddress(deliveryAddress)){
					order.setDeliveryAddressID(deliveryAddress.getAddressID());
				}
				
			}
			
			// Billing is looked up by the order's own billing ID, independently of the delivery
			// lookup above.
			Address billingAddress=getOrderService().getOrderDBHelper().getAddressById(order.getBillingAddressID());

			if(billingAddress!=null){
		
				if((billingAddress.getAddress1()!=null&&billingAddress.getAddress1().trim().length()>0)){
					if(!billingAddress.getAddress1().equalsIgnoreCase(jTextBillingAddressLine1.getText())){
						billingAddress.setAddress1(jTextBillingAddressLine1.getText());
					}
				}else{
					billingAddress.setAddress1(jTextBillingAddressLine1.getText());
				}

				if((billingAddress.getAddress2()!=null&&billingAddress.getAddress2().trim().length()>0)){
					if(!billingAddress.getAddress2().equalsIgnoreCase(jTextBillingAddressLine2.getText())){
						billingAddress.setAddress2(jTextBillingAddressLine2.getText());
					}
				}else{
					billingAddress.setAddress2(jTextBillingAddressLine2.getText());
				}
				
				if((billingAddress.getCity()!=null&&billingAddress.getCity().trim().length()>0)){
					if(!billingAddress.getCity().equalsIgnoreCase(jTextBillingCity.getText())){
						billingAddress.setCity(jTextBillingCity.getText());
					}
				}else{
					billingAddress.setCity(jTextBillingCity.getText());
				}
				
				if((billingAddress.getState()!=null&&billingAddress.getState().trim().length()>0)){
					if(!billingAddress.getState().equalsIgnoreCase(jTextBillingState.getText())){
						billingAddress.setState(jTextBillingState.getText());
					}
				}else{
					billingAddress.setState(jTextBillingState.getText());
				}
				
				if((billingAddress.getCountry()!=null&&billingAddress.getCountry().trim().length()>0)){
					if(!billingAddress.getCountry().equalsIgnoreCase(jTextBillingCountry.getText())){
						billingAddress.setCountry(jTextBillingCountry.getText());
					}
				}else{
					billingAddress.setCountry(jTextBillingCountry.getText());
				}
				
				if((billingAddress.getZip()!=null&&billingAddress.getZip().trim().length()>0)){
					if(!billingAddress.getZip().equalsIgnoreCase(jTextBillingZip.getText())){
						billingAddress.setZip(jTextBillingZip.getText());
					}
				}else{
					billingAddress.setZip(jTextBillingZip.getText());
				}
				
				if(getOrderService().updateAddress(billingAddress)){
					order.setBillingAddressID(billingAddress.getAddressID());
				}
				
			}
		}
		
		// The current list is reattached and totals recomputed, so item removals and quantity
		// changes affect the stored totals.
		order.setItems(getOrderItems());
		
		calculateOrderTotals(order);
						
		// Stored notes are replaced when they differ from the field after trimming and ignoring
		// case; clearing the field therefore stores an empty string. When nothing was stored,
		// blank text is not saved.
		if((order.getNotes()!=null&&order.getNotes().trim().length()>0)){
			if(!order.getNotes().trim().equalsIgnoreCase(jTextAreaInternalNotes.getText().trim())){
				order.setNotes(jTextAreaInternalNotes.getText());
			}
		}else if(jTextAreaInternalNotes.getText().trim().length()>0){
			order.setNotes(jTextAreaInternalNotes.getText());
		}
		
		// On success the same Print/Close dialog as for creation is shown. On failure only a
		// message appears and the form keeps its edits.
		boolean isOrderUpdated=getOrderService().updateOrder(order);

		if(isOrderUpdated){
			showPrintAndCloseDialogBox("Order updated successfully.");
		}else{
			JOptionPane.showMessageDialog(this, "Failed to update order.");
		}
		
	}
	/**
	 * Asks the service to render the current order as receipt text, then passes it to the printer
	 * helper with this frame as the parent. The Print button reaches this only in edit mode, after
	 * an order exists.
	 */
	public void printOrderReceipt(){
		String orderReceipt=getOrderService().getOrderReceiptForSecondaryPrinter(order,false);
		PrintReportString posPrinting=new PrintReportString();
		posPrinting.frameParent=this;
		posPrinting.writeAdditionalReceipt(orderReceipt);
		posPrinting.additionalPrintReceipt();
	}
	
	
	public OrderOperationStatus getOperationstatus() {
		return _operationstatus;
	}

	/**
	 * The value must not be null, because it is compared immediately. The title is the only
	 * visible sign of the mode.
	 */
	public void setOperationstatus(OrderOperationStatus _operationstatus) {
		this._operationstatus = _operationstatus;
		if(_operationstatus.equals(OrderOperationStatus.EDIT_ORDER)){
			this.setTitle("Edit Service Order");
		}else{
			this.setTitle("Create Service Order");
		}
	}
	
	/**
	 * Fills every control from a stored order. The customer comes from the order, but store and
	 * employee labels show the current session's values. Item and transaction rows are appended,
	 * so the tables are expected to be empty.
	 */
	public void loadOrder(Order order){
		
		this.order=order;
		customer=OrderUtilities.getOrderCustomer(order.getCustomerID());
		storeName=UserManagement.getStoreName();
		employeeName=OrderUtilities.getCurrentEmployeeName();
		
		jLabelCustomerName.setText(customer.getFirstName()+" "+customer.getLastName());
		jLabelStoreName.setText(storeName);
		jLabelEmployeeName.setText(employeeName);
	
		// The status is matched by code against the status table, then selected in the combo by
		// its display name.
		OrderStatus status=getOrderService().getOrderDBHelper().getOrderStatusByStatusCode(order.getStatus().getStatusCode());
		jComboStatus.setSelectedItem(status.getStatus());
				
		try{
			// orderTime holds epoch seconds as text, so multiplying by 1000 restores milliseconds,
			// e.g. "1700000000" becomes 1,700,000,000,000 ms. Non-numeric text throws, and the
			// label then shows the raw string.
			Timestamp time = new Timestamp(Long.valueOf(order.getOrderTime()));
			Date createdDate=new Date(time.getTime()*1000);
			String createdDateString=sdf.format(createdDate);
			
			jLabelDateCreated.setText(createdDateString);

		}catch(Exception ex){
			_logger.error("Unable to parse created date - Exception occurred.");
			jLabelDateCreated.setText(order.getOrderTime());
		}
		
		// Equal non-null billing and delivery IDs mean one shared row. Loading it ticks the
		// checkbox, which copies delivery into billing and locks the billing fields. If the row is
		// not found, the fields and checkbox stay as they were.
		if(order.getBillingAddressID()!=null&&order.getDeliveryAddressID()!=null&&order.getBillingAddressID().equals(order.getDeliveryAddressID())){
			Address address=getOrderService().getOrderDBHelper().getAddressById(order.getDeliveryAddressID());

			if(address!=null){
				
				jTextDeliveryAddressLine1.setText(address.getAddress1());
				JTextDeliveryAddressLine2.setText(address.getAddress2());
				jTextDeliveryCity.setText(address.getCity());
				jTextDeliveryCountry.setText(address.getCountry());
				jTextDeliveryState.setText(address.getState());
				jTextDeliveryZip.setText(address.getZip());
				
				jCheckBoxSameAsDelivery.setEnabled(true);
				jCheckBoxSameAsDelivery.setSelected(true);
				toggleBillingAddressSameAsDeliveryAddress(true);

			}
		}else{

			if(order.getDeliveryAddressID()!=null){
				Address deliveryAddress=getOrderService().getOrderDBHelper().getAddressById(order.getDeliveryAddressID());

				if(deliveryAddress!=null){
					
					jTextDeliveryAddressLine1.setText(deliveryAddress.getAddress1());
					JTextDeliveryAddressLine2.setText(deliveryAddress.getAddress2());
					jTextDeliveryCity.setText(deliveryAddress.getCity());
					jTextDeliveryCountry.setText(deliveryAddress.getCountry());
					jTextDeliveryState.setText(deliveryAddress.getState());
					jTextDeliveryZip.setText(deliveryAddress.getZip());
					
				}
			}
			
			// This lookup runs even when the billing ID is null, but its result is only used when
			// the ID is non-null.
			Address billingAddress=getOrderService().getOrderDBHelper().getAddressById(order.getBillingAddressID());
			
			if(order.getBillingAddressID()!=null&&billingAddress!=null){
				jTextBillingAddressLine1.setText(billingAddress.getAddress1());
				jTextBillingAddressLine2.setText(billingAddress.getAddress2());
				jTextBillingCity.setText(billingAddress.getCity());
				jTextBillingCountry.setText(billingAddress.getCountry());
				jTextBillingState.setText(billingAddress.getState());
				jTextBillingZip.setText(billingAddress.getZip());
			}
			
		}
		
		jTextAreaInternalNotes.setText(order.getNotes());

		// orderItems now refers to the order's own list, so removeItem and reloadOrderItems change
		// order.getItems() directly.
		this.setOrderItems(order.getItems());
		// Stored in seconds like orderTime, so it is multiplied by 1000 before formatting as
		// "MM/dd/yyyy". A failure empties the field.
		if(order.getEstimatedDeliveryTime()!=null){
			try{
				
				Timestamp time = new Timestamp(order.getEstimatedDeliveryTime());
				Date date=new Date(time.getTime()*1000);
				jTextDeliveryDate.setText(datePickerSdf.format(date));
			}catch(Exception ex){
				_logger.error("Unable to parse date - Exception occurred - "+ex.getMessage());
				jTextDeliveryDate.setText("");
			}
		}
						
		// Each item is completed via OrderUtilities before its row is built, so the table can show
		// names and prices the stored item may lack.
		if(order.getItems()!=null&&order.getItems().size()>0){
			
			for(OrderItem item:order.getItems()){
				OrderUtilities.addMissingItemDetails(item);
			}
			loadOrderItems(order.getItems());
		}
		// The comparison ignores case. Only "Paid" and "Partially Paid" orders list their payment
		// transactions.
		if(order.getPaymentStatus().equalsIgnoreCase("Paid")||order.getPaymentStatus().equalsIgnoreCase("Partially Paid")){
			loadOrderTransactions(order);
		}
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings({ "unused", "static-access" })
	private void initComponents() {

        jPanel1 = new JPanel();
        jLabelStore = new JLabel();
        jLabelStoreName = new JLabel();
        jLabelCustomer = new JLabel();
        jLabelCustomerName = new JLabel();
        jPanel2 = new JPanel();
        jLabelCreatedBy = new JLabel();
        jLabelEmployeeName = new JLabel();
        jLabelCreatedOn = new JLabel();
        jLabelDateCreated = new JLabel();
        jPanel3 = new JPanel();
        jLabelDeliveryDate = new JLabel();
        // The field is declared as JTextField but must stay an RCObservingTextField, because the
        // Choose Date handler casts it back for the date picker.
        jTextDeliveryDate = new RCObservingTextField();
        jButtonChooseDate = new JButton();
        jLabelStatus = new JLabel();
        jComboStatus = new JComboBox<String>();
        jSeparator1 = new JSeparator();
        jPanel9 = new JPanel();
        jButtonSave = new JButton();
        jButtonPrint = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel6 = new JPanel();
        jPanel4 = new JPanel();
        jTextDeliveryAddressLine1 = new JTextField();
        JTextDeliveryAddressLine2 = new JTextField();
        jTextDeliveryCity = new JTextField();
        jTextDeliveryState = new JTextField();
        jTextDeliveryCountry = new JTextField();
        jTextDeliveryZip = new JTextField();
        jLabelAddressLine1 = new JLabel();
        jLabelAddressLine2 = new JLabel();
        jLabelCity = new JLabel();
        jLabelCountry = new JLabel();
        jLabelState = new JLabel();
        jLabelZip = new JLabel();
        jPanel7 = new JPanel();
        jLabelInternalNotes = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextAreaInternalNotes = new JTextArea();
        jPanel5 = new JPanel();
        jTextBillingAddressLine1 = new JTextField();
        jTextBillingAddressLine2 = new JTextField();
        jTextBillingCity = new JTextField();
        jTextBillingState = new JTextField();
        jTextBillingCountry = new JTextField();
        jTextBillingZip = new JTextField();
        jLabelBillingAddressLine1 = new JLabel();
        jLabelBillingAddressLine2 = new JLabel();
        jLabelBillingCity = new JLabel();
        jLabelBillingCountry = new JLabel();
        jLabelBillingState = new JLabel();
        jLabelBillingZip = new JLabel();
        jLabelDeliveryAddress = new JLabel();
        jLabelBillingAddress = new JLabel();
        jCheckBoxSameAsDelivery = new JCheckBox();
        jSeparator3 = new JSeparator();
        jSeparator4 = new JSeparator();
        jPanel8 = new JPanel();
        jScrollPane2 = new JScrollPane();
        
        // The Vectors are created before the model because setDataVector keeps them by reference.
        // Later appends to orderItemRows therefore show up in the table without touching the
        // model.
        orderItemRows= new Vector();
        orderItemColumns = new Vector();    
        // Only five names are given, so the sixth element that loadOrderItems adds to each row
        // stays hidden.
        String[] orderItemColumnNames = {"ItemID","Item Name","Unit Price","Quantity","Status"};
        addOrderItemColumns(orderItemColumnNames);
        
        // Cells are never editable, so the model listener added later fires only for programmatic
        // model changes, not for user typing.
        orderItemTableModel=new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;//This causes all cells to be not editable
            }
        } ;
        
        orderItemTableModel.setDataVector(orderItemRows, orderItemColumns);
        
        jTableItems = new JTable();
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		// DefaultTableModel reports Object.class for every column, so this one centered renderer
		// applies to all cells, numbers included.
		jTableItems.setDefaultRenderer(Object.class, centerRenderer);
		jTableItems.setRowHeight(50);
		jTableItems.setEnabled(true);
		jTableItems.setRowSelectionAllowed(true);
		jTableItems.setModel(orderItemTableModel);
        jButtonRemoveSelectedItem = new JButton();
        jPanel10 = new JPanel();
        jScrollPane3 = new JScrollPane();
        
        orderTransactionRows = new Vector();
        orderTransactionColumns = new Vector();
        
        String[] orderTransactionColumnNames = {"No", "Transaction Number"};
        addOrderTransactionColumns(orderTransactionColumnNames);
        
        orderTransactionsTableModel=new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;//This causes all cells to be not editable
            }
        } ;
        
        orderTransactionsTableModel.setDataVector(orderTransactionRows, orderTransactionColumns);
        
        jTableTransactions = new JTable();
        centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		jTableTransactions.setDefaultRenderer(Object.class, centerRenderer);
		jTableTransactions.setRowHeight(50);
		jTableTransactions.setEnabled(true);
		jTableTransactions.setRowSelectionAllowed(true);
		jTableTransactions.setModel(orderTransactionsTableModel);
        jButtonEmail = new JButton();

        // customInit later replaces this with DO_NOTHING_ON_CLOSE when the window is built with a
        // parent.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Create Service Order");
        setBackground(new java.awt.Color(255, 255, 255));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setForeground(java.awt.Color.white);
        setResizable(false);
        setSize(new java.awt.Dimension(846, 626));
        // Routes the window close button to formWindowClosing, which is the path back to the
        // parent frame.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Top-level panels are placed with AbsoluteConstraints(x, y, width, height), where -1
        // means the component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        jLabelStore.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelStore.setText("Store : ");

        jLabelStoreName.setFont(new java.awt.Font("Tahoma", 1, 12));

        jLabelCustomer.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelCustomer.setText("Customer : ");

        jLabelCustomerName.setFont(new java.awt.Font("Tahoma", 1, 12));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelCustomer)
                    .addComponent(jLabelStore))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelStoreName)
                    .addComponent(jLabelCustomerName))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelStore)
                    .addComponent(jLabelStoreName))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelCustomer)
                    .addComponent(jLabelCustomerName))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, new AbsoluteConstraints(60, 30, -1, -1));

        jLabelCreatedBy.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelCreatedBy.setText("Created By :");

        jLabelEmployeeName.setFont(new java.awt.Font("Tahoma", 1, 12));

        jLabelCreatedOn.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelCreatedOn.setText("Created On :");

        jLabelDateCreated.setFont(new java.awt.Font("Tahoma", 1, 12));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelCreatedOn)
                    .addComponent(jLabelCreatedBy))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelEmployeeName)
                    .addComponent(jLabelDateCreated))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelCreatedBy)
                    .addComponent(jLabelEmployeeName))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelCreatedOn)
                    .addComponent(jLabelDateCreated))
                .addContainerGap())
        );

        getContentPane().add(jPanel2, new AbsoluteConstraints(610, 30, -1, -1));

        jLabelDeliveryDate.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelDeliveryDate.setText("Delivery Date :");

        jTextDeliveryDate.setToolTipText("");

        jButtonChooseDate.setText("Choose Date");
        jButtonChooseDate.setToolTipText("Choose estimated date of delivery");
        jButtonChooseDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChooseDateActionPerformed(evt);
            }
        });

        jLabelStatus.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelStatus.setText("Status : ");

        jComboStatus.setFont(new java.awt.Font("Tahoma", 1, 12));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabelDeliveryDate)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jTextDeliveryDate, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonChooseDate)
                        .addPreferredGap(ComponentPlacement.RELATED, 276, Short.MAX_VALUE)
                        .addComponent(jLabelStatus)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jComboStatus, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelDeliveryDate)
                                .addComponent(jTextDeliveryDate))
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelStatus)
                                .addComponent(jComboStatus, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jButtonChooseDate, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The status/date row is given a fixed width of 850 pixels, while its height stays at
        // preferred size.
        getContentPane().add(jPanel3, new AbsoluteConstraints(60, 90, 850, -1));

        jButtonSave.setBackground(new java.awt.Color(50, 130, 180));
        jButtonSave.setFont(new java.awt.Font("Tahoma", 1, 12));
        jButtonSave.setForeground(new java.awt.Color(255, 255, 255));
        jButtonSave.setText("Save");
        jButtonSave.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jButtonPrint.setBackground(new java.awt.Color(50, 130, 180));
        jButtonPrint.setFont(new java.awt.Font("Tahoma", 1, 12));
        jButtonPrint.setForeground(new java.awt.Color(255, 255, 255));
        jButtonPrint.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jButtonPrint.setLabel("Print");
        jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrintActionPerformed(evt);
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap(160, Short.MAX_VALUE)
                .addComponent(jButtonSave, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonPrint, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addGap(92, 92, 92))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonPrint, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSave, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Save and Print sit at a fixed position near the bottom of the window.
        getContentPane().add(jPanel9, new AbsoluteConstraints(170, 670, 590, -1));

        jTextDeliveryAddressLine1.setFont(new java.awt.Font("sansserif", 1, 12));
        // Each key release in a delivery field re-runs the billing toggle with the checkbox state,
        // so mirrored billing fields track typing while the box is ticked.
        jTextDeliveryAddressLine1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextDeliveryAddressLine1KeyReleased(evt);
            }
        });

        JTextDeliveryAddressLine2.setFont(new java.awt.Font("sansserif", 1, 12));
        JTextDeliveryAddressLine2.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                JTextDeliveryAddressLine2KeyReleased(evt);
            }
        });

        jTextDeliveryCity.setFont(new java.awt.Font("sansserif", 1, 12));
        jTextDeliveryCity.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextDeliveryCityKeyReleased(evt);
            }
        });

        jTextDeliveryState.setFont(new java.awt.Font("sansserif", 1, 12));
        jTextDeliveryState.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextDeliveryStateKeyReleased(evt);
            }
        });

        jTextDeliveryCountry.setFont(new java.awt.Font("sansserif", 1, 12));
        jTextDeliveryCountry.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextDeliveryCountryKeyReleased(evt);
            }
        });

        jTextDeliveryZip.setFont(new java.awt.Font("sansserif", 1, 12));
        jTextDeliveryZip.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextDeliveryZipKeyReleased(evt);
            }
        });

        jLabelAddressLine1.setText("Address Line 1");

        jLabelAddressLine2.setText("Address Line 2");

        jLabelCity.setText("City");

        jLabelCountry.setText("Country");

        jLabelState.setText("State");

        jLabelZip.setText("ZIP ");

        jLabelInternalNotes.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelInternalNotes.setText("Notes and Comments");

        // The notes text is read by both saveOrder and updateOrder and is filled by loadOrder.
        jTextAreaInternalNotes.setColumns(20);
        jTextAreaInternalNotes.setFont(new java.awt.Font("sansserif", 1, 12));
        jTextAreaInternalNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaInternalNotes);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabelInternalNotes)
                        .addGap(0, 0, Short.MAX_VALUE)))
                )
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInternalNotes)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelAddressLine1)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabelCity)
                        .addGap(157, 157, 157)
                        .addComponent(jLabelState))
                    .addComponent(jLabelAddressLine2)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabelCountry)
                            .addComponent(jTextDeliveryCity)
                            .addComponent(jTextDeliveryCountry, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(jLabelZip)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jTextDeliveryZip)
                                    .addComponent(jTextDeliveryState))
                                .addContainerGap())))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jTextDeliveryAddressLine1, GroupLayout.Alignment.LEADING)
                            .addComponent(JTextDeliveryAddressLine2))
                        .addContainerGap())))
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 12, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelAddressLine1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTextDeliveryAddressLine1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabelAddressLine2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(JTextDeliveryAddressLine2, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelCity)
                    .addComponent(jLabelState))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextDeliveryCity, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextDeliveryState, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelZip)
                    .addComponent(jLabelCountry))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextDeliveryZip, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextDeliveryCountry, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jTextBillingAddressLine1.setFont(new java.awt.Font("sansserif", 1, 12));

        jTextBillingAddressLine2.setFont(new java.awt.Font("sansserif", 1, 12));

        jTextBillingCity.setFont(new java.awt.Font("sansserif", 1, 12));

        jTextBillingState.setFont(new java.awt.Font("sansserif", 1, 12));

        jTextBillingCountry.setFont(new java.awt.Font("sansserif", 1, 12));

        jTextBillingZip.setFont(new java.awt.Font("sansserif", 1, 12));

        jLabelBillingAddressLine1.setText("Address Line 1");

        jLabelBillingAddressLine2.setText("Address Line 2");

        jLabelBillingCity.setText("City");

        jLabelBillingCountry.setText("Country");

        jLabelBillingState.setText("State");

        jLabelBillingZip.setText("ZIP ");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabelBillingAddressLine1)
                        .addContainerGap())
                    .addComponent(jTextBillingAddressLine1)
                    .addComponent(jTextBillingAddressLine2)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(jTextBillingCountry, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                                .addComponent(jTextBillingCity)
                                .addComponent(jLabelBillingCity, GroupLayout.Alignment.LEADING))
                            .addComponent(jLabelBillingCountry))
                        .addGap(28, 28, 28)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jTextBillingZip)
                            .addComponent(jTextBillingState)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabelBillingState)
                                    .addComponent(jLabelBillingZip))
                                .addGap(0, 170, Short.MAX_VALUE))))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabelBillingAddressLine2)
                        .addGap(0, 0, Short.MAX_VALUE)))
                )
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jLabelBillingAddressLine1)
                .addGap(4, 4, 4)
                .addComponent(jTextBillingAddressLine1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jLabelBillingAddressLine2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTextBillingAddressLine2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelBillingCity)
                    .addComponent(jLabelBillingState))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextBillingCity, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextBillingState, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelBillingZip)
                    .addComponent(jLabelBillingCountry))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextBillingCountry, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextBillingZip, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12))
        );

        jLabelDeliveryAddress.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelDeliveryAddress.setText("Delivery Address");

        jLabelBillingAddress.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelBillingAddress.setText("Billing Address");

        jCheckBoxSameAsDelivery.setText("Same as Delivery Address");
        // The change listener only forwards to an empty handler; the billing toggle is driven by
        // the action listener below.
        jCheckBoxSameAsDelivery.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxSameAsDeliveryStateChanged(evt);
            }
        });
        // Action events come only from user clicks, which is why code that ticks the box calls the
        // toggle itself.
        jCheckBoxSameAsDelivery.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSameAsDeliveryActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabelDeliveryAddress)
                            .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 378, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, 72, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(jLabelBillingAddress)
                                .addGap(110, 110, 110)
                                .addComponent(jCheckBoxSameAsDelivery))
                            .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 376, GroupLayout.PREFERRED_SIZE))
                        .addGap(20, 20, 20))))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabelDeliveryAddress)
                            .addComponent(jLabelBillingAddress)))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jCheckBoxSameAsDelivery)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())))
        );

        // Tab order: addresses first, then items, then transactions.
        jTabbedPane1.addTab("Address Details", jPanel6);

        jTableItems.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 350));
        jTableItems.setRowSelectionAllowed(true);
        jTableItems.setModel(orderItemTableModel);
        jTableItems.setFont(new java.awt.Font("sansserif", 1, 12));
        jTableItems.setRowSelectionAllowed(true);
        jTableItems.getTableHeader().setReorderingAllowed(false);
        jTableItems.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
        jTableItems.setModel(orderItemTableModel);

		 // The listener is added to the model, not the table, so it runs on any model change event
		 // and copies quantities back into orderItems.
		 jTableItems.getModel().addTableModelListener(new TableModelListener() {
		     public void tableChanged(TableModelEvent e) {
		    	 processItemTableValueChanged(e);
		     }
		 		
		 });

        // A double-click passes the selected row and column to modifyItem.
        jTableItems.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableItemsMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(jTableItems);

        // This sets multi-interval selection for columns; row removal still acts only on
        // getSelectedRow.
        jTableItems.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        jButtonRemoveSelectedItem.setBackground(new java.awt.Color(255, 204, 204));
        jButtonRemoveSelectedItem.setText("Remove Selected");
        jButtonRemoveSelectedItem.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jButtonRemoveSelectedItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemoveSelectedItemActionPerformed(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 694, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonRemoveSelectedItem, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonRemoveSelectedItem, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(51, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Item Details", jPanel8);

        jTableTransactions.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 350));
        jTableTransactions.setRowSelectionAllowed(true);
        jTableTransactions.setModel(orderTransactionsTableModel);
        jTableTransactions.setFont(new java.awt.Font("Tahoma", 1, 11));
        jTableTransactions.getTableHeader().setResizingAllowed(false);
        jTableTransactions.getTableHeader().setReorderingAllowed(false);
        jTableTransactions.setRowSelectionAllowed(true);
        jTableTransactions.getTableHeader().setReorderingAllowed(false);
        jTableTransactions.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
        jTableTransactions.setModel(orderTransactionsTableModel);
        jScrollPane3.setViewportView(jTableTransactions);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 845, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(69, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Transactions", jPanel10);

        // The tabbed pane gets a fixed 870 by 510 area below the header panels.
        getContentPane().add(jTabbedPane1, new AbsoluteConstraints(70, 160, 870, 510));

        jButtonEmail.setBackground(new java.awt.Color(50, 130, 180));
        jButtonEmail.setFont(new java.awt.Font("Tahoma", 1, 12));
        jButtonEmail.setForeground(new java.awt.Color(255, 255, 255));
        jButtonEmail.setText("EMail");
        jButtonEmail.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // The Email button is placed here but hidden again by customInit.
        getContentPane().add(jButtonEmail, new AbsoluteConstraints(780, 690, 160, 35));

        // These bounds are overwritten when customInit sets the size and location from UISettings
        // afterwards.
        setBounds(0, 0, 999, 812);
    }

    /**
     * Copies header names into the shared column Vector in array order; this must run before
     * setDataVector binds it.
     */
    private void addOrderItemColumns(String[] columnNames){
        for (int i = 0; i < columnNames.length; i++) { 
            orderItemColumns.add(columnNames[i]);
        } 
	}
    
    /**
     * Same as addOrderItemColumns, for the transaction table's headers.
     */
    private void addOrderTransactionColumns(String[] columnNames){
        for (int i = 0; i < columnNames.length; i++) { 
            orderTransactionColumns.add(columnNames[i]);
        } 
	}
    
    private void addOrderItemRows(){
	}
    
    /**
     * The only close path while DO_NOTHING_ON_CLOSE is set. When editing from an exchange-sale
     * parent, that sale is reset first. In every case the parent is shown and this window is
     * released.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
		if(parent.getTitle().contains("Exchange Sale") && getOperationstatus().equals(OrderOperationStatus.EDIT_ORDER)){
			((JFrameExchangeSale) parent).NewSale();
		}
		parent.setVisible(true);
		this.dispose();   
    }                                    
  
    /**
     * A timed-out session disposes both windows and the action is skipped. Otherwise create mode
     * saves a new order and edit mode updates the loaded one.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {
    	if(!checkSessionTimeout()){
    		
    		if(getOperationstatus().equals(OrderOperationStatus.CREATE_ORDER)){
    			saveOrder();
    		}else{
    			updateOrder();
    		}
    	}
    }

    /**
     * The cast holds because initComponents creates jTextDeliveryDate as an RCObservingTextField.
     */
    private void jButtonChooseDateActionPerformed(ActionEvent evt) {
		chooseDate((RCObservingTextField) jTextDeliveryDate);
    }

    /**
     * Ticking copies delivery into billing and disables the billing fields. Unticking enables and
     * empties them, so the user must type billing details afresh.
     */
    private void jCheckBoxSameAsDeliveryActionPerformed(ActionEvent evt) {
    	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void jCheckBoxSameAsDeliveryStateChanged(ChangeEvent evt) {
    	
    }                                                

    /**
     * Printing needs a stored order, so it is refused in create mode; after a save the window is
     * in edit mode and printing works.
     */
    private void jButtonPrintActionPerformed(ActionEvent evt) {
    	if(!checkSessionTimeout()){
    	if(this.getOperationstatus().equals(OrderOperationStatus.CREATE_ORDER)){
    		JOptionPane.showMessageDialog(this, "Please create an order first.");
    	}else{
    		printOrderReceipt();
    	}
    	}
    }                                           

    private void jButtonRemoveSelectedItemActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when nothing is selected, and isRowSelected(-1) is false, so
        // that case falls to the message.
        if(jTableItems.isRowSelected(jTableItems.getSelectedRow())){
			
	    	String itemID = (String)jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 0);
	    	String itemName = (String)jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 1);
	    	BigDecimal quantity = (BigDecimal)jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 3);
	    	BigDecimal amount = (BigDecimal)jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 2);
	    	String status = (String)jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 4);
			// Column 5 is the hidden order item ID. Only it and the row index are passed on; the
			// other values read above are not used.
			Long orderItemID=(Long) (jTableItems.getModel().getValueAt(jTableItems.getSelectedRow(), 5));
				
			removeItem(orderItemID,jTableItems.getSelectedRow());
		}else{
			JOptionPane.showMessageDialog(this, "Please select an Item first.");
		}

    }

	/**
	 * A single click only selects; exactly two clicks trigger modifyItem with the selected cell.
	 */
	private void jTableItemsMouseClicked(MouseEvent evt) {
		if(evt.getClickCount()==2){
			JTable target = (JTable) evt.getSource();
			int row = target.getSelectedRow(); // select a row
			int column = target.getSelectedColumn(); // select a column
			modifyItem(row,column);

		}

	}
    /**
     * Each delivery field has a handler like this one, re-applying the billing mirror after every
     * key release.
     */
    private void jTextDeliveryAddressLine1KeyReleased(KeyEvent evt) {
    	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void JTextDeliveryAddressLine2KeyReleased(KeyEvent evt) {
    	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void jTextDeliveryCityKeyReleased(KeyEvent evt) {
     	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void jTextDeliveryStateKeyReleased(KeyEvent evt) {
     	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void jTextDeliveryCountryKeyReleased(KeyEvent evt) {
     	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }

    private void jTextDeliveryZipKeyReleased(KeyEvent evt) {
     	toggleBillingAddressSameAsDeliveryAddress(jCheckBoxSameAsDelivery.isSelected());
    }
    public void modifyItem(int row,int column){
		
	}
	/**
	 * At least one item must remain in both modes. In create mode the row index is the list
	 * position, because loadOrderItems adds rows in list order. In edit mode the item is found by
	 * order item ID and removed through the service.
	 */
	public void removeItem(Long orderItemID,int index){

		int matchingValue = 5;
		OrderItem itemToRemove=null;

		if(this.getOperationstatus().equals(OrderOperationStatus.CREATE_ORDER)){
			if(getOrderItems()!=null&&getOrderItems().size()>1){
				// The argument is a primitive int, so List.remove(int) removes by position rather
				// than by object.
				getOrderItems().remove(index);
				// The Vector is cleared before rebuilding because loadOrderItems only appends.
				orderItemRows.clear();
				loadOrderItems(orderItems);

			}else{
				JOptionPane.showMessageDialog(this, "Can't remove all items.", "Error",JOptionPane.ERROR_MESSAGE);
			}
		}else if(this.getOperationstatus().equals(OrderOperationStatus.EDIT_ORDER)){

			// Only "Paid", ignoring case, blocks removal; a "Partially Paid" order can still lose
			// items.
			if(!this.order.getPaymentStatus().equalsIgnoreCase("Paid")){

				if(getOrderItems()!=null&&getOrderItems().size()==1){
					JOptionPane.showMessageDialog(this, "Can't remove all items.", "Error",JOptionPane.ERROR_MESSAGE);
					return;
				}

				for(OrderItem rmItem:getOrderItems()){

					if(rmItem.getOrderItemID().equals(orderItemID)){
						// The item leaves the list only after the service confirms removal.
						// updateOrder then recomputes and stores totals and shows its own
						// Print/Close dialog.
						if(getOrderService().removeOrderItem(rmItem)){
							getOrderItems().remove(rmItem);
							updateOrder();
							// the list was modified, so the iteration must stop here
							break;
						}else{
							// On failure the loop continues, so any later item with the same ID
							// would also be tried.
							JOptionPane.showMessageDialog(this, "Unable to remove this item.", "Error",JOptionPane.ERROR_MESSAGE);
						}
					}
				}

				// Rebuilt after the loop, so the table reflects whatever removals succeeded.
				orderItemRows.clear();
				loadOrderItems(orderItems);
			}else{
				JOptionPane.showMessageDialog(this, "This item can't be removed as it is paid and settled up.");
			}
		}
	}
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus when installed; otherwise the default look and feel stays, and any error
            // is only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(JFrameServiceOrder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JFrameServiceOrder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JFrameServiceOrder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JFrameServiceOrder.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The frame is created on the event dispatch thread, as Swing requires.
            public void run() {
                new JFrameServiceOrder().setVisible(true);
            }
        });
    }
    
    /**
     * When true, the six billing fields are copied from the delivery fields and disabled. When
     * false, they are enabled and emptied. saveOrder then reads whatever the billing fields hold.
     */
    private void toggleBillingAddressSameAsDeliveryAddress(boolean enabled){
    	if(enabled){
    		jTextBillingAddressLine1.setText(jTextDeliveryAddressLine1.getText());
    		jTextBillingAddressLine2.setText(JTextDeliveryAddressLine2.getText());
    		jTextBillingCity.setText(jTextDeliveryCity.getText());
    		jTextBillingCountry.setText(jTextDeliveryCountry.getText());
    		jTextBillingState.setText(jTextDeliveryState.getText());
    		jTextBillingZip.setText(jTextDeliveryZip.getText());
    		
    		jTextBillingAddressLine1.setEnabled(false);
    		jTextBillingAddressLine2.setEnabled(false);
    		jTextBillingCity.setEnabled(false);
    		jTextBillingCountry.setEnabled(false);
    		jTextBillingState.setEnabled(false);
    		jTextBillingZip.setEnabled(false);
    	}else{
    		jTextBillingAddressLine1.setEnabled(true);
    		jTextBillingAddressLine2.setEnabled(true);
    		jTextBillingCity.setEnabled(true);
    		jTextBillingCountry.setEnabled(true);
    		jTextBillingState.setEnabled(true);
    		jTextBillingZip.setEnabled(true);

    		jTextBillingAddressLine1.setText("");
    		jTextBillingAddressLine2.setText("");
    		jTextBillingCity.setText("");
    		jTextBillingCountry.setText("");
    		jTextBillingState.setText("");
    		jTextBillingZip.setText("");
    	}
    }
    
    /**
     * Returns true after sending the user to the re-login screen and disposing both this window
     * and its parent, so callers must skip their action. Returns false when the session is still
     * valid.
     */
    boolean checkSessionTimeout(){
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
			parent.dispose();
			this.dispose();
			return true;
        }else {
		    return false;
        }
    }

    /**
     * A null or empty code yields Locale.ENGLISH; chooseDate always passes null, so the picker is
     * English.
     */
    private static Locale getLocale(String loc) {
        if (loc != null && loc.length() > 0)
            return new Locale(loc);
        else
            return Locale.ENGLISH;
    }
    
    /**
     * Opens the date picker on the field, seeded with the field's parsed date or today when the
     * field is blank. An unparsable date is logged and the picker gets null. The return value is
     * the date parsed before opening, not one chosen in the picker.
     */
    public Date chooseDate(RCObservingTextField jTextField) {
	    Date userSelectedDate=null;
		String selectedDateText=jTextField.getText();
	    if(selectedDateText!=null&&selectedDateText.trim().length()!=0){
			try {
				userSelectedDate=datePickerSdf.parse(selectedDateText);
			} catch (ParseException ex) {
				_logger.error(ex.getMessage(),ex);
			}
	    	DatePicker1 dp = new DatePicker1(jTextField,userSelectedDate, getLocale(null));
	    	// Keeps this frame above other windows while the picker is in use.
	    	setAlwaysOnTop(true);
	    	dp.start(jTextField);
	    }else{
	    	DatePicker1 dp = new DatePicker1(jTextField, getLocale(null));
	    	setAlwaysOnTop(true);
	    	dp.setSelectedDate(new Date());
	    	dp.start(jTextField);
	    }
	    
	   return userSelectedDate;
    }

    /**
     * Makes two passes over the service's status list: the first counts non-blank names to size
     * the array, the second fills it in order. For example, ["Initiated", " ", null, "Done"] gives
     * a two-entry combo.
     */
    public void loadStatusCombo(){
    	List<OrderStatus> orderStatusList=getOrderService().getOrderStatuses();
    	int i=0,size=0;
    	for(OrderStatus status:orderStatusList){
    		if(status.getStatus()!=null&&status.getStatus().trim().length()>0){
    			size++;
    		}
    	}
    	String statuses[]=new String[size];
    	for(OrderStatus status:orderStatusList){
    		if(status.getStatus()!=null&&status.getStatus().trim().length()>0){
        		statuses[i]=status.getStatus();
        		i++;
    		}
    	}
    	// The old model is replaced wholesale, so any previous selection is lost.
    	statusModel=new DefaultComboBoxModel<String>(statuses);
    	
    	jComboStatus.setModel(statusModel);
    	jComboStatus.addNotify();
    	jComboStatus.repaint();

    }
    
    /**
     * Switches to edit mode first, so the title changes and later Save and Print act on the stored
     * order. Option indexes map to Print 0 (YES), Close 1 (NO) and Print and Close 2. Dismissing
     * the dialog returns -1, which matches no case and leaves the window open.
     */
    public void showPrintAndCloseDialogBox(String message) {
	   
    	this.setOperationstatus(OrderOperationStatus.EDIT_ORDER);
    	
	   	Object[] options = {"Print","Close","Print and Close"};
	   	int choice=JOptionPane.showOptionDialog(this, message, "Choose an action", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        
	    switch(choice) {
	    case JOptionPane.YES_OPTION://Print
	    	printOrderReceipt();
	        break;
	    case JOptionPane.NO_OPTION://Close
			// An exchange-sale parent is reset for a new sale before being shown, so the cart used
			// for this order is not reused.
			if(parent.getTitle().contains("Exchange Sale")){
				((JFrameExchangeSale) parent).NewSale();
			}
			parent.setVisible(true);
			this.dispose();
	        	        
	    		break;
	    case 2://Print and Close
	    	printOrderReceipt();
			if(parent.getTitle().contains("Exchange Sale")){
				((JFrameExchangeSale) parent).NewSale();
			}
			parent.setVisible(true);
			this.dispose();
	        
    	    
	    		break;
	    }

	    return;
	    
    }
    /**
     * This function calculates totals and assigns it to corresponding order fields.
     * 
     * */
	public void calculateOrderTotals(Order order){
		//Sales amounts
		BigDecimal subTotal=BigDecimal.ZERO;
		// All five totals start at zero and are rebuilt from the items on every call, so calling
		// this twice does not double-count.
		BigDecimal tax=BigDecimal.ZERO;
		BigDecimal totalDiscount=BigDecimal.ZERO;
		BigDecimal orderTotal=BigDecimal.ZERO;
		BigDecimal totalCouponAmount=BigDecimal.ZERO;
		
		// Only the starting zeros get scale 2. BigDecimal sums keep the larger scale and products
		// add scales, e.g. 10.00 × 2.00 = 20.0000, so results are not forced back to two places.
		subTotal=subTotal.setScale(2, RoundingMode.HALF_UP);
		tax=tax.setScale(2, RoundingMode.HALF_UP);
		totalDiscount=totalDiscount.setScale(2, RoundingMode.HALF_UP);
		totalCouponAmount=totalCouponAmount.setScale(2, RoundingMode.HALF_UP);
		orderTotal=orderTotal.setScale(2, RoundingMode.HALF_UP);
		// A null order is ignored. An item with a null price or quantity adds nothing to the
		// subtotal but still contributes its tax, discount and coupon.
		if(order!=null){
			if(order.getItems()!=null&&order.getItems().size()>0){
				
								
				for(OrderItem item:order.getItems()){

					if(item.getUnitPrice()!=null&&item.getQuantity()!=null){
			    		subTotal=subTotal.add(item.getUnitPrice().multiply(item.getQuantity()));
					}
					if(item.getTaxAmount()!=null){
						tax=tax.add(item.getTaxAmount());
					}
					if(item.getDiscountAmount()!=null){
						totalDiscount=totalDiscount.add(item.getDiscountAmount());
					}
					if(item.getCouponAmount()!=null){
						totalCouponAmount=totalCouponAmount.add(item.getCouponAmount());
					}

				}
			}
			
			// Order-level amounts are added on top of the item sums, so they must not already
			// include item amounts.
			if(order.getDiscountAmount()!=null){
				totalDiscount=totalDiscount.add(order.getDiscountAmount());
			}
			if(order.getTaxAmount()!=null){
				tax=tax.add(order.getTaxAmount());
			}
			if(order.getCouponAmount()!=null){
				totalCouponAmount=totalCouponAmount.add(order.getCouponAmount());
			}
			// Total = subtotal + tax − discounts − coupons. For example, two items at 10.00 with
			// item tax 1.60 and discount 0.50, plus order tax 0.40 and coupon 1.00, give 20.00 +
			// 2.00 − 0.50 − 1.00 = 20.50.
			orderTotal=orderTotal.add(subTotal);
			orderTotal=orderTotal.add(tax);
			orderTotal=orderTotal.subtract(totalDiscount);
			orderTotal=orderTotal.subtract(totalCouponAmount);

			order.setSubTotal(subTotal);
			order.setTotalDiscountAmount(totalDiscount);
			order.setTotalCouponAmount(totalCouponAmount);
			order.setTaxAmount(tax);
			order.setTotalAmount(orderTotal);
			
		}
	}
	
	/**
	 * Appends one row per transaction number, numbered from 1, straight into the shared Vector,
	 * then refreshes the table as loadOrderItems does. Calling it twice would list the numbers
	 * twice.
	 */
	public void loadOrderTransactions(Order order){
		List<String> transactionNumbers=OrderUtilities.getTransactionDetailsForOrder(order);
		
		if(transactionNumbers!=null&&transactionNumbers.size()>0){
			Integer sequence=1;
			for (String transactionNumber:transactionNumbers) {
		     Vector transactionNumberRow = new Vector();
			 transactionNumberRow.addElement(sequence);
			 transactionNumberRow.addElement(transactionNumber);
 			 orderTransactionRows.add(transactionNumberRow);
			 sequence++;
			}
		}

		jTableTransactions.addNotify();

	}
	/**
	 * Copies item ID, name and quantity (column 3) from every table row, then writes each row's
	 * quantity into every order item whose ID and name both match that row.
	 */
	public void reloadOrderItems(){
		Vector rows=new Vector();
		Vector rowVector=null;
		for(int count=0;count<jTableItems.getModel().getRowCount();count++){
			rowVector=new Vector();
			rowVector.add(jTableItems.getModel().getValueAt(count, 0));
			rowVector.add(jTableItems.getModel().getValueAt(count, 1));
			rowVector.add(jTableItems.getModel().getValueAt(count, 3));
			rows.add(rowVector);
		}
		//For loop on received rows
		//Compare itemID and item Name	
		Vector row=null;
		OrderItem itemToModify=null;
				
		for(Object rowObject:rows){
			row=(Vector)rowObject;
			
			for(OrderItem item:orderItems){
				int itemMatchCount=2, itemMatch=0;
				if(item.getItemID().equals(row.get(0))){
					itemMatch++;
				}
				if(item.getItemName().equals(row.get(1))){
					itemMatch++;
				}
				if(itemMatch==itemMatchCount){
					itemToModify=item;
				}
				try{
					if(itemMatch==itemMatchCount){
						// The item is located again via indexOf, which uses equals. Any exception
						// while setting the quantity is logged, and the remaining rows are still
						// processed.
						orderItems.get(orderItems.indexOf(itemToModify)).setQuantity((BigDecimal) row.get(2));
					}
				}catch(Exception ex){
					_logger.error("Unable to modifiy quantity - Exception occurred -  "+ex.getMessage());
				}

			}
		}
	}
	/**
	 * Runs for every change event on the item model and always re-syncs all quantities, whatever
	 * the event covers.
	 */
	public void processItemTableValueChanged(TableModelEvent e){
		reloadOrderItems();
	}
}
