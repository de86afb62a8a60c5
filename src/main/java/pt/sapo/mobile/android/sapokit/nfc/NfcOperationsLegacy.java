package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.Locale;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Nfc operations for devices with NFC but without Android Beam.<br />
 * <br />
 * - To push messages, the deprecated {@link NfcAdapter#enableForegroundNdefPush} is used.<br />
 * - To read messages, {@link NfcAdapter#enableForegroundDispatch} is used for<br />
 * {@link NfcAdapter#ACTION_NDEF_DISCOVERED} and {@link NfcAdapter#ACTION_TAG_DISCOVERED}.<br />
 */
@SuppressLint("NewApi")
public class NfcOperationsLegacy extends NfcOperations {

    private static final String TAG = "NfcOperationsLegacy";

    /**
     * Suffix appended to the domain of external type records
     */
    protected final String EXTERNAL_TYPE = "externalType";

    /**
     * Default {@link NfcAdapter} of the device, or null if there is none
     */
    protected NfcAdapter nfcAdapter;

    protected NfcOperationsLegacy(Activity activity, SafeAndroidBeamInterface activityProxy) {
        this.activity = activity;
        this.safeAndroidBeamInterface = activityProxy;
        // The adapter is fetched once. A device without NFC leaves it null, and every operation
        // below checks for that except getIntentValue.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
    }

    /**
     * @param activity
     *            An {@link Activity} instance
     * @return True if this device is NFC capable
     */
    protected static boolean isDeviceNfcCapable(Activity activity) {
        boolean isNfcCapable = false;

        try {
            // getDefaultAdapter may return null, or the NFC classes may be missing at runtime,
            // which raises NoClassDefFoundError. Both cases count as not capable.
            if (NfcAdapter.getDefaultAdapter(activity) == null) {
                Log.d(TAG, "isDeviceNfcCapable() - After Gingerbread, but mobile does not have NFC");
            } else {
                Log.d(TAG, "isDeviceNfcCapable() - Device is NFC capable.");
                isNfcCapable = true;
            }
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "isDeviceNfcCapable() - Exception. After Gingerbread, but mobile does not have NFC.");
        }

        return isNfcCapable;
    }

    /**
     * Pushes a single NDEF record in the foreground using the deprecated
     * {@link NfcAdapter#enableForegroundNdefPush}.<br />
     * Does nothing, but still reports success, when there is no {@link NfcAdapter}.
     * 
     * @param ndefRecordWrapper
     *            The record to be sent to other devices
     * @return False if the push could not be enabled due to an exception, true otherwise
     */
    private boolean enableMessagePush(NdefRecordWrapper ndefRecordWrapper) {
        Log.d(TAG, "enableMessagePush() - Start.");
        // Starts as true, so a missing adapter still reports success.
        boolean res = true;

        try {
            if (this.nfcAdapter != null) {
                Log.d(TAG,
                        "enableMessagePush() - In Legacy. Using deprecated enableForegroundNdefPush to send message.");
                // The message always holds exactly one record. A wrapper with a null record fails
                // here and returns false.
                this.nfcAdapter.enableForegroundNdefPush(activity, new NdefMessage(
                        new NdefRecord[] { ndefRecordWrapper.ndefRecord }));
            }
        } catch (Exception e) {
            Log.e(this, "enableMessagePush() - Unexpected Exception in enableForegroundNdefPush on "
                    + "NfcOperationsLegacy.", e);
            res = false;
        }

        return res;
    }

    /**
     * Disable NFC push of NDEF Messages.<br />
     * Exceptions thrown by the adapter are ignored.
     */
    protected void disableMessagePush() {
        Log.d(TAG, "disableMessagePush() - Start.");

        if (this.nfcAdapter != null) {
            try {
                Log.d(TAG, "disableMessagePush() - In Legacy. "
                        + "Using deprecated disableForegroundNdefPush to disable foreground NDEF push.");
                // This only undoes enableMessagePush, and onPause calls it every time.
                this.nfcAdapter.disableForegroundNdefPush(activity);
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * @return Always false, Android Beam is not available here
     */
    @Override
    public boolean isAndroidBeamSupported() {
        return false;
    }

    /**
     * Sends an NDEF record to another device through the legacy foreground push.<br />
     * 
     * @param ndefRecordWrapper
     *            The record to be sent to other devices
     * @param deviceLegacy
     *            Whether to fall back on the legacy push
     * @return True if the record can be sent; false if deviceLegacy is false or the push failed
     */
    @Override
    public boolean enableAndroidBeam(NdefRecordWrapper ndefRecordWrapper, boolean deviceLegacy) {
        if (deviceLegacy) {
            return this.enableMessagePush(ndefRecordWrapper);
        }

        // There is no Beam here, so without the legacy flag nothing is sent.
        return false;
    }

    @Override
    public boolean enableAndroidBeam(NdefRecordWrapper ndefRecordWrapper, String androidAppPackage, boolean deviceLegacy) {
        // The application package cannot be added on this path. It is logged and dropped, and only
        // the record is pushed.
        if (!TextUtils.isEmpty(androidAppPackage)) {
            Log.w(TAG,
                    "enableAndroidBeam() - AndroidApplicationRecord is not compatible with this device. Only ICS supports this feature!");
        }
        return enableAndroidBeam(ndefRecordWrapper, deviceLegacy);
    }

    /**
     * Set mobile Activity to listen all push messages on foreground.<br/>
     * Call this method in {@link Activity#onResume()} callback!<br/>
     * If there is no {@link NfcAdapter}, just logs the action.
     */
    @Override
    public void enableMessagePull() {
        Log.d(TAG, "enableMessagePull() - Start");

        if (this.nfcAdapter != null) {
            try {
                // SINGLE_TOP delivers the tag to the running activity through onNewIntent rather
                // than starting a new instance. Request code 0 and flags 0 reuse any matching
                // PendingIntent.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(
                        this.activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                // A null tech list means only these two actions are dispatched.
                final IntentFilter[] intentFiltersArray = new IntentFilter[] {
                        new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                        new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
                // Foreground dispatch must be enabled while the activity is resumed, and disabled
                // in onPause.
                this.nfcAdapter.enableForegroundDispatch(this.activity, pendingIntent, intentFiltersArray, null);
            } catch (Exception e) {
                Log.d(TAG, "enableMessagePull() - Exception.", e);
            }
        } else {
            Log.w(TAG, "enableMessagePull() - No NfcAdapter instance could be found.");
        }
    }

    /**
     * Reverses {@link #enableMessagePull()} call.<br/>
     * Call this method in {@link Activity#onPause()} callback!<br/>
     */
    @Override
    public void disableMessagePull() {
        Log.d(TAG, "disableMessagePull() - Start");

        if (this.nfcAdapter != null) {
            try {
                this.nfcAdapter.disableForegroundDispatch(this.activity);
            } catch (Exception e) {
                Log.w(TAG, "disableMessagePull() - Exception.", e);
            }
        }
    }

    /**
     * Place this method on {@link Activity#onPause()} callback method.<br/>
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause() - Start");
        // Only push is disabled here. Pull must be turned off separately through
        // disableMessagePull.
        this.disableMessagePush();
    }

    /**
     * Place this method on {@link Activity#onResume()} callback method.
     */
    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume() - Start with Activity action=" + activity.getIntent().getAction());
        // This replaces the stored activity, so later push and dispatch calls target the one that
        // was resumed.
        this.activity = activity;

        // An NDEF message has been discovered.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(activity.getIntent().getAction())) {
            final Parcelable[] rawMsgs = activity.getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first message is read. A missing extra or an empty array throws here,
            // before the callback runs.
            final NdefMessage ndefMessage = (NdefMessage) rawMsgs[0];
            String mimeType = null, data = null;

            // Payload of the first record (index 0) and, if present, of the second record (index 1)
            if (ndefMessage.getRecords() != null && ndefMessage.getRecords().length >= 1) {
                // Payloads are decoded with the platform default charset, whatever charset the
                // sender used. For a text record the status byte and language code are skipped and
                // the text is decoded with the charset given by the status byte.
                final NdefRecord firstRecord = ndefMessage.getRecords()[0];
                final byte[] payload = firstRecord.getPayload();
                if (firstRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(firstRecord.getType(), NdefRecord.RTD_TEXT) && payload.length > 0
                        && payload.length > (payload[0] & 0x3F)) {
                    int langLength = payload[0] & 0x3F;
                    Charset textCharset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
                    data = new String(payload, 1 + langLength, payload.length - 1 - langLength, textCharset);
                } else {
                    data = new String(payload);
                }
            }
            if (ndefMessage.getRecords() != null && ndefMessage.getRecords().length >= 2) {
                // The second record's payload is passed on as the MIME type. A single-record
                // message yields a null mimeType.
                mimeType = new String(ndefMessage.getRecords()[1].getPayload());
            }

            // The callback fires for every NDEF intent that reaches onResume, so it fires again if
            // the same intent is still set on a later resume.
            safeAndroidBeamInterface.onMessageAvailable(data, mimeType);
        }
    }

    /**
     * Get Intent value to send to WirelessSettings. <br />
     * Returns null if NFC needs to be checked and is enabled. Otherwise, returns WIRELESS_SETTINGS.
     * 
     * @param needAlwaysOperational
     *            Check if device NFC is enabled
     * @return Intent value
     */
    @Override
    public String getIntentValue(boolean needAlwaysOperational) {
        // This dereferences nfcAdapter without a null check. Settings are returned when NFC is off
        // or when the check is not asked for.
        if (needAlwaysOperational && nfcAdapter.isEnabled()) {
            return null;
        } else {
            return android.provider.Settings.ACTION_WIRELESS_SETTINGS;
        }
    }

    /**
     * Stores the activity and sets the new intent on it, so that {@link #onResume(Activity)} sees it.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.activity = activity;
        // Without setIntent, getIntent in onResume would still return the launching intent, and
        // the new tag would be missed.
        this.activity.setIntent(intent);
    }

    /**
     * @return Always true
     */
    @Override
    public boolean isNfcSupported() {
        return true;
    }

    // Create Ndef Record wrappers

    /**
     * <b>Default encoding is UTF-8 !</b>. For others encodings, see
     * {@link #createNdefRecordTnfAbsoluteUri(String, String)}
     * 
     * @param absoluteUri
     *            URI as string
     * @return {@link NdefRecordWrapper} with an absolute URI record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfAbsoluteUri(String absoluteUri) {
        return createNdefRecordTnfAbsoluteUri(absoluteUri, "UTF-8");
    }

    /**
     * 
     * @param absoluteUri
     *            - URI as string
     * @param encoding
     *            - String describing the Encoding. Ex. UTF-8, UTF-16
     * @return {@link NdefRecordWrapper} with an absolute URI record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfAbsoluteUri(String absoluteUri, String encoding) {
        NdefRecord tmp = null;

        try {
            Charset charsetCoding = Charset.forName(encoding);
            // The URI itself is the record type, and the id and payload are empty. A null
            // absoluteUri throws NullPointerException, which is not caught.
            tmp = new NdefRecord(NdefRecord.TNF_ABSOLUTE_URI, absoluteUri.getBytes(charsetCoding), new byte[0],
                    new byte[0]);
        } catch (UnsupportedCharsetException e) {
            Log.e(TAG, "createNdefRecordTnfAbsoluteUri() - Encoding not supported: " + encoding);
        }

        // Always returns a wrapper. On failure the wrapper holds a null record, which callers must
        // check before pushing it.
        return new NdefRecordWrapper(tmp);
    }

    /**
     * <b>Default encoding is UTF-8 !</b>. For others encodings, see
     * {@link #createNdefRecordTnfMimeMedia(String, String, String)}
     * 
     * @param data
     *            The data to store
     * @param mimeType
     *            The mime type to store
     * @return {@link NdefRecordWrapper} with a MIME media record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfMimeMedia(String data, String mimeType) {
        return createNdefRecordTnfMimeMedia(data, mimeType, "UTF-8");
    }

    /**
     * @param data
     *            - The data to store
     * @param mimeType
     *            - The mime type to store
     * @param encoding
     *            - String describing the Encoding. Ex. UTF-8, UTF-16
     * @return {@link NdefRecordWrapper} with a MIME media record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfMimeMedia(String data, String mimeType, String encoding) {
        NdefRecord tmp = null;

        try {
            Charset charsetCoding = Charset.forName(encoding);
            // The MIME type is encoded with the same charset as the data, and the record has an
            // empty id.
            tmp = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeType.getBytes(charsetCoding), new byte[0],
                    data.getBytes(charsetCoding));
        } catch (UnsupportedCharsetException e) {
            Log.e(TAG, "createNdefRecordTnfMimeMedia() - Encoding not supported: " + encoding);
        }

        return new NdefRecordWrapper(tmp);
    }

    /**
     * <b>Note:</b> Default encoding is UTF-8 !. For others encodings, see
     * {@link #createNdefRecordTnfWellKnownRtdText(String, Locale, boolean)}
     * 
     * @param data
     *            The string to store
     * @param language
     *            - The {@link Locale} of this text record
     * @return {@link NdefRecordWrapper} with a well known RTD text record
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(String data, Locale language) {
        return createNdefRecordTnfWellKnownRtdText(data, language, true);
    }

    /**
     * 
     * @param data
     *            The string to store
     * @param language
     *            The {@link Locale} of the text record
     * @param encodeInUtf8
     *            If you want data into UTF-8 or UTF-16
     * @return {@link NdefRecordWrapper} with a well known RTD text record
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdText(String data, Locale language, boolean encodeInUtf8) {
        // The language code is always ASCII, whatever charset the text uses.
        byte[] langBytes = language.getLanguage().getBytes(Charset.forName("US-ASCII"));
        Charset encoding = null;

        if (encodeInUtf8) {
            encoding = Charset.forName("UTF-8");
        } else {
            // Java's "UTF-16" writes a byte-order mark first, so the text gains two leading bytes.
            encoding = Charset.forName("UTF-16");
        }

        byte[] textBytes = data.getBytes(encoding);
        // Status byte: bit 7 set for UTF-16, lower bits hold the language code length
        int utfBit = encodeInUtf8 ? 0 : (1 << 7);
        // Example: language "en" in UTF-8 gives status 0x02, and in UTF-16 gives 0x82. The
        // language code must stay under 64 bytes, or it spills into the reserved bit and the
        // UTF-16 flag.
        char status = (char) (utfBit + langBytes.length);
        byte[] dataPayload = new byte[1 + langBytes.length + textBytes.length];
        dataPayload[0] = (byte) status;
        System.arraycopy(langBytes, 0, dataPayload, 1, langBytes.length);
        System.arraycopy(textBytes, 0, dataPayload, 1 + langBytes.length, textBytes.length);

        NdefRecord tmp = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], dataPayload);

        return new NdefRecordWrapper(tmp);
    }

    /**
     * <b>Note:</b> Default encoding is UTF-8 !. For others encodings, see
     * {@link #createNdefRecordTnfWellKnownRtdUri(String, String)}
     * 
     * @param data
     *            The string to store
     * @return {@link NdefRecordWrapper} with a well known RTD URI record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(String data) {
        return createNdefRecordTnfWellKnownRtdUri(data, "UTF-8");
    }

    /**
     * @param data
     *            - The data to store
     * @param encoding
     *            - String describing the Encoding. Ex. UTF-8, UTF-16
     * @return {@link NdefRecordWrapper} with a well known RTD URI record, or a null record if invalid encoding
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(String data, String encoding) {
        NdefRecord tmp = null;

        try {
            Charset charsetEncoding = Charset.forName(encoding);
            byte[] payloadBytes = data.getBytes(charsetEncoding);
            byte[] uriField = new byte[payloadBytes.length + 1]; // add 1 for the URI Prefix
            // Prefix code 0x01 makes readers prepend a fixed URI prefix, so data must hold the URI
            // without that prefix. For example, "abc" becomes the payload 0x01 'a' 'b' 'c', four
            // bytes in all.
            byte payloadIdCode = 0x01;
            uriField[0] = payloadIdCode;
            System.arraycopy(payloadBytes, 0, uriField, 1, payloadBytes.length); // copy URI

            tmp = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0], uriField);
        } catch (UnsupportedCharsetException e) {
            Log.e(TAG, "createNdefRecordTnfWellKnownRtdUri() - Encoding not supported: " + encoding);
        }

        return new NdefRecordWrapper(tmp);
    }

    /**
     * 
     * @param payLoad
     *            - The data to store
     * @param domain
     *            - String describing the domain. Ex. example.com
     * @return {@link NdefRecordWrapper} with an external type record
     */
    @Override
    public NdefRecordWrapper createNdefRecordTnfExternalType(String payLoad, String domain) {
        // The type is the domain and "externalType" joined by a colon, for example "example.com"
        // gives "example.com:externalType". Both type and payload use the platform default charset.
        NdefRecord tmp = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, (domain + ":" + EXTERNAL_TYPE).getBytes(), new byte[0],
                payLoad.getBytes());

        return new NdefRecordWrapper(tmp);
    }
}
