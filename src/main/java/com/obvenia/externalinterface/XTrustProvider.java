package com.obvenia.externalinterface;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;
import javax.net.ssl.X509TrustManager;

/**
 * Security provider whose trust manager factory accepts the certificate of every server. install()
 * makes it the default trust manager algorithm, so SSL contexts initialised with null trust
 * managers (RestfulWebServicesFactory.getTrustedHttpClient) can reach the store's sync server,
 * which serves a self-signed certificate.
 */
public final class XTrustProvider extends Provider {

	private static final String NAME = "XTrustJSSE";

	public XTrustProvider() {
		super(NAME, "1.0", "Trust manager factory that accepts all server certificates");
		put("TrustManagerFactory." + NAME, TrustAllManagerFactory.class.getName());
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
	 * Factory handing out the trust manager below, whatever key store it is given.
	 */
	public static final class TrustAllManagerFactory extends TrustManagerFactorySpi {

		public TrustAllManagerFactory() {
		}

		@Override
		protected void engineInit(KeyStore keyStore) {
		}

		@Override
		protected void engineInit(ManagerFactoryParameters parameters) {
		}

		@Override
		protected TrustManager[] engineGetTrustManagers() {
			return new TrustManager[] { new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}

				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}
			} };
		}
	}
}
