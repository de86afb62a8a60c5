/*
 * Appends the ad service's default query parameters (tracking id via Utils, banner size, an
 * impression flag and connection type) to an ad request URL, adding each one only when its key is
 * not already in the URL.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.content.ContextWrapper;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;
import pt.sapo.mobile.android.sapokit.notification.Utils;

public class AdsUtils {
	
	private static final String TAG = "Utils";

	private static final String URL_PARAM_SIZE = "&size=";
	private static final String URL_PARAM_CONNECTION = "&connection=";
	private static final String URL_PARAM_CONNECTION_VALUE_WAN = "wan";
	private static final String URL_PARAM_CONNECTION_VALUE_WIFI = "wifi";
	private static final String URL_PARAM_DISABLE_IMPRESSION = "&imp=1";
	
	/**
	 * Add all the default parameters of the Ads service to the URL specified
	 * @return the URL with the appended parameters
	 */
	public static String addAllParametersToUrl(final ContextWrapper ctx, String url, int width, int height) {
		// A null or empty URL is logged and returned as it is, with nothing appended.
		if (TextUtils.isEmpty(url)) {
			Log.e(TAG, "addAllParametersToUrl() - URL is empty");
		}
		else {
			url = Utils.addOaidParameterToUrl(ctx, url);
			
			// Size goes in only when both sides are positive, e.g. 320 and 50 append
			// "&size=320x50".
			if (!url.contains(URL_PARAM_SIZE) && width > 0 && height > 0) {
				url = url + URL_PARAM_SIZE + width + "x" + height;
			}
			if (!url.contains(URL_PARAM_DISABLE_IMPRESSION)) {
				url = url + URL_PARAM_DISABLE_IMPRESSION;
			}
			if (!url.contains(URL_PARAM_CONNECTION)) {
				url = url + URL_PARAM_CONNECTION;
				// Connection value is "wifi" when NetworkUtilities reports Wi-Fi, otherwise "wan".
				if (NetworkUtilities.checkIfOnWifi(ctx)) 
					url = url + URL_PARAM_CONNECTION_VALUE_WIFI;
				else 
					url = url + URL_PARAM_CONNECTION_VALUE_WAN;
			}
		}
		return url;
	}
}
