/*
 * Shows service orders in a table and lets the user filter them, open one for editing, or load one
 * into the parent sale screen's cart. When the two-argument constructor is used, customInit fills
 * the status combos, then loads all orders on a background thread while the progress bar shows and
 * the controls are disabled. populateOrders turns each Order into a six-cell row vector and
 * appends the rows to serviceOrderRows on the event thread. The table model reads that same
 * vector, so the row vector is shared state between loading, searching, clearing and row
 * selection. Closing the window or leaving it hands control back to the parent frame.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.transactions.orders.model.Order;
import com.obvenia.pos.transactions.orders.model.OrderCustomer;
import com.obvenia.pos.transactions.orders.model.OrderItem;
import com.obvenia.pos.transactions.orders.model.OrderOperationStatus;
import com.obvenia.pos.transactions.orders.model.OrderStatus;
import com.obvenia.pos.transactions.orders.service.OrderService;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.utilities.OrderUtilities;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameShowServiceOrders extends JFrameParent {

	/**
	 * Frame that is made visible again whenever this window closes, finds no orders, or hands an
	 * order to the cart; stays null when the no-argument constructor is used.
	 */
	private JFrameParent parent;
	/**
	 * Row vectors for the table; the table model keeps this exact Vector as its data, so adding to
	 * or clearing it changes what the table shows once fireTableDataChanged is called.
	 */
	private Vector serviceOrderRows;
	private Vector serviceOrderColumns;
	private DefaultTableModel serviceOrderTableModel;
	/**
	 * Created lazily by getOrderService; always read it through that method rather than directly.
	 */
	private OrderService _orderService;
	private DefaultComboBoxModel<String> statusModel;
	private DefaultComboBoxModel<String> paymentStatusModel;
	private String dateFormat = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Formatter for the Date column, in month/day/year order with 24-hour time.
	 */
	private SimpleDateFormat dateFormatSdf = new SimpleDateFormat(dateFormat);
	private String dbDateFormat = "yyyy-MM-dd hh:mm:ss";
	private SimpleDateFormat dbDateFormatSdf = new SimpleDateFormat(dbDateFormat);
	private final String DATE_TIME_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
	private SimpleDateFormat isoDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	/**
	 * Default constructor of class JFrameShowServiceOrders
	 */
	public JFrameShowServiceOrders() {
		// The components must exist before jProgressBar1 is touched; this path never calls
		// customInit, so no orders are loaded and parent stays null.
		initComponents();
		jProgressBar1.setVisible(false);
	}

	/**
	 * Constructor of class JFrameShowServiceOrders
	 * @param parent JFrameParent
	 */
	public JFrameShowServiceOrders(JFrameParent parent,GraphicsDevice graphicsDevice) {
		initComponents();
		// customInit reads the combos, table model and progress bar, so it has to run after
		// initComponents.
		customInit(parent, graphicsDevice);
		jProgressBar1.setVisible(false);
	}

	/**
	 * This function loads the JFrameShowServiceOrders and populates the service order table.
	 * @param parent JFrameParent
	 */
	public void customInit(JFrameParent parent,GraphicsDevice graphicsDevice) {
		this.parent = parent;
		setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
		// The fixed size and location above are set first, and then setWindowFull is given the
		// graphics device.
		setWindowFull(graphicsDevice);
		// Replaces the EXIT_ON_CLOSE set in initComponents, so closing runs only the windowClosing
		// handler, which shows the parent again instead of ending the program.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Runs on the calling thread, so both combos already hold their choices before the
		// background order load starts.
		loadStatusCombo();
		// The order fetch runs off the event thread so the window can paint while it waits; the
		// finally block re-enables the controls even if loading throws.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					jProgressBar1.setVisible(true);
					jProgressBar1.setIndeterminate(true);
					disableAllComponenets(true);
					populateServiceOrders();
				}finally {
					jProgressBar1.setIndeterminate(false);
					jProgressBar1.setVisible(false);
					disableAllComponenets(false);
				}

			}
			
		}).start();
		
	}

	/**
	 * Function to add columns to service order table.
	 * @param colName String array of column names.
	 */
	public void addServiceOrderColumns(String[] colName) {
		// Appends in array order, so the position of each name fixes which row cell it labels.
		for (int i = 0; i < colName.length; i++) {
			serviceOrderColumns.addElement(colName[i]);
		}

	}

	/**
	 * Function to get the order service object. 
	 * @return OrderService Object
	 */
	public OrderService getOrderService() {
		// Lazy creation: the first caller builds the service and every later call reuses it.
		if(_orderService == null) {
			_orderService = new OrderService();
		}
		return _orderService;
	}

	/**
	 * Function to load status combo box
	 */
	public void loadStatusCombo() {
		// Builds the status choices in two passes, first counting the usable statuses to size the
		// array and then filling it. Slot 0 is always an empty string, which is what the
		// clear-search button selects. Example: statuses "Open", "  ", null and "Closed" give size
		// 3 and the choices "", "Open", "Closed".
		List<OrderStatus> orderStatusList = getOrderService().getOrderStatuses();
		int size = 1; 
		
		for(OrderStatus status : orderStatusList) {
			// Null or blank status names are skipped in both passes, so the counter here and the
			// fill loop below stay in step.
			if(status.getStatus()!=null && status.getStatus().trim().length()>0) {
				size = size+1;
			}
		}
		
		String statuses[] = new String[size];
		statuses[0]="";
		int i=1;
		for(OrderStatus status : orderStatusList) {
			if(status.getStatus()!=null && status.getStatus().trim().length()>0) {
				statuses[i] = status.getStatus();
				i = i+1;
			}
		}
		
		statusModel = new DefaultComboBoxModel<>(statuses);
		jComboStatus.setModel(statusModel);
		jComboStatus.addNotify();
		jComboStatus.repaint();
		// Payment choices are fixed rather than loaded; the move-to-cart check compares the
		// table's payment cell against "Paid".
		String paymentStatuses[] = new String[] {"","Not Paid","Paid","Partially Paid" };
		paymentStatusModel = new DefaultComboBoxModel<>(paymentStatuses);
		jComboPaymentStatus.setModel(paymentStatusModel);
		jComboPaymentStatus.addNotify();
		jComboPaymentStatus.repaint();
	}
	
	/**
	 * Function to populate the order table.
	 */
	public void populateServiceOrders() {
		// Loads every order with no filter; this is used for the first load and after clearing the
		// search.
		List<Order> orders = getOrderService().getOrders();
		if(orders!=null && orders.size()>0) {
			populateOrders(orders);
		}else {
			// With nothing to show, the window gives way to the parent: the parent is shown, a
			// message appears, and this frame is disposed.
			parent.setVisible(true);
			JOptionPane.showMessageDialog(parent,"No orders found. Please create some orders first!");
			this.dispose();
		}
		
	}
	
	/**
	 * Function to populate order table when a list of orders is passed.
	 * @param orders
	 */
	public void populateOrders(List<Order> orders) {
		// Rows are built into a separate vector off the event thread and only copied into the
		// shared table vector later on the event thread.
		final Vector newRows = new Vector();
		
		if(orders!=null && orders.size()>0) {
			for (Order order : orders) {
				// Cells are added in the same order as the column names set in initComponents:
				// Order Number, Date, Customer Name, Amount, Status, Payment Status. The action
				// handlers read cell 0 as a Long order ID and cell 5 as the payment status.
				Vector orderRow = new Vector();
				orderRow.addElement(order.getOrderID());
				try {
					// The stored order time is read as a number of seconds and multiplied by 1000
					// to get milliseconds. For example, "90" becomes 90000 ms before it is
					// formatted. If the text is not a number, the exception path logs the error
					// and shows the raw text instead.
					Timestamp time =  new Timestamp(Long.valueOf(order.getOrderTime()).longValue());
					Date createdDate = new Date(time.getTime() * 1000L);
					orderRow.addElement(dateFormatSdf.format(createdDate));
				}catch (Exception ex) {
					_logger.error("Unable to parse order date - Exception occurred - "+ex.getMessage());	
					orderRow.addElement(order.getOrderTime());
				}
				// The customer is resolved from the order's customer ID and shown as first name, a
				// space, then last name.
				OrderCustomer customer = OrderUtilities.getOrderCustomer(order.getCustomerID());
				orderRow.addElement(customer.getFirstName()+" "+customer.getLastName());
				// The amount is rounded half-up to two decimals for display, so 12.345 shows as
				// 12.35 and 12.344 shows as 12.34.
				orderRow.addElement(order.getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
				// The order carries only a status code, so the display text is looked up by that
				// code through the order DB helper.
				OrderStatus status = getOrderService().getOrderDBHelper().getOrderStatusByStatusCode(order.getStatus().getStatusCode());
				orderRow.addElement(status.getStatus());
				orderRow.addElement(order.getPaymentStatus());
				newRows.add(orderRow);
			}
		}
		// Appends rather than replaces; callers that want a fresh table clear serviceOrderRows
		// first. Notifying the model makes the table re-read the shared vector.
		runOnEventThread(new Runnable() {
			@Override
			public void run() {
				serviceOrderRows.addAll(newRows);
				serviceOrderTableModel.fireTableDataChanged();
				jTableServiceOrders.addNotify();
				jTableServiceOrders.repaint();
			}
		});
	}

	/**
	 * Runs the task at once when already on the event thread, as in the clear-search handler.
	 * Otherwise it queues the task with invokeLater, as on the background loading and search
	 * threads.
	 */
	private void runOnEventThread(Runnable task) {
		if (EventQueue.isDispatchThread()) {
			task.run();
		} else {
			EventQueue.invokeLater(task);
		}
	}
	
	/**
	 * Function to search for orders using presets.
	 */
	public void searchServiceOrders() {
		
		// Stays null when a single order-number lookup finds nothing, which leads to the same "not
		// found" message as an empty result.
		List<Order> filteredOrders = null;
		
		String customerNumber = jTextFieldCustomerNumber.getText();
		String paymentStatus = jComboPaymentStatus.getSelectedItem().toString();
		String status = jComboStatus.getSelectedItem().toString();
		
		String orderNumber = jTextOrderNumber.getText();
		// With the API box checked, all four fields go to getOrdersFromServer unchanged, including
		// the order number, which is not parsed here.
		if(jCheckBoxSearchWithApi.isSelected()) {
			filteredOrders = getOrderService().getOrdersFromServer(orderNumber, status, customerNumber, paymentStatus);
		}else {
			// A non-blank order number takes priority over the other filters in the local search:
			// only that one order is looked up, and the customer, status and payment fields are
			// ignored.
			if(orderNumber!=null && orderNumber.trim().length()>0) {
				Long orderID;
				try {
					// Long.valueOf rejects non-digit text such as "12a" or "1.5"; the user is
					// told, and the method returns with the table unchanged.
					orderID = Long.valueOf(orderNumber);
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(this,"Please enter a valid order number.");
					return;
				}
				Order filteredOrder = getOrderService().getOrderByID(orderID);
				if(filteredOrder!=null) {
					filteredOrders = new ArrayList<>();
					filteredOrders.add(filteredOrder);
				}
			} else {
				// With no order number, the local search uses the customer text and both combo
				// choices; an empty combo choice is passed on as an empty string.
				filteredOrders = getOrderService().searchOrders(customerNumber, paymentStatus, status);
			}
		}
		
		// The table is only replaced when the search returned something; otherwise the current
		// rows stay and a message is shown.
		if(filteredOrders!=null && filteredOrders.size()>0) {
			// Both the clear and the later append in populateOrders go through the event queue
			// from this background thread, and invokeLater keeps their order, so the old rows are
			// removed before the new ones are added.
			runOnEventThread(new Runnable() {
				@Override
				public void run() {
					serviceOrderRows.clear();
					serviceOrderTableModel.fireTableDataChanged();
				}
			});
			populateOrders(filteredOrders);
		}else {
			JOptionPane.showMessageDialog(this,"No Service Orders found.");
		}

	}

	/**
	 * Function to search for customers using presets.
	 */
	public void searchCustomer() {
		// Only one lookup window is kept; any earlier one is closed before a new search opens
		// another.
		if (jLookUpScreen != null) {
			jLookUpScreen.dispose();
		}
		// Escape backslashes and quotes so the search text stays inside the SQL string literals
		String searchKey = jTextFieldCustomerNumber.getText().replace("\\", "\\\\").replace("'", "''");
		// The same escaped text is matched as a substring against customer number, first name,
		// last name and mobile phone; for example, O'Neil is inserted as O''Neil inside each LIKE
		// pattern.
		StringBuffer findCustomerQuery = new StringBuffer();
		findCustomerQuery.append("SELECT CustomerNumber, CONCAT(IFNULL(FirstName,''), ' ', IFNULL(LastName,'')) Name, Email FROM customer WHERE  ");
		findCustomerQuery.append(" CustomerNumber LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%' || FirstName LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%'  || LastName LIKE  '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%'  || MobilePhone LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%'  order by CustomerID, FirstName, LastName");
		// The finished query text goes both to standard output and to the info log.
		System.out.println(" findCustomerQuery.toString() " + findCustomerQuery);
		_logger.info("Customer search query :: "+findCustomerQuery);
		String[] columnNames = new String[] { "CustomerNumber", "Name", "Email" };
		// Each returned row is expected to follow columnNames: customer number, the joined name,
		// then email.
		List<String[]> customerList = CustomerTableHandler.getInstance().getCustomers(findCustomerQuery.toString());
		
		if(customerList == null || customerList.isEmpty()) {
			JOptionPane.showMessageDialog(this,"No Customer Found.");
			return;
		}
		 // The lookup screen is given this frame, the results and jTextFieldCustomerNumber through
		 // setThirdValueJTextField.
		 jLookUpScreen = new JLookupScreen(this, customerList, columnNames);
		 jLookUpScreen.setThirdValueJTextField(jTextFieldCustomerNumber);
		 jLookUpScreen.setVisible(true);
	}
	
	/**
	 * Function to disable and enable all the components based on the flag passed.
	 * @param disable boolean
	 */
	public void disableAllComponenets(boolean disable) {
		// Passing true disables, false enables. It toggles the five buttons and two combos, but
		// not the text fields, the API checkbox or the table. The loading and search threads call
		// it in a try/finally so the controls come back even after an exception.
		if(disable) {
			jButtonSearchServiceOrders.setEnabled(false);
			jButtonEditOrder.setEnabled(false);
			jButtonMoveSelectedToCart.setEnabled(false);
			jButtonClearSearch.setEnabled(false);
			jButtonSelectCustomer.setEnabled(false);
			jComboStatus.setEnabled(false);
			jComboPaymentStatus.setEnabled(false);
		}else {
			jButtonSearchServiceOrders.setEnabled(true);
			jButtonEditOrder.setEnabled(true);
			jButtonMoveSelectedToCart.setEnabled(true);
			jButtonClearSearch.setEnabled(true);
			jButtonSelectCustomer.setEnabled(true);
			jComboStatus.setEnabled(true);
			jComboPaymentStatus.setEnabled(true);
		}
	}
	/**
	 * This method is called from within the constructors of JFrameShowServiceOrders to initialize the form.
	 */
	@SuppressWarnings("serial")
	private void initComponents() {

		jLabel1 = new JLabel();
		jPanel2 = new JPanel();
		jLabelSelectStatus = new JLabel();
		jComboStatus = new JComboBox<>();
		jLabelPaymentStatus = new JLabel();
		jLabelSelectCustomer = new JLabel();
		jTextFieldCustomerNumber = new JTextField();
		jButtonSelectCustomer = new JButton();
		jCheckBoxSearchWithApi  = new JCheckBox();
		jComboPaymentStatus  = new JComboBox<>();
		jLabelOrderNumber = new JLabel();
		jTextOrderNumber  = new JTextField();

		jScrollPane1 = new JScrollPane();
		// These vectors are created before the model so that setDataVector below binds the model
		// to these same objects.
		serviceOrderRows = new Vector();
		serviceOrderColumns = new Vector();
		String[] serviceOrderColumnNames = { "Order Number", "Date", "Customer Name", "Amount","Status","Payment Status"};
		addServiceOrderColumns(serviceOrderColumnNames);
		// Every cell is read-only, so double-clicking a row cannot change the data that the action
		// handlers read back from serviceOrderRows.
		serviceOrderTableModel = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		serviceOrderTableModel.setDataVector(serviceOrderRows, serviceOrderColumns);
		jTableServiceOrders = new JTable();

		// Column allignment
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( JLabel.CENTER );

		// DefaultTableModel reports Object for every column, so this renderer centres all six
		// columns, including the amount.
		jTableServiceOrders.setDefaultRenderer(Object.class, centerRenderer );

		jTableServiceOrders.setRowHeight(50);
		jTableServiceOrders.setRowSelectionAllowed(true);
		jTableServiceOrders.setEnabled(true);
		jTableServiceOrders.setModel(serviceOrderTableModel);
		jPanel1 = new JPanel();
		jButtonMoveSelectedToCart = new JButton();
		jButtonEditOrder = new JButton();
		jButtonSearchServiceOrders = new JButton();
		jButtonClearSearch = new JButton();
		jProgressBar1 = new JProgressBar();

		// customInit later changes this to DO_NOTHING_ON_CLOSE; only the no-argument constructor
		// path keeps exit-on-close.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Show Service Orders");
		setBackground(new java.awt.Color(255, 255, 255));
		setResizable(false);
		// Closing is routed to formWindowClosing, which shows the parent and disposes this frame;
		// the closed event has an empty handler.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(WindowEvent evt) {
				formWindowClosed(evt);
			}

			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		jLabel1.setFont(new Font("sansserif", 1, 12)); // NOI18N
		jLabel1.setText("Service Orders");
		jLabel1.setToolTipText("");

		jLabelSelectStatus.setText("Order Status : ");

		jLabelPaymentStatus.setText("Payment Status : ");

		jLabelSelectCustomer.setText("Select Customer : ");
		
		jButtonSelectCustomer.setText("Search Customer..");
		jButtonSelectCustomer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSelectCustomerActionPerformed(evt);
			}
		});
		
		// When checked, the search goes to getOrdersFromServer instead of the local lookups.
		jCheckBoxSearchWithApi.setText("Search CAS");
		
		jLabelOrderNumber.setText("Order Number :");
		
		
		// Filter panel: order-status, payment-status and order-number controls in the left column,
		// with the API checkbox and the customer field and search button to the right.
		GroupLayout  jPanel2Layout = new  GroupLayout (jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout .Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(17, 17, 17).addGroup(jPanel2Layout
						.createParallelGroup(
								 GroupLayout.Alignment.LEADING).addComponent(jLabelSelectStatus).addComponent(jLabelPaymentStatus).addComponent(jLabelOrderNumber)).addGap(30, 30, 30).addGroup(
										 jPanel2Layout.createParallelGroup(
												 GroupLayout.Alignment.LEADING, false)
												 .addComponent(jComboStatus, 0, 141,
														 Short.MAX_VALUE).addComponent(jComboPaymentStatus, 0,
																 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextOrderNumber)
												 ) .addGap(247, 247, 247).addGroup(
														 jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jCheckBoxSearchWithApi).addComponent(jLabelSelectCustomer)).addGap(18, 18, 18).addComponent(jTextFieldCustomerNumber,
																 GroupLayout.PREFERRED_SIZE,
																 125,
																 GroupLayout.PREFERRED_SIZE).addPreferredGap(
																		 LayoutStyle.ComponentPlacement.RELATED)
																 .addComponent(jButtonSelectCustomer).addContainerGap(
																		 GroupLayout .DEFAULT_SIZE,
																		 Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout .Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(
						GroupLayout .Alignment.BASELINE).addComponent(jComboStatus,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addComponent(jLabelSelectStatus).addComponent( jLabelSelectCustomer).addComponent(jTextFieldCustomerNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonSelectCustomer))
																.addGap(18, 18, 18)
																.addGroup(jPanel2Layout.createParallelGroup(GroupLayout .Alignment.BASELINE)
				
				.addComponent(jLabelPaymentStatus).addComponent(jCheckBoxSearchWithApi)
				.addComponent(jComboPaymentStatus,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
				
				).addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout .Alignment.BASELINE)
						
						.addComponent(jLabelOrderNumber)
						.addComponent(jTextOrderNumber,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
						
						).addContainerGap(31,
								Short.MAX_VALUE)));

		jTableServiceOrders.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		jTableServiceOrders.setModel(serviceOrderTableModel);
		jTableServiceOrders.setFont(new Font("sansserif", 1, 12)); // NOI18N
		jTableServiceOrders.setModel(serviceOrderTableModel);
		jTableServiceOrders.setRowSelectionAllowed(true);
		// Fixed column order keeps the visible columns matching the indexes that the handlers read
		// from each row vector.
		jTableServiceOrders.getTableHeader().setReorderingAllowed(false);
		jTableServiceOrders.getTableHeader().setFont(
				new Font("SansSerif", Font.BOLD, 14));

		jScrollPane1.setViewportView(jTableServiceOrders);

		jButtonMoveSelectedToCart.setBackground(new java.awt.Color(204, 204,
				204));
		jButtonMoveSelectedToCart
				.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
		jButtonMoveSelectedToCart.setText("Move to Cart");
		jButtonMoveSelectedToCart.setBorder(new SoftBevelBorder(
				BevelBorder.RAISED));
		jButtonMoveSelectedToCart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonMoveSelectedToCartActionPerformed(evt);
			}
		});

		jButtonEditOrder.setBackground(new java.awt.Color(204, 204,204));
		jButtonEditOrder.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
		jButtonEditOrder.setText("Edit");
		jButtonEditOrder.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		jButtonEditOrder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonEditOrderActionPerformed(evt);
			}
		});

		jButtonSearchServiceOrders.setBackground(new java.awt.Color(0, 153,153));
		jButtonSearchServiceOrders.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
		jButtonSearchServiceOrders.setForeground(new java.awt.Color(255, 255,255));
		jButtonSearchServiceOrders.setText("Search");
		jButtonSearchServiceOrders.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		jButtonSearchServiceOrders.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSearchServiceOrdersActionPerformed(evt);
			}
		});

		jButtonClearSearch.setBackground(new java.awt.Color(204, 204, 204));
		jButtonClearSearch.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
		jButtonClearSearch.setText("Clear Search");
		jButtonClearSearch.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		jButtonClearSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonClearSearchActionPerformed(evt);
			}
		});

		GroupLayout  jPanel1Layout = new  GroupLayout (jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Action buttons in one row: Search, Edit and Move to Cart on the left, and Clear Search
		// pushed to the right by a stretchable gap.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout .Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addComponent(jButtonSearchServiceOrders,
								GroupLayout.PREFERRED_SIZE,
								191,
								GroupLayout.PREFERRED_SIZE).addGap(53, 53, 53)
								.addComponent(jButtonEditOrder,
										GroupLayout.PREFERRED_SIZE,
										162,
										GroupLayout.PREFERRED_SIZE).addGap(52, 52, 52)
										.addComponent(jButtonMoveSelectedToCart,
												GroupLayout.PREFERRED_SIZE,
												165,
												GroupLayout.PREFERRED_SIZE)
												.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED, 101,
														Short.MAX_VALUE)
														.addComponent(jButtonClearSearch,
																GroupLayout.PREFERRED_SIZE,
																149,
																GroupLayout.PREFERRED_SIZE).addGap(60, 60, 60)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout .Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(
						 GroupLayout .Alignment.TRAILING).addComponent(jButtonClearSearch,
								GroupLayout.PREFERRED_SIZE,
								42,
								GroupLayout.PREFERRED_SIZE).addGroup(jPanel1Layout.createParallelGroup( GroupLayout .Alignment.BASELINE)
								.addComponent(jButtonSearchServiceOrders,
										GroupLayout.PREFERRED_SIZE,
										41,
										GroupLayout.PREFERRED_SIZE).addComponent(jButtonEditOrder,
												GroupLayout.PREFERRED_SIZE,
												41,
												GroupLayout.PREFERRED_SIZE).addComponent(jButtonMoveSelectedToCart,
														GroupLayout.PREFERRED_SIZE,
														42,
														GroupLayout.PREFERRED_SIZE))).addContainerGap(
																31,
																Short.MAX_VALUE)));

		// Top to bottom: the title with the progress bar beside it, the order table, the filter
		// panel, and then the button row.
		GroupLayout  layout = new  GroupLayout (getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout .Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(35, 35, 35).addGroup(layout.createParallelGroup(
						 GroupLayout .Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addComponent(jLabel1)
								.addGap(18, 18, 18).addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jScrollPane1, GroupLayout .Alignment.TRAILING)
								.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout .Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(60,
										Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout .Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(41, 41, 41).addGroup(layout.createParallelGroup(
						GroupLayout .Alignment.TRAILING).addComponent(jLabel1).addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(26, 26, 26).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(
										27, 27, 27)));

		// This initial size is later replaced by customInit's size, location and setWindowFull.
		setBounds(0, 0, 1058, 762);
	}

	private void formWindowClosed(WindowEvent evt) {

	}

	/**
	 * Function called during frame close
	 * @param evt
	 */
	private void formWindowClosing(WindowEvent evt) {
		// The parent is shown before this frame is disposed; with the no-argument constructor
		// parent is null, so this path needs the two-argument constructor.
		parent.setVisible(true);
		dispose();
	}

	/**
	 * Function called when search button is cliccked
	 * @param evt
	 */
	private void jButtonSearchServiceOrdersActionPerformed(ActionEvent evt) {
		// The search runs on its own thread because it may wait on the server or the database. The
		// controls stay disabled until it ends, which stops a second search from starting
		// meanwhile.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					jProgressBar1.setVisible(true);
					jProgressBar1.setIndeterminate(true);
					disableAllComponenets(true);
					searchServiceOrders();
				}finally {
					jProgressBar1.setIndeterminate(false);
					jProgressBar1.setVisible(false);
					disableAllComponenets(false);
				}

			}
			
		}).start();
		
	}

	/**
	 * Function called when clear search button is clicked.
	 * @param evt
	 */
	private void jButtonClearSearchActionPerformed(ActionEvent evt) {
		// The rows are cleared and reloaded synchronously on the event thread. populateOrders then
		// appends the full order list and fires the change that redraws the table.
		serviceOrderRows.clear();
		jTextFieldCustomerNumber.setText("");
		// Selecting the empty first entry resets the combo; loadStatusCombo guarantees that entry
		// exists.
		jComboStatus.setSelectedItem("");
		jComboPaymentStatus.setSelectedItem("");
		jTextOrderNumber.setText("");
		jCheckBoxSearchWithApi.setSelected(false);
		populateServiceOrders();
	}

	/**
	 * Function called when search customer button is clicked.
	 * @param evt
	 */
	private void jButtonSelectCustomerActionPerformed(ActionEvent evt) {
		searchCustomer();
	}

	/**
	 * Function called when move selected to cart button is clicked.
	 * @param evt
	 */
	private void jButtonMoveSelectedToCartActionPerformed(ActionEvent evt) {
		// An expired session sends the user to the re-login screen and closes this frame instead
		// of acting on the selection.
		if (!UserManagement.getInstance().sessionTimedout()) {
			// With no selection getSelectedRow returns -1, and isRowSelected(-1) is false. No row
			// sorter is set, so the view index is used directly as the index into
			// serviceOrderRows.
			if (jTableServiceOrders.isRowSelected(jTableServiceOrders
					.getSelectedRow())) {
				Long selectedOrderID = (Long) ((Vector) serviceOrderRows
						.get(jTableServiceOrders.getSelectedRow())).get(0);
				// Cell 5 is the Payment Status column; "Partially Paid" and "Not Paid" both pass
				// the check below.
				String selectedOrderStatus = (String) ((Vector) serviceOrderRows
						.get(jTableServiceOrders.getSelectedRow())).get(5);
				if (selectedOrderID != null) {
					if(!selectedOrderStatus.equalsIgnoreCase("Paid")) {
						try{
							// The order is fetched again by ID so that its current items are
							// checked. An order with no items is rejected before anything in the
							// parent changes.
							List<OrderItem> items = getOrderService().getOrderByID(selectedOrderID).getItems();
							if(items!=null && items.size()>0) {
								((JFrameExchangeSale)parent).NewSale();
								setAlwaysOnTop(false);
								OrderUtilities.loadOrderToCart(getOrderService().getOrderByID(selectedOrderID), (JFrameExchangeSale)parent);
								this.dispose();
								parent.setVisible(true);
							}else {
								JOptionPane.showMessageDialog(this,"There are No items in this order.", "Error", JOptionPane.ERROR_MESSAGE);
							}
						}catch (Exception e) {
							JOptionPane.showMessageDialog(this,"Unable to add to cart.", "Error", JOptionPane.ERROR_MESSAGE);
							parent.setVisible(true);
							this.dispose();
						}
						
					}else {
						JOptionPane.showMessageDialog(this,"It appears the selected order has been settled up. Please select another order.");
					}
				}
			}else {
				JOptionPane.showMessageDialog(this,"Please select a service order first.");
			}
		}else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
		
	}

	/**
	 * Function called when edit order button is clicked
	 * @param evt
	 */
	private void jButtonEditOrderActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (jTableServiceOrders.isRowSelected(jTableServiceOrders
					.getSelectedRow())) {
				
				// Only the order ID in cell 0 is read here; the full order is reloaded from the
				// service. If the service returns null, nothing happens.
				Long selectedOrderID = (Long) ((Vector) serviceOrderRows
						.get(jTableServiceOrders.getSelectedRow())).get(0);
				Order order = getOrderService().getOrderByID(selectedOrderID);
				if(order!=null) {
					// The edit frame gets this frame as its parent and is put into edit mode
					// before the order is loaded into it. This frame is hidden rather than
					// disposed.
					JFrameServiceOrder editServiceOrder = new JFrameServiceOrder(this,graphicsDevice);
					editServiceOrder.setOperationstatus(OrderOperationStatus.EDIT_ORDER);
					editServiceOrder.loadOrder(order);
					this.setVisible(false);
					editServiceOrder.setVisible(true);
				}
			}else {
				JOptionPane.showMessageDialog(this,"Please select a service order first.");
			}
		}else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}


	/**
	 * Main function of the class
	 * @param args String[]
	 */
	public static void main(String args[]) {
		// Picks the Nimbus look and feel if it is installed; otherwise the default stays. Any
		// failure to set it is logged and startup continues.
		try {
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger
			.getLogger(JFrameShowServiceOrders.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger
			.getLogger(JFrameShowServiceOrders.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger
			.getLogger(JFrameShowServiceOrders.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger
			.getLogger(JFrameShowServiceOrders.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		}

		// The frame is built on the event thread with the no-argument constructor, so no orders
		// are loaded and there is no parent to return to.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new JFrameShowServiceOrders().setVisible(true);
			}
		});
	}

	// Variables declaration
	private JButton jButtonClearSearch;
	private JButton jButtonEditOrder;
	private JButton jButtonMoveSelectedToCart;
	private JButton jButtonSearchServiceOrders;
	private JButton jButtonSelectCustomer;
	private JCheckBox jCheckBoxSearchWithApi;
	private JComboBox<String> jComboStatus;
	private JComboBox<String> jComboPaymentStatus;
	private JLabel jLabel1;
	private JLabel jLabelSelectStatus;
	private JLabel jLabelSelectCustomer;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JProgressBar jProgressBar1;
	private JScrollPane jScrollPane1;
	private JTable jTableServiceOrders;
	private JTextField jTextFieldCustomerNumber;
	private JLabel jLabelPaymentStatus;
	private JLabel jLabelOrderNumber;
	private JTextField jTextOrderNumber;
	/**
	 * Holds the most recent customer lookup window, so searchCustomer can close it before opening
	 * another.
	 */
	private JLookupScreen jLookUpScreen;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameShowServiceOrders.class);
	// End of variables declaration
}
