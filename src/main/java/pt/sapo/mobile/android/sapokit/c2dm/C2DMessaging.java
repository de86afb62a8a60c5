/*
 * Drives C2DM registration: it sends register and unregister requests to the Google services
 * framework package and keeps registration state in the Registration shared-preferences file. That
 * file holds the registration id, the time the id was last cleared, the retry backoff and a
 * user-requested unregistration flag. Setting an id resets the backoff to its default, while
 * clearing writes a sentinel and records the current time. C2DMBaseReceiver reads and updates this
 * state when registration results arrive.
 */
package pt.sapo.mobile.android.sapokit.c2dm;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

/**
 * Utilities for device registration with C2DM.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class C2DMessaging {

	private static final String TAG = "C2DMessaging";

	public static final String INTENT_REQUEST_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
	public static final String INTENT_REQUEST_UNREGISTRATION = "com.google.android.c2dm.intent.UNREGISTER";

	public static final String INTENT_EXTRA_APPLICATION_PENDING_INTENT = "app";
	public static final String INTENT_EXTRA_SENDER = "sender";

	private static final String GSF_PACKAGE = "com.google.android.gsf";

	/**
	 * Starting backoff in milliseconds, used when none is stored and written back after each
	 * setRegistrationId.
	 */
	private static final long DEFAULT_BACKOFF = 3000;// about 3 seconds timeout

	private static final String SHARED_PREFS_FILE = "Registration";

	/**
	 * Sentinel stored instead of an id; getRegistrationId turns it back into null, and it is also
	 * the default when no id was ever stored.
	 */
	private static final String EMPTY_REGISTRATION_ID = "NULL";
	private static final String SHARED_PREFS_KEY_REGISTRATION_ID = "RegistrationId";
	private static final String SHARED_PREFS_KEY_LAST_REGISTRATION_CHANGE = "LastRegistrationChange";

	private static final String SHARED_PREFS_KEY_BACKOFF = "Backoff";
	private static final String SHARED_PREFS_KEY_USER_REQUESTED_UNREGISTRATION = "UserRequestedUnregistration";

	/**
	 * Checks if the device supports C2DM
	 * 
	 * @param context
	 *            The Context.
	 */
	public static boolean isC2DMEnabled(Context context) {

		boolean enabled = false;

		// Builds the same request as registerForC2DM, but this one is only matched against
		// installed services, never started.
		Intent registrationIntent = new Intent(INTENT_REQUEST_REGISTRATION);
		registrationIntent.setPackage(GSF_PACKAGE);

		registrationIntent.putExtra(INTENT_EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra(INTENT_EXTRA_SENDER, 0);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentServices(registrationIntent, 0);
		// True when at least one service in the framework package handles the register action; a
		// null or empty list means unsupported.
		if (list != null && list.size() > 0) {
			enabled = true;
		}
		return enabled;
	}

	/**
	 * Initiate a C2DM registration.
	 * 
	 * @param context
	 * @param senderId
	 */
	public static void registerForC2DM(Context context, String senderId) {

		Intent registrationIntent = new Intent(INTENT_REQUEST_REGISTRATION);
		registrationIntent.setPackage(GSF_PACKAGE);

		registrationIntent.putExtra(INTENT_EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), 0));

		registrationIntent.putExtra(INTENT_EXTRA_SENDER, senderId);

		// Only sends the request; the outcome comes back later as a REGISTRATION broadcast that
		// C2DMBaseReceiver handles.
		context.startService(registrationIntent);

		Log.d(TAG,
				"registerForC2DM() - Sending Intent for requiring registration.");

	}

	/**
	 * Initiate a C2DM unregistration.
	 * 
	 * @param context
	 */
	public static void unregisterForC2DM(Context context) {

		// Unlike registration, no sender extra is added.
		Intent unregisterIntent = new Intent(INTENT_REQUEST_UNREGISTRATION);
		unregisterIntent.setPackage(GSF_PACKAGE);
		unregisterIntent.putExtra(INTENT_EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), 0));

		context.startService(unregisterIntent);

		Log.v(TAG,
				"unregisterForC2DM() - Sending unregistration Intent.");

	}

	/**
	 * Checks if the user is registered for C2DM
	 * 
	 * @param context
	 * @return true if user is registered
	 */
	public static boolean isUserRegistered(Context context) {

		String registrationId = C2DMessaging.getRegistrationId(context);
		// A stored sentinel reads as null here and so counts as not registered, as does an empty
		// string.
		return TextUtils.isEmpty(registrationId) ? false : true;

	}

	public static String getRegistrationId(Context context) {
		String registrationId = SharedPreferencesOperations.getInstance(
				context, SHARED_PREFS_FILE).retrieveStringValue(
				SHARED_PREFS_KEY_REGISTRATION_ID, EMPTY_REGISTRATION_ID);
		// Covers both a cleared id and a missing key, since the sentinel is the read default.
		if (registrationId.equals(EMPTY_REGISTRATION_ID)) {
			registrationId = null;
		}
		return registrationId;
	}

	/**
	 * Stores the "registration id" in the SharedPreferences and resets the
	 * backoff counter (next time it will start over at a small value).
	 * 
	 * @param context
	 * @param token
	 *            The token
	 */
	public static void setRegistrationId(Context context, String token) {
		SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).storeValue(
				SHARED_PREFS_KEY_REGISTRATION_ID, token, false);

		// After a success, the next chain of SERVICE_NOT_AVAILABLE retries starts again at 3000
		// ms.
		resetBackoff(context);
	}

	/**
	 * Returns 0 if the id was never cleared; the value is a System.currentTimeMillis time written
	 * only by clearRegistrationId.
	 */
	public static long getLastRegistrationChange(Context context) {
		return SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE)
				.retrieveLongValue(
						SHARED_PREFS_KEY_LAST_REGISTRATION_CHANGE, 0L);
	}

	public static void clearRegistrationId(Context context) {
		SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).storeValue(
				SHARED_PREFS_KEY_REGISTRATION_ID,
				EMPTY_REGISTRATION_ID, false);
		// The change time is recorded only on clearing, not when a new id is set.
		SharedPreferencesOperations
				.getInstance(context, SHARED_PREFS_FILE)
				.storeValue(SHARED_PREFS_KEY_LAST_REGISTRATION_CHANGE,
						System.currentTimeMillis(), false);
	}

	public static boolean getUserRequestedUnregistration(Context context) {
		return SharedPreferencesOperations
				.getInstance(context, SHARED_PREFS_FILE)
				.retrieveBooleanValue(
						SHARED_PREFS_KEY_USER_REQUESTED_UNREGISTRATION, false);
	}

	public static void setUserRequestedUnregistration(Context context,
			boolean userRequestedUnregistration) {
		SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE)
				.storeValue(
						SHARED_PREFS_KEY_USER_REQUESTED_UNREGISTRATION,
						userRequestedUnregistration, false);
	}

	public static void clearUserRequestedUnregistration(Context context) {
		// Removing the key makes getUserRequestedUnregistration fall back to false.
		SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).removeKey(
				SHARED_PREFS_KEY_USER_REQUESTED_UNREGISTRATION, false);
	}

	/**
	 * The receiver schedules a retry after this many milliseconds and then doubles it, so
	 * successive failures wait 3000, 6000, 12000 ms and so on until setRegistrationId resets it.
	 */
	public static long getBackoff(Context context) {
		return SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE)
				.retrieveLongValue(SHARED_PREFS_KEY_BACKOFF,
						DEFAULT_BACKOFF);
	}

	public static void setBackoff(Context context, long backoff) {
		SharedPreferencesOperations.getInstance(context, SHARED_PREFS_FILE).storeValue(
				SHARED_PREFS_KEY_BACKOFF, backoff, false);
	}

	/**
	 * When we register successfully we reset the exponential back-off for next
	 * time
	 * 
	 * @param context
	 */
	private static void resetBackoff(Context context) {
		C2DMessaging.setBackoff(context, DEFAULT_BACKOFF);
	}

}
