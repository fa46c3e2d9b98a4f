package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.awt.Rectangle;

/**
 * On-screen number pad for amounts, quantities and codes; it types into the field a screen gives
 * it (_setData) in the same way as the keyboard.
 */
public class JFrameNumberPad extends JFrameKeyboard {

	public JFrameNumberPad(JFrameParent parentObj) {
		super(parentObj, "[POS] Number Pad", new String[] { "789", "456", "123", "0.", },
				new String[] { KEY_BACK, KEY_CLEAR, KEY_ENTER, KEY_CLOSE }, 2);
	}

	/** Number pad placed at the top left of the given screen until the caller moves it. */
	public JFrameNumberPad(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		this(parentObj);
		if (graphicsDevice != null) {
			Rectangle bounds = graphicsDevice.getDefaultConfiguration().getBounds();
			setLocation(bounds.x, bounds.y);
		}
	}
}
