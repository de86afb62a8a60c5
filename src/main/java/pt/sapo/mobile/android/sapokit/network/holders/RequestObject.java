package pt.sapo.mobile.android.sapokit.network.holders;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.OnNetworkResultsListener;

/**
 * Describes a web service call for {@link NetworkOperations}: where it goes, how it is made, and
 * what is done with its answer ({@link #executeOperations}).
 */
public abstract class RequestObject {

	/**
	 * Handed on to the {@link NetworkObject}s of this request.
	 */
	protected Integer resultSet;

	public abstract String getBaseUrl();

	/**
	 * @return the GET parameters, as "key=value&key2=value2", or null for none
	 */
	public abstract String toUrlParamaters();

	public abstract boolean requiresOAuth();

	public abstract Object[] getOptionalParameters();

	public abstract boolean requiresExplicitJsonResponse();

	public abstract boolean requiresClientId();

	/**
	 * @return the id of the string resource holding how long (in minutes) stored data stays valid,
	 *         or null
	 */
	public abstract Integer getTtlString();

	public abstract NetworkOperations.HttpMethod getHttpMethod();

	/**
	 * @return the body of a POST request
	 */
	public abstract String getXmlPost();

	/**
	 * Handles the answer of the call.
	 *
	 * @param disableThreading {@code true} when the call was made on the caller's thread
	 * @param data the response body, or null when the call failed
	 * @param result whether the call succeeded
	 * @return the {@link NetworkObject} handed to the caller
	 */
	public abstract NetworkObject executeOperations(Context context, Handler handler, OnNetworkResultsListener callback,
			boolean disableThreading, String data, Cursor cursor, boolean result);

	/**
	 * @return the web service's path, appended to {@link #getBaseUrl()}
	 */
	public String getWebServiceName() {
		// Empty by default, so the URL is the base URL plus the parameters.
		return "";
	}

	/**
	 * @return the full URL to call instead of the one built from base URL, web service and
	 *         parameters, or null to build it
	 */
	public String overrideUrlBuild() {
		// Null by default, so the URL is built from its parts.
		return null;
	}

	/**
	 * @return the client id to send instead of the application's one, or null
	 */
	public String overrideClientIdToken() {
		return null;
	}

	public boolean ignoreSslCertificate() {
		return false;
	}

	/**
	 * @return {@code true} to tag this call's traffic in TrafficStats
	 */
	public boolean enableTrafficStatsIfPossible() {
		return false;
	}

	/**
	 * @return {@code true} to report a failed call as an unknown error without checking the
	 *         connection
	 */
	public boolean overrideConnectionStatusCheck() {
		return false;
	}

	/**
	 * @return {@code true} to have {@link #executeOperations} handle failed calls too
	 */
	public boolean executeOperationsEvenInFailure() {
		// By default a failed call never reaches executeOperations.
		return false;
	}

	/**
	 * Reports the call to the application's analytics, for requests that have any; none by
	 * default.
	 *
	 * @param beforeCall {@code true} when the call is about to be made
	 */
	public void analyticsDispatch(Context context, boolean beforeCall) {
	}

	/**
	 * Takes effect only for NetworkObjects built after this call.
	 */
	public void setResultSet(Integer resultSet) {
		this.resultSet = resultSet;
	}

	@Override
	public String toString() {
		// This calls the abstract getters, so subclasses must answer them in any state. A null
		// parameter string prints as "null".
		return getClass().getSimpleName() + " [baseUrl=" + getBaseUrl() + ", webServiceName=" + getWebServiceName()
				+ ", parameters=" + toUrlParamaters() + ", overrideUrlBuild=" + overrideUrlBuild()
				+ ", httpMethod=" + getHttpMethod() + "]";
	}
}
