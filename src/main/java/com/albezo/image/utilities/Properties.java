package com.albezo.image.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Used In Fetching the data from
 * resources/{@value #FILE_PATH}
 */
public final class Properties {

	/**
	 * The class loader resolves this name from the classpath root.
	 */
	private static String FILE_PATH = "rc-image-utility.properties";

	private Properties() {

	}
	private static java.util.Properties properties = null;

	/**
	 * Loads the properties first if they are not loaded yet
	 * 
	 * @param key
	 * @return the value of the key
	 */
	public static String get(String key) {

		// The file is loaded lazily, on the first lookup by either get method.
		if (null == properties) {

			init();
		}

		// Returns null when the key is absent.
		return properties.getProperty(key);
	}

	public static String get(String key, String defaultValue) {

		if (null == properties) {

			init();
		}
		// The default is returned only when the key is absent.
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Loads the properties file from the classpath
	 */
	private static void init() {

		InputStream input = null;
		OutputStream output = null;

		try {
			input = Properties.class.getClassLoader().getResourceAsStream(
					FILE_PATH);
			// The object is created before loading. After an IOException it stays empty or partial
			// and is never reloaded, so later lookups return null or the default.
			properties = new java.util.Properties();

			properties.load(input);

		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
