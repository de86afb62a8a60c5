package pt.sapo.mobile.android.sapokit.http;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.net.ProxySelector;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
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

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Hands out the framework's HTTP clients, set up with the user agent and timeouts of an
 * {@link IHttpClientConfiguration}. The clients go through the proxy that the platform's
 * {@link ProxySelector} names for each host (the http.proxyHost / http.proxyPort properties).
 */
@SuppressWarnings("deprecation")
public class MyHttpClient {
	public static final String TAG = "MyHttpClient";

	private static SoftReference<MyHttpClient> instanceRef = null;
	private String userAgent;
	private int httpClientConnectionTimeout;
	private int httpClientSocketTimeout;

	private MyHttpClient(IHttpClientConfiguration httpConfiguration) {
		this.userAgent = httpConfiguration.getUserAgent();
		this.httpClientConnectionTimeout = httpConfiguration.getConnectionTimeout();
		this.httpClientSocketTimeout = httpConfiguration.getSocketTimeout();

		Log.d(TAG, "MyHttpClient() - UserAgent=" + this.userAgent + "; " +
				"httpClientConnectionTimeout=" + this.httpClientConnectionTimeout + "; " +
				"httpClientSocketTimeout=" + this.httpClientSocketTimeout);
	}

	/**
	 * Returns the cached instance while it is alive and built from the same user agent and
	 * timeouts; otherwise builds a new one for the given configuration.
	 */
	public static synchronized MyHttpClient getInstance(IHttpClientConfiguration httpConfiguration) {
		MyHttpClient instance = instanceRef == null ? null : instanceRef.get();
		if (instance == null
				|| !TextUtils.equals(instance.userAgent, httpConfiguration.getUserAgent())
				|| instance.httpClientConnectionTimeout != httpConfiguration.getConnectionTimeout()
				|| instance.httpClientSocketTimeout != httpConfiguration.getSocketTimeout()) {
			instance = new MyHttpClient(httpConfiguration);
			instanceRef = new SoftReference<MyHttpClient>(instance);
		}
		return instance;
	}

	/**
	 * A client for http URLs.
	 */
	public HttpClient getHttpClient() {
		return getHttpClient(false, false);
	}

	/**
	 * A client for http URLs, and for https URLs too when supportHttps is true.
	 */
	public HttpClient getHttpClient(boolean supportHttps) {
		return getHttpClient(supportHttps, false);
	}

	/**
	 * A client for http URLs, and for https URLs too when supportHttps is true. Server certificates
	 * and host names are always checked, whatever ignoreSslCertificate says.
	 */
	public HttpClient getHttpClient(boolean supportHttps, boolean ignoreSslCertificate) {
		return getHttpClient(supportHttps ? new String[] { "https" } : new String[0], ignoreSslCertificate);
	}

	/**
	 * A client for http URLs and for the URLs of the given schemes ("https", or schemes carried over
	 * plain sockets, such as "rtsp"). A new client is created on every call, and the caller owns it.
	 * The platform's SSL socket factory checks server certificates and host names, whatever
	 * ignoreSslCertificate says.
	 */
	public HttpClient getHttpClient(String[] schemes, boolean ignoreSslCertificate) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUserAgent(params, this.userAgent);
		HttpConnectionParams.setConnectionTimeout(params, this.httpClientConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, this.httpClientSocketTimeout);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		for (String scheme : schemes) {
			if ("https".equals(scheme)) {
				schemeRegistry.register(new Scheme(scheme, SSLSocketFactory.getSocketFactory(), 443));
			}
			else {
				schemeRegistry.register(new Scheme(scheme, PlainSocketFactory.getSocketFactory(), "rtsp".equals(scheme) ? 554 : 80));
			}
		}

		DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
		return httpClient;
	}
}
