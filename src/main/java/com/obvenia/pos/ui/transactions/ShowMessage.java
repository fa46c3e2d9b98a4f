package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Window showing a message broadcast by the server to the registers. It can be created from any
 * thread (the JMS listener does); it is built and shown on the event thread, above the screens,
 * until the user presses OK.
 */
public class ShowMessage extends JFrameParent {

	public ShowMessage(final String pMessage) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				initComponents(pMessage);
				setVisible(true);
				toFront();
			}
		});
	}

	private void initComponents(String pMessage) {
		setTitle("[POS] Message");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);

		JTextArea jTextAreaMessage = new JTextArea(pMessage);
		jTextAreaMessage.setFont(new Font("Arial", Font.BOLD, 16));
		jTextAreaMessage.setEditable(false);
		jTextAreaMessage.setLineWrap(true);
		jTextAreaMessage.setWrapStyleWord(true);
		jTextAreaMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JButton jButtonOk = new JButton("OK");
		jButtonOk.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanelButtons.add(jButtonOk);

		JPanel jPanel1 = new JPanel(new BorderLayout());
		jPanel1.add(new JScrollPane(jTextAreaMessage), BorderLayout.CENTER);
		jPanel1.add(jPanelButtons, BorderLayout.SOUTH);
		setContentPane(jPanel1);
		setSize(450, 250);
		setLocationRelativeTo(null);
	}
}
