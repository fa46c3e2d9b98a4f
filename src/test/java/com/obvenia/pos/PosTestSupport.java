package com.obvenia.pos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Shared set-up of the job tests: the working folder (target/run) with the program's settings file,
 * the local POS database emptied before each test class, seed rows, a watcher that answers the
 * program's message dialogs, and the store's hosts (stand-ins) on this machine.
 */
public abstract class PosTestSupport {

	/** Database and broker port of the tests: POS and 61616 unless the system properties test.db and test.jms.port say otherwise. */
	public static final String DB = System.getProperty("test.db", "POS");
	public static final String JMS_PORT = System.getProperty("test.jms.port", "61616");
	public static final String DB_URL = "jdbc:mysql://localhost:3306/" + DB;

	/** Texts of the message dialogs the program showed, in order. */
	protected static final List<String> dialogs = new CopyOnWriteArrayList<>();
	/** Text of the button the watcher presses in the next dialogs ("OK", "Yes", "No"...). */
	protected static volatile String dialogAnswer = "OK";

	private static Thread watcher;
	private static boolean hostsStarted;

	static {
		File settings = new File("system/system.properties");
		try {
			settings.getParentFile().mkdirs();
			Properties prop = new Properties();
			try (FileInputStream in = new FileInputStream(new File(System.getProperty("basedir", "../.."), "system/system.properties"))) {
				prop.load(in);
			}
			prop.setProperty("db.name", DB);
			prop.setProperty("jms.server.port", JMS_PORT);
			try (FileOutputStream out = new FileOutputStream(settings)) {
				prop.store(out, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unable to copy the settings file", e);
		}
		// as InstallSetup.getParameters leaves it; receipts write their barcode under res/barcode
		com.obvenia.pos.databasehandler.DatabaseHandler.getInstance().setDBNAME(DB);
		new File("res/barcode").mkdirs();
	}

	/** Empties every table of the POS database. */
	protected static void clearDatabase() throws Exception {
		try (Connection c = connection(); Statement s = c.createStatement()) {
			List<String> tables = new ArrayList<>();
			ResultSet rs = s.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = '" + DB.toLowerCase() + "' AND table_type = 'BASE TABLE'");
			while (rs.next()) {
				tables.add(rs.getString(1));
			}
			s.execute("SET FOREIGN_KEY_CHECKS = 0");
			for (String table : tables) {
				s.execute("TRUNCATE TABLE `" + table + "`");
			}
			s.execute("SET FOREIGN_KEY_CHECKS = 1");
		}
	}

	protected static Connection connection() throws Exception {
		return DriverManager.getConnection(DB_URL, "root", "");
	}

	/** Runs one statement with its parameters; returns the count of rows changed. */
	protected static int exec(String sql, Object... params) throws Exception {
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** The rows of a query, each as an array of its columns as strings. */
	protected static List<String[]> rows(String sql, Object... params) throws Exception {
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			List<String[]> out = new ArrayList<>();
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getString(i + 1);
				}
				out.add(row);
			}
			return out;
		}
	}

	/** The first column of the first row, or null. */
	protected static String value(String sql, Object... params) throws Exception {
		List<String[]> r = rows(sql, params);
		return r.isEmpty() ? null : r.get(0)[0];
	}

	/**
	 * Starts the watcher that records and answers every message dialog the program opens: it presses
	 * the button whose text is dialogAnswer, or closes the dialog when it has none.
	 */
	protected static synchronized void watchDialogs() {
		if (watcher != null) {
			return;
		}
		watcher = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
								JOptionPane pane = find(w, JOptionPane.class);
								if (pane == null) {
									continue;
								}
								Object message = pane.getMessage();
								dialogs.add(message instanceof Object[] ? java.util.Arrays.deepToString((Object[]) message) : String.valueOf(message));
								AbstractButton button = button(w, dialogAnswer);
								if (button != null) {
									button.doClick();
								} else {
									w.dispose();
								}
							}
						}
					});
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					// keeps watching
				}
			}
		}, "dialog-watcher");
		watcher.setDaemon(true);
		watcher.start();
	}

	/**
	 * Starts the store's hosts (standin.StoreHosts, as the README starts them: broker, central server,
	 * gateways and outside services) in this test's JVM, once, and lets the program trust their certificate.
	 */
	protected static synchronized void startHosts() throws Exception {
		if (!hostsStarted) {
			standin.StoreHosts.main(new String[0]);
			System.setProperty("javax.net.ssl.trustStore", standin.StoreHosts.KEY_STORE.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", standin.StoreHosts.KEY_STORE_PASSWORD);
			hostsStarted = true;
		}
	}

	/** The message broker is one of the store's hosts. */
	protected static void startBroker() throws Exception {
		startHosts();
	}

	/** Waits up to timeoutMillis for the condition; returns whether it came true. */
	protected static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Runs the action on the event thread and waits for it. */
	protected static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The first component of the given type inside the container, depth first. */
	protected static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button inside the container whose text or name equals the given text, ignoring case. */
	protected static AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) c;
				if (text.equalsIgnoreCase(b.getText()) || text.equalsIgnoreCase(b.getName())) {
					return b;
				}
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button inside the container whose icon is the image file of the given name. */
	protected static AbstractButton iconButton(Container root, String image) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getIcon() instanceof ImageIcon
					&& String.valueOf(((ImageIcon) ((AbstractButton) c).getIcon()).getDescription()).endsWith("/" + image)) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = iconButton((Container) c, image);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button of the given text on the print dialog, once one shows (null when none shows in 10 s). */
	protected static AbstractButton printDialogButton(String text) throws InterruptedException {
		AbstractButton[] found = new AbstractButton[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && button((Dialog) w, "Print") != null) {
					found[0] = button((Dialog) w, text);
				}
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	/** All visible texts of labels and text fields inside the container, for assertions. */
	protected static String texts(Container root) {
		StringBuilder sb = new StringBuilder();
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel) {
				sb.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				sb.append(((JTextComponent) c).getText()).append('\n');
			}
			if (c instanceof Container) {
				sb.append(texts((Container) c));
			}
		}
		return sb.toString();
	}
}
