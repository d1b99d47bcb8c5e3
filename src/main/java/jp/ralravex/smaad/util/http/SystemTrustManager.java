/*
 * X509 trust manager that hands every client and server certificate check, and the accepted-issuer
 * list, to the platform's default trust manager. The constructor finds that manager by
 * initializing the default TrustManagerFactory with a null KeyStore, which loads the system trust
 * store. If no X509 manager is returned, it throws NoSuchAlgorithmException.
 */
package jp.ralravex.smaad.util.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
	/**
	 * Set by the constructor but read by no method of this class.
	 */
	final TlsSocketFactory factory;
	// platform trust manager the certificate checks are handed to
	private final X509TrustManager delegate;

	SystemTrustManager(TlsSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager in the factory's list is used and any later ones are ignored.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new NoSuchAlgorithmException("no X509TrustManager");
		}
		this.delegate = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
