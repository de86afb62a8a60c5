/*
 * Holds process-wide HTTP client settings in static fields: one timeout value and a User-Agent
 * string. A Context overload of getInstance must run first. It creates the singleton and stores
 * the application context and package name, then builds the User-Agent, which needs both. The
 * User-Agent joins the WebView default string with the USER_AGENT constant read by reflection from
 * the app's ApplicationVersion class, and it is cached after the first build.
 */
package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Field;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Contains the default settings for the HTTP clients.
 * <p>Gets the {@link android.app.Application} context on getInstance(Context).
 */
public class HttpClientConfiguration implements IHttpClientConfiguration {
	private static final String TAG = "HttpClientConfiguration";
	
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_TIMEOUT = 6000;
	
	private static Context context			= null;	
	private static String packageName		= null;
	private static String userAgent			= null;
	/**
	 * One value backs both the connection and socket timeout accessors, so setting either one
	 * changes what both getters return.
	 */
	private static int timeOut;
	
	private static HttpClientConfiguration	instance = null;

	/**
	 * Logs a warning and returns null until one of the Context overloads has run.
	 */
	public static HttpClientConfiguration getInstance() {
		if (instance==null)
			Log.w(TAG,"getInstance(): uninitialized configuration. You must call getInstance(Context) at least once before!");
		return instance;
	}
	
	public static synchronized HttpClientConfiguration getInstance(Context c) {
		if (instance==null) {			
			instance = new HttpClientConfiguration();
		}
		// Every Context call resets the timeout to 6000 ms, overwriting any value set through the
		// setters.
		timeOut = DEFAULT_TIMEOUT;
		context = c.getApplicationContext();
		packageName = context.getPackageName();
		// Must come after the context and packageName assignments, because getUserAgent uses both
		// when nothing is cached. Once a value is cached, later calls keep the same string even
		// with a new context.
		userAgent = instance.getUserAgent();
		return instance;
	}

	public static synchronized HttpClientConfiguration getInstance(Context c, int timeoutInMillis) {
		if (instance==null) {			
			instance = new HttpClientConfiguration();
		}
		timeOut = timeoutInMillis;
		context = c.getApplicationContext();
		packageName = context.getPackageName();
		userAgent = instance.getUserAgent();
		return instance;
	}

	public void setConnectionTimeout(int millisecTimeOut) {
		timeOut = millisecTimeOut;
	}

	public int getConnectionTimeout() {
		return timeOut;
	}

	public void setSocketTimeout(int millisecTimeOut) {
		timeOut = millisecTimeOut;
	}

	public int getSocketTimeout() {
		return timeOut;
	}
	
	public void setUserAgent(String agent) {
		userAgent = agent;
	}
		
	/**
	 * A cached value, including one passed to setUserAgent, is returned as is; otherwise the
	 * string is built once and stored.
	 */
	public String getUserAgent() {
		if (userAgent!=null) {
			return userAgent;
		}
		
		// The WebView is created only to read the platform's default User-Agent string.
		WebView wv = new WebView(context);			
		String defaultUserAgent = wv.getSettings().getUserAgentString();
	
		String resolvedUserAgent = null;
		Log.d("SAPOKit HttpClientConfiguration", "Getting USER_AGENT by reflection");
		Field userAgentField;
		Class<?> applicationVersion = null;
		final String classToInstantiate = packageName+".ApplicationVersion";
    	try {
    		applicationVersion = Class.forName(classToInstantiate);    		
    		userAgentField = applicationVersion.getField("USER_AGENT");
    		resolvedUserAgent = (String)userAgentField.get(applicationVersion);
    	} catch (ClassNotFoundException cnfe) {
    		Log.e("SAPOKit HttpClientConfiguration", "Unable to get USER_AGENT. ClassNotFoundException:"+cnfe.getMessage());
		} catch (NoSuchFieldException nsfe) {
    		Log.e("SAPOKit HttpClientConfiguration", "Unable to get USER_AGENT. NoSuchFieldException:"+nsfe.getMessage());
		} catch (SecurityException se) {
    		Log.e("SAPOKit HttpClientConfiguration", "Unable to get USER_AGENT. SecurityException:"+se.getMessage());		
		} catch (IllegalArgumentException iae) {
    		Log.e("SAPOKit HttpClientConfiguration", "Unable to get USER_AGENT. IllegalArgumentException:"+iae.getMessage());		
		} catch (IllegalAccessException iae) {
    		Log.e("SAPOKit HttpClientConfiguration", "Unable to get USER_AGENT. IllegalAccessException:"+iae.getMessage());					
		}		
		// E.g. a default of "Mozilla/5.0 (Linux; Android)" and a reflected "MyApp/1.0" give
		// "Mozilla/5.0 (Linux; Android) MyApp/1.0". If reflection failed, only the default is
		// used.
		if (resolvedUserAgent!=null) {
			userAgent = defaultUserAgent+" "+resolvedUserAgent;
		} else {
			userAgent = defaultUserAgent;
		}
		Log.d("SAPOKit HttpClientConfiguration", "USER_AGENT by Reflection="+userAgent);
		return userAgent;
	}
}
