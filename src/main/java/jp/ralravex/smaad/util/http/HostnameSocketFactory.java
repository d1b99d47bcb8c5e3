/*
 * Apache socket factory for HTTPS that passes every call to the default SSLSocketFactory. The one
 * exception is layering TLS over an existing socket: it first writes the requested host name into
 * that socket's InetAddress. TlsSocketFactory.createHttpClient registers it for https only on
 * Froyo.
 */
package jp.ralravex.smaad.util.http;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

final class HostnameSocketFactory implements LayeredSocketFactory {
	SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();

	// writes the requested host name into the socket's InetAddress via reflection
	private void setHostName(Socket socket, String host) {
		// Any failure, such as the field not existing on a platform, is swallowed and the address
		// object is left as it was.
		try {
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			InetAddress inetAddress = socket.getInetAddress();
			field.set(inetAddress, host);
		} catch (Exception e) {
		}
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		return delegate.connectSocket(socket, host, port, localAddress, localPort, params);
	}

	@Override
	public Socket createSocket() throws IOException {
		return delegate.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// The name is written before delegating, so the layered socket is built over an address
		// that already carries the requested host.
		this.setHostName(socket, host);
		return this.delegate.createSocket(socket, host, port, autoClose);
	}

	@Override
	public boolean isSecure(Socket socket) {
		return delegate.isSecure(socket);
	}
}
