package pt.sapo.mobile.android.sapokit.exception;

import org.json.JSONException;

/**
 * Captures cases when parsing the JSON data from the SAPO Security Token SDK.
 */
public class SecurityTokenJSONException extends JSONException {
	private static final long serialVersionUID = 2L;

	/**
	 * The cause is attached through initCause because this JSONException only takes a message; it
	 * must be called once, right after construction.
	 */
	public SecurityTokenJSONException(String detailMessage, Throwable nested) {
		super(detailMessage);
		initCause(nested);
  }    
}
