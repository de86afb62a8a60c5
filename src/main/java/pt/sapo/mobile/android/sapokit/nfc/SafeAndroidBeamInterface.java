package pt.sapo.mobile.android.sapokit.nfc;

/**
 * Callbacks from the NFC operations to the activity.
 */
public interface SafeAndroidBeamInterface {

    /**
     * Called when a push has completed.
     */
    void onPushComplete();

    /**
     * Called when an NDEF message has been received.<br/>
     * Receives the payload of the first record and, if present, of the second record.
     */
    void onMessageAvailable(String data, String mimeType);

}
