/*
 * Shows a window of up to fifty item slots, each a button with the item's picture, price and name
 * above a short description, and adds the item whose button is pressed to the sale, refund or
 * exchange frame that opened it. A constructor disables that parent frame; formLoad1 then takes
 * parallel arrays of display names and item ids and, for each slot, has
 * setPanelWithItemDescription query the item row through getItemInformation and get a picture
 * through getImageForItem. getImageForItem reads a disk cache, downloads and caches a 120 by 102
 * copy, or falls back to a placeholder. Each slot's check box is never placed on screen; it
 * carries the display name and id to addRow at click time, and addRow loads pricing and tax data,
 * asks for a price through ItemCalculator when it is zero, and hands the row to the parent chosen
 * by parentType.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;

/**
 * Each instance serves one parent frame and one parentType for its whole life, and slot N is
 * always the pair jCheckBoxN and jPanelItemN; only okPerformed and recItemAddedToCart are static
 * and so shared by every picker.
 */
public class JFrameMultipleUPCScan extends JFrameParent {
	/**
	 * The frame that opened the picker and receives the added rows; it is disabled while the
	 * picker is open, and its submitFlag is cleared when the picker closes through OK or after an
	 * exchange item.
	 */
	JFrameParent parent = null;

	String strItemValue = null;
	/**
	 * Matched case-insensitively in addRow against NormalSale, Refund, RefundVerified and
	 * ExchangeSale, and parent must be an instance of the matching frame class or the cast there
	 * throws ClassCastException; any other value, including null, makes a click add nothing.
	 */
	String parentType = null;
	String FormName = null;
	String cItemIds = ""; // Item Ids for the get the recommended items
	String cRecommendationType = "0";
	String[] cItemNames = null; // Item names of the recommended items
	JFrameParent childFrame = null;
	Vector rows;
	Vector columns;
	/**
	 * Quantity sent with an exchange row unless the calculator supplies one; the other parent
	 * types are not given a quantity by addRow.
	 */
	private String defaultQty = "1";
	/**
	 * Static, so one flag for every picker; set true after each OK press whether or not the
	 * session had timed out, and never set back to false by this class.
	 */
	public static boolean okPerformed = false;
	public static HashMap<String, Boolean> recItemAddedToCart = new HashMap<>();

	/**
	 * Builds a full-screen picker without a parent, so parent stays null; the formLoad1 methods,
	 * addRow and the OK handler all use parent and therefore need one of the two constructors
	 * below.
	 */
	public JFrameMultipleUPCScan(GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setAlwaysOnTop(true);
	}

	public JFrameMultipleUPCScan(JFrameParent parentObj, String pParentType) {
		parentType = pParentType;
		// pack() at the end of initComponents sets the window to the preferred size of its layout,
		// so the final size comes from the layout rather than from these constants.
		setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		initComponents();
		parent = parentObj;
		// The parent stays disabled for as long as the picker is open; the OK handler, the failure
		// path of formLoad1 and the ExchangeSale branch of addRow enable it again.
		parent.setEnabled(false);
		setAlwaysOnTop(true);
		// Opens the picker over the parent's top-left corner, using the parent's bounds at this
		// moment.
		setLocation(parent.getBounds().x, parent.getBounds().y);
	}

	/**
	 * Same setup as the two-argument constructor, and also keeps lItemIds in cItemIds.
	 */
	public JFrameMultipleUPCScan(JFrameParent parentObj, GraphicsDevice graphicsDevice, String pParentType, String lItemIds, String lRecommendationType) {

		parentType = pParentType;
		cItemIds = lItemIds;
		setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		initComponents();
		parent = parentObj;
		parent.setEnabled(false);
		setAlwaysOnTop(true);
		setLocation(parent.getBounds().x, parent.getBounds().y);
	}

	/**
	 * Builds the fixed widget tree once: a title label, a scroll pane over jPanel2 that holds all
	 * fifty slot panels, and a row with the OK button, laid out with GroupLayout and then packed.
	 * Slot content is added later by setPanelWithItemDescription, so the panels start empty.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel = new JLabel();
		jButtonCancel = new JButton();
		jButtonOk = new JButton();

		// Closing from the title bar does nothing; the picker is left through the OK button, or by
		// addRow after an exchange item.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Multiple UPC");
		setResizable(false);

		// With a null layout, the children of jPanel1 keep exactly the bounds set on them.
		jPanel1.setLayout(null);

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// Style 1 is Font.BOLD; a family name that the system does not know falls back to the
		// default logical font.
		jLabel.setFont(new Font("Tahoma 11 Plain", 1, 16));
		jLabel.setText("");
		jLabel.setText("  Multiple UPC");
		jLabel.setForeground(Color.BLUE);
		jPanel1.add(jLabel);
		jLabel.setBounds(10, 20, 100, 10);

		// jPanel2 keeps JPanel's default FlowLayout, so the layout manager places these panels and
		// replaces the bounds at layout time. All fifty item panels are added here.
		jPanel2.add(jPanelItem1);
		jPanelItem1.setBounds(0, 30, 180, 180);
		jPanel2.add(jPanelItem2);
		jPanelItem2.setBounds(85, 30, 180, 180);
		jPanel2.add(jPanelItem3);
		jPanelItem3.setBounds(235, 30, 180, 180);
		jPanel2.add(jPanelItem4);
		jPanel2.add(jPanelItem5);
		jPanel2.add(jPanelItem6);
		jPanel2.add(jPanelItem7);
		jPanel2.add(jPanelItem8);
		jPanel2.add(jPanelItem9);
		jPanel2.add(jPanelItem10);
		jPanel2.add(jPanelItem11);
		jPanel2.add(jPanelItem12);
		jPanel2.add(jPanelItem13);
		jPanel2.add(jPanelItem14);
		jPanel2.add(jPanelItem15);
		jPanel2.add(jPanelItem16);
		jPanel2.add(jPanelItem17);
		jPanel2.add(jPanelItem18);
		jPanel2.add(jPanelItem19);
		jPanel2.add(jPanelItem20);
		jPanel2.add(jPanelItem21);
		jPanel2.add(jPanelItem22);
		jPanel2.add(jPanelItem23);
		jPanel2.add(jPanelItem24);
		jPanel2.add(jPanelItem25);
		jPanel2.add(jPanelItem26);
		jPanel2.add(jPanelItem27);
		jPanel2.add(jPanelItem28);
		jPanel2.add(jPanelItem29);
		jPanel2.add(jPanelItem30);
		jPanel2.add(jPanelItem31);
		jPanel2.add(jPanelItem32);
		jPanel2.add(jPanelItem33);
		jPanel2.add(jPanelItem34);
		jPanel2.add(jPanelItem35);
		jPanel2.add(jPanelItem36);
		jPanel2.add(jPanelItem37);
		jPanel2.add(jPanelItem38);
		jPanel2.add(jPanelItem39);
		jPanel2.add(jPanelItem40);
		jPanel2.add(jPanelItem41);
		jPanel2.add(jPanelItem42);
		jPanel2.add(jPanelItem43);
		jPanel2.add(jPanelItem44);
		jPanel2.add(jPanelItem45);
		jPanel2.add(jPanelItem46);
		jPanel2.add(jPanelItem47);
		jPanel2.add(jPanelItem48);
		jPanel2.add(jPanelItem49);
		jPanel2.add(jPanelItem50);

		// The icon path is resolved against the working directory; when the file is absent the
		// icon is empty and, since no text is set, the OK button shows nothing.
		ImageIcon okIcon = new ImageIcon("res/images/ok_but.png");
		jButtonOk.setIcon(okIcon);
		jButtonOk.setFont(new Font("Tahoma 11 Plain", 1, 14));
		// The mnemonic lets key 5 together with the look and feel's mnemonic modifier press OK
		// from the keyboard.
		jButtonOk.setMnemonic('5');
		jButtonOk.setBorderPainted(false);
		jButtonOk.setContentAreaFilled(false);
		jButtonOk.setFocusPainted(false);
		jButtonOk.setHorizontalTextPosition(JButton.CENTER);
		// The listener only delegates, so the session check and close logic all live in
		// jButtonOkActionPerformed.
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonOk);
		jButtonOk.setBounds(197, 250, 62, 29);

		jPanel1.setBackground(Color.red);

		JPanel buttonLayout = new JPanel();
		// A Swing component has only one parent, so this add removes jButtonOk from jPanel1; the
		// OK button is shown in this row and the bounds set above no longer place it.
		buttonLayout.add(jButtonOk);

		buttonLayout.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// jPanel2 is the scrolled view, so the layout below places the scroll pane and jPanel2 can
		// grow beyond the visible area.
		jScrollPane = new JScrollPane(jPanel2);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally one parallel group aligns every child at the leading edge, and the label
		// and the scroll pane get 600 as their minimum and preferred width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel, 600, 600, GroupLayout.DEFAULT_SIZE).add(5).add(jScrollPane, 600, 600, 600).add(20).add(buttonLayout).add(10));
		// Vertically the label is at least 30 high, followed by a 10 gap, the scrolled jPanel2
		// fixed at 200, a 20 gap, the OK row and a final 10 gap.
		layout.setVerticalGroup(layout.createSequentialGroup().add(jLabel, 30, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE).add(10).add(jScrollPane, 200, GroupLayout.DEFAULT_SIZE, 200).add(20).add(buttonLayout).add(10));
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		// Sizes the window to the layout's preferred sizes computed above.
		pack();
	}

	/**
	 * Shows the picker, with the parent still disabled, when formLoad returns true; otherwise
	 * shows, enables and maximises the parent again and disposes this picker. The return value
	 * tells the caller which of the two happened.
	 */
	public boolean formLoad1(String lRecommendationType) {
		boolean flag = false;
		if (formLoad(lRecommendationType)) {
			parent.setEnabled(false);
			setVisible(true);
			flag = true;
		} else {
			parent.setVisible(true);
			parent.setEnabled(true);
			parent.setWindowFull(graphicsDevice);
			dispose();
			flag = false;
		}
		return flag;
	}

