package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * On-screen keyboard for registers with a touch screen. A screen gives it the field to type into
 * (_setData) and shows it; the keys type into that field without taking the focus from the
 * screen. Enter hides the keyboard and acts as the Enter key of the field.
 */
public class JFrameKeyboard extends JFrameParent {

	private static final Logger _logger = LoggerFactory.getLogger(JFrameKeyboard.class);

	private static final int KEY_WIDTH = 64;
	private static final int KEY_HEIGHT = 54;
	private static final int GAP = 6;
	private static final int MARGIN = 10;
	private static final Font KEY_FONT = new Font("Arial", Font.BOLD, 18);

	protected static final String KEY_SHIFT = "Shift";
	protected static final String KEY_SPACE = "Space";
	protected static final String KEY_BACK = "Back";
	protected static final String KEY_CLEAR = "Clear";
	protected static final String KEY_ENTER = "Enter";
	protected static final String KEY_CLOSE = "Close";

	private final JFrameParent parentFrame;
	private final List<JButton> letterKeys = new ArrayList<JButton>();
	private boolean upperCase = false;

	/** Field the keys type into; for a table cell, the editor of the cell. */
	private JTextComponent field;
	/** Table whose cell is being typed into, or null. */
	private JTable table;

	public JFrameKeyboard(JFrameParent parentObj) {
		this(parentObj, "[POS] Keyboard", new String[] { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm,.-@" },
				new String[] { KEY_SHIFT, KEY_SPACE, KEY_BACK, KEY_CLEAR, KEY_ENTER, KEY_CLOSE }, 6);
	}

	/**
	 * Builds a keyboard of character keys, one row per string, with the control keys below them,
	 * controlsPerRow to a row.
	 */
	protected JFrameKeyboard(JFrameParent parentObj, String title, String[] keyRows, String[] controlKeys,
			int controlsPerRow) {
		parentFrame = parentObj;
		initComponents(title, keyRows, controlKeys, controlsPerRow);
		if (parentFrame != null) {
			// The keyboard belongs to its screen and closes with it.
			parentFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent evt) {
					dispose();
				}
			});
		}
	}

	public static Logger getLogger() {
		return _logger;
	}

	private void initComponents(String title, String[] keyRows, String[] controlKeys, int controlsPerRow) {
		setTitle(title);
		setUndecorated(true);
		setAlwaysOnTop(true);
		setResizable(false);
		// Clicking a key must leave the focus and caret in the screen's field.
		setFocusableWindowState(false);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		JPanel jPanelKeys = new JPanel(null);
		jPanelKeys.setBackground(new Color(235, 235, 235));
		jPanelKeys.setBorder(BorderFactory.createLineBorder(Color.GRAY, 2));

		int width = 0;
		int y = MARGIN;
		for (String keys : keyRows) {
			int x = MARGIN;
			for (char c : keys.toCharArray()) {
				final JButton key = addKey(jPanelKeys, String.valueOf(c), x, y, KEY_WIDTH);
				if (Character.isLetter(c)) {
					letterKeys.add(key);
				}
				key.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						type(key.getText());
					}
				});
				x += KEY_WIDTH + GAP;
			}
			width = Math.max(width, x - GAP - MARGIN);
			y += KEY_HEIGHT + GAP;
		}

		int controlWidth = (width - (controlsPerRow - 1) * GAP) / controlsPerRow;
		for (int i = 0; i < controlKeys.length; i++) {
			int column = i % controlsPerRow;
			if (i > 0 && column == 0) {
				y += KEY_HEIGHT + GAP;
			}
			final String name = controlKeys[i];
			JButton key = addKey(jPanelKeys, name, MARGIN + column * (controlWidth + GAP), y, controlWidth);
			key.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					control(name);
				}
			});
		}
		y += KEY_HEIGHT + MARGIN;

		setContentPane(jPanelKeys);
		setSize(width + 2 * MARGIN, y);
	}

	private JButton addKey(JPanel panel, String text, int x, int y, int width) {
		JButton key = new JButton(text);
		key.setFont(KEY_FONT);
		key.setFocusable(false);
		key.setMargin(new java.awt.Insets(1, 1, 1, 1));
		key.setBounds(x, y, width, KEY_HEIGHT);
		panel.add(key);
		return key;
	}

	/** The keys type into this field (text field, password field or text area). */
	public void _setData(JTextComponent pField) {
		stopTableEditing();
		table = null;
		field = pField;
	}

	/**
	 * The keys type into cell (pRow, pCol) of the screen's table, through the table's cell editor.
	 */
	public void _setData(int pRow, int pCol) {
		stopTableEditing();
		field = null;
		table = findTable(getContentPaneOf(parentFrame), pRow, pCol);
		if (table == null) {
			getLogger().debug("No table found for cell " + pRow + "," + pCol);
			return;
		}
		if (table.editCellAt(pRow, pCol) && table.getEditorComponent() instanceof JTextComponent) {
			field = (JTextComponent) table.getEditorComponent();
			field.setCaretPosition(field.getDocument().getLength());
		}
	}

	private static Container getContentPaneOf(JFrameParent frame) {
		return frame != null ? frame.getContentPane() : null;
	}

	/** The table showing the cell: the one with that cell selected, else the first table. */
	private static JTable findTable(Container container, int pRow, int pCol) {
		if (container == null) {
			return null;
		}
		JTable first = null;
		for (Component component : container.getComponents()) {
			JTable found = null;
			if (component instanceof JTable) {
				found = (JTable) component;
				if (found.getSelectedRow() == pRow && found.getSelectedColumn() == pCol) {
					return found;
				}
			} else if (component instanceof Container) {
				found = findTable((Container) component, pRow, pCol);
				if (found != null && found.getSelectedRow() == pRow && found.getSelectedColumn() == pCol) {
					return found;
				}
			}
			if (first == null) {
				first = found;
			}
		}
		return first;
	}

	private void type(String text) {
		if (field == null || !field.isEditable() || !field.isEnabled()) {
			return;
		}
		field.replaceSelection(text);
	}

	private void control(String name) {
		if (KEY_SHIFT.equals(name)) {
			upperCase = !upperCase;
			for (JButton key : letterKeys) {
				key.setText(upperCase ? key.getText().toUpperCase() : key.getText().toLowerCase());
			}
		} else if (KEY_SPACE.equals(name)) {
			type(" ");
		} else if (KEY_BACK.equals(name)) {
			backspace();
		} else if (KEY_CLEAR.equals(name)) {
			if (field != null && field.isEditable() && field.isEnabled()) {
				field.setText("");
			}
		} else if (KEY_ENTER.equals(name)) {
			setVisible(false);
			if (table != null) {
				stopTableEditing();
			} else if (field instanceof JTextField) {
				((JTextField) field).postActionEvent();
			}
		} else if (KEY_CLOSE.equals(name)) {
			setVisible(false);
			stopTableEditing();
		}
	}

	private void backspace() {
		if (field == null || !field.isEditable() || !field.isEnabled()) {
			return;
		}
		int start = field.getSelectionStart();
		int end = field.getSelectionEnd();
		if (start == end) {
			if (start == 0) {
				return;
			}
			start--;
		}
		try {
			field.getDocument().remove(start, end - start);
		} catch (BadLocationException ex) {
			getLogger().error("Unable to delete from the field", ex);
		}
	}

	/** Keeps what was typed into a table cell. */
	private void stopTableEditing() {
		if (table != null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}
}
