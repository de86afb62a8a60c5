/*
 * Stands in for the NFC operations on devices without NFC hardware, so callers can make the same
 * calls whatever the device has. Each method either returns false or null, logs a debug message,
 * or does nothing, and none touches an NFC adapter. Callers must therefore be ready for null
 * record wrappers and false results instead of working NFC features.
 */
package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Nfc operations on devices without NFC capabilities.<br/>
 * They don't do anything. Just log events.<br />
 */
@SuppressLint("NewApi")
public class NfcOperationsNoNfc extends NfcOperations {

    /**
     * Tag for the debug messages that mark each call as doing nothing.
     */
    private static final String TAG = "NfcOperationsNoNfc";

    @Override
    public boolean isAndroidBeamSupported() {
        return false;
    }

    @Override
    public boolean enableAndroidBeam(NdefRecordWrapper ndefRecordWrapper, boolean deviceLegacy) {
        Log.d(TAG, "enableAndroidBeam() - Do nothing");
        // False tells the caller the record was not made available to other devices, which is also
        // what the legacy variant returns when its push fails.
        return false;
    }

    @Override
    public boolean enableAndroidBeam(NdefRecordWrapper ndefRecordWrapper, String androidAppPackage, boolean deviceLegacy) {
        Log.d(TAG, "enableAndroidBeam() - Do nothing");
        return false;
    }

    @Override
    public void enableMessagePull() {
        Log.d(TAG, "enableMessagePull() - Do nothing");
    }

    @Override
    public void disableMessagePull() {
        Log.d(TAG, "disableMessagePull() - Do nothing");
    }

    @Override
    public void onPause() {
        // Does nothing !
    }

    @Override
    public void onResume(Activity activity) {
        // Does nothing !
    }

    @Override
    public String getIntentValue(boolean needAlwaysOperational) {
        // Returns null whatever the flag says, whereas the legacy variant returns null only when
        // NFC is checked and found enabled and otherwise returns the wireless settings action.
        return null;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Does nothing !
    }

    // Create Ndef Record wrappers
    @Override
    public NdefRecordWrapper createNdefRecordTnfAbsoluteUri(String absoluteUri) {
        Log.d(TAG, "createNdefRecordTnfAbsoluteUri() - Do nothing");
        // Returns null itself, not a wrapper around a null record as the legacy variant does for
        // an unsupported encoding, so callers must check the wrapper before using it.
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfAbsoluteUri(String absoluteUri, String encoding) {
        Log.d(TAG, "createNdefRecordTnfAbsoluteUri() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfMimeMedia(String data, String mimeType) {
        Log.d(TAG, "createNdefRecordTnfMimeMedia() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfMimeMedia(String data, String mimeType, String encoding) {
        Log.d(TAG, "createNdefRecordTnfMimeMedia() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(String payload, Locale language) {
        Log.d(TAG, "createNdefRecordTnfWellKnownRtdText() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(String payload, Locale language, boolean encodeInUtf8) {
        Log.d(TAG, "createNdefRecordTnfWellKnownRtdText() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(String data) {
        Log.d(TAG, "createNdefRecordTnfWellKnownRtdUri() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(String data, String encoding) {
        Log.d(TAG, "createNdefRecordTnfWellKnownRtdUri() - Do nothing");
        return null;
    }

    @Override
    public NdefRecordWrapper createNdefRecordTnfExternalType(String payLoad, String domain) {
        Log.d(TAG, "createNdefRecordTnfExternalType() - Do nothing");
        return null;
    }

    @Override
    public boolean isNfcSupported() {
        // False is the flag callers can test to skip NFC features; the legacy variant always
        // returns true.
        return false;
    }
}
