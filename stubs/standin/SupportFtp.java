/*
 * Stand-in for the store's support FTP server (Apache FtpServer): the registers upload their logs to it
 * (Config > Settings > Send logs) and fetch from it the setup files that the server leaves there instead
 * of sending them in a message. Its address, account and log folder are the settings' pos.ftplog.*
 * (kept as the register reads them: six characters, then the value encrypted); its files lie under
 * hosts/ftp of the working folder.
 */
package standin;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Properties;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.obvenia.communication.FTPFileMessageBean;
import com.obvenia.utilities.EncryptDecrypt;

public class SupportFtp {

	/** Files larger than this (bytes) are left on the FTP server rather than carried in a message. */
	static final long MESSAGE_LIMIT = 4L << 20;
	/** The server's files, the home of its account. */
	public static final File ROOT = new File(StoreHosts.HOME, "ftp");

	private static String address;
	private static String user;
	private static String password;

	/** Starts the server at pos.ftplog.ipaddress ("host" or "host:port") with the account of the settings. */
	static void start(Properties settings) throws Exception {
		address = setting(settings, "ipaddress");
		user = setting(settings, "username");
		password = setting(settings, "password");
		new File(ROOT, setting(settings, "folderpath")).mkdirs();
		new File(ROOT, "setup").mkdirs();
		int colon = address.lastIndexOf(':');
		String host = colon > 0 ? address.substring(0, colon) : address;
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(host);
		listener.setPort(colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : 21);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress(host);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		FtpServerFactory server = new FtpServerFactory();
		server.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager manager = users.createUserManager();
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(ROOT.getAbsolutePath());
		account.setAuthorities(Collections.singletonList(new WritePermission()));
		manager.save(account);
		server.setUserManager(manager);
		server.createServer().start();
	}

	private static String setting(Properties settings, String key) {
		return EncryptDecrypt.decrypString(settings.getProperty("pos.ftplog." + key).substring(6));
	}

	/**
	 * The setup file as a "setup" message carries it: its bytes, or, above MESSAGE_LIMIT, where it now
	 * lies on this server (FTPFileMessageBean, host, user and password encrypted, location type 1: FTP).
	 */
	static Object carry(File file) throws Exception {
		if (file.length() <= MESSAGE_LIMIT) {
			return Files.readAllBytes(file.toPath());
		}
		String name = file.getParentFile().getName() + ".zip.encrypted";
		Files.move(file.toPath(), new File(ROOT, "setup/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		FTPFileMessageBean bean = new FTPFileMessageBean();
		String[][] fields = { { "ftpRemoteHost", EncryptDecrypt.encrypString(address) }, { "ftpUserName", EncryptDecrypt.encrypString(user) },
				{ "ftpPassword", EncryptDecrypt.encrypString(password) }, { "ftpFileDirectory", "/setup" }, { "ftpFileName", name },
				{ "ftpFTPLocationType", "1" } };
		for (String[] f : fields) { // the bean has only getters: the server's copy of the class fills it
			Field field = FTPFileMessageBean.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(bean, f[1]);
		}
		return bean;
	}
}
