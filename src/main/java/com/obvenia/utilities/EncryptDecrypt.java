/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a key and IV fixed
 * in the constructor. Each instance holds one encrypt and one decrypt cipher that its synchronized
 * methods share, while the static helpers build a fresh instance per call. Text form comes from
 * ConfigurationFactory's encodeFromBytes and decodeToBytes, except decryptCustomer, which decodes
 * MIME Base64. Byte-level methods throw EncryptionException on failure; the string-level ones log
 * the failure and return the input or null.
 */
package com.obvenia.utilities;

import com.obvenia.pos.configuration.ConfigurationFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class EncryptDecrypt { 
	/**
	 * Checked wrapper for any crypto or charset failure that keeps the original exception as its
	 * cause.
	 */
	public static class EncryptionException extends Exception {
		EncryptionException(String string, Exception chain) {
			super(string, chain);
		}
	};
 
	/**
	 * The same charset is used for both directions, so non-ASCII text survives a round trip.
	 */
	private  String characterEncoding = "UTF-8";
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	
	public EncryptDecrypt() throws EncryptionException {
		assert characterEncoding != null;
		try {  
			byte[] keyBytes = "CHANGEME".getBytes("ASCII"); 
			byte[] IVBytes = "EXAMPLIV".getBytes("ASCII"); 
			
			SecretKey key1 = new SecretKeySpec(keyBytes, "DES");
			// the decryption key differs from the encryption key in the lowest bit of the first byte
			keyBytes[0] ^= 1;
			// DES ignores the lowest (parity) bit of each key byte, so key2 has the same effective
			// key as key1 and decryptCipher still reverses encryptCipher.
			SecretKey key2 = new SecretKeySpec(keyBytes, "DES");
			IvParameterSpec iv = new IvParameterSpec(IVBytes);
 
				// Asks for the SunJCE provider by name; if it is absent, getInstance throws and
				// the constructor wraps the error.
				encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding",
						"SunJCE");
				encryptCipher.init(Cipher.ENCRYPT_MODE, key1, iv); 
				decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding",
						"SunJCE");
				decryptCipher.init(Cipher.DECRYPT_MODE, key2, iv); 
			
		} catch (Exception e) {
			throw new EncryptionException("Problem constucting "
					+ getClass().getName(), e);
		}
	}
	/**
	 * doFinal returns the cipher to its initialised state with the same IV, so every call is
	 * independent and equal plaintexts give equal ciphertexts. It is synchronized because the
	 * Cipher objects are shared and stateful.
	 */
	public synchronized byte[] encrypt(String dataString)
			throws EncryptionException {
		assert dataString != null;

		try {
			byte[] dataStringBytes = dataString.getBytes(characterEncoding);
			byte[] encryptedDataStringBytes = encryptCipher
					.doFinal(dataStringBytes);
			return encryptedDataStringBytes;
		} catch (Exception e) {
			throw new EncryptionException("Problem encrypting string", e);
		}
	}

	/**
	 * Reverses encrypt; a wrong key, altered bytes or a length that is not a multiple of 8 make
	 * doFinal throw, and that error is wrapped.
	 */
	public synchronized String decrypt(byte[] encryptedDataStringBytes)
			throws EncryptionException {
		assert encryptedDataStringBytes != null;
		try {
			byte[] dataStringBytes = decryptCipher
					.doFinal(encryptedDataStringBytes);
			String dataString = new String(dataStringBytes, characterEncoding);
			return dataString;
		} catch (Exception e) { 
			throw new EncryptionException("Problem decrypting string", e);
		}
	}
	
	/**
	 * Decodes the text form, then decrypts it; on any failure it logs and returns the input string
	 * unchanged, so the result can be either plaintext or the original input.
	 */
	public synchronized String decrypt(String encryptedDataStringBytes) {
		assert encryptedDataStringBytes != null;
		try {
			byte[] dataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(encryptedDataStringBytes); 
			dataStringBytes = decryptCipher.doFinal(dataStringBytes);
			encryptedDataStringBytes = new String(dataStringBytes, characterEncoding);
		} catch (Exception e) {
			Constants.logger.error("Problem decrypting string", e);
		}
		return encryptedDataStringBytes;
	}
	
	/**
	 * Returns null if construction, encryption or encoding fails.
	 */
	public static String encrypString(String plainText) {
		String encryptedPassword = null;
		EncryptDecrypt dataStringEncryptAgent;
		try {
			dataStringEncryptAgent = new EncryptDecrypt();
			String dataString =plainText ;
	        byte[] enodedBytes = dataStringEncryptAgent.encrypt(dataString);
	        dataString = ConfigurationFactory.getInstance().encodeFromBytes(enodedBytes);
	        
	        encryptedPassword = dataString;
		} catch (Exception ex) {
			Constants.logger.error("error while encrypting String !!!!!", ex);
		} 
		 
        
        return encryptedPassword;
	}
	/**
	 * Returns null only when the constructor fails; a decryption failure yields the input, as
	 * decrypt(String) returns it.
	 */
	public static String decrypString(String encryptedText) {
		String recoveredDataString = null;
		EncryptDecrypt dataStringEncryptAgent;
		try {
			dataStringEncryptAgent = new EncryptDecrypt();
	        recoveredDataString = dataStringEncryptAgent.decrypt(encryptedText);
		} catch (Exception ex) {
			Constants.logger.error("error while decrypting String !!!!!", ex);
		}
		return recoveredDataString;
	}
	/**
	 * Differs from decrypString only in that a constructor failure also returns the input instead
	 * of null.
	 */
	public static String decryptString(String encryptedText) {  
		EncryptDecrypt dataStringEncryptAgent;
		try {
			dataStringEncryptAgent = new EncryptDecrypt();
			return dataStringEncryptAgent.decrypt(encryptedText); 
		} catch (Exception ex) { 
			Constants.logger.error("error while decrypting String !!!!!", ex); 
			return encryptedText;
		}
	}
	
	public static void main(String[] args) {
		 try {
			 EncryptDecrypt dataStringEncryptAgent = new EncryptDecrypt();
			 // Uses "root" as the sample text when no argument is given.
			 String dataString =args.length==0?"root":args[0] ;
	        byte[] enodedBytes = dataStringEncryptAgent.encrypt(dataString);
	        dataString = ConfigurationFactory.getInstance().encodeFromBytes(enodedBytes);
	         
	        System.out.println("Encripted data string ..........["+dataString+"]");
	        
	        // Round-trips the encoded string through decrypt(String) to show the plaintext comes
	        // back.
	        String recoveredDataString = dataStringEncryptAgent.decrypt(dataString);
	        System.out.println("Recovered data string ..........["+recoveredDataString+"]");
			
		} catch (Exception e) { 
			e.printStackTrace(System.out);
		}
	}
	/**
	 * Delegates to decrypt(String), so a decryption failure returns the input; constructor errors
	 * go to java.util.logging, not the Constants logger.
	 */
	public static String decryptCustDetails(String encryptedPassword){
                EncryptDecrypt dataStringEncryptAgent = null;
                try {
                    dataStringEncryptAgent = new EncryptDecrypt();
                } catch (EncryptionException ex) {
                    Logger.getLogger(EncryptDecrypt.class.getName()).log(Level.SEVERE, null, ex);
                }
                String recoveredDataString = dataStringEncryptAgent.decrypt(encryptedPassword);
                return recoveredDataString;
	}
	
	/**
	 * The MIME decoder skips line separators and other non-Base64 characters, so line-wrapped
	 * input still decodes; any failure is logged and the input is returned unchanged.
	 */
	public synchronized String decryptCustomer(String encryptedDataStringBytes) {
		assert encryptedDataStringBytes != null;
		try {
                    Base64.Decoder base64Decoder=Base64.getMimeDecoder();
                    byte[] dataStringBytes = base64Decoder.decode(encryptedDataStringBytes);
                    dataStringBytes = decryptCipher.doFinal(dataStringBytes);
                    encryptedDataStringBytes = new String(dataStringBytes, characterEncoding);
		} catch (Exception e) {
			Constants.logger.error("Problem decrypting string", e);
		}
		return encryptedDataStringBytes;
	}
}