	/**
	 * Fills slot i+1 from lArray[i], the display name, and lArrayId[i], the item id, for i from 0
	 * to 49. When lArray is non-empty, both arrays must hold at least 50 entries, because the
	 * fixed indexes otherwise throw ArrayIndexOutOfBoundsException. Returns true and shows the
	 * picker for a non-empty lArray; for a null or empty one it restores the parent, disposes and
	 * returns false.
	 */
	public boolean formLoad1(String lArray[], String[] lArrayId) {
		boolean flag = false;
		if (lArray != null && lArray.length > 0) {
			parent.setEnabled(false);

			// A slot is filled only when its name is non-null and not blank after trimming and its
			// id is non-null; a name of three spaces, for example, leaves that slot panel empty.
			if (lArray[0] != null && lArray[0].trim().length() > 0 && lArrayId[0] != null) {
				// The check box text becomes the row name addRow sends to the parent, and its tool
				// tip must hold the id before any click, because addRow reads the item id from
				// there.
				jCheckBox1.setText(lArray[0].toString());
				jCheckBox1.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox1.setToolTipText(lArrayId[0].toString());
				// The panel tool tip is set before setPanelWithItemDescription because the button
				// built there copies it.
				jPanelItem1.setToolTipText(lArray[0].toString());
				if (lArrayId[0] != null)
				{

					// Each call runs one item query and may read or download a picture, so fifty
					// filled slots cost fifty queries before the window appears.
					setPanelWithItemDescription(lArrayId[0].toString(), jPanelItem1, jCheckBox1);
				}
				jPanelItem1.setVisible(true);
			}
			// Same steps as slot 1 in another order; what matters, setting the check box tool tip
			// and the panel tool tip before setPanelWithItemDescription, holds here too.
			if (lArray[1] != null && lArray[1].trim().length() > 0 && lArrayId[1] != null) {
				jCheckBox2.setText(lArray[1].toString());
				jCheckBox2.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jPanelItem2.setToolTipText(lArray[1].toString());
				if (lArrayId[1] != null) {

					jCheckBox2.setToolTipText(lArrayId[1].toString());
					setPanelWithItemDescription(lArrayId[1].toString(), jPanelItem2, jCheckBox2);
				}
				jPanelItem2.setVisible(true);
			}

			if (lArray[2] != null && lArray[2].trim().length() > 0 && lArrayId[2] != null) {
				jCheckBox3.setText(lArray[2].toString());
				jCheckBox3.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox3.setToolTipText(lArrayId[2].toString());
				jPanelItem3.setToolTipText(lArray[2].toString());

				setPanelWithItemDescription(lArrayId[2].toString(), jPanelItem3, jCheckBox3);
				jPanelItem3.setVisible(true);
				jCheckBox3.setVisible(true);
			}

			// From slot 4 on, font and visibility calls may come after
			// setPanelWithItemDescription, because that method reads only the id and the panel
			// tool tip, and the check box only when its button is clicked.
			if (lArray[3] != null && lArray[3].trim().length() > 0 && lArrayId[3] != null) {
				jCheckBox4.setText(lArray[3].toString());
				jCheckBox4.setToolTipText(lArrayId[3].toString());
				jPanelItem4.setToolTipText(lArray[3].toString());

				setPanelWithItemDescription(lArrayId[3].toString(), jPanelItem4, jCheckBox4);
				jPanelItem4.setVisible(true);
				jCheckBox4.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox4.setVisible(true);
			}
			if (lArray[4] != null && lArray[4].trim().length() > 0 && lArrayId[4] != null) {
				jCheckBox5.setText(lArray[4].toString());
				jCheckBox5.setToolTipText(lArrayId[4].toString());
				jCheckBox5.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox5.setVisible(true);
				jPanelItem5.setToolTipText(lArray[4].toString());

				setPanelWithItemDescription(lArrayId[4].toString(), jPanelItem5, jCheckBox5);
				jPanelItem5.setVisible(true);
			}
			if (lArray[5] != null && lArray[5].trim().length() > 0 && lArrayId[5] != null) {
				jCheckBox6.setText(lArray[5].toString());
				jCheckBox6.setToolTipText(lArrayId[5].toString());
				jCheckBox6.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jPanelItem6.setToolTipText(lArray[5].toString());
				setPanelWithItemDescription(lArrayId[5].toString(), jPanelItem6, jCheckBox6);
				jPanelItem6.setVisible(true);
				jCheckBox6.setVisible(true);
			}

			if (lArray[6] != null && lArray[6].trim().length() > 0 && lArrayId[6] != null) {
				jCheckBox7.setText(lArray[6].toString());
				jCheckBox7.setToolTipText(lArrayId[6].toString());
				jPanelItem7.setToolTipText(lArray[6].toString());

				setPanelWithItemDescription(lArrayId[6].toString(), jPanelItem7, jCheckBox7);
				jPanelItem7.setVisible(true);

				jCheckBox7.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox7.setVisible(true);
			}

			if (lArray[7] != null && lArray[7].trim().length() > 0 && lArrayId[7] != null) {

				jCheckBox8.setText(lArray[7].toString());

				jCheckBox8.setToolTipText(lArrayId[7].toString());
				jCheckBox8.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jPanelItem8.setToolTipText(lArray[7].toString());

				setPanelWithItemDescription(lArrayId[7].toString(), jPanelItem8, jCheckBox8);
				jPanelItem8.setVisible(true);

				jCheckBox8.setVisible(true);
			}

			if (lArray[8] != null && lArray[8].trim().length() > 0 && lArrayId[8] != null) {

				jCheckBox9.setText(lArray[8].toString());

				jCheckBox9.setToolTipText(lArrayId[8].toString());
				jCheckBox9.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jPanelItem9.setToolTipText(lArray[8].toString());

				setPanelWithItemDescription(lArrayId[8].toString(), jPanelItem9, jCheckBox9);
				jPanelItem9.setVisible(true);

				jCheckBox9.setVisible(true);
			}

			if (lArray[9] != null && lArray[9].trim().length() > 0 && lArrayId[9] != null) {

				jCheckBox10.setText(lArray[9].toString());

				jCheckBox10.setToolTipText(lArrayId[9].toString());
				jCheckBox10.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jPanelItem10.setToolTipText(lArray[9].toString());

				setPanelWithItemDescription(lArrayId[9].toString(), jPanelItem10, jCheckBox10);
				jPanelItem10.setVisible(true);

				jCheckBox10.setVisible(true);
			}

			// Slots 11 to 50 all follow one order: text, id tool tip, font, visibility, panel tool
			// tip, then setPanelWithItemDescription.
			if (lArray[10] != null && lArray[10].trim().length() > 0 && lArrayId[10] != null) {
				jCheckBox11.setText(lArray[10].toString());
				jCheckBox11.setToolTipText(lArrayId[10].toString());
				jCheckBox11.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox11.setVisible(true);
				jPanelItem11.setToolTipText(lArray[10].toString());

				setPanelWithItemDescription(lArrayId[10].toString(), jPanelItem11, jCheckBox11);
				jPanelItem11.setVisible(true);
			}
			if (lArray[11] != null && lArray[11].trim().length() > 0 && lArrayId[11] != null) {
				jCheckBox12.setText(lArray[11].toString());
				jCheckBox12.setToolTipText(lArrayId[11].toString());
				jCheckBox12.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox12.setVisible(true);
				jPanelItem12.setToolTipText(lArray[11].toString());

				setPanelWithItemDescription(lArrayId[11].toString(), jPanelItem12, jCheckBox12);
				jPanelItem12.setVisible(true);
			}
			if (lArray[12] != null && lArray[12].trim().length() > 0 && lArrayId[12] != null) {
				jCheckBox13.setText(lArray[12].toString());
				jCheckBox13.setToolTipText(lArrayId[12].toString());
				jCheckBox13.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox13.setVisible(true);
				jPanelItem13.setToolTipText(lArray[12].toString());

				setPanelWithItemDescription(lArrayId[12].toString(), jPanelItem13, jCheckBox13);
				jPanelItem13.setVisible(true);
			}
			if (lArray[13] != null && lArray[13].trim().length() > 0 && lArrayId[13] != null) {
				jCheckBox14.setText(lArray[13].toString());
				jCheckBox14.setToolTipText(lArrayId[13].toString());
				jCheckBox14.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox14.setVisible(true);
				jPanelItem14.setToolTipText(lArray[13].toString());

				setPanelWithItemDescription(lArrayId[13].toString(), jPanelItem14, jCheckBox14);
				jPanelItem14.setVisible(true);
			}
			if (lArray[14] != null && lArray[14].trim().length() > 0 && lArrayId[14] != null) {
				jCheckBox15.setText(lArray[14].toString());
				jCheckBox15.setToolTipText(lArrayId[14].toString());
				jCheckBox15.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox15.setVisible(true);
				jPanelItem15.setToolTipText(lArray[14].toString());

				setPanelWithItemDescription(lArrayId[14].toString(), jPanelItem15, jCheckBox15);
				jPanelItem15.setVisible(true);
			}

			if (lArray[15] != null && lArray[15].trim().length() > 0 && lArrayId[15] != null) {
				jCheckBox16.setText(lArray[15].toString());
				jCheckBox16.setToolTipText(lArrayId[15].toString());
				jCheckBox16.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox16.setVisible(true);
				jPanelItem16.setToolTipText(lArray[15].toString());

				setPanelWithItemDescription(lArrayId[15].toString(), jPanelItem16, jCheckBox16);
				jPanelItem16.setVisible(true);
			}
			if (lArray[16] != null && lArray[16].trim().length() > 0 && lArrayId[16] != null) {
				jCheckBox17.setText(lArray[16].toString());
				jCheckBox17.setToolTipText(lArrayId[16].toString());
				jCheckBox17.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox17.setVisible(true);
				jPanelItem17.setToolTipText(lArray[16].toString());

				setPanelWithItemDescription(lArrayId[16].toString(), jPanelItem17, jCheckBox17);
				jPanelItem17.setVisible(true);
			}
			if (lArray[17] != null && lArray[17].trim().length() > 0 && lArrayId[17] != null) {
				jCheckBox18.setText(lArray[17].toString());
				jCheckBox18.setToolTipText(lArrayId[17].toString());
				jCheckBox18.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox18.setVisible(true);
				jPanelItem18.setToolTipText(lArray[17].toString());

				setPanelWithItemDescription(lArrayId[17].toString(), jPanelItem18, jCheckBox18);
				jPanelItem18.setVisible(true);
			}

			if (lArray[18] != null && lArray[18].trim().length() > 0 && lArrayId[18] != null) {
				jCheckBox19.setText(lArray[18].toString());
				jCheckBox19.setToolTipText(lArrayId[18].toString());
				jCheckBox19.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox19.setVisible(true);
				jPanelItem19.setToolTipText(lArray[18].toString());

				setPanelWithItemDescription(lArrayId[18].toString(), jPanelItem19, jCheckBox19);
				jPanelItem19.setVisible(true);
			}
			if (lArray[19] != null && lArray[19].trim().length() > 0 && lArrayId[19] != null) {
				jCheckBox20.setText(lArray[19].toString());
				jCheckBox20.setToolTipText(lArrayId[19].toString());
				jCheckBox20.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox20.setVisible(true);
				jPanelItem20.setToolTipText(lArray[19].toString());

				setPanelWithItemDescription(lArrayId[19].toString(), jPanelItem20, jCheckBox20);
				jPanelItem20.setVisible(true);
			}

			if (lArray[20] != null && lArray[20].trim().length() > 0 && lArrayId[20] != null) {
				jCheckBox21.setText(lArray[20].toString());
				jCheckBox21.setToolTipText(lArrayId[20].toString());
				jCheckBox21.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox21.setVisible(true);
				jPanelItem21.setToolTipText(lArray[20].toString());

				setPanelWithItemDescription(lArrayId[20].toString(), jPanelItem21, jCheckBox21);
				jPanelItem21.setVisible(true);
			}

			if (lArray[21] != null && lArray[21].trim().length() > 0 && lArrayId[21] != null) {
				jCheckBox22.setText(lArray[21].toString());
				jCheckBox22.setToolTipText(lArrayId[21].toString());
				jCheckBox22.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox22.setVisible(true);
				jPanelItem22.setToolTipText(lArray[21].toString());

				setPanelWithItemDescription(lArrayId[21].toString(), jPanelItem22, jCheckBox22);
				jPanelItem22.setVisible(true);
			}
			if (lArray[22] != null && lArray[22].trim().length() > 0 && lArrayId[22] != null) {
				jCheckBox23.setText(lArray[22].toString());
				jCheckBox23.setToolTipText(lArrayId[22].toString());
				jCheckBox23.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox23.setVisible(true);
				jPanelItem23.setToolTipText(lArray[22].toString());

				setPanelWithItemDescription(lArrayId[22].toString(), jPanelItem23, jCheckBox23);
				jPanelItem23.setVisible(true);
			}
			if (lArray[23] != null && lArray[23].trim().length() > 0 && lArrayId[23] != null) {
				jCheckBox24.setText(lArray[23].toString());
				jCheckBox24.setToolTipText(lArrayId[23].toString());
				jCheckBox24.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox24.setVisible(true);
				jPanelItem24.setToolTipText(lArray[23].toString());

				setPanelWithItemDescription(lArrayId[23].toString(), jPanelItem24, jCheckBox24);
				jPanelItem24.setVisible(true);
			}

			if (lArray[24] != null && lArray[24].trim().length() > 0 && lArrayId[24] != null) {
				jCheckBox25.setText(lArray[24].toString());
				jCheckBox25.setToolTipText(lArrayId[24].toString());
				jCheckBox25.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox25.setVisible(true);
				jPanelItem25.setToolTipText(lArray[24].toString());

				setPanelWithItemDescription(lArrayId[24].toString(), jPanelItem25, jCheckBox25);
				jPanelItem25.setVisible(true);
			}

			if (lArray[25] != null && lArray[25].trim().length() > 0 && lArrayId[25] != null) {
				jCheckBox26.setText(lArray[25].toString());
				jCheckBox26.setToolTipText(lArrayId[25].toString());
				jCheckBox26.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox26.setVisible(true);
				jPanelItem26.setToolTipText(lArray[25].toString());

				setPanelWithItemDescription(lArrayId[25].toString(), jPanelItem26, jCheckBox26);
				jPanelItem26.setVisible(true);
			}
			if (lArray[26] != null && lArray[26].trim().length() > 0 && lArrayId[26] != null) {
				jCheckBox27.setText(lArray[26].toString());
				jCheckBox27.setToolTipText(lArrayId[26].toString());
				jCheckBox27.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox27.setVisible(true);
				jPanelItem27.setToolTipText(lArray[26].toString());

				setPanelWithItemDescription(lArrayId[26].toString(), jPanelItem27, jCheckBox27);
				jPanelItem27.setVisible(true);
			}
			if (lArray[27] != null && lArray[27].trim().length() > 0 && lArrayId[27] != null) {
				jCheckBox28.setText(lArray[27].toString());
				jCheckBox28.setToolTipText(lArrayId[27].toString());
				jCheckBox28.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox28.setVisible(true);
				jPanelItem28.setToolTipText(lArray[27].toString());

				setPanelWithItemDescription(lArrayId[27].toString(), jPanelItem28, jCheckBox28);
				jPanelItem28.setVisible(true);
			}
			if (lArray[28] != null && lArray[28].trim().length() > 0 && lArrayId[28] != null) {
				jCheckBox29.setText(lArray[28].toString());
				jCheckBox29.setToolTipText(lArrayId[28].toString());
				jCheckBox29.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox29.setVisible(true);
				jPanelItem29.setToolTipText(lArray[28].toString());

				setPanelWithItemDescription(lArrayId[28].toString(), jPanelItem29, jCheckBox29);
				jPanelItem29.setVisible(true);
			}
			if (lArray[29] != null && lArray[29].trim().length() > 0 && lArrayId[29] != null) {
				jCheckBox30.setText(lArray[29].toString());
				jCheckBox30.setToolTipText(lArrayId[29].toString());
				jCheckBox30.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox30.setVisible(true);
				jPanelItem30.setToolTipText(lArray[29].toString());

				setPanelWithItemDescription(lArrayId[29].toString(), jPanelItem30, jCheckBox30);
				jPanelItem30.setVisible(true);
			}
			if (lArray[30] != null && lArray[30].trim().length() > 0 && lArrayId[30] != null) {
				jCheckBox31.setText(lArray[30].toString());
				jCheckBox31.setToolTipText(lArrayId[30].toString());
				jCheckBox31.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox31.setVisible(true);
				jPanelItem31.setToolTipText(lArray[30].toString());

				setPanelWithItemDescription(lArrayId[30].toString(), jPanelItem31, jCheckBox31);
				jPanelItem31.setVisible(true);
			}
			if (lArray[31] != null && lArray[31].trim().length() > 0 && lArrayId[31] != null) {
				jCheckBox32.setText(lArray[31].toString());
				jCheckBox32.setToolTipText(lArrayId[31].toString());
				jCheckBox32.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox32.setVisible(true);
				jPanelItem32.setToolTipText(lArray[31].toString());

				setPanelWithItemDescription(lArrayId[31].toString(), jPanelItem32, jCheckBox32);
				jPanelItem32.setVisible(true);
			}
			if (lArray[32] != null && lArray[32].trim().length() > 0 && lArrayId[32] != null) {
				jCheckBox33.setText(lArray[32].toString());
				jCheckBox33.setToolTipText(lArrayId[32].toString());
				jCheckBox33.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox33.setVisible(true);
				jPanelItem33.setToolTipText(lArray[32].toString());

				setPanelWithItemDescription(lArrayId[32].toString(), jPanelItem33, jCheckBox33);
				jPanelItem33.setVisible(true);
			}

			if (lArray[33] != null && lArray[33].trim().length() > 0 && lArrayId[33] != null) {
				jCheckBox34.setText(lArray[33].toString());
				jCheckBox34.setToolTipText(lArrayId[33].toString());
				jCheckBox34.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox34.setVisible(true);
				jPanelItem34.setToolTipText(lArray[33].toString());

				setPanelWithItemDescription(lArrayId[33].toString(), jPanelItem34, jCheckBox34);
				jPanelItem34.setVisible(true);
			}
			if (lArray[34] != null && lArray[34].trim().length() > 0 && lArrayId[34] != null) {
				jCheckBox35.setText(lArray[34].toString());
				jCheckBox35.setToolTipText(lArrayId[34].toString());
				jCheckBox35.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox35.setVisible(true);
				jPanelItem35.setToolTipText(lArray[34].toString());

				setPanelWithItemDescription(lArrayId[34].toString(), jPanelItem35, jCheckBox35);
				jPanelItem35.setVisible(true);
			}
			if (lArray[35] != null && lArray[35].trim().length() > 0 && lArrayId[35] != null) {
				jCheckBox36.setText(lArray[35].toString());
				jCheckBox36.setToolTipText(lArrayId[35].toString());
				jCheckBox36.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox36.setVisible(true);
				jPanelItem36.setToolTipText(lArray[35].toString());

				setPanelWithItemDescription(lArrayId[35].toString(), jPanelItem36, jCheckBox36);
				jPanelItem36.setVisible(true);
			}
			if (lArray[36] != null && lArray[36].trim().length() > 0 && lArrayId[36] != null) {
				jCheckBox37.setText(lArray[36].toString());
				jCheckBox37.setToolTipText(lArrayId[36].toString());
				jCheckBox37.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox37.setVisible(true);
				jPanelItem37.setToolTipText(lArray[36].toString());

				setPanelWithItemDescription(lArrayId[36].toString(), jPanelItem37, jCheckBox37);
				jPanelItem37.setVisible(true);
			}
			if (lArray[37] != null && lArray[37].trim().length() > 0 && lArrayId[37] != null) {
				jCheckBox38.setText(lArray[37].toString());
				jCheckBox38.setToolTipText(lArrayId[37].toString());
				jCheckBox38.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox38.setVisible(true);
				jPanelItem38.setToolTipText(lArray[37].toString());

				setPanelWithItemDescription(lArrayId[37].toString(), jPanelItem38, jCheckBox38);
				jPanelItem38.setVisible(true);
			}

			if (lArray[38] != null && lArray[38].trim().length() > 0 && lArrayId[38] != null) {
				jCheckBox39.setText(lArray[38].toString());
				jCheckBox39.setToolTipText(lArrayId[38].toString());
				jCheckBox39.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox39.setVisible(true);
				jPanelItem39.setToolTipText(lArray[38].toString());

				setPanelWithItemDescription(lArrayId[38].toString(), jPanelItem39, jCheckBox39);
				jPanelItem39.setVisible(true);
			}

			if (lArray[39] != null && lArray[39].trim().length() > 0 && lArrayId[39] != null) {
				jCheckBox40.setText(lArray[39].toString());
				jCheckBox40.setToolTipText(lArrayId[39].toString());
				jCheckBox40.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox40.setVisible(true);
				jPanelItem40.setToolTipText(lArray[39].toString());

				setPanelWithItemDescription(lArrayId[39].toString(), jPanelItem40, jCheckBox40);
				jPanelItem40.setVisible(true);
			}

			if (lArray[40] != null && lArray[40].trim().length() > 0 && lArrayId[40] != null) {
				jCheckBox41.setText(lArray[40].toString());
				jCheckBox41.setToolTipText(lArrayId[40].toString());
				jCheckBox41.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox41.setVisible(true);
				jPanelItem41.setToolTipText(lArray[40].toString());

				setPanelWithItemDescription(lArrayId[40].toString(), jPanelItem41, jCheckBox41);
				jPanelItem41.setVisible(true);
			}

			if (lArray[41] != null && lArray[41].trim().length() > 0 && lArrayId[41] != null) {
				jCheckBox42.setText(lArray[41].toString());
				jCheckBox42.setToolTipText(lArrayId[41].toString());
				jCheckBox42.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox42.setVisible(true);
				jPanelItem42.setToolTipText(lArray[41].toString());

				setPanelWithItemDescription(lArrayId[41].toString(), jPanelItem42, jCheckBox42);
				jPanelItem42.setVisible(true);
			}

			if (lArray[42] != null && lArray[42].trim().length() > 0 && lArrayId[42] != null) {
				jCheckBox43.setText(lArray[42].toString());
				jCheckBox43.setToolTipText(lArrayId[42].toString());
				jCheckBox43.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox43.setVisible(true);
				jPanelItem43.setToolTipText(lArray[42].toString());

				setPanelWithItemDescription(lArrayId[42].toString(), jPanelItem43, jCheckBox43);
				jPanelItem43.setVisible(true);
			}
			if (lArray[43] != null && lArray[43].trim().length() > 0 && lArrayId[43] != null) {
				jCheckBox44.setText(lArray[43].toString());
				jCheckBox44.setToolTipText(lArrayId[43].toString());
				jCheckBox44.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox44.setVisible(true);
				jPanelItem44.setToolTipText(lArray[43].toString());

				setPanelWithItemDescription(lArrayId[43].toString(), jPanelItem44, jCheckBox44);
				jPanelItem44.setVisible(true);
			}

			if (lArray[44] != null && lArray[44].trim().length() > 0 && lArrayId[44] != null) {
				jCheckBox45.setText(lArray[44].toString());
				jCheckBox45.setToolTipText(lArrayId[44].toString());
				jCheckBox45.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox45.setVisible(true);
				jPanelItem45.setToolTipText(lArray[44].toString());

				setPanelWithItemDescription(lArrayId[44].toString(), jPanelItem45, jCheckBox45);
				jPanelItem45.setVisible(true);
			}

			if (lArray[45] != null && lArray[45].trim().length() > 0 && lArrayId[45] != null) {
				jCheckBox46.setText(lArray[45].toString());
				jCheckBox46.setToolTipText(lArrayId[45].toString());
				jCheckBox46.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox46.setVisible(true);
				jPanelItem46.setToolTipText(lArray[45].toString());

				setPanelWithItemDescription(lArrayId[45].toString(), jPanelItem46, jCheckBox46);
				jPanelItem46.setVisible(true);
			}

			if (lArray[46] != null && lArray[46].trim().length() > 0 && lArrayId[46] != null) {
				jCheckBox47.setText(lArray[46].toString());
				jCheckBox47.setToolTipText(lArrayId[46].toString());
				jCheckBox47.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox47.setVisible(true);
				jPanelItem47.setToolTipText(lArray[46].toString());

				setPanelWithItemDescription(lArrayId[46].toString(), jPanelItem47, jCheckBox47);
				jPanelItem47.setVisible(true);
			}
			if (lArray[47] != null && lArray[47].trim().length() > 0 && lArrayId[47] != null) {
				jCheckBox48.setText(lArray[47].toString());
				jCheckBox48.setToolTipText(lArrayId[47].toString());
				jCheckBox48.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox48.setVisible(true);
				jPanelItem48.setToolTipText(lArray[47].toString());

				setPanelWithItemDescription(lArrayId[47].toString(), jPanelItem48, jCheckBox48);
				jPanelItem48.setVisible(true);
			}
			if (lArray[48] != null && lArray[48].trim().length() > 0 && lArrayId[48] != null) {
				jCheckBox49.setText(lArray[48].toString());
				jCheckBox49.setToolTipText(lArrayId[48].toString());
				jCheckBox49.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox49.setVisible(true);
				jPanelItem49.setToolTipText(lArray[48].toString());

				setPanelWithItemDescription(lArrayId[48].toString(), jPanelItem49, jCheckBox49);
				jPanelItem49.setVisible(true);
			}
			// Slot 50 is the last one; array entries past index 49 are ignored.
			if (lArray[49] != null && lArray[49].trim().length() > 0 && lArrayId[49] != null) {
				jCheckBox50.setText(lArray[49].toString());
				jCheckBox50.setToolTipText(lArrayId[49].toString());
				jCheckBox50.setFont(new Font("Tahoma 11 Plain", 1, 14));
				jCheckBox50.setVisible(true);
				jPanelItem50.setToolTipText(lArray[49].toString());

				setPanelWithItemDescription(lArrayId[49].toString(), jPanelItem50, jCheckBox50);
				jPanelItem50.setVisible(true);
			}

			// The picker is shown even when no slot was filled, for example when every name is
			// blank.
			setVisible(true);
			flag = true;
		} else {
			// Restores the parent before disposing, so the user returns to a visible, enabled,
			// full-window parent.
			parent.setVisible(true);
			parent.setEnabled(true);
			parent.setWindowFull(graphicsDevice);
			dispose();
			flag = false;
		}
		return flag;
	}

