/*
 * Holds the process-wide HTTP settings: connection and socket timeouts and the User-Agent string.
 * The first getInstance call builds the single instance. It reads the timeouts from resources and
 * resolves the User-Agent once, by reflection on the host app's ApplicationVersion class,
 * optionally prefixed from shared preferences. Every setting lives in a static field, so a setter
 * changes what all callers see afterwards, and later getInstance calls ignore their context.
 */
package pt.sapo.mobile.android.sapokit.network.reference;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.network.R;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

public class HttpClientConfiguration implements IHttpClientConfiguration {
	private static final String TAG = HttpClientConfiguration.class
			.getSimpleName();

	/**
	 * Generated serial ID.
	 */
	private static final long serialVersionUID = 1L;

	public static final String SHARED_PREFS_FILE = "UserAgent";

	public static final String SHARED_PREFS_KEY_USER_AGENT_PREFIX = "UserAgent";

	/**
	 * Cached full User-Agent; once it is non-null, getUserAgentByReflection returns it without
	 * reflecting again.
	 */
	private static String userAgent;

	private static String packageName;

	private static Context mContext;

	// Default Connection timeout for requests
	public static final int CONNECTION_TIMEOUT_LONG = 8000;

	// Connection timeout without any significant amount of data being
	// transmitted
	public static final int CONNECTION_TIMEOUT_SHORT = 3000;

	private static Integer customConnectionTimeout;

	private static Integer customSocketTimeout;

	private static HttpClientConfiguration instance;

	/**
	 * Lazy singleton: only the first caller's context is used, and contexts passed in later calls
	 * are ignored.
	 */
	public static HttpClientConfiguration getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClientConfiguration(context);
		}
		return instance;
	}

	private HttpClientConfiguration(Context context) {
		final String connection_timeout = context
				.getString(R.integer.sapokit_network_connection_timeout_in_seconds);
		// An empty resource string falls back to 8000; a non-numeric one makes Integer.valueOf
		// throw NumberFormatException out of the constructor.
		if (TextUtils.isEmpty(connection_timeout)) {
			customConnectionTimeout = CONNECTION_TIMEOUT_LONG;
		} else {
			customConnectionTimeout = Integer.valueOf(connection_timeout);
		}

		final String socket_timeout = context
				.getString(R.integer.sapokit_network_socket_timeout_in_seconds);
		if (TextUtils.isEmpty(socket_timeout)) {
			// The socket timeout also falls back to the long connection timeout, 8000, not the
			// short one.
			customSocketTimeout = CONNECTION_TIMEOUT_LONG;
		} else {
			customSocketTimeout = Integer.valueOf(socket_timeout);
		}

		// Both fields must be set before the User-Agent lookup below, since the class name and the
		// preferences read depend on them.
		mContext = context.getApplicationContext();
		packageName = context.getPackageName();
		
		userAgent = getUserAgentByReflection();
	}

	@Override
	public String getUserAgent() {
		return userAgent;
	}

	@Override
	public void setUserAgent(String forcedUserAgent) {
		userAgent = forcedUserAgent;
	}

	@Override
	public int getConnectionTimeout() {
		return customConnectionTimeout;
	}

	@Override
	public void setConnectionTimeout(int connectionTimeout) {
		customConnectionTimeout = connectionTimeout;
	}

	@Override
	public int getSocketTimeout() {
		return customSocketTimeout;
	}

	@Override
	public void setSocketTimeout(int socketTimeout) {
		customSocketTimeout = socketTimeout;
	}

	/**
	 * Retrieves the user agent defined in the application's
	 * ApplicationVersion class, prefixed by the value stored in the shared
	 * preferences, if any.
	 */
	public String getUserAgentByReflection() {
		// Returns the cached value, so the reflection and preferences read below happen at most
		// once while it stays set.
		if (this.userAgent != null) {
			return this.userAgent;
		}

		String userAgent = null;
		Log.d(TAG,
				"getApplicationVersionUserAgent() - Getting USER_AGENT by reflection");

		// Getting the User Agent in string format from ApplicationVersion
		// class.
		try {
			// Builds the class name from the package, e.g. com.example gives
			// com.example.ApplicationVersion, then reads its public static USER_AGENT; the
			// receiver passed to get is ignored for a static field.
			Class<?> appVersions = Class.forName(packageName
					+ ".ApplicationVersion");
			Field field = appVersions.getField("USER_AGENT");
			userAgent = (String) field.get(appVersions);
		} catch (ClassNotFoundException e) {
			Log.e(TAG,
					"getUserAgent() - Unable to get USER_AGENT. ClassNotFoundException.",
					e);
		} catch (NoSuchFieldException e) {
			Log.e(TAG,
					"getUserAgent() - Unable to get USER_AGENT. NoSuchFieldException.",
					e);
		} catch (SecurityException e) {
			Log.e(TAG,
					"getUserAgent() - Unable to get USER_AGENT. SecurityException.",
					e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG,
					"getUserAgent() - Unable to get USER_AGENT. IllegalArgumentException.",
					e);
		} catch (IllegalAccessException e) {
			Log.e(TAG,
					"getUserAgent() - Unable to get USER_AGENT. IllegalAccessException.",
					e);
		}

		// Each reflection failure above is only logged and leaves userAgent null, so it ends here
		// as an UnsupportedOperationException thrown out of the constructor.
		if (TextUtils.isEmpty(userAgent)) {
			throw new UnsupportedOperationException(
					"Application Versions does not contain any UserAgent string.");
		}

		// Getting the User Agent stored in the shared preferences
		SharedPreferencesOperations sharedPrefsOps = SharedPreferencesOperations
				.getInstance(mContext, SHARED_PREFS_FILE);
		String appNameString = sharedPrefsOps.retrieveStringValue(
				SHARED_PREFS_KEY_USER_AGENT_PREFIX, "NO_VALUE");

		// NO_VALUE is the default for a missing key, so a stored prefix that is literally NO_VALUE
		// is also treated as absent.
		if (appNameString.equals("NO_VALUE")) {
			Log.e(TAG,
					"getUserAgent() - No UserAgent prefix found on file.");
			this.userAgent = userAgent;
		} else {
			// Prefix and base are joined by one space, e.g. prefix MyApp and USER_AGENT Kit/1.0
			// give MyApp Kit/1.0.
			this.userAgent = appNameString.concat(" ").concat(userAgent);
			Log.e(TAG,
					"getUserAgent() - UserAgent=" + appNameString);
		}

		return this.userAgent;
	}

}
