/*
 * Builds a GET request that reports a video play to a fixed catalog service path, carrying the
 * video id, title and an HD/SD flag as path segments. The constructor trims and percent-encodes id
 * and title once, and overrideUrlBuild joins them into the full URL, which is why the base URL is
 * null and the query string empty. The reply is only logged, and executeOperations returns null,
 * so no parsed result object is produced.
 */
package pt.sapo.android.sapokit.mediaplayer.network.request;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.OnNetworkResultsListener;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.network.holders.RequestObject;

public class ReportVideo extends RequestObject {
	private static final String TAG = "ReportVideo";

	protected String videoId;
	protected String videoTitle;
	protected boolean isHd;
	
	private static final String VAR_SD = "SD";
	private static final String VAR_HD = "HD";
	
	public ReportVideo(String videoId, String videoTitle, boolean isHd) {
		try {
			// Ids longer than 100 characters keep only their first 100 before encoding, so the
			// encoded segment can still be longer (a space becomes three characters); a null id
			// throws NullPointerException here, since the catch only handles
			// UnsupportedEncodingException.
			if (videoId.length() > 100) {
				videoId = videoId.substring(0, 100);
			}
			// URLEncoder writes spaces as "+", which is swapped for "%20" because the value goes
			// into a URL path; for example "My Clip" becomes "My%20Clip".
			this.videoId = URLEncoder.encode(videoId,"utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is reported as unsupported, the trimmed but unencoded value is used as is.
			this.videoId = videoId;
		}
		try {
			// The title gets the same 100-character cut and encoding as the id.
			if (videoTitle.length() > 100) {
				videoTitle = videoTitle.substring(0, 100);
			}
			this.videoTitle = URLEncoder.encode(videoTitle,"utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			this.videoTitle = videoTitle;
		}
		this.isHd = isHd;
	}
	
	@Override
	public boolean requiresOAuth() {
		return false;
	}
	
	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public boolean requiresClientId() {
		return false;
	}

	@Override
	public NetworkOperations.HttpMethod getHttpMethod() {
		return NetworkOperations.HttpMethod.GET;
	}

	@Override
	public NetworkObject executeOperations(Context context, Handler handler, OnNetworkResultsListener callback,
			boolean unthreaded, String responseString, Cursor cursor, boolean result) {
		Log.d(TAG, "executeOperations() - responseString=" + responseString);
		return null;
	}

	@Override
	public Object[] getOptionalParameters() {
		return null;
	}

	@Override
	public String toUrlParamaters() {
		return "";
	}

	@Override
	public boolean requiresExplicitJsonResponse() {
		return true;
	}

	@Override
	public String getXmlPost() {
		return null;
	}

	@Override
	public Integer getTtlString() {
		return null;
	}

	@Override
	public String overrideUrlBuild() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://services.sapo.pt/Application/Catalog/Report/PlayVideo/");
		sb.append(this.videoId);
		sb.append("/");
		sb.append(this.videoTitle);
		sb.append("/");
		// The last segment is "HD" or "SD"; id "42", title "My Clip" and isHd false give
		// ".../PlayVideo/42/My%20Clip/SD".
		sb.append(this.isHd ? VAR_HD : VAR_SD);
		return sb.toString();
	}
}
