package com.albezo.image.utilities;

import java.io.File;

/**
 * Common Utility Java Class
 */
public class Miscellaneous {


	private static Miscellaneous _instance = null;

	private Miscellaneous() {
	}

	/**
	 * Creates the instance on the first call. The class holds no state, so every instance behaves
	 * the same.
	 */
	public static Miscellaneous getInstance() {
		if (_instance == null) {
			synchronized (Miscellaneous.class) {
				_instance = new Miscellaneous();
			}
		}
		return _instance;
	}

	/**
	 * It is Used to make Directory on particular path
	 * 
	 * @param path
	 * @return true if it make Directory else return false
	 */
	public boolean makeDirectory(String path) {

		boolean success = false;

		if (path != null) {

			// mkdirs also creates any missing parent directories. It returns false when the
			// directory already exists, so false does not mean the directory is absent.
			success = (new File(path)).mkdirs();
		}
		return success;
	}

}
