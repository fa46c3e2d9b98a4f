package com.obvenia.pos.configuration;

import com.obvenia.utilities.Constants;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Live support of the screens' support button. Creating it opens the live support chat page
 * (livesupporturl of system.properties) in the browser of the register; when no browser opens it,
 * the frame shows itself: a small window with the page address and a button to try again. It shows
 * itself once the calling button's handler has ended, as the screens hide it right after creating it.
 */
public class SupportTypeSelection extends JFrame {

	private static final Logger _logger = LoggerFactory.getLogger(SupportTypeSelection.class);

	private static final String LIVE_SUPPORT_URL_KEY = "livesupporturl";

	private final String supportUrl;
	private JLabel jLabelStatus;

	public SupportTypeSelection() {
		supportUrl = Constants.posConnectionDetails.getProperty(LIVE_SUPPORT_URL_KEY, "").trim();
		initComponents();
		openLiveChat();
	}

	public static Logger getLogger() {
		return _logger;
	}

	private void initComponents() {
		setTitle("[POS] Live Support");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		setAlwaysOnTop(true);

		JPanel jPanel1 = new JPanel(null);
		JLabel jLabelUrl = new JLabel(supportUrl, SwingConstants.CENTER);
		jLabelUrl.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabelUrl.setBounds(10, 15, 380, 20);
		jPanel1.add(jLabelUrl);

		jLabelStatus = new JLabel("", SwingConstants.CENTER);
		jLabelStatus.setFont(new Font("Arial", Font.BOLD, 14));
		jLabelStatus.setBounds(10, 45, 380, 20);
		jPanel1.add(jLabelStatus);

		JButton jButtonChat = new JButton("Live Chat");
		jButtonChat.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonChat.setBounds(80, 85, 115, 30);
		jButtonChat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openLiveChat();
			}
		});
		jPanel1.add(jButtonChat);

		JButton jButtonClose = new JButton("Close");
		jButtonClose.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonClose.setBounds(205, 85, 115, 30);
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		jPanel1.add(jButtonClose);

		setContentPane(jPanel1);
		setSize(400, 160);
		setLocationRelativeTo(null);
	}

	/** Opens the live support page in the browser and shows the outcome in the window. */
	private void openLiveChat() {
		if (supportUrl.length() == 0) {
			jLabelStatus.setText("Live support is not configured");
			return;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(supportUrl));
				jLabelStatus.setText("Live support opened in the browser");
			} else {
				jLabelStatus.setText("No browser available: open the address above");
				SwingUtilities.invokeLater(() -> setVisible(true));
			}
		} catch (Exception ex) {
			getLogger().error("Unable to open live support " + supportUrl, ex);
			jLabelStatus.setText("Unable to open live support");
			SwingUtilities.invokeLater(() -> setVisible(true));
		}
	}
}
