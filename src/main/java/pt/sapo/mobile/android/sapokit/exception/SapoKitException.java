package pt.sapo.mobile.android.sapokit.exception;

/**
 * The framework's checked exception. The optional code tells which kind of operation failed.
 */
public class SapoKitException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;

	public SapoKitException(String detailMessage) {
		// Without a given code the exception carries 0.
		this(detailMessage, 0);
	}

	public SapoKitException(String detailMessage, int code) {
		super(detailMessage);
		this.code = code;
	}
}
