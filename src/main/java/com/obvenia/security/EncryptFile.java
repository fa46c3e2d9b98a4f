package com.obvenia.security;

import com.obvenia.utilities.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a backup file into "<file>.encrypted" and restores it from there, with a key derived
 * from the given pass phrase (AES/CBC; the random IV leads the encrypted file). Paths may arrive
 * wrapped in double quotes.
 */
public class EncryptFile {

	private static final String SUFFIX = ".encrypted";
	private final SecretKeySpec key;

	public EncryptFile(String passPhrase) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-256")
					.digest((passPhrase == null ? "" : passPhrase).getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	/**
	 * Writes fileName + ".encrypted"; the source file is left in place. Returns false on failure.
	 */
	public boolean encrypt(String fileName) {
		String path = unquote(fileName);
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			try (InputStream in = new FileInputStream(path);
					OutputStream out = new FileOutputStream(path + SUFFIX)) {
				out.write(iv);
				try (OutputStream cout = new CipherOutputStream(out, cipher)) {
					copy(in, cout);
				}
			}
			return true;
		} catch (Exception e) {
			Constants.logger.error("Exception while encrypting " + path, e);
			new File(path + SUFFIX).delete();
			return false;
		}
	}

	/**
	 * Reads fileName + ".encrypted" and writes the plain file fileName. Returns false on failure.
	 */
	public boolean decrypt(String fileName) {
		String path = unquote(fileName);
		try (InputStream in = new FileInputStream(path + SUFFIX)) {
			byte[] iv = new byte[16];
			int read = 0;
			while (read < iv.length) {
				int n = in.read(iv, read, iv.length - read);
				if (n < 0) {
					throw new java.io.EOFException("Encrypted file too short");
				}
				read += n;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			try (InputStream cin = new CipherInputStream(in, cipher);
					OutputStream out = new FileOutputStream(path)) {
				copy(cin, out);
			}
			return true;
		} catch (Exception e) {
			Constants.logger.error("Exception while decrypting " + path, e);
			return false;
		}
	}

	private static String unquote(String fileName) {
		return fileName == null ? null : fileName.replace("\"", "");
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
