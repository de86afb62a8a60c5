/*
 * Stores a user-agent prefix in a shared-preferences file and builds a full user agent by
 * appending an app name to it. setUserAgentPrefix must run first, or getUserAgent returns null.
 */
package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

public class Utils {
	public static final String TAG = "Utils";
	
	public static final String SHARED_PREFS_FILE = "UserAgent";
	public static final String SHARED_PREFS_KEY_USER_AGENT_PREFIX = "UserAgent";
	
	public static String getUserAgent(Context context, String appName) {
    	String ua = SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).retrieveStringValue(SHARED_PREFS_KEY_USER_AGENT_PREFIX, "NO_VALUE");
    	// The "NO_VALUE" default marks a missing key, so a stored prefix equal to that text also
    	// counts as missing.
    	if(ua.equals("NO_VALUE")) {
    		Log.e(TAG, "getUserAgent() - No UserAgent prefix found on file.");
    		return null;
    	}
    	
    	// For example, prefix "Kit/1.0" with appName "Reader" gives "Kit/1.0 Reader".
    	ua = ua.concat(" ").concat(appName);
    	Log.v(TAG, "getUserAgent() - UserAgent=" + ua);
    	
    	return ua;
	}
	
	public static void setUserAgentPrefix(Context context, String userAgentPrefix) {
	    	SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).storeValue(SHARED_PREFS_KEY_USER_AGENT_PREFIX, userAgentPrefix, false);
	}

}
