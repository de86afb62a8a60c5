package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Locale;

import pt.sapo.mobile.android.sapokit.common.VersionCodes;

/**
 * Common operations related to NFC features. The underlying methods are API
 * specific and thus will be different according to the API Level defined at
 * runtime.
 * 
 */
@SuppressLint("NewApi")
public abstract class NfcOperations {
	protected static final int MESSAGE_SENT = 1;

	protected SafeAndroidBeamInterface safeAndroidBeamInterface;

	/**
	 * Context from which this class was instantiated
	 */
	protected Activity activity;

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createTextRecord}
	 * 
	 * @param textToTransmit
	 * @param locale
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(
			String textToTransmit, Locale locale);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createTextRecord}
	 * 
	 * @param textToTransmit
	 * @param locale
	 * @param encodeInUtf8
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(
			String textToTransmit, Locale locale, boolean encodeInUtf8);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createUri}
	 * 
	 * @param uriToTransmit
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(
			String uriToTransmit);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createUri}
	 * 
	 * @param uriToTransmit
	 * @param uriReference
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(
			String uriToTransmit, String uriReference);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createUri}
	 * 
	 * @param uriToTransmit
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfAbsoluteUri(
			String uriToTransmit);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createUri}
	 * 
	 * @param uriToTransmit
	 * @param externalType
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfAbsoluteUri(
			String uriToTransmit, String externalType);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createMime}
	 * 
	 * @param mimeMedia
	 * @param mimeType
	 * @param charsetEncoding
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfMimeMedia(
			String mimeMedia, String mimeType, String charsetEncoding);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createMime}
	 * 
	 * @param mimeMedia
	 * @param mimeType
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfMimeMedia(
			String mimeMedia, String mimeType);

	/**
	 * Used to construct android.nfc.NdefMessage. Refer to
	 * {@link android.nfc.NdefRecord#createExternal}
	 * 
	 * @param payload
	 * @param externalType
	 */
	public abstract NdefRecordWrapper createNdefRecordTnfExternalType(
			String payload, String externalType);

	/**
	 * Check if the device supports NFC.
	 * 
	 * @return True if the device has NFC capabilities. False otherwise.
	 */
	public abstract boolean isNfcSupported();

	/**
	 * Check if the device supports Android Beam.
	 * 
	 * @return True if the device has Android Beam capabilities. False otherwise.
	 */
	public abstract boolean isAndroidBeamSupported();

	/**
	 * Enable the mechanism of sharing data over NFC (using the method
	 * implemented in Android Beam).
	 * 
	 * @param ndefRecord
	 *            - Message to be shared over NFC.
	 * @param appRecord
	 *            - Package name to be shared as an application record, or
	 *            null for none.
	 * @return True if sharing was successfully set up, false otherwise.
	 */
	public abstract boolean enableAndroidBeam(NdefRecordWrapper ndefRecord,
			String appRecord, boolean disableFunctionalityOnUnsupportedDevices);

	/**
	 * Enable the mechanism of sharing data over NFC (using the method
	 * implemented in Android Beam).
	 * 
	 * @param ndefRecord
	 *            - Message to be shared over NFC.
	 * @return True if Android Beam is enabled, false otherwise.
	 */
	public abstract boolean enableAndroidBeam(NdefRecordWrapper ndefRecord,
			boolean disableFunctionalityOnUnsupportedDevices);

	/**
	 * Disable nfc/android beam dispatch for this activity.
	 */
	public abstract void disableMessagePull();

	/**
	 * Called when enabling NFC and Android Beam. Enable nfc/android beam
	 * dispatch for this activity.
	 */
	public abstract void enableMessagePull();

	/**
	 * Nfc operations that should be executed in activity onResume.
	 * 
	 * @param activity
	 *            - The activity instantiating the NfcOperations component.
	 */
	public abstract void onResume(Activity activity);

	/**
	 * Nfc operations that should be executed in activity onPause.
	 */
	public abstract void onPause();

	/**
	 * Nfc operations that should be executed in activity onNewIntent.
	 * 
	 * @param activity
	 *            - The activity instantiating the NfcOperations component.
	 * @param intent
	 *            - Intent sent from the activity onNewIntent.
	 */
	public abstract void onNewIntent(Activity activity, Intent intent);

	/**
	 * Return the Intent value the caller should use to enable Nfc Settings.
	 * 
	 * @param isActiveAndroidBeamRequired
	 *            - If false, returns the apt action for activating NFC feature.
	 *            If true, only returns the apt action for activating Android
	 *            Beam.
	 */
	public abstract String getIntentValue(boolean isActiveAndroidBeamRequired);

	/**
	 * Handler for when an Nfc operation is complete.
	 */
	public static class PushHandler extends Handler {
		// Weak reference so the listener is not leaked by the handler
		private final WeakReference<SafeAndroidBeamInterface> safeAndroidBeamInterfaceRef;

		/**
		 * Package-private, so only classes in this package create it; the listener may be null, in
		 * which case messages are dropped.
		 */
		PushHandler(SafeAndroidBeamInterface safeAndroidBeamInterface) {
			this.safeAndroidBeamInterfaceRef = new WeakReference<SafeAndroidBeamInterface>(
					safeAndroidBeamInterface);
		}

		@Override
		public void handleMessage(Message msg) {

			SafeAndroidBeamInterface safeAndroidBeamInterface = safeAndroidBeamInterfaceRef
					.get();
			// The listener was collected or never given; dropping the message avoids a
			// NullPointerException.
			if (null == safeAndroidBeamInterface) {
				return;
			}

			// Only MESSAGE_SENT is handled; other codes are silently ignored.
			switch (msg.what) {
			case MESSAGE_SENT:
				safeAndroidBeamInterface.onPushComplete();
				break;
			}
		}
	}

	/**
	 * Get an NfcOperations instance. Different implementations are created
	 * depending on the build version code and NFC capabilities.
	 * 
	 * @param pushCompleteListener
	 *            Listener called back once a push operation is complete. A
	 *            null value is allowed.
	 */
	@SuppressWarnings("deprecation")
	public static synchronized NfcOperations getInstance(Activity activity,
			SafeAndroidBeamInterface pushCompleteListener) {
		// Below Gingerbread no NFC API is used at all, so the device check is skipped.
		if (!VersionCodes.SUPPORTS_GINGERBREAD) {
			return new NfcOperationsNoNfc();
		} else {
			// The capability check runs before any API-level branch, so newer devices without NFC
			// also get the no-op implementation.
			boolean isDeviceNfcCapable = NfcOperationsLegacy
					.isDeviceNfcCapable(activity);
			if (!isDeviceNfcCapable) {
				// Device has no NFC capabilities
				return new NfcOperationsNoNfc();
			} else if (VersionCodes.SUPPORTS_JELLY_BEAN) {
				return new NfcOperationsJellyBean(activity,
						pushCompleteListener);
			} else if (VersionCodes.SUPPORTS_ICE_CREAM_SANDWICH) {
				return new NfcOperationsIcs(activity, pushCompleteListener);
			} else {
				return new NfcOperationsLegacy(activity, pushCompleteListener);
			}
		}
	}

}
