/*
 * Sets up Android Beam pushing by registering two adapter callbacks against the activity. One
 * builds the NDEF message each time a push is requested; the other reports completion. Completion
 * is relayed through a PushHandler to the listener. Both support checks answer true, since the
 * factory picks this class only for NFC-capable devices.
 */
package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.provider.Settings;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.common.Log;

@SuppressLint("NewApi")
public class NfcOperationsIcs extends NfcOperationsLegacy {
	private static final String TAG = "NfcOperationsIcs";

	public NfcOperationsIcs(Activity activity,
			SafeAndroidBeamInterface safeAndroidBeamInterface) {
		super(activity, safeAndroidBeamInterface);
	}

	@Override
	public boolean enableAndroidBeam(NdefRecordWrapper ndefRecord,
			boolean disableFunctionalityOnUnsupportedDevices) {
		// Delegates with a null application record, so the pushed message holds only the given
		// record.
		return enableAndroidBeam(ndefRecord, null,
				disableFunctionalityOnUnsupportedDevices);
	}

	@Override
	public boolean enableAndroidBeam(final NdefRecordWrapper ndefRecord,
			final String applicationRecord,
			boolean disableFunctionalityOnUnsupportedDevices) {

		final String METHOD = "enableAndroidBeam() - ";

		Log.d(TAG,
				METHOD
						+ "Start with "
						+ (disableFunctionalityOnUnsupportedDevices ? ""
								: "no ") + "fallback to legacy devices"
						+ " and with applicationRecord=" + applicationRecord);

		// Create a Handler for callbacks from Android Beam
		final PushHandler incomingHandler = new PushHandler(
				safeAndroidBeamInterface);

		// Runs when a push starts and builds a fresh message from the captured record; an empty or
		// null applicationRecord adds nothing, otherwise an application record follows the data
		// record.
		NfcAdapter.CreateNdefMessageCallback createNdefMessageCallback = new NfcAdapter.CreateNdefMessageCallback() {
			@Override
			public NdefMessage createNdefMessage(NfcEvent event) {
				if (TextUtils.isEmpty(applicationRecord)) {
					return new NdefMessage(new NdefRecord[] { ndefRecord.ndefRecord });
				} else {
					return new NdefMessage(
							new NdefRecord[] {
									ndefRecord.ndefRecord,
									NdefRecord
											.createApplicationRecord(applicationRecord) });
				}

			}
		};

		NfcAdapter.OnNdefPushCompleteCallback onNdefPushCompleteCallback = new NfcAdapter.OnNdefPushCompleteCallback() {
			@Override
			public void onNdefPushComplete(NfcEvent event) {
				// The callback may run off the handler's thread, so it posts MESSAGE_SENT to the
				// handler. The handler calls onPushComplete unless the listener has already been
				// collected.
				incomingHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
			}
		};

		nfcAdapter
				.setNdefPushMessageCallback(createNdefMessageCallback, activity);
		nfcAdapter.setOnNdefPushCompleteCallback(onNdefPushCompleteCallback,
				activity);

		// Reports success without checking anything; the fallback flag is only logged.
		return true;
	}

	@Override
	public void disableMessagePush() {
		// Only logs; no callback is unregistered here.
		final String METHOD = "stopSendingMessage() - ";
		Log.d(TAG, METHOD + "In ICS or above. Do nothing.");
	}

	@Override
	public boolean isNfcSupported() {
		return true;
	}

	@Override
	public boolean isAndroidBeamSupported() {
		return true;
	}

	@Override
	public String getIntentValue(boolean isActivateAndroidBeamRequired) {
		// The flag is ignored, and the Android Beam sharing settings action is returned in every
		// case.
		return Settings.ACTION_NFCSHARING_SETTINGS;
	}

}
