/*
 * Apache SSLSocketFactory whose sockets come from a TLS SSLContext backed by SystemTrustManager,
 * plus the factory method that builds the HttpClient FetchTask uses before Gingerbread.
 * createHttpClient picks its setup by SDK level. Below Froyo it builds a client around this class
 * with explicit HTTP/1.1, UTF-8 and timeout params. Exactly on Froyo it registers
 * HostnameSocketFactory for https, and on later levels it returns a default client with timeouts
 * set.
 */
package jp.ralravex.smaad.util.http;

import android.os.Build;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * The context is created when the field is initialized and set up in the constructor, so no
	 * socket can be made before init has run.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore keyStore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		// The KeyStore only satisfies the superclass; sockets made here trust whatever
		// SystemTrustManager trusts.
		super(keyStore);

		TrustManager[] tm = new TrustManager[] { new SystemTrustManager(this) };
		sslContext.init(null, tm, null);
	}

	public static HttpClient createHttpClient(int connectTimeout,
			int socketTimeout) {
		HttpClient client;
		// The nested test is true only when both bounds hold, i.e. on Froyo itself; later levels
		// take the else branch and keep the default client.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			DefaultHttpClient defaultClient = new DefaultHttpClient();
			HttpParams params = defaultClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				HostnameSocketFactory factory = new HostnameSocketFactory();
				client = defaultClient;
				SchemeRegistry registry = client.getConnectionManager()
						.getSchemeRegistry();
				registry.register(new Scheme("https", factory, 443));
			} else {
				client = defaultClient;
			}
		} else {
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// Loading with null input creates an empty store.
				trustStore.load(null, null);

				SSLSocketFactory factory = new TlsSocketFactory(trustStore);
				// Browser-compatible verification lets a wildcard cover several subdomain levels,
				// e.g. "*.example.com" matching "a.b.example.com".
				factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				HttpParams params = new BasicHttpParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");

				HttpConnectionParams.setConnectionTimeout(params,
						connectTimeout);
				HttpConnectionParams.setSoTimeout(params, socketTimeout);

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				// HTTPS goes through this factory on port 443, and plain HTTP through the standard
				// factory on port 80.
				registry.register(new Scheme("https", factory, 443));

				// A thread-safe connection manager lets the one client serve requests from several
				// threads.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						params, registry);
				client = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				// Any failure building the custom setup falls back to a default client without
				// this factory or the given timeouts.
				client = new DefaultHttpClient();
			}
		}

		return client;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Unconnected sockets also come from the TLS context, so their handshakes use
		// SystemTrustManager.
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// layered sockets skip the base class check, so verify the host here
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
