/*
 * Holds process-wide HTTP client settings in static fields, as HttpClientConfiguration does, but
 * takes the User-Agent prefix from shared preferences instead of from a WebView.
 * getInstance(Context) sets the timeout, application context and package name. It then builds the
 * User-Agent by reading the USER_AGENT constant of the app's ApplicationVersion class by
 * reflection and putting the stored prefix in front. The result is cached for later calls. If the
 * constant cannot be read, getUserAgent throws, and getInstance throws too because it calls
 * getUserAgent.
 */
package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;

import java.lang.reflect.Field;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

/**
 * Contains the default settings for the HTTP clients.
 * <p>Gets the {@link android.app.Application} context on getInstance(Context).
 */
public class HttpClientConfigurationV2 implements IHttpClientConfiguration {
	private static final String TAG = "HttpClientConfigurationV2";	

	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_TIMEOUT = 6000;
	
	private static Context context			= null;	
	private static String packageName		= null;
	private static String userAgent			= null;
	/**
	 * Backs both the connection and socket timeout accessors, so either setter changes what both
	 * getters return.
	 */
	private static int timeOut;	
	private static HttpClientConfigurationV2 instance = null;
	
	// Shared preferences values
	public static final String SHARED_PREFS_FILE = "UserAgent";
	/**
	 * The preferences file and the key are both named "UserAgent". The prefix must already be
	 * stored under this key when getUserAgent first builds the value, or only the reflected string
	 * is used.
	 */
	public static final String SHARED_PREFS_KEY_USER_AGENT_PREFIX = "UserAgent";
	
	public static synchronized HttpClientConfigurationV2 getInstance(Context c) {
		if (instance==null) {			
			instance = new HttpClientConfigurationV2();
		}
		// Resets the timeout to 6000 ms on every call, overwriting values set through the setters.
		timeOut = DEFAULT_TIMEOUT;
		context = c.getApplicationContext();
		packageName = context.getPackageName();
		// Runs after context and packageName are set, because getUserAgent needs both on its first
		// build. Its UnsupportedOperationException can propagate out of getInstance.
		userAgent = instance.getUserAgent();
		return instance;
	}

	public static synchronized HttpClientConfigurationV2 getInstance(Context c, int timeoutInMillis) {
		if (instance==null) {			
			instance = new HttpClientConfigurationV2();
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
	 * Gets the appropriate User-Agent value for this app.
	 */
	public String getUserAgent() {
		// Returns the cached or explicitly set value without using reflection or preferences
		// again.
		if (userAgent!=null) {
			return userAgent;
		}
		
		String resolvedUserAgent = null;
		Log.d(TAG, "getUserAgent() - Getting USER_AGENT by reflection");
		Field userAgentField;
		Class<?> applicationVersion = null;
		final String classToInstantiate = packageName+".ApplicationVersion";
    	try {
    		applicationVersion = Class.forName(classToInstantiate);    		
    		userAgentField = applicationVersion.getField("USER_AGENT");
    		resolvedUserAgent = (String)userAgentField.get(applicationVersion);
    	} catch (ClassNotFoundException cnfe) {
    		Log.e(TAG, "getUserAgent() - Unable to get USER_AGENT. ClassNotFoundException.", cnfe);
		} catch (NoSuchFieldException nsfe) {
    		Log.e(TAG, "getUserAgent() - Unable to get USER_AGENT. NoSuchFieldException.", nsfe);
		} catch (SecurityException se) {
    		Log.e(TAG, "getUserAgent() - Unable to get USER_AGENT. SecurityException.", se);		
		} catch (IllegalArgumentException iae) {
    		Log.e(TAG, "getUserAgent() - Unable to get USER_AGENT. IllegalArgumentException.", iae);		
		} catch (IllegalAccessException iae) {
    		Log.e(TAG, "getUserAgent() - Unable to get USER_AGENT. IllegalAccessException.", iae);					
		}		

    	// The User-Agent prefix is loaded from shared preferences
		if (resolvedUserAgent!=null) {
			// "NO_VALUE" is the default returned when the key is missing, so a stored value equal
			// to that literal is treated the same as no prefix.
			String currentValueUserAgent = SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).retrieveStringValue(SHARED_PREFS_KEY_USER_AGENT_PREFIX, "NO_VALUE");
			// If we don't find a key with "UserAgent", then something went wrong... put just what we reflected
			if (currentValueUserAgent.equals("NO_VALUE")) {
				Log.e(TAG, "getUserAgent() - No UserAgent prefix found on file.");
				userAgent = resolvedUserAgent;
			} else {
				// E.g. a stored prefix "Mozilla/5.0 (Linux; Android)" and a reflected "MyApp/2.0"
				// give "Mozilla/5.0 (Linux; Android) MyApp/2.0".
				userAgent = currentValueUserAgent.concat(" ").concat(resolvedUserAgent);
				Log.d(TAG, "getUserAgent() - UserAgent prefix="+currentValueUserAgent);
			}
		} else {
			// When no User Agent is found, throw an exception asking for it!			
			throw new UnsupportedOperationException("Application Versions does not contain any UserAgent string.");
		}
		// Not reached on the throwing path, so userAgent stays null and the next call tries
		// reflection again.
		return userAgent;
	}
}
