package pt.sapo.mobile.android.sapokit.network.holders;

import android.database.Cursor;

/**
 * The outcome of a web service call made from a {@link RequestObject}: whether it succeeded, the
 * reason when it failed, the parsed result and the cursor handed to the call.
 */
public class NetworkObject {
	public boolean result;
	public String resultFailReason;
	public Object successResultObject;
	public Cursor cursor;

	/**
	 * The result set code of the request, so a listener can tell which request this answers.
	 */
	private Integer resultSet;

	public NetworkObject(RequestObject requestObject, Cursor cursor) {
		this.resultSet = requestObject == null ? null : requestObject.resultSet;
		this.cursor = cursor;
	}

	public boolean getResult() {
		return result;
	}

	public Integer getResultSet() {
		return resultSet;
	}
}
