/*
 * Hands out HTTP clients that share one user agent and a pair of timeouts taken from an
 * IHttpClientConfiguration. getInstance caches a single instance behind a soft reference and
 * builds a new one when the cache is empty, cleared or holds different settings. The instance then
 * serves either an Apache HttpClient built by AndroidHttpClient or a configured HttpURLConnection.
 * Each public getter is synchronized and delegates to a private builder.
 */
package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.source.AndroidHttpClient;

public class SapoAndroidHttpClient {
	public static final String TAG = "SapoAndroidHttpClient";
	
	/**
	 * A soft reference lets the garbage collector reclaim the cached instance under memory
	 * pressure, after which getInstance builds a new one.
	 */
	private static SoftReference<SapoAndroidHttpClient> instanceRef = null;
	private String userAgent;
	private int httpClientConnectionTimeout;
	private int httpClientSocketTimeout;
    
    /**
     * Private, so instances come only from getInstance; the three settings are read once here, so
     * later changes to the configuration object do not reach this instance.
     */
    private SapoAndroidHttpClient(IHttpClientConfiguration httpConfiguration) {
    	this.userAgent = httpConfiguration.getUserAgent();
    	this.httpClientConnectionTimeout = httpConfiguration.getConnectionTimeout();
    	this.httpClientSocketTimeout = httpConfiguration.getSocketTimeout();
    	
    	Log.d(TAG, "SapoAndroidHttpClient() - UserAgent=" + this.userAgent + "; " +
    			"httpClientConnectionTimeout=" + this.httpClientConnectionTimeout + "; " +
    			"httpClientSocketTimeout=" + this.httpClientSocketTimeout);
    }
    
    
    /**
     * Synchronized on the class so that concurrent callers do the check and the replacement of the
     * cached reference as one step.
     */
    public static synchronized SapoAndroidHttpClient getInstance(
    		IHttpClientConfiguration httpConfiguration) {

		// Reuse the cached instance only while it is alive and built from the same configuration
		if (SapoAndroidHttpClient.instanceRef == null
				|| SapoAndroidHttpClient.instanceRef.get() == null
				|| !(SapoAndroidHttpClient.instanceRef.get().userAgent == httpConfiguration.getUserAgent())
				|| !(SapoAndroidHttpClient.instanceRef.get().httpClientConnectionTimeout == httpConfiguration.getConnectionTimeout())
				|| !(SapoAndroidHttpClient.instanceRef.get().httpClientSocketTimeout == httpConfiguration.getSocketTimeout())) {
			
			// Any failed check replaces the cached instance with one built from the given
			// configuration.
			instanceRef = new SoftReference<SapoAndroidHttpClient>(
					new SapoAndroidHttpClient(httpConfiguration));
		}
		return instanceRef.get();
	}
    
    public synchronized HttpClient getHttpClient() {
    		return this.createHttpClient(null);
    }
    
    public synchronized HttpClient getHttpClient(Context context) {
    		return this.createHttpClient(context);
    }
    
    public synchronized HttpURLConnection getHttpURLConnection(String urlString, boolean enableHttps) throws MalformedURLException, IOException {
    		return this.createHttpURLConnection(urlString, enableHttps);
    }

    
    private HttpURLConnection createHttpURLConnection(String urlString, boolean enableHttps) throws MalformedURLException, IOException {
    	URL url = new URL(urlString);
    	HttpURLConnection urlConnection;
    	if(enableHttps) {
    		// With enableHttps the URL must use https; an http URL opens a plain HttpURLConnection
    		// and this cast throws ClassCastException.
    		urlConnection = (HttpsURLConnection) url.openConnection();
    	}
    	else {
    		urlConnection = (HttpURLConnection) url.openConnection();
    	}
    	// Every connection carries the configured user agent.
    	urlConnection.setRequestProperty("User-agent", this.userAgent);
    	
    	// The socket timeout becomes the read timeout and the connection timeout becomes the
    	// connect timeout, both in milliseconds; 0 means wait without limit.
    	urlConnection.setReadTimeout(httpClientSocketTimeout);
    	urlConnection.setConnectTimeout(httpClientConnectionTimeout);
    	urlConnection.setDoInput(true);

    	return urlConnection;
    }
    
    private HttpClient createHttpClient(Context context) {
        // The context goes through unchanged and is null when the no-argument getHttpClient is
        // used.
        return AndroidHttpClient.newInstance(this.userAgent, context);
    }
    
    
    private void enableHttpResponseCache(Context context) {
        long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
        try {
            File httpCacheDir = new File(context.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            Log.w(TAG, "enableHttpResponseCache() - HTTP Response Cache Not Available.");
        }
    }

}
