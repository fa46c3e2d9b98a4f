package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The function keys F1 to F12 of the register. Each key is given a function in the functionkeys
 * table (KeyName 'F1'..'F12', FunctionName): OPEN_CASH_DRAWER, LOGOUT, or the name of a button
 * of the screens (for example "Back" presses the jButtonBack of the screen shown), so one key does
 * the same job on every screen that has that button.
 */
public class FunctionKeySetting {

	private static final Logger _logger = LoggerFactory.getLogger(FunctionKeySetting.class);

	/** Opens the cash drawer (needs the cash drawer right or a supervisor). */
	public static final String OPEN_CASH_DRAWER = "OpenCashDrawer";
	/** Logs the user out and shows the login screen. */
	public static final String LOGOUT = "Logout";
	/** Supervisor access form id of the function keys in ConfirmSupervisorAccess. */
	private static final int SUPERVISOR_FORM_ID = 20;

	/** Set by ConfirmSupervisorAccess when a supervisor allows the next cash drawer opening. */
	public static boolean saAccessFlag = false;

	/** Key name ("F1".."F12") to function name, from the functionkeys table. */
	private static final Map<String, String> functionKeyMap = new HashMap<String, String>();

	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * Reads the functionkeys table again; called at login and when the server changes the table.
	 */
	public static void setFunctionKeyMap() {
		TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "Employee");
		if (tableHandler == null) {
			return;
		}
		ArrayList list = tableHandler.getData("SELECT KeyName, FunctionName FROM functionkeys");
		synchronized (functionKeyMap) {
			functionKeyMap.clear();
			if (list != null) {
				for (Object row : list) {
					String[] data = (String[]) row;
					if (data[0] != null && data[1] != null && data[1].trim().length() > 0) {
						functionKeyMap.put(data[0].trim().toUpperCase(), data[1].trim());
					}
				}
			}
		}
		getLogger().debug("Function keys loaded: " + functionKeyMap);
	}

	/** Returns the function given to a key ("F1".."F12"), or null. */
	public static String getFunction(String keyName) {
		synchronized (functionKeyMap) {
			return functionKeyMap.get(keyName);
		}
	}

	/**
	 * Binds F1 to F12 on the screen's panel; a key does its function while the screen is the
	 * active window.
	 */
	public static void setActions(JPanel panel, final JFrameParent frame, final GraphicsDevice graphicsDevice) {
		InputMap inputMap = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = panel.getActionMap();
		for (int i = 0; i < 12; i++) {
			final String keyName = "F" + (i + 1);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + i, 0), "functionKey" + keyName);
			actionMap.put("functionKey" + keyName, new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					perform(keyName, frame, graphicsDevice);
				}
			});
		}
	}

	private static void perform(String keyName, JFrameParent frame, GraphicsDevice graphicsDevice) {
		String function = getFunction(keyName);
		if (function == null) {
			return;
		}
		getLogger().info("Function key " + keyName + " : " + function);
		if (function.equalsIgnoreCase(OPEN_CASH_DRAWER)) {
			openCashDrawer(frame);
		} else if (function.equalsIgnoreCase(LOGOUT)) {
			logout(frame, graphicsDevice);
		} else {
			pressButton(frame, function);
		}
	}

	private static void openCashDrawer(JFrameParent frame) {
		UserManagement userManagement = UserManagement.getInstance();
		if (userManagement.getCurrentUser() != null && userManagement.sessionTimedout()) {
			userManagement.reLoginScreen();
			return;
		}
		if (!saAccessFlag && !userManagement.hasDynamicRights(UserManagement.getRoleID(),
				Constants.FUNCTION_POS_ManagementCashDrawer, "6")) {
			ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(frame, SUPERVISOR_FORM_ID,
					Integer.parseInt(Constants.FUNCTION_POS_ManagementCashDrawer));
			csa.setVisible(true);
			return;
		}
		saAccessFlag = false;
		Constants.IS_CASHDRAWER_BUTTON_CLICKED = true;
		try {
			new PrintReportString().openCashDrawerWithCount();
		} finally {
			Constants.IS_CASHDRAWER_BUTTON_CLICKED = false;
		}
	}

	private static void logout(JFrameParent frame, GraphicsDevice graphicsDevice) {
		UserManagement userManagement = UserManagement.getInstance();
		if (userManagement.getCurrentUser() == null) {
			return;
		}
		int answer = JOptionPane.showConfirmDialog(frame, "Are you sure you want to Logout?", "[POS]System",
				JOptionPane.OK_CANCEL_OPTION);
		if (answer != JOptionPane.OK_OPTION) {
			return;
		}
		userManagement.logout(userManagement.getCurrentUser());
		for (Frame openFrame : Frame.getFrames()) {
			if (openFrame instanceof JFrameParent && openFrame.isDisplayable()) {
				openFrame.dispose();
			}
		}
		JFrameParent.popupFrame = null;
		JFrameParent.secPopupFrame = null;
		new JFrameMainLogin(graphicsDevice != null ? graphicsDevice : JFrameParent.graphicsDevice).setVisible(true);
	}

	/** Presses the button field jButton<name> of the screen when it is shown and enabled. */
	private static void pressButton(JFrameParent frame, String name) {
		for (Class<?> type = frame.getClass(); type != null && type != JFrameParent.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (AbstractButton.class.isAssignableFrom(field.getType())
						&& field.getName().equalsIgnoreCase("jButton" + name)) {
					try {
						field.setAccessible(true);
						AbstractButton button = (AbstractButton) field.get(frame);
						if (button != null && button.isShowing() && button.isEnabled()) {
							button.doClick();
						}
					} catch (IllegalAccessException ex) {
						getLogger().error("Unable to press " + field.getName(), ex);
					}
					return;
				}
			}
		}
		getLogger().debug(frame.getClass().getSimpleName() + " has no button " + name);
	}
}
