/*
 * Shows a small always-on-top grid of discount buttons for a JFrameExchangeSale. A click on
 * "Negotiate" starts negotiation on the parent, while any other label selects that discount in a
 * combo model from the caller and asks the parent to apply it. After each click the window either
 * closes or stays visible on top, depending on a flag given at construction.
 */
package com.obvenia.pos.ui.transactions;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

import org.jdesktop.swingx.border.DropShadowBorder;

public class JFrameDiscountList extends javax.swing.JFrame {

	private JFrameExchangeSale parent = null;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JScrollPane jScrollPane2;

	private DefaultComboBoxModel jComboModel;
	
	/**
	 * The close flag is static, so the most recently constructed instance decides the behaviour of
	 * every open instance.
	 */
	public JFrameDiscountList(JFrameExchangeSale jFrameExchangeSale,boolean isFrame,DefaultComboBoxModel jComboModel) {
		initComponents();
		this.parent = jFrameExchangeSale;
		JFrameDiscountList.isFrameClose = isFrame;
		this.jComboModel=jComboModel;
	}

	private void initComponents() {

		jScrollPane2 = new javax.swing.JScrollPane();
		jPanel1 = new javax.swing.JPanel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Discount List");
		setAlwaysOnTop(true);
		setMinimumSize(new java.awt.Dimension(550, 200));
		setMaximumSize(new java.awt.Dimension(850, 300));
		setResizable(false);
		jScrollPane2.setAutoscrolls(true);
		jPanel1.setLayout(new GridLayout());
		jScrollPane2.setViewportView(jPanel1);

		getContentPane().add(jScrollPane2);
		pack();
	}

	/**
	 * Rows are the item count divided by 3, rounded up; 7 items give 2 with remainder 1, so 3 rows
	 * of 3 columns with 6 and 9 pixel gaps. A null or empty list leaves the panel as it is. Every
	 * item must be a String or the cast throws.
	 */
	void loadItems(ArrayList lItemDataList){
		if(lItemDataList != null && lItemDataList.size() > 0){

			int i = 0;
			JButton[] buttons = new JButton[lItemDataList.size()];
			int listSize = lItemDataList.size();
			int grid = 0;
			if(listSize % 3 == 0){
				grid = listSize/3;
			}else {
				grid = listSize/3;
				grid = grid + 1;
			}
			GridLayout gl = new GridLayout(grid,3,6,9);
			jPanel1.setLayout(gl);
			DropShadowBorder shadow = new DropShadowBorder(Color.BLACK, 5);
			for (Object itemData  : lItemDataList) {
				final String item = (String) itemData;
				buttons[i] =new javax.swing.JButton(item);
				String imageUrl = "";
				// Labels longer than 12 characters are cut to 12, and the tooltip keeps the full
				// text.
				if(null != item && !"".equals(item) 
						&& item.length()>12){
					buttons[i].setText(item.substring(0, 12));
				}else{
					buttons[i].setText(item);
				}
				buttons[i].setVisible(true);
				buttons[i].setToolTipText(item);
				buttons[i].setEnabled(true);
				buttons[i].setOpaque(true);
				buttons[i].setBorderPainted(true);
				buttons[i].setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				buttons[i].setRolloverEnabled(true);
				buttons[i].setBorder(shadow);
				buttons[i].setBackground(new java.awt.Color(255, 255, 255));
				buttons[i].setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				buttons[i].setFocusable(false);
				buttons[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						addRow(item);

					}
				});
				jPanel1.add(buttons[i]);
				i++;
			}
			jPanel1.revalidate();
			jPanel1.repaint();

		}

	}

	/**
	 * "Negotiate" calls the parent without touching the combo model. Any other discount is applied
	 * only when a parent is set.
	 */
	public void addRow(String discount) {
		if(discount.equals("Negotiate")){
			parent.jButtonNegotiateActionPerformed();
		}else{
			if(parent != null && parent instanceof JFrameExchangeSale){
				jComboModel.setSelectedItem(discount);
				parent.applyDiscount();
			}
		}
		if(isFrameClose){
			this.dispose();
		}else{
			this.setAlwaysOnTop(true);
			this.setVisible(true);
		}
	}

	private static boolean isFrameClose;

}
