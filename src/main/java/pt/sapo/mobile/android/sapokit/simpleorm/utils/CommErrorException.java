/*
 * Checked exception that wraps failures of downloading or parsing remote content, and offers the
 * four standard Throwable constructor forms.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

/**
 * Exceptions for download and communication errors
 */
public class CommErrorException extends Exception {
	public CommErrorException() {
		super();
	}

	public CommErrorException(Throwable e) {
		super(e);
	}

	public CommErrorException(String string) {
		super(string);
	}

	public CommErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
