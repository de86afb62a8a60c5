/*
 * Holds one platform NdefRecord, possibly null, in a public field for the NFC operation classes to
 * pass around.
 */
package pt.sapo.mobile.android.sapokit.nfc;

import android.annotation.SuppressLint;
import android.nfc.NdefRecord;

@SuppressLint("NewApi")
public class NdefRecordWrapper {
	public NdefRecord ndefRecord;

	public NdefRecordWrapper(NdefRecord ndefRecord) {
		this.ndefRecord = ndefRecord;
	}
}
