package pt.sapo.mobile.android.sapokit.http.source;

import android.content.Context;

import java.net.ProxySelector;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HTTP client set up as the platform's AndroidHttpClient is: http and https, 60 second
 * timeouts, no stale connection check, redirects handed back to the caller and the given user
 * agent. It goes through the proxy that {@link ProxySelector} names for each host.
 */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {
	/**
	 * 60 * 1000 = 60000 milliseconds, used for both the connect and the read timeout.
	 */
	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	/**
	 * Private, so instances come only from newInstance with these settings.
	 */
	private AndroidHttpClient(ClientConnectionManager connectionManager, HttpParams params) {
		super(connectionManager, params);
	}

	/**
	 * @param userAgent the User-Agent header of every request
	 * @param context may be null; this client keeps no SSL session cache in it
	 */
	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		HttpParams params = new BasicHttpParams();
		// With no stale check, a request can go out on a pooled connection the server has already
		// closed.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// A 3xx response is returned to the caller as is, and no redirect is followed.
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, userAgent);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// The thread-safe manager lets several threads make requests through one client at once.
		AndroidHttpClient httpClient = new AndroidHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		// This replaces the default route planner, so every request asks the default
		// ProxySelector.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
		return httpClient;
	}
}