	/**
	* Adds the item bound to the given check box to the parent transaction.
	*  @param checkbox	 Check Box bound to the item panel; its tool tip holds the item id
	*/
	public void addRow(JCheckBox checkbox) {
		// The id stored by formLoad1 in the check box tool tip; it is replaced by the id from the
		// item row if the lookup returns any rows.
		String itemId = checkbox.getToolTipText();
		System.out.println("checkbox name " + checkbox.getText());
		String upc = null;
		String sellingPrice = null;
		String discountId = null;
		String discountRate = null;
		String taxId = null;
		String taxRate1 = null;
		String taxRate2 = null;
		String dependent = null;
		String minTaxable = null;
		String minTaxable2 = null;
		String unitCost = null;
		String lDiscountType = null;
		// Serves both as the guard for the lookup below and as the row name sent to the parent.
		String itemName = checkbox.getText();
		Item itemObj = new Item();
		ArrayList dataList = null;
		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
		ItemTableHandler itemTable = new ItemTableHandler();
		// Item.getData is queried only for a non-blank name; otherwise dataList stays null and the
		// not-available message at the end is shown.
		if (itemName != null && itemName.trim().length() > 0) {
			dataList = itemObj.getData("ItemID", itemId);
		}
		if (dataList != null) {
			// Every row overwrites the same variables, so when the lookup returns several rows the
			// last one supplies the values sent to the parent.
			Iterator listIterator = dataList.iterator();
			int itemSrl = 1;
			while (listIterator.hasNext()) {
				// Indexes read below: 0 id, 1 UPC, 2 passed to the price book lookup, 5 tax id, 6
				// and 7 tax rates, 8 dependent, 9 and 17 minimum taxable amounts, 11 unit cost, 12
				// tax-exempt flag, 16 fallback discount type.
				String data[] = (String[]) listIterator.next();
				itemId = data[0];
				upc = data[1];
				// For apply special pricing- pricebook details are retrieved
				priceBookDetailsBean = itemTable.getPriceBookeDetails(upc, data[2], "");
				// A price book price of zero becomes "0.0" here, which is what later sends the
				// item through the calculator prompt.
				sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice());
				// Missing price book values fall back to an empty discount id, a discount rate of
				// "0", and the row's own discount type from data[16].
				if (priceBookDetailsBean.getDiscountId() != null) {
					discountId = Long.toString(priceBookDetailsBean.getDiscountId());
				} else {
					discountId = "";
				}
				if (priceBookDetailsBean.getDiscountRate() != null) {
					discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());
				} else {
					discountRate = "0";
				}
				if (priceBookDetailsBean.getDiscountType() != null) {
					lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType());
				} else {
					lDiscountType = data[16];
				}

