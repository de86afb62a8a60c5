/*
 * Keeps small pieces of per-install state in SharedPreferences: the last-usage timestamp, the
 * installation timestamp, a unique id, a notification-list JSON string and an answer-list string.
 * For the last-usage timestamp and the unique id, an Application that implements
 * ILastUsageTimestamp is used as a cache or store in front of the preferences. getAndroidId builds
 * the unique id once, from the device's ANDROID_ID, the Application's package and the installation
 * timestamp, then stores it. addOaidParameterToUrl appends that id to URLs. Also holds helpers to
 * GET a URL body as text and to convert between strings, JSON and integer lists.
 */
package pt.sapo.mobile.android.sapokit.notification;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class Utils {
	
	private static final String TAG = "Utils";

	// installation date (in timestamp milliseconds style)
	public static final String SHAREDPREFS_KEY_INSTALLATION_TIMESTAMP = "installationTimestamp";
	public static final String SHAREDPREFS_KEY_TIMESTAMP = "timestamp";
	/**
	 * One preferences file holds three keys: the last-usage timestamp, the installation timestamp
	 * and the unique id.
	 */
	public static final String APPLICATION_PREFS_NAME = "Timestamp";
	public static final String NOTIFICATIONS_PREFS_NAME = "NotificationList";
	public static final String SHAREDPREFS_KEY_NOTIFICATION_JSON = "NotificationJSON";
	
	
	// Added answers
	public static final String SHAREDPREFS_KEY_ANSWER_STRING = "AnswerString";
	public static final String ANSWER_PREFS_NAME = "AnswerList";
	
	
	// unique id
	public static final String SHAREDPREFS_KEY_UNIQUE_ID = "UniqueID";
	/**
	 * If a URL already contains this marker, addOaidParameterToUrl does not add it again.
	 */
	private static final String OAID = "&OAID=";
	





	// Gets the last used timestamp
	public static Long retrieveTimestamp(Context context) {
		
		// Stays null when nothing is known, so callers must handle "no previous usage".
		Long timestampValue = null;
		
		// first, check on Application class with static variable
		Application application = (Application) context.getApplicationContext();
		// When the Application implements the interface, only its value is used and the
		// preferences are not read at all, which matches where storeTimestamp writes.
		if(null != application && application instanceof ILastUsageTimestamp) {			
			ILastUsageTimestamp lastUsageApplication = (ILastUsageTimestamp)application;
			timestampValue = lastUsageApplication.getLastUsageTimestamp();
		} else {
			// first, retrieves already stored values
			SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
			// -1 is the fallback for getLong; a stored -1 is reported as null, the same as an
			// absent key.
			Long INVALID_VALUE = Long.valueOf(-1);
			Long timestamp = null;
			if (timestampInfo.contains(Utils.SHAREDPREFS_KEY_TIMESTAMP)) {				
				timestamp = timestampInfo.getLong(Utils.SHAREDPREFS_KEY_TIMESTAMP, INVALID_VALUE);
				if (timestamp.equals(INVALID_VALUE)) {
					timestampValue = null;
				} else {
					timestampValue = timestamp;
				}
			}
		}
		
		return timestampValue;
	}
	

	// stores the last used timestamp to the current time
	public static void storeTimestamp(Context context) {
		storeTimestamp(context, System.currentTimeMillis());
	}

	// stores the last used timestamp to the given time
	public static void storeTimestamp(Context context, long timestampTo) {
		
		// first, check on Application class with static variable
		Application application = (Application) context.getApplicationContext();
		// Writes go to exactly one store, the Application or the preferences, chosen by the same
		// test as retrieveTimestamp, so a read always finds what was written.
		if(null != application && application instanceof ILastUsageTimestamp) {			
			ILastUsageTimestamp lastUsageApplication = (ILastUsageTimestamp)application;
			lastUsageApplication.setLastUsageTimestamp(timestampTo);
		} else {
			SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
			Editor editor = timestampInfo.edit();
			editor.putLong(Utils.SHAREDPREFS_KEY_TIMESTAMP, Long.valueOf(timestampTo));
			editor.commit();
		}
	}
	

	
	/**
	 * Returns the stored millisecond string, or null when the key is absent or holds an empty
	 * string.
	 */
	public static String retrieveInstallationTimestamp(Context context) {
		SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
		String installationTimestamp = null;
		if (timestampInfo.contains(Utils.SHAREDPREFS_KEY_INSTALLATION_TIMESTAMP)) {			
			installationTimestamp = timestampInfo.getString(Utils.SHAREDPREFS_KEY_INSTALLATION_TIMESTAMP, "");
			if (installationTimestamp.equals("")) {
				installationTimestamp = null;
			}
		}
		return installationTimestamp;
	}
	

	/**
	 * Overwrites any existing value; getAndroidId calls it only after
	 * retrieveInstallationTimestamp returned null, so the first value is kept.
	 */
	public static String storeInstallationTimestamp(Context context) {
		SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
		Editor editor = timestampInfo.edit();		
		String installationTimestamp = Long.valueOf(System.currentTimeMillis()).toString();		
		editor.putString(Utils.SHAREDPREFS_KEY_INSTALLATION_TIMESTAMP, installationTimestamp);
		editor.commit();
		return installationTimestamp;
	}
	
	private static String retrieveUniqueId(Context context) {
		
		String uniqueId = null;
		
		// first, check on Application class with static variable
		Application application = (Application) context.getApplicationContext();
		// The Application cache is tried first; a null or empty value there falls through to the
		// preferences.
		if(null != application && application instanceof ILastUsageTimestamp) {		
			Log.v(TAG, "retrieveUniqueId() - Unique ID found in static variable.");
			ILastUsageTimestamp lastUsageApplication = (ILastUsageTimestamp)application;
			uniqueId = lastUsageApplication.getUniqueId();
		}

		if (TextUtils.isEmpty(uniqueId)){
			Log.v(TAG, "retrieveUniqueId() - Unique ID not found in static variable. Retrieving it from SharedPreferences.");	
			SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
			if (timestampInfo.contains(Utils.SHAREDPREFS_KEY_UNIQUE_ID)) {			
				// The text "null" is the fallback, and a stored "null" is treated like a missing
				// key.
				uniqueId = timestampInfo.getString(Utils.SHAREDPREFS_KEY_UNIQUE_ID, "null");
				if (uniqueId.equals("null")) {
					uniqueId = null;
				}
			}
		}

		
		// if UniqueID != null, re-set it on ILastUsageTimestamp
		if( (!TextUtils.isEmpty(uniqueId)) && (null != application && application instanceof ILastUsageTimestamp) ) {
			ILastUsageTimestamp lastUsageApplication = (ILastUsageTimestamp)application;
			lastUsageApplication.setUniqueId(uniqueId);
		}
		
		return uniqueId;
	}

	private static void storeUniqueId(Context context, String uniqueId) {
		// first, check on Application class with static variable
		Application application = (Application) context.getApplicationContext();
		// Unlike storeTimestamp, the id is written to both the Application and the preferences, so
		// it survives a process restart.
		if(null != application && application instanceof ILastUsageTimestamp) {			
			ILastUsageTimestamp lastUsageApplication = (ILastUsageTimestamp)application;
			lastUsageApplication.setUniqueId(uniqueId);
		}
			
		SharedPreferences timestampInfo = context.getSharedPreferences(Utils.APPLICATION_PREFS_NAME, 0);
		Editor editor = timestampInfo.edit();
		editor.putString(Utils.SHAREDPREFS_KEY_UNIQUE_ID, uniqueId);
		editor.commit();
	}

	
	/*
	 * get stored unique id or, in case its not defined, defines 
	 * encrypt( android id + application package + installation timestamp )
	 **/
	public static String getAndroidId(Context context) {
		String androidID; 
		androidID = retrieveUniqueId(context);
		
		// Generation runs only when no id is stored; after storeUniqueId, every later call returns
		// the same id.
		if (null == androidID) {
			Log.d(TAG, "getAndroidId() - No Unique ID found in storage. Generating it.");
			String installationTimestamp = retrieveInstallationTimestamp(context.getApplicationContext());
			if (null == installationTimestamp) {
				installationTimestamp = storeInstallationTimestamp(context.getApplicationContext());
			}
			Log.d(TAG, "getAndroidId() - installationTimestamp=" + installationTimestamp);
			String deviceID = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// A null ANDROID_ID is replaced by a fixed text, so every such device shares that part
			// of the input.
			if (deviceID == null) {
				// assume that we are in emulator
				deviceID = "EMULATOR";
			}
			Log.d(TAG, "getAndroidId() - deviceID=" + deviceID);
			// Taken from the Java package of the Application subclass, not from the manifest.
			String applicationPackage = ((Application)context.getApplicationContext()).getClass().getPackage().getName();
			Log.d(TAG, "getAndroidId() - applicationPackage=" + applicationPackage);
			androidID = Crypto.getInstance().encrypt(deviceID, applicationPackage, installationTimestamp, false);
			
			// truncate long values so we don't go over OAID limitations
			if (androidID.length() > 100) {
				androidID = androidID.substring(0, 99);
			}
			Log.d(TAG, "getAndroidId() - AndroidId=" + androidID);
			// store it on shared preferences
			storeUniqueId(context, androidID);
		} else {
			Log.d(TAG, "getAndroidId() - Unique ID found in storage: " + androidID);
		}
		return androidID;
	}

	public static String addOaidParameterToUrl(ContextWrapper activity, String url) {

		String newUrl = url;
		// A null or empty URL is returned unchanged.
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains(OAID)) {
				// For example, a URL ending in "?a=1" becomes "?a=1&OAID=" followed by the id. The
				// separator is always '&'.
				newUrl = url + OAID + Utils.getAndroidId(activity);
			}
		}
		return newUrl;
	}
	
	/**
	 * Blocks until the request completes. Returns the body text, or null when there is no entity
	 * or when a protocol or I/O error occurs; errors are logged, not thrown.
	 */
	public static String retrieveMessage(final Context context, final String url, HttpClient httpClient) {
		String result = null;
		InputStream is = null;
		HttpGet httpGetRequest = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGetRequest);
	        HttpEntity entity = response.getEntity();
	        if (entity != null) {
	            is = entity.getContent();
                // convertStreamToString closes the stream once it has read everything.
                result = Utils.convertStreamToString(is);
                Log.d(TAG, "retrieveMessage() result=" + result);
	        }
		} catch (ClientProtocolException e) {
			Log.e(TAG, "retrieveMessage() - Unable to get notification message.", e);
		} catch (IOException e) {
			Log.e(TAG, "retrieveMessage() - Unable to get notification message.", e);
		}
		
		return result;
	}

	/**
	 * readLine drops line endings, so lines are joined with no separator: "a\nb" gives "ab". Bytes
	 * are decoded with the platform default charset.
	 */
	public static String convertStreamToString(InputStream inputStream) throws IOException{
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
		}
		inputStream.close();
		return stringBuilder.toString();
	}
	
	// Shared preferences for the notification lists
	public static String retrieveNotificationList(Context context) {
		String notificationJSON = null;
		
		// If reading fails, for example because the key holds a non-string value, the stored list
		// is reset to "" and null is returned.
		try {
			SharedPreferences timestampInfo = context.getSharedPreferences(Utils.NOTIFICATIONS_PREFS_NAME, 0);
			if (timestampInfo.contains(Utils.SHAREDPREFS_KEY_NOTIFICATION_JSON)) {			
				// After a reset this returns "", not null, so callers can see an empty string.
				notificationJSON = timestampInfo.getString(Utils.SHAREDPREFS_KEY_NOTIFICATION_JSON, null);
			}
		} catch(Exception e) {
			// reset the notification list associated with the user
			Utils.storeNotificationList(context, "");
			notificationJSON = null;
		}
		
		return notificationJSON;
	}

	
	public static void storeNotificationList(Context context, String notificationList) {
		SharedPreferences timestampInfo = context.getSharedPreferences(Utils.NOTIFICATIONS_PREFS_NAME, 0);
		Editor editor = timestampInfo.edit();
		editor.putString(Utils.SHAREDPREFS_KEY_NOTIFICATION_JSON, notificationList);
		editor.commit();
	}
	


	/**
	 * Builds a one-entry object keyed by the number as text: num 3 and val 1000 give {"3":1000}.
	 * Returns null if put throws.
	 */
	public static JSONObject getJsonObjectFromValue(int num, Long val) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(String.valueOf(num), val);
		} catch (JSONException e) {
			Log.e(TAG, "getJsonObjectFromValue() - Unable to create a JSON object.", e);
			jsonObject = null;
		}
		return jsonObject;
	}
	
	public static String convertJSON2String(JSONArray jsonList){
		String jsonString = jsonList.toString();
		Log.d(TAG, "convertJSON2String() - jsonString=" + jsonString);
		return jsonString;
	}
	
	/**
	 * Null or unparseable input yields an empty array, never null, so callers can iterate the
	 * result directly.
	 */
	public static JSONArray convertString2JSON(final String jsonList){
		JSONArray jsonArray = new JSONArray();
		if (null != jsonList) {
			try {
				jsonArray = new JSONArray(jsonList);
			} catch (JSONException e) {
				Log.e(TAG, "convertString2JSON() - Impossible to create a JSON Array.", e);
			} catch (NullPointerException e) {
				Log.e(TAG, "convertString2JSON() - Impossible to create a JSON Array.", e);
			}
		}
		return jsonArray;
	}
	
	
	/**
	 * Splits on commas, and StringTokenizer skips empty tokens, so "1,,2" gives [1, 2]. A token
	 * with spaces or non-digits, such as " 2", makes Integer.valueOf throw NumberFormatException.
	 */
	public static ArrayList<Integer> convertStringToArray(final String string) {
		ArrayList<Integer> resultingArray = new ArrayList<Integer>();
		StringTokenizer st = new StringTokenizer(string, ",");
		while( st.hasMoreTokens() ) {
			resultingArray.add(Integer.valueOf(st.nextToken()) );		
		}

		return resultingArray;
	}

	
	// Shared Preferences of answers id
	
	public static String retrieveAnswerList(Context context){
		String answerList = null;
		// Uses the same reset-on-failure pattern as retrieveNotificationList, but with its own
		// preferences file and key.
		try{
			SharedPreferences timestampInfo = context.getSharedPreferences(Utils.ANSWER_PREFS_NAME, 0);
			if (timestampInfo.contains(Utils.SHAREDPREFS_KEY_ANSWER_STRING)) {			
				answerList = timestampInfo.getString(Utils.SHAREDPREFS_KEY_ANSWER_STRING, null);
			}
		} catch(Exception e) {
			// reset the stored answer list
			Utils.storeAnswerList(context, "");
			answerList = null;
		}
		
		return answerList;
	}
	
	public static void storeAnswerList(Context context, String answerList){
		SharedPreferences timestampInfo = context.getSharedPreferences(Utils.ANSWER_PREFS_NAME, 0);
		Editor editor = timestampInfo.edit();
		editor.putString(Utils.SHAREDPREFS_KEY_ANSWER_STRING, answerList);
		editor.commit();
	}
	
}
