package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import pt.sapo.mobile.android.sapokit.common.Log;

@SuppressLint("NewApi")
public class NfcOperationsJellyBean extends NfcOperationsIcs {
	private static final String TAG = "NfcOperationsJellyBean";

	public NfcOperationsJellyBean(Activity activity,
			SafeAndroidBeamInterface safeAndroidBeamInterface) {
		super(activity, safeAndroidBeamInterface);
	}

	@Override
	public String getIntentValue(boolean isActivateAndroidBeamRequired) {
		if (!nfcAdapter.isEnabled()) {
			return Settings.ACTION_NFC_SETTINGS;
		} else if (!isActivateAndroidBeamRequired || nfcAdapter.isNdefPushEnabled()) {
			return null;
		} else {
			return Settings.ACTION_NFCSHARING_SETTINGS;
		}
	}

	@Override
	public NdefRecordWrapper createNdefRecordTnfMimeMedia(String mimeMedia,
			String mimeType, String charsetEncoding) {
		final String METHOD = "createNdefRecordTnfMimeMedia() - ";
		NdefRecord ndefRecord = null;
		Charset charset;
		try {
			charset = Charset.forName(charsetEncoding);
			// Charset.forName throws IllegalCharsetNameException for a malformed name, which is
			// not caught; only UnsupportedCharsetException is.
			ndefRecord = NdefRecord.createMime(mimeType, mimeMedia.getBytes(charset));
		} catch (UnsupportedCharsetException e) {
			Log.e(TAG, METHOD + "Encoding not supported: " + charsetEncoding);
		}
		// On an unsupported charset the wrapper holds a null record, which a later push would fail
		// on.
		return new NdefRecordWrapper(ndefRecord);
	}

	/**
	 * Creates a URI record for the specified URI.
	 * 
	 * @param uri the URI to convert.
	 * @return an NdefRecord containing the given URI.
	 */
	public NdefRecord createNdefRecordTnfWellKnownRtdUri(Uri uri) {
		return NdefRecord.createUri(uri);
	}
	
	/**
	 * Creates a Well Known Record of type URI (type 'U').
	 * 
	 * @param uriToTransmit - String representation of the URI to transmit
	 * @return instance of {@link NdefRecordWrapper} containing instance of
	 *         {@link NdefRecord} that is encapsulated
	 */
	@Override
	public NdefRecordWrapper createNdefRecordTnfWellKnownRtdUri(String uriToTransmit) {
		return new NdefRecordWrapper(NdefRecord.createUri(uriToTransmit));
	}
	
	/**
	 * Creates a NDEF record of type {@link NdefRecord#TNF_EXTERNAL_TYPE}
	 * 
	 * @param payload
	 *            the payload of this record
	 * @param domainName
	 *            the domain of the external type
	 * @return the {@link NdefRecordWrapper} wrapping up the {@link NdefRecord}
	 */
	@Override
	public NdefRecordWrapper createNdefRecordTnfExternalType(String payload, String domainName) {
		// The type is always the literal "externalType", and the payload uses the platform default
		// charset.
		return new NdefRecordWrapper(NdefRecord.createExternal(domainName, "externalType", payload.getBytes())); 
	}
	
}
