/*
 * Performs one HTTP GET and reports the outcome to a ResponseListener, either as a TextResource or
 * as an exception. The constructor normalizes the URL once. run uses HttpURLConnection from
 * Gingerbread on and an Apache HttpClient built by TlsSocketFactory on older releases, adds the
 * caller's headers, and hands the result to the listener. Every exception in run goes to onError,
 * and the finally block releases whichever client the same version check chose.
 */
package jp.ralravex.smaad.util.http;

import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.text.TextResource;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FetchTask extends BaseHttpTask {
	private String url = null;
	private Map headers = null;
	/**
	 * The 10 s connect and 30 s read defaults apply only through the three-argument constructor,
	 * which leaves these fields untouched.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 30000;
	private ResponseListener listener = null;

	/**
	 * Initialize.
	 * 
	 * @param url
	 *            url
	 * @param connectTimeout
	 *            connect timeout
	 * @param readTimeout
	 *            read timeout
	 * @param listener
	 *            response listener
	 */
	public FetchTask(String url, Map headers, int connectTimeout,
			int readTimeout, ResponseListener listener) {
		// normalizeUrl returns its input when it cannot rebuild it, so a null url stays null and
		// is rejected in run.
		this.url = this.normalizeUrl(url);
		this.headers = headers;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.listener = listener;
	}

	/**
	 * Initialize.
	 * 
	 * @param url
	 *            url
	 * @param listener
	 *            response listener
	 */
	public FetchTask(String url, Map headers, ResponseListener listener) {
		this.url = this.normalizeUrl(url);
		this.headers = headers;
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpClient httpClient = null;
		HttpURLConnection con = null;
		try {
			// A null or empty url is reported through onError without opening anything; the
			// finally block then has nothing to release.
			if (this.url == null || this.url.length() == 0) {
				if (this.listener != null) {
					this.listener.onError(new Exception("url is empty."));
				}
				return;
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				con = (HttpURLConnection) new URL(this.url).openConnection();
				// Cache use is turned off for this connection and as the default for later ones.
				con.setUseCaches(false);
				con.setDefaultUseCaches(false);
				con.setConnectTimeout(this.connectTimeout);
				con.setReadTimeout(this.readTimeout);
				// Entries are read as String to String. addRequestProperty adds rather than
				// replaces, so a repeated name keeps both values.
				if (this.headers != null) {
					Set<Entry<String, String>> entrySet = this.headers
							.entrySet();
					for (Entry<String, String> entry : entrySet) {
						con.addRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				
				con.connect();

				// onResponse runs before the finally block disconnects, so the listener has to
				// consume the body stream inside that call.
				TextResource response = this.readResponse(con);

				if (this.listener != null) {
					this.listener.onResponse(response);
				}
			} else {
				httpClient = TlsSocketFactory.createHttpClient(
						this.connectTimeout, this.readTimeout);
				HttpParams params = httpClient.getParams();
				// The timeouts are set again on the client's params, overriding whatever
				// createHttpClient applied.
				HttpConnectionParams.setConnectionTimeout(params,
						this.connectTimeout);
				HttpConnectionParams.setSoTimeout(params, this.readTimeout);
				HttpGet httpGet = new HttpGet(this.url);
				if (this.headers != null) {
					Set<Entry<String, String>> entrySet = this.headers
							.entrySet();
					for (Entry<String, String> entry : entrySet) {
						httpGet.addHeader(entry.getKey(), entry.getValue());
					}
				}
				HttpResponse response = httpClient.execute(httpGet);
				TextResource textResource = this.readResponse(
						response);

				if (this.listener != null) {
					this.listener.onResponse(textResource);
				}
			}
		} catch (Exception e) {
			if (this.listener != null) {
				this.listener.onError(e);
			}
		} finally {
			// Repeats the request's version test, so only the client that was actually created
			// gets released.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				if (con != null) {
					try {
						con.disconnect();
					} catch (Exception e) {
						SdkLog.debug(e);
					}
				}
			} else {
				if (httpClient != null) {
					try {
						httpClient.getConnectionManager().shutdown();
					} catch (Exception e) {
						SdkLog.debug(e);
					}
				}
			}
		}
	}

}
