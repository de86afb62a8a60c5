/*
 * Sends a GET to a URL supplied whole by the caller and only logs the reply body. Both
 * constructors reject a null or empty URL with SapoKitException before storing it.
 * overrideUrlBuild returns that URL unchanged, so the base URL and the null query string do not
 * shape the request, and executeOperations returns null, leaving no result object.
 */
package pt.sapo.android.sapokit.mediaplayer.network.request;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.exception.SapoKitException;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.OnNetworkResultsListener;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.network.holders.RequestObject;

public class VastMetricRequest extends RequestObject {
	private static final String BASE_URL = "http://pub.sapo.pt/";

	private String url;
	/**
	 * Set only by the two-argument constructor; with the one-argument constructor it stays null
	 * and is still passed as the log tag.
	 */
	private String debugTag;
	
	public VastMetricRequest(String url) throws SapoKitException {
		// TextUtils.isEmpty is true for both null and "", so either fails construction.
		if (TextUtils.isEmpty(url)) {
			throw new SapoKitException("URL cannot be empty.");
		}
		this.url = url;
	}
	
	public VastMetricRequest(String url, String debugTag) throws SapoKitException {
		if (TextUtils.isEmpty(url)) {
			throw new SapoKitException("URL cannot be empty.");
		}
		this.url = url;
		this.debugTag = debugTag;
	}
	
	@Override
	public String overrideUrlBuild() {
		// The stored URL is used verbatim, with no encoding or parameters added.
		return this.url;
	}

	public String toUrlParamaters() {
		return null;
	}

	@Override
	public boolean requiresOAuth() {
		return false;
	}

	@Override
	public Object[] getOptionalParameters() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	public boolean requiresExplicitJsonResponse() {
		return false;
	}

	@Override
	public boolean requiresClientId() {
		return false;
	}

	@Override
	public Integer getTtlString() {
		return null;
	}

	@Override
	public NetworkOperations.HttpMethod getHttpMethod() {
		return NetworkOperations.HttpMethod.GET;
	}

	@Override
	public String getXmlPost() {
		return null;
	}

	@Override
	public NetworkObject executeOperations(Context context, Handler uiHandler, OnNetworkResultsListener mainCallback, boolean useOldValues,
	    String rawResponse, Cursor networkDatabaseCacheCursor, boolean ttlExpired) {
		// The body is written to the debug log and then dropped.
		Log.d(this.debugTag, "executeOperations() - Received result " + rawResponse);
		return null;
	}
}
