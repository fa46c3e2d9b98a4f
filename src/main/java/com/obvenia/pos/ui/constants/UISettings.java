package com.obvenia.pos.ui.constants;

/**
 * Size and position of the POS screens, which are laid out for a 1024x768 display.
 */
public class UISettings {

	public static final int FRAME_X_POSITION = 0;
	public static final int FRAME_Y_POSITION = 0;
	public static final int FRAME_WIDTH = 1024;
	public static final int FRAME_HEIGHT = 768;
}
