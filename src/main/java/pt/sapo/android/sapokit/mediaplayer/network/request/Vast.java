/*
 * Requests a VAST ad description with GET from a fixed base URL and turns the XML reply into a
 * VastAd. The constructor reads the zone id and cpid parameter name from app string resources plus
 * the device's Android id, and rejects an empty zone id. toUrlParamaters builds the query string
 * from those values, and getWebServiceName names the endpoint it is sent to. executeOperations
 * hands the raw reply to SaxParser.parseVastAd and copies either the parsed ad or the parser's
 * fault string into a NetworkObject.
 */
package pt.sapo.android.sapokit.mediaplayer.network.request;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import pt.sapo.android.sapokit.mediaplayer.network.response.VastAd;
import pt.sapo.android.sapokit.mediaplayer.parser.SaxParser;
import pt.sapo.mobile.android.sapokit.mediaplayer.R;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.OnNetworkResultsListener;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.network.holders.RequestObject;
import pt.sapo.mobile.android.sapokit.notification.Utils;
import pt.sapo.mobile.android.sapokit.parse.ParserObject;

public class Vast extends RequestObject {
	private static final String BASE_URL = "http://pub.sapo.pt/";

	private static final String FORMAT_VAST = "vast";

	/**
	 * These fields belong to each Vast instance, so each request keeps the values given to its
	 * own constructor for its toUrlParamaters.
	 */
	private String zoneId;
	private String cpidName;
	private String cpidValue;
	private Double latitude;
	private Double longitude;
	
	private String oaid;

	public Vast(Activity caller, String cpid) {
		oaid = Utils.getAndroidId(caller);
		// Both resource strings are read through the application context; the cpid parameter name
		// is only used when a non-empty cpid value is given.
		zoneId = caller.getApplicationContext().getString(R.string.preroll_video_zone_id);
		cpidName = caller.getApplicationContext().getString(R.string.preroll_video_cpid_param);
		cpidValue = cpid;
		// TextUtils.isEmpty treats both null and "" as missing.
		if (TextUtils.isEmpty(zoneId)) {
			// This is thrown only after the fields have been assigned; the half-built instance
			// is discarded along with its oaid, zoneId and cpid values.
			throw new UnsupportedOperationException("You must have a valid Zone ID in the services.xml");
		}
	}

	public String getWebServiceName() {
		return "vast.php";
	}

	public String toUrlParamaters() {
		StringBuilder sb = new StringBuilder();
		// The cpid pair is included only when cpidValue is non-empty; zoneId "123", cpidName
		// "cpid", cpidValue "9" and oaid "abc" give "zoneid=123&cpid=9&OAID=abc", while an empty
		// cpid gives "zoneid=123&OAID=abc".
		sb.append("zoneid=" + zoneId + (TextUtils.isEmpty(cpidValue) ? "" : ("&" + cpidName + "=" + cpidValue)) + "&OAID=" + oaid);
		// Location is appended when at least one coordinate is set, and accuracy is sent with an
		// empty value.
		if (latitude != null || longitude != null) {
			sb.append("&lat=" + latitude + "&lon=" + longitude + "&accuracy=");
		}
		// The format parameter always closes the string, so the example above ends in
		// "&format=vast".
		sb.append("&format=" + FORMAT_VAST);
		return sb.toString();
	}
	
	@Override
	public boolean requiresExplicitJsonResponse() {
		// Returns false because the reply is XML handed to the SAX parser.
		return false;
	}

	@Override
	public Integer getTtlString() {
		return null;
	}

	@Override
	public String getXmlPost() {
		return null;
	}

	@Override
	public boolean requiresOAuth() {
		return false;
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL;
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
	public NetworkObject executeOperations(Context context, Handler uiHandler, OnNetworkResultsListener mainCallback, boolean useOldValues,
	    String rawResponse, Cursor networkDatabaseCacheCursor, boolean ttlExpired) {

		// The cache cursor is passed into the NetworkObject along with this request.
		NetworkObject networkResponseObject = new NetworkObject(this, networkDatabaseCacheCursor);
		ParserObject<VastAd> vastAdParserObject = SaxParser.parseVastAd(context, rawResponse);

		// On failure no ad object is set; only the parser's fault string is carried back.
		if (vastAdParserObject.getResult()) {
			networkResponseObject.result = true;
			networkResponseObject.successResultObject = vastAdParserObject.getParsedObject();
		} else {
			networkResponseObject.result = false;
			networkResponseObject.resultFailReason = vastAdParserObject.getFaultString();
		}

		return networkResponseObject;
	}

	@Override
	public Object[] getOptionalParameters() {
		return null;
	}
}