				taxId = data[5];
				try {
					// A flag of "1" or "true", in any case and ignoring surrounding spaces, zeroes
					// both tax rates; any exception while reading data[12], such as a row too
					// short for that index, falls back to the row's own rates.
					if (data[12] != null && (data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true"))) {
						taxRate1 = "0";
						taxRate2 = "0";
					} else {
						taxRate1 = data[6];
						taxRate2 = data[7];
					}
				} catch (Exception lExp) {
					taxRate1 = data[6];
					taxRate2 = data[7];
				}
				dependent = data[8];
				minTaxable = data[9];
				minTaxable2 = data[17];
				// A missing or blank unit cost is sent as "0" rather than null.
				if (data[11] != null && data[11].trim().length() > 0) {
					unitCost = data[11];
				} else {
					unitCost = "0";
				}
			}
			// Nothing is added when the id is null, blank or the twelve-zero string; since the
			// else below belongs to the dataList check, this case ends without any message.
			if (itemId != null && !itemId.equals("000000000000") && itemId.trim().length() > 0) {

				// Starts at defaultQty and is replaced only by a quantity entered in the
				// calculator.
				String qty = defaultQty;
				// Double.parseDouble("0.0") equals 0.00, so a zero price opens the calculator,
				// while any non-zero price goes straight to the parent.
				if (sellingPrice != null && Double.parseDouble(sellingPrice) == 0.00) {
					// The calculator dialog is owned by the parent frame and kept on top, so it
					// appears above both the parent and the picker.
					JDialog jDialog = new JDialog(parent, "ItemCalculator");
					jDialog.setAlwaysOnTop(true);
					jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					ItemCalculator itemCalculator = new ItemCalculator(jDialog);
					itemCalculator.setVisible(true);
					itemCalculator.setEnabled(true);
					jDialog.add(itemCalculator);
					// setModal(true) comes before setVisible(true), so the setVisible call blocks
					// until the dialog is hidden or disposed, and the calculator fields read below
					// are the ones it left behind.
					jDialog.setModal(true);
					jDialog.setSize(270, 400);
					jDialog.setVisible(true);
					jDialog.setResizable(false);
					boolean edited = false;
					// The entered price replaces the zero price, and the loop ends only once both
					// price and quantity are non-null, or when the calculator was closed. A
					// tax-exempt choice sets both rates to "0".
					while (!edited && !itemCalculator.isClosed) {
						sellingPrice = itemCalculator.itemPrice;
						if (sellingPrice != null && itemCalculator.itemQuantity != null) {
							qty = String.valueOf(itemCalculator.itemQuantity);
							edited = true;
						}
						// Tax Exempted Item
						if (itemCalculator.taxExampted) {
							taxRate1 = "0";
							taxRate2 = "0";
						}
					}
					// A closed calculator cancels the item: no row is added.
					if (itemCalculator.isClosed) {
						return;
					}
				}

				// For the NormalSale, Refund and RefundVerified branches the picker stays open
				// after the row is added, so several items can be added in turn; only the
				// NormalSale branch also passes unitCost.
				if (parentType != null && parentType.equalsIgnoreCase("NormalSale")) {
					((JFrameNormalSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, unitCost , "0","0", minTaxable2);
					// applyDiscount runs only when the sale-discount check box exists and is
					// selected, and it runs before CalculateTotals so that the recomputed totals
					// follow the discount step.
					if (((JFrameNormalSale) parent).jCheckBoxSaleDiscount != null && ((JFrameNormalSale) parent).jCheckBoxSaleDiscount.isSelected()) {
						((JFrameNormalSale) parent).applyDiscount();
					}
					((JFrameNormalSale) parent).CalculateTotals();
					((JFrameNormalSale) parent).setCustomFocus();
				} else if (parentType != null && parentType.equalsIgnoreCase("Refund")) {
					((JFrameRefund) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
					((JFrameRefund) parent).CalculateTotals();
					((JFrameRefund) parent).setCustomFocus();
				} else if (parentType != null && parentType.equalsIgnoreCase("RefundVerified")) {
					((JFrameRefundVerified) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
					((JFrameRefundVerified) parent).CalculateTotals();
					((JFrameRefundVerified) parent).setCustomFocus();
				} else if (parentType != null && parentType.equalsIgnoreCase("ExchangeSale")) {
					// Exchange rows are added as refunds while the exchange frame is in refund
					// mode, otherwise as sales. The row number is the current row count plus one,
					// and the quantity is the one entered in the calculator, or else defaultQty.
					SalesType salesType;
					if (((JFrameExchangeSale) parent).isRefundEnabled()) {
						salesType = SalesType.Refund;
					} else {
						salesType = SalesType.Sales;
					}
					((JFrameExchangeSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, qty, "",
									"0", unitCost,
									salesType, lDiscountType, Integer.toString(((JFrameExchangeSale) parent).getTransactionTableRowCount() + 1), "0","0", minTaxable2);

					((JFrameExchangeSale) parent).itemFeeCheck(itemId, sellingPrice, qty);
					((JFrameExchangeSale) parent).CalculateTotals();
					((JFrameExchangeSale) parent).setCustomFocus();
					TransactionFactory.getInstance(((JFrameExchangeSale) parent)).setTotalItemSold();
					((JFrameExchangeSale) parent).promotionalChk(((JFrameExchangeSale) parent).getTransactionTable());
					// After one exchange item is added, the picker hides, clears the parent's
					// submitFlag, re-enables the parent, empties its scan field and disposes
					// itself, the same ending as the OK button.
					setVisible(false);
					parent.submitFlag = false;
					parent.setEnabled(true);
					((JFrameExchangeSale) parent).jTextScanItem.setText("");
					dispose();
				}
			}
		} else {
			// Reached only when dataList is null, that is when the check box text was blank or
			// Item.getData returned null.
			JOptionPane.showMessageDialog(this, "The item is not available for Sale/Refund.");
		}
	}

	public boolean formLoad(String lRecommendationType) {
		boolean flag = false;
		String labels[] = new String[3];
		String strNull = "";
		labels[0] = strNull;
		labels[1] = strNull;
		labels[2] = strNull;

		if (flag) {
			jCheckBox1.setText(labels[0].toString());
			jCheckBox2.setText(labels[1].toString());
			jCheckBox3.setText(labels[2].toString());
		} else {
			JOptionPane.showMessageDialog(this, " No Data in table ");
		}
		return flag;
	}

	/**
	 * Closes the picker and returns control to the parent. Focus and the scan field are reset
	 * only for a JFrameExchangeSale parent.
	 */
	private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
		// The session is checked first, so an expired session leads to the re-login screen instead
		// of returning control to the parent.
		if (!UserManagement.getInstance().sessionTimedout()) {
			setVisible(false);
			// Clears the parent's submitFlag and re-enables it before disposing, the same order
			// the ExchangeSale branch of addRow uses.
			parent.submitFlag = false;
			parent.setEnabled(true);
			if (parent instanceof JFrameExchangeSale) {
				((JFrameExchangeSale) parent).setCustomFocus();
				((JFrameExchangeSale) parent).jTextScanItem.setText("");
			}
			dispose();
		} else {
			// On a timed-out session the re-login screen is shown and the picker is disposed.
			UserManagement.getInstance().reLoginScreen();
			dispose();

		}
		// Set after both branches, so okPerformed only records that OK was pressed, not how the
		// picker closed.
		okPerformed = true;
	}

	/**
	 * Adds the item of slot 36 while the session is live; otherwise shows the re-login screen and
	 * disposes the picker.
	 */
	private void jButtonItem36ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			addRow(jCheckBox36);
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	
	/**
	 * Same as the slot 36 handler for slot 37; the handlers for slots 38 and 39 below follow the
	 * same pattern.
	 */
	private void jButtonItem37ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			addRow(jCheckBox37);
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	private void jButtonItem38ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			addRow(jCheckBox38);
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	private void jButtonItem39ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			addRow(jCheckBox39);
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * This method is used to get image from itemId
	 * 
	 * @param imageUrl
	 * @param itemId
	 * @return bufferedImage
	 */
	public BufferedImage getImageForItem(String imageUrl, String itemId) {
		// Resolution order: the cached file images/qp/<itemId>.jpg relative to the working
		// directory, then imageUrl, then the placeholder. For item 42 with a URL and no cached
		// file, the picture is read from the URL and saveImage writes a 120 by 102 copy as
		// images/qp/42.jpg, which the next call reads instead. Any exception is printed and null
		// is returned, which setPanelWithItemDescription treats as no picture.
		BufferedImage bufferedImage = null;
		try {
			String imagePath = "images/qp/" + itemId + ".jpg";
			String defaultImagePath = "res/images/item_placeholder.png";
			File qpDirectory = new File("images/qp");
			// mkdir creates only the last directory, so it succeeds only when images already
			// exists; a failed creation shows up later as a write error caught inside saveImage.
			if (!qpDirectory.exists()) {
				qpDirectory.mkdir();
			}
			String imageName = itemId + ".jpg";
			File fileExist = new File(imagePath);
			if (fileExist.exists()) {
				bufferedImage = ImageIO.read(new File(imagePath));
			} else if (imageUrl != null) {
				URL url = new URL(imageUrl);
				// ImageIO.read returns null when no reader fits the data; saveImage then fails on
				// the null image, logs and caches nothing, and null is returned.
				bufferedImage = ImageIO.read(url);
				// The full-size download is returned, not the resized copy written to disk;
				// setPanelWithItemDescription resizes it anyway.
				saveImage(imagePath, bufferedImage, imageName);
			} else {
				bufferedImage = ImageIO.read(new File(defaultImagePath));
			}
			return bufferedImage;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The output format is the text after the last dot of path, so "images/qp/42.jpg" gives "jpg";
	 * path itself is used only for that and for the error message.
	 */
	private String saveImage(String path, BufferedImage bufferedImage, String imageName) {

		String strExt = path.substring(path.lastIndexOf(".") + 1, path.length());
		File file = new File(path);
		String strGetPath = new File("").getAbsolutePath();
		String strGetPath1 = new File(strGetPath).getPath();
		try {
			// The copy keeps the source image type, and a TYPE_CUSTOM source makes resizeImage
			// throw, so such pictures are never cached and are fetched from the URL on every call.
			int imgType = bufferedImage.getType();
			BufferedImage image1 = resizeImage(bufferedImage, imgType);
			// The file is written under the absolute working directory with the platform separator
			// and named by imageName. imageName must match the last part of path, or the cache
			// lookup will not find the file. Returns the written path, or null when any step
			// throws.
			ImageIO.write(image1, strExt, new File(strGetPath1 + File.separator + "images" + File.separator + "qp" + File.separator + imageName));
			return strGetPath1 + File.separator + "images" + File.separator + "qp" + File.separator + imageName;
		} catch (Exception e) {
			System.out.println("Write error for " + file.getPath() + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Scales the whole source into a fixed 120 by 102 image without keeping its aspect ratio, so a
	 * 240 by 240 source becomes 120 by 102, squashed vertically. type must be a predefined
	 * BufferedImage type; TYPE_CUSTOM makes the constructor throw IllegalArgumentException.
	 */
	private BufferedImage resizeImage(BufferedImage originalImage, int type) {
		BufferedImage resizedImage = new BufferedImage(120, 102, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, 120, 102, null);
		// Releases the graphics context once drawing is done; the resized image itself stays
		// usable.
		g.dispose();
		return resizedImage;
	}

	/**
	 * This method is used to get information of item from itemId
	 * 
	 * @param itemId
	 * @return Arraylist
	 */
	public ArrayList getItemInformation(String itemId) {
		// Returns the rows from BulkDBOperations after a successful fetch, each a String[] in the
		// SELECT's column order: 0 ItemID, 1 SellingPrice, 2 Image, 3 exp_itm_dtls, 4 Name. A
		// failed fetch leaves this empty list, and callers that take get(0) then throw.
		ArrayList lDataList = new ArrayList<>();
		BulkDBOperations bulk = new BulkDBOperations();
		UserManagement.getInstance();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		// The handler is given bulk, whose query is set below and whose list is read after fetch
		// succeeds.
		bulkTbHandler.setCollector(bulk);
		String query = null;
		// Quotes are doubled so the id stays inside the SQL literal
		String safeItemId = itemId != null ? itemId.replace("'", "''") : null;
		// For itemId AB'12 the literal becomes 'AB''12'; a null itemId becomes the word null
		// inside the quotes, which matches no ordinary id.
		query = "SELECT ItemID,SellingPrice,Image,exp_itm_dtls,Name FROM item WHERE itemId ='" + safeItemId + "'";
		if (query != null && query.trim().length() > 0) {
			bulk.setBulkFetch(query);
			if (bulkTbHandler.fetch(true)) {
				lDataList = bulk.getList();
			}
		}
		return lDataList;
	}

	/**
	 * Builds a picture button with the price and a description label from the first row of
	 * getItemInformation, and stores itemId in the check box tool tip. An empty result makes
	 * get(0) throw IndexOutOfBoundsException, which this method does not catch.
	 */
	public void getCheckBox(String itemId, JCheckBox jCheckBoxUpdated, int panel) {
		BufferedImage image = null;
		ArrayList itemData = new ArrayList<>();
		jCheckBoxUpdated.setToolTipText(itemId);
		itemData = getItemInformation(itemId);
		String[] data = (String[]) itemData.get(0);
		image = getImageForItem(data[2], itemId); // Image
		JLabel itemPrice = null;
		JButton jbutton = null;
		String price = data[1];
		String itemDescription = data[3]; // item Description
		// Descriptions longer than 23 characters keep their first 23 plus "...", so a 30-character
		// description shows as 26 characters.
		if (itemDescription.length() > 23) {
			itemDescription = itemDescription.substring(0, 23) + "...";
		}

		// The HTML wrapper centres the upper-cased text in the label.
		itemDescription = "<html> <center>" + itemDescription.toUpperCase() + "</center></html>";
		price = "<html> $" + price.toUpperCase() + "</html>";
		itemPrice = new JLabel(price);
		JLabel description = new JLabel(itemDescription);
		description.setSize(120, 20);
		ImageIcon imageIcon = null;
		BufferedImage fuBufferedImage = null;
		if (image != null) {
			int imgType = image.getType();
			fuBufferedImage = resizeImage(image, imgType);
			imageIcon = new ImageIcon(fuBufferedImage);
			if (imageIcon != null) {
				jbutton = new JButton(price, imageIcon);
				jbutton.setHorizontalTextPosition(jbutton.LEFT);
				jbutton.setVerticalTextPosition(jbutton.BOTTOM);
			} else {
				jbutton = new JButton(price);
				jbutton.setHorizontalTextPosition(jbutton.LEFT);
				jbutton.setVerticalTextPosition(jbutton.BOTTOM);
			}
			jbutton.setBackground(java.awt.Color.LIGHT_GRAY);
			jbutton.setPreferredSize(new Dimension(150, 150));
		}
		jPanelItem1.add(jbutton, BorderLayout.WEST);
		jPanelItem1.add(description);

		jPanelItem1.setPreferredSize(new Dimension(200, 200));
		description.setBounds(20, 220, 0, 0);
	}

	/**
	 * Looks up itemId, loads its picture and adds to jpanel a button showing price and name plus a
	 * label with the description; a click adds the item through addRow using jCheckBox. Any
	 * exception, such as an empty lookup making get(0) throw or a null price or name, is printed
	 * and jpanel is returned with whatever had been added before the failure.
	 */
	public JPanel setPanelWithItemDescription(String itemId, JPanel jpanel, JCheckBox jCheckBox)
	{
		try {
			BufferedImage image = null;
			ArrayList itemData = new ArrayList<>();
			itemData = getItemInformation(itemId);
			// Only the first row of the lookup is used.
			String[] data = (String[]) itemData.get(0);
			image = getImageForItem(data[2], itemId); // Image
			JLabel itemPrice = null;
			JButton jbutton = null;
			String price = data[1];
			String name = data[4];
			String itemDescription = data[3]; // item Description

			// A null or blank description becomes a single space, so the label still exists and
			// keeps its place below the button.
			if (itemDescription != null && itemDescription.trim().length() > 0) {

				// A 40-character description becomes its first 35 characters plus "...", 38 in
				// all, while descriptions of 36 to 38 characters stay whole.
				if (itemDescription.length() > 38) {
					itemDescription = itemDescription.substring(0, 35) + "...";
				}

				// The body width of 120 makes the label wrap long descriptions to the width of the
				// button.
				itemDescription = "<html><body style='width:120'>" + itemDescription.toUpperCase() + "</body></html>";

			} else {
				itemDescription = " ";
			}

			// Price and name are stacked, centred and upper-cased; a price of 2.50 and a name of
			// cola show as $2.50 above COLA.
			price = "<html> <center> $" + price.toUpperCase() + "</center><center>" + name.toUpperCase() + "</center></html>";
			itemPrice = new JLabel(price);
			itemPrice.setHorizontalTextPosition(JLabel.LEFT);

			JLabel description = new JLabel(itemDescription, JLabel.LEFT);

			description.setHorizontalTextPosition(JLabel.CENTER);
			description.setSize(120, 20);

			// Bold at size 10, so the description reads smaller than the price and name on the
			// button.
			description.setFont(new Font("Tahoma 11 Italic", Font.BOLD, 10));

			ImageIcon imageIcon = null;
			BufferedImage fuBufferedImage = null;
			if (image != null) {
				// TYPE_CUSTOM is mapped to TYPE_INT_ARGB because resizeImage cannot create an
				// image of TYPE_CUSTOM.
				int imgType = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
				fuBufferedImage = resizeImage(image, imgType);
				// The price HTML also becomes the icon's description text.
				imageIcon = new ImageIcon(fuBufferedImage, price);

				jbutton = new JButton();

				jbutton = new JButton(price, imageIcon);
				jbutton.setHorizontalTextPosition(JButton.CENTER);
				jbutton.setVerticalTextPosition(jbutton.BOTTOM);

				// A button with a picture asks for 120 by 135, leaving room for the text under the
				// 120 by 102 picture; the text-only button below asks for 120 by 120.
				jbutton.setPreferredSize(new Dimension(120, 135));
				// Copies the panel's tool tip, which formLoad1 sets to the display name before
				// this call, so hovering shows the name.
				jbutton.setToolTipText(jpanel.getToolTipText());
				jbutton.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						// The check box carries the name and id into addRow. It is ticked for the
						// call and cleared afterwards, so no slot stays checked. The sold count is
						// updated here only for a JFrameExchangeSale parent.
						jCheckBox.setSelected(true);
						addRow(jCheckBox);
						if (parent instanceof JFrameExchangeSale) {
							TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
						}
						jCheckBox.setSelected(false);

					}
				});
				jpanel.add(jbutton);

			} else {
				jbutton = new JButton(price);
				jbutton.setHorizontalTextPosition(JButton.CENTER);
				jbutton.setVerticalTextPosition(jbutton.BOTTOM);

				jbutton.setPreferredSize(new Dimension(120, 120));
				jbutton.setToolTipText(jpanel.getToolTipText());

				jbutton.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						// Same click handling as the picture button: the check box is ticked for
						// the addRow call and cleared afterwards.
						jCheckBox.setSelected(true);
						addRow(jCheckBox);
						if (parent instanceof JFrameExchangeSale) {
							TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
						}
						jCheckBox.setSelected(false);

					}
				});

				jpanel.add(jbutton);

			}
			// When jpanel keeps JPanel's default FlowLayout, as the jPanelItem panels do, the
			// label follows the button in add order and the bounds set below are replaced at
			// layout time.
			jpanel.add(description);
			// Each filled slot asks for 180 by 180 inside jPanel2.
			jpanel.setPreferredSize(new Dimension(180, 180));
			description.setBounds(20, 220, 0, 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jpanel;
	}

	/**
	 * The check boxes are never added to any container; each only carries its slot's display name
	 * in its text and the item id in its tool tip into addRow.
	 */
	private JCheckBox jCheckBox1 = new JCheckBox();
	private JCheckBox jCheckBox2 = new JCheckBox();
	private JCheckBox jCheckBox3 = new JCheckBox();
	private JCheckBox jCheckBox4 = new JCheckBox();
	private JCheckBox jCheckBox5 = new JCheckBox();
	private JCheckBox jCheckBox6 = new JCheckBox();
	private JCheckBox jCheckBox7 = new JCheckBox();
	private JCheckBox jCheckBox8 = new JCheckBox();
	private JCheckBox jCheckBox9 = new JCheckBox();
	private JCheckBox jCheckBox10 = new JCheckBox();
	private JCheckBox jCheckBox11 = new JCheckBox();
	private JCheckBox jCheckBox12 = new JCheckBox();
	private JCheckBox jCheckBox13 = new JCheckBox();
	private JCheckBox jCheckBox14 = new JCheckBox();
	private JCheckBox jCheckBox15 = new JCheckBox();
	private JCheckBox jCheckBox16 = new JCheckBox();
	private JCheckBox jCheckBox17 = new JCheckBox();
	private JCheckBox jCheckBox18 = new JCheckBox();
	private JCheckBox jCheckBox19 = new JCheckBox();
	private JCheckBox jCheckBox20 = new JCheckBox();
	private JCheckBox jCheckBox21 = new JCheckBox();
	private JCheckBox jCheckBox22 = new JCheckBox();
	private JCheckBox jCheckBox23 = new JCheckBox();
	private JCheckBox jCheckBox24 = new JCheckBox();
	private JCheckBox jCheckBox25 = new JCheckBox();
	private JCheckBox jCheckBox26 = new JCheckBox();
	private JCheckBox jCheckBox27 = new JCheckBox();
	private JCheckBox jCheckBox28 = new JCheckBox();
	private JCheckBox jCheckBox29 = new JCheckBox();
	private JCheckBox jCheckBox30 = new JCheckBox();
	private JCheckBox jCheckBox31 = new JCheckBox();
	private JCheckBox jCheckBox32 = new JCheckBox();
	private JCheckBox jCheckBox33 = new JCheckBox();
	private JCheckBox jCheckBox34 = new JCheckBox();
	private JCheckBox jCheckBox35 = new JCheckBox();
	private JCheckBox jCheckBox36 = new JCheckBox();
	private JCheckBox jCheckBox37 = new JCheckBox();
	private JCheckBox jCheckBox38 = new JCheckBox();
	private JCheckBox jCheckBox39 = new JCheckBox();
	private JCheckBox jCheckBox40 = new JCheckBox();
	private JCheckBox jCheckBox41 = new JCheckBox();
	private JCheckBox jCheckBox42 = new JCheckBox();
	private JCheckBox jCheckBox43 = new JCheckBox();
	private JCheckBox jCheckBox44 = new JCheckBox();
	private JCheckBox jCheckBox45 = new JCheckBox();
	private JCheckBox jCheckBox46 = new JCheckBox();
	private JCheckBox jCheckBox47 = new JCheckBox();
	private JCheckBox jCheckBox48 = new JCheckBox();
	private JCheckBox jCheckBox49 = new JCheckBox();
	private JCheckBox jCheckBox50 = new JCheckBox();
	/**
	 * The fifty slot panels, all added to jPanel2 in initComponents; a slot stays empty unless
	 * formLoad1 fills it.
	 */
	private JPanel jPanelItem1 = new JPanel();
	private JPanel jPanelItem2 = new JPanel();
	private JPanel jPanelItem3 = new JPanel();
	private JPanel jPanelItem4 = new JPanel();
	private JPanel jPanelItem5 = new JPanel();
	private JPanel jPanelItem6 = new JPanel();
	private JPanel jPanelItem7 = new JPanel();
	private JPanel jPanelItem8 = new JPanel();
	private JPanel jPanelItem9 = new JPanel();
	private JPanel jPanelItem10 = new JPanel();
	private JPanel jPanelItem11 = new JPanel();
	private JPanel jPanelItem12 = new JPanel();
	private JPanel jPanelItem13 = new JPanel();
	private JPanel jPanelItem14 = new JPanel();
	private JPanel jPanelItem15 = new JPanel();
	private JPanel jPanelItem16 = new JPanel();
	private JPanel jPanelItem17 = new JPanel();
	private JPanel jPanelItem18 = new JPanel();
	private JPanel jPanelItem19 = new JPanel();
	private JPanel jPanelItem20 = new JPanel();
	private JPanel jPanelItem21 = new JPanel();
	private JPanel jPanelItem22 = new JPanel();
	private JPanel jPanelItem23 = new JPanel();
	private JPanel jPanelItem24 = new JPanel();
	private JPanel jPanelItem25 = new JPanel();
	private JPanel jPanelItem26 = new JPanel();
	private JPanel jPanelItem27 = new JPanel();
	private JPanel jPanelItem28 = new JPanel();

	private JPanel jPanelItem29 = new JPanel();
	private JPanel jPanelItem30 = new JPanel();
	private JPanel jPanelItem31 = new JPanel();
	private JPanel jPanelItem32 = new JPanel();
	private JPanel jPanelItem33 = new JPanel();
	private JPanel jPanelItem34 = new JPanel();
	private JPanel jPanelItem35 = new JPanel();
	private JPanel jPanelItem36 = new JPanel();
	private JPanel jPanelItem37 = new JPanel();
	private JPanel jPanelItem38 = new JPanel();
	private JPanel jPanelItem39 = new JPanel();
	private JPanel jPanelItem40 = new JPanel();
	private JPanel jPanelItem41 = new JPanel();
	private JPanel jPanelItem42 = new JPanel();
	private JPanel jPanelItem43 = new JPanel();
	private JPanel jPanelItem44 = new JPanel();
	private JPanel jPanelItem45 = new JPanel();
	private JPanel jPanelItem46 = new JPanel();
	private JPanel jPanelItem47 = new JPanel();
	private JPanel jPanelItem48 = new JPanel();
	private JPanel jPanelItem49 = new JPanel();
	private JPanel jPanelItem50 = new JPanel();

	/**
	 * Created in initComponents; the OK handler closes the picker and returns control to the
	 * parent.
	 */
	private JButton jButtonOk;
	private JButton jButtonCancel;
	private JLabel jLabel;
	private JPanel jPanel1;
	/**
	 * The scrolled container that holds the fifty slot panels in add order.
	 */
	private JPanel jPanel2;
	private JScrollPane jScrollPane;
	JButton jButtonOK = new JButton();

}
