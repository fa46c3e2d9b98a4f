package com.obvenia.externalinterface;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

/**
 * Security provider whose trust manager factory checks server certificates as the JDK's PKIX one
 * does, against the key store it is given (for null, the javax.net.ssl.trustStore). install() makes
 * it the default trust manager algorithm, so SSL contexts initialised with null trust managers
 * (RestfulWebServicesFactory.getTrustedHttpClient) reach the store's sync server, whose self-signed
 * certificate must be in that trust store.
 */
public final class XTrustProvider extends Provider {

	private static final String NAME = "XTrustJSSE";

	public XTrustProvider() {
		super(NAME, "1.0", "Trust manager factory that checks server certificates with PKIX");
		put("TrustManagerFactory." + NAME, PkixTrustManagerFactory.class.getName());
	}

	/**
	 * Registers the provider once and makes its algorithm the default for new SSL contexts.
	 */
	public static synchronized void install() {
		if (Security.getProvider(NAME) == null) {
			Security.insertProviderAt(new XTrustProvider(), 2);
			Security.setProperty("ssl.TrustManagerFactory.algorithm", NAME);
		}
	}

	/**
	 * Factory handing out the JDK's PKIX trust managers for the key store or parameters it is given.
	 */
	public static final class PkixTrustManagerFactory extends TrustManagerFactorySpi {

		private final TrustManagerFactory pkix;

		public PkixTrustManagerFactory() throws NoSuchAlgorithmException {
			pkix = TrustManagerFactory.getInstance("PKIX");
		}

		@Override
		protected void engineInit(KeyStore keyStore) throws KeyStoreException {
			pkix.init(keyStore);
		}

		@Override
		protected void engineInit(ManagerFactoryParameters parameters) throws InvalidAlgorithmParameterException {
			pkix.init(parameters);
		}

		@Override
		protected TrustManager[] engineGetTrustManagers() {
			return pkix.getTrustManagers();
		}
	}
}
