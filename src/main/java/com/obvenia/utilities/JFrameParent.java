package com.obvenia.utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class of the POS screens. Every screen is laid out for 1024x768 and is shown filling the
 * screen of the register; the frame shown last is kept in currentFrame so that dialogs and the
 * session time-out can find it. popupFrame and secPopupFrame hold the screens opened over it.
 */
public class JFrameParent extends JFrame {

	private static final Logger _logger = LoggerFactory.getLogger(JFrameParent.class);

	/** Screen the POS screens are shown on; set by setWindowFull. */
	public static GraphicsDevice graphicsDevice;

	/** Screen that was last made the full screen window. */
	public static JFrameParent currentFrame;
	/** Screen opened over the current screen (search, lookup, payment screens). */
	public static JFrameParent popupFrame;
	/** Second level screen opened over a pop-up screen. */
	public static JFrameParent secPopupFrame;

	/** Set while a button action of this screen runs, so that a second press is ignored. */
	public boolean submitFlag = false;
	/** The same guard for the credit, gift card and check tenders of the sale screens. */
	public boolean creditsubmitFlag = false;
	public boolean giftsubmitFlag = false;
	public boolean checksubmitFlag = false;

	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * Makes this frame fill the given screen (the first screen when none is known yet), without
	 * title bar, and records it as the current frame.
	 */
	public void setWindowFull(GraphicsDevice pGraphicsDevice) {
		if (pGraphicsDevice != null) {
			graphicsDevice = pGraphicsDevice;
		} else if (graphicsDevice == null && !GraphicsEnvironment.isHeadless()) {
			graphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		}
		if (!isDisplayable()) {
			setUndecorated(true);
		}
		Rectangle bounds = graphicsDevice != null ? graphicsDevice.getDefaultConfiguration().getBounds()
				: new Rectangle(0, 0, 1024, 768);
		setBounds(bounds);
		currentFrame = this;
	}

	/**
	 * Returns a panel that paints the image behind the given panel; the panel is made transparent
	 * and keeps its own layout of components.
	 */
	public JPanel wrapInBackgroundImage(JPanel panel, ImageIcon backgroundImage) {
		final Image image = backgroundImage != null ? backgroundImage.getImage() : null;
		JPanel backgroundPanel = new JPanel(new BorderLayout()) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (image != null) {
					g.drawImage(image, 0, 0, this);
				}
			}
		};
		panel.setOpaque(false);
		backgroundPanel.add(panel, BorderLayout.CENTER);
		return backgroundPanel;
	}

	/**
	 * Builds the components of the screen. Screens that build themselves here override it; this
	 * frame has no components of its own, so it only lays out what has been added.
	 */
	public void formFrame() {
		validate();
	}

	/**
	 * Gives the keyboard focus back to the screen when a screen opened over it closes. Screens
	 * with an entry field override it to put the focus in that field.
	 */
	public void setCustomFocus() {
		toFront();
		getContentPane().requestFocusInWindow();
	}

	/**
	 * Takes a code read by the bar code scanner. Screens that look items up override it; the
	 * others do not use scanned codes.
	 */
	public void setUPC(String strBarCode) {
		_logger.debug("Scanned code " + strBarCode + " is not used by " + getClass().getSimpleName());
	}

	/**
	 * Closes the screen: it is no longer a pop-up screen, and its window is released.
	 */
	public void disposeFrame() {
		if (popupFrame == this) {
			popupFrame = null;
		}
		if (secPopupFrame == this) {
			secPopupFrame = null;
		}
		dispose();
	}

	/**
	 * Thin grey border with rounded corners, given to the entry fields of the screens.
	 */
	public static class RoundedCornerBorder extends AbstractBorder {

		private static final int ARC = 10;

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.GRAY);
			g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
			g2.dispose();
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(4, 8, 4, 8);
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.set(4, 8, 4, 8);
			return insets;
		}
	}
}
