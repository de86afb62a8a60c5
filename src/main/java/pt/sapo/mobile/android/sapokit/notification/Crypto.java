package pt.sapo.mobile.android.sapokit.notification;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encryption (SHA-256) of the values that make up an identifier: the same values always
 * give the same result, and the values can't be read back from it.
 */
public class Crypto {
	private static final String ALGORITHM = "SHA-256";

	/**
	 * Built on first use by getInstance.
	 */
	private static Crypto instance = null;

	/**
	 * Synchronized so two threads that call this at once get the same instance.
	 */
	public static synchronized Crypto getInstance() {
		if (instance == null) {
			instance = new Crypto();
		}
		return instance;
	}

	/**
	 * Digests the three values in order. The result is lowercase hexadecimal, which is safe in a
	 * URL query, or Base64 when base64Output is true.
	 */
	public String encrypt(String first, String second, String third, boolean base64Output) {
		try {
			// A new digest on each call, because a shared MessageDigest would mix the bytes of
			// concurrent calls.
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
			// The values are joined with no separator, so ("ab","c","d") and ("a","bc","d") digest
			// the same. A null value throws.
			digest.update(first.getBytes("UTF-8"));
			digest.update(second.getBytes("UTF-8"));
			digest.update(third.getBytes("UTF-8"));
			byte[] hash = digest.digest();
			if (base64Output) {
				return Base64.encodeToString(hash, Base64.NO_WRAP);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// The mask makes each byte 0..255, so -1 prints "ff". 32 bytes give 64 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The platform ships both SHA-256 and UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
