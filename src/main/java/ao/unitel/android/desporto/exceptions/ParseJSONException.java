/*
 * Checked exception for JSON parsing failures; its constructors pass an optional message and cause
 * to Exception.
 */
package ao.unitel.android.desporto.exceptions;

public class ParseJSONException extends Exception {

	public ParseJSONException() {
		super();
	}

	public ParseJSONException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ParseJSONException(String detailMessage) {
		super(detailMessage);
	}

	public ParseJSONException(Throwable throwable) {
		super(throwable);
	}

}
