package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * Config > Connect to the platform: the merchant's owner signs in to the platform (the store's hosts
 * stand-in, which knows the central server's users and the register's platform client of the
 * settings); a wrong password is refused and nothing kept, the right one gives the token the register
 * keeps for its platform requests.
 */
public class PlatformConnectTest extends PosTestSupport {

	@BeforeClass
	public static void seed() throws Exception {
		JFrameMenuConfigTest.loggedInAdmin();
		startHosts();
		owner();
	}

	@AfterClass
	public static void drop() throws Exception {
		dropOwner();
	}

	/** The merchant's owner as a user of the central server, whom the platform knows. */
	public static void owner() throws Exception {
		server("insert into user (UserName, Password, MerchantID) values ('platform-owner', md5('owner-pass'), 1)");
	}

	public static void dropOwner() throws Exception {
		server("delete from user where UserName = 'platform-owner'");
	}

	private static void server(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			ps.executeUpdate();
		}
	}

	@Test
	public void connectToThePlatformKeepsItsToken() throws Exception {
		JFrameMenuConfig m = JFrameMenuConfigTest.menu();
		AbstractButton connect = JFrameMenuConfigTest.field(m, "jButtonConnectRCPlatform");
		SwingUtilities.invokeLater(connect::doClick);
		assertTrue(waitFor(() -> form() != null, 5000));
		LoginForm form = form();
		JFrameMenuConfigTest.type(form, "jTextUserName", "platform-owner");
		JFrameMenuConfigTest.type(form, "jUserPassword", "wrong");
		onEdt(() -> button(form, "Connect").doClick());
		assertEquals("[Could not connect to the platform. Please check the user name and password.]", dialogs.toString());
		assertEquals("0", value("SELECT COUNT(*) FROM goauth_token"));
		JFrameMenuConfigTest.type(form, "jUserPassword", "owner-pass");
		onEdt(() -> button(form, "Connect").doClick());
		assertEquals("Connected to the platform.", dialogs.get(1));
		String[] token = rows("SELECT AccessToken, ExpiresIn FROM goauth_token").get(0);
		assertEquals("3600", token[1]);
		// the token is one the platform gave
		assertTrue(Files.readString(Paths.get("hosts/platform.json")).contains(token[0]));
		assertTrue(waitFor(() -> form() == null, 5000));
	}

	/** The platform sign-in form inside a showing dialog, or null. */
	private static LoginForm form() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				LoginForm panel = find((JDialog) w, LoginForm.class);
				if (panel != null) {
					return panel;
				}
			}
		}
		return null;
	}
}
