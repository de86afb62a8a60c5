package pt.sapo.mobile.android.sapokit.c2dm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.IOException;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Base class for C2D message receiver. Includes constants for the strings used
 * in the protocol.
 */
public abstract class C2DMBaseReceiver extends IntentService {

	private static final String TAG = "C2DMBaseReceiver";

	private static final String WAKELOCK_KEY = "C2DM_LIB";
	private static PowerManager.WakeLock mWakeLock;
	private static String senderId;

	protected final Handler handler = new Handler();

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
		// Kept static so onHandleIntent can re-register with the same sender on an INTENT_RETRY
		// broadcast.
		C2DMBaseReceiver.senderId = senderId;
	}

	// Intent received when the device is registered for C2DM.
	private static final String INTENT_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";

	// Intent that is received when a message is received.
	private static final String INTENT_CLOUD_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	// Intent that is broadcasted to retry the registration after a given backoff.
	private static final String INTENT_RETRY = "com.google.android.c2dm.intent.RETRY";

	// sent when device is registered or unregistered
	// For registration, it contains the RegistrationId,
	// unless there was an error in which case the error string is included.
	// For unregistration it contains the unregistered extra.
	public static final String INTENT_EXTRA_REGISTRATION_ID = "registration_id";
	public static final String INTENT_EXTRA_ERROR = "error";
	public static final String INTENT_EXTRA_UNREGISTERED = "unregistered";

	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	public static final String ERROR_ACCOUNT_MISSING = "ACCOUNT_MISSING";
	public static final String ERROR_AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
	public static final String ERROR_TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";
	public static final String ERROR_INVALID_PARAMETERS = "INVALID_PARAMETERS";
	public static final String ERROR_INVALID_SENDER = "INVALID_SENDER";
	public static final String ERROR_PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";

	public static final String REGISTRATION_FAILURE_BO_URI = "content://REGISTRATION_FAILURE_BO_URI";
	public static final String REGISTRATION_FAILURE_GOOGLE_URI = "content://REGISTRATION_FAILURE_GOOGLE_URI";
	public static final String UNREGISTRATION_URI = "content://UNREGISTRATION_URI";
	public static final String UNREGISTRATION_FAILURE_URI = "content://UNREGISTRATION_FAILURE_URI";
	public static final String REGISTRATION_URI = "content://REGISTRATION_URI";

	// Called when a cloud message has been received.
	public abstract void onMessage(Context context, Intent intent);

	/**
	 * Called on registration or unregistration error.
	 */
	public void onError(Context context, String errorId) {

		Log.d(TAG, "onError() - errorId=" + errorId);

		// Force the UI to update
		Intent intent = new Intent("com.google.ctp.UPDATE_UI");
		context.sendBroadcast(intent);

		// Warn the "registration attempt failure / error" observers
		getContentResolver().notifyChange(
				Uri.parse(REGISTRATION_FAILURE_GOOGLE_URI), null);

	}

	/**
	 * Called on successful registration.
	 */
	public void onRegistered(Context context, String registrationId)
			throws IOException {
		Log.d(TAG, "onRegistered() - RegistrationID=" + registrationId);
		// A successful registration goes straight on to the backoffice registration through
		// onRetry. An IOException thrown here is logged by handleRegistration and is not retried.
		onRetry(context, null);
	}

	/**
	 * Called on successful unregistration
	 */
	public void onUnregistered(Context context) {
		Log.d(TAG, "onUnregistered() - Notify changes on ContentResolver.");
		// Warn the unregistration observers
		getContentResolver()
				.notifyChange(Uri.parse(UNREGISTRATION_URI), null);
	}

	/**
	 * Called when a registration attempt should be retried.
	 * 
	 * @param context
	 * @param intent
	 */
	public void onRetry(Context context, Intent intent) {
		Log.d(TAG, "onRetry() - Invoking registerWithBO()");
		registerWithBO(context);
	}

	/**
	 * Called when registering the process with the backoffice.
	 */
	protected abstract void registerWithBO(Context context);

	@Override
	public final void onHandleIntent(Intent intent) {
		try {
			Context context = getApplicationContext();
			String action = intent.getAction();

			// A null action throws here, but the finally block still releases the wake lock.
			if (action.equals(INTENT_REGISTRATION_CALLBACK)) {
				handleRegistration(context, intent);
			} else if (action.equals(INTENT_CLOUD_MESSAGE)) {
				onMessage(context, intent);
			} else if (action.equals(INTENT_RETRY)) {
				// retry last call
				C2DMessaging.registerForC2DM(context, C2DMBaseReceiver.senderId);
			} else if (action.equals(INTENT_RETRY_OPERATION)) {
				onRetry(context, intent);
			}
		} finally {
			// Balances the acquire in runIntentInService. That holds only if every intent reaching
			// this service came through runIntentInService; otherwise mWakeLock may be null or
			// under-held.
			mWakeLock.release();
		}
	}

	// Acquires the wake lock and forwards the intent to the application's
	// C2DMReceiver service.
	protected static void runIntentInService(Context context, Intent intent) {
		// One static wake lock is shared by all calls. Each acquire is matched by one release in
		// onHandleIntent.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					WAKELOCK_KEY);
		}
		mWakeLock.acquire();
		// Routes the intent to a class named C2DMReceiver in the app's own package, so the
		// subclass must use that exact name.
		intent.setClassName(context, context.getPackageName() + ".C2DMReceiver");
		context.startService(intent);
	}

	protected static final String INTENT_RETRY_OPERATION = "pt.sapo.mobile.android.sapokit.c2dm.RETRYOP";

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent
				.getStringExtra(INTENT_EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(INTENT_EXTRA_ERROR);
		String removed = intent.getStringExtra(INTENT_EXTRA_UNREGISTERED);

		Log.d(TAG, "handleRegistration() - registrationId=" + registrationId
				+ "; error=" + error + "; removed=" + removed);

		// The unregistered extra is checked before error, so an intent carrying both is treated as
		// an unregistration.
		if (removed != null) {
			Log.d(TAG,
					"handleRegistration() - Unregistration was successfull.");
			C2DMessaging.clearRegistrationId(context);
			onUnregistered(context);
		} else if (error != null) {
			Log.w(TAG, "handleRegistration() - Received an error: " + error);
			// The stored id is cleared on any error, so isUserRegistered returns false afterwards.
			C2DMessaging.clearRegistrationId(context);
			onError(context, error);
			boolean useBackoff = context.getResources().getBoolean(
					R.bool.c2dm_use_backoff);
			// The backoff is persisted so that it survives restarts.
			if (useBackoff && error.equals(ERROR_SERVICE_NOT_AVAILABLE)) {
				long backoff = C2DMessaging.getBackoff(context);
				Log.d(TAG,
						"handleRegistration() - Scheduling registration retry with backoff="
								+ backoff);

				Intent retryIntent = new Intent(INTENT_RETRY);
				PendingIntent retryPIntent = PendingIntent.getBroadcast(
						context, 0 /* requestCode */, retryIntent, 0 /* flags */);

				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// ELAPSED_REALTIME does not wake the device, so the retry may fire late if the
				// device is asleep.
				am.set(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + backoff, retryPIntent);

				// Next retry should wait longer.
				backoff *= 2;
				C2DMessaging.setBackoff(context, backoff);
			}
		} else {
			try {
				// A null registrationId gets here when the intent has none of the three extras.
				C2DMessaging.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} catch (IOException ex) {
				Log.e(TAG,
						"handleRegistration() - Registration error. IOException. Will not retry.",
						ex);
			}
		}
	}
}
