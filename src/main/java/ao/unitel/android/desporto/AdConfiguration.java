/*
 * Supplies the ad library with per-activity banner settings: a request URL, a notification URI and
 * a banner size in pixels. getInstance keeps two lazily built shared instances, one for contexts
 * that implement IAdBannerCustomUrl and one for all other contexts. The first context of each kind
 * fixes that instance's base URL and banner size. On the custom instance, each later call swaps in
 * the newest activity, and getURL asks that activity for its URL each time it is called.
 */
package ao.unitel.android.desporto;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import pt.sapo.mobile.android.sapokit.ads.IAdBannerCustomUrl;
import pt.sapo.mobile.android.sapokit.ads.IAdConfiguration;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;

/**
 * Ad configuration class.
 * Implements the mechanisms to define, per activity, the Ad banner size and URL.
 * 
 */
public class AdConfiguration implements IAdConfiguration {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "AdConfiguration";

	private static final float BANNER_HEIGHT = 50f;
	private static final int UNIQUE_ID_CUSTOM = 4;
	private static IAdConfiguration defaultInstance = null;
	private static IAdConfiguration contextAwareInstance = null;
	private static IAdConfiguration ligaInstance = null;

	private IHttpClientConfiguration httpClientConfiguration;
	private String url;
	private int uniqueId;
	private IAdBannerCustomUrl adBannerCustomUrlActivity;
	/**
	 * -1 means the size is unknown; it stays -1 when the display metrics cannot be read.
	 */
	private int height = -1;
	private int width = -1;

	private AdConfiguration(Context ctx) {
		// declare the context aware activity
		if (ctx instanceof IAdBannerCustomUrl) {
			this.adBannerCustomUrlActivity = (IAdBannerCustomUrl) ctx;
			// Plain contexts leave uniqueId at its default 0, so getURL returns the default URL
			// and the notification URI ends in 0 rather than 4.
			this.uniqueId = UNIQUE_ID_CUSTOM;
		}

		this.url = ctx.getString(R.string.services_ads);
		this.httpClientConfiguration = HttpClientConfiguration.getInstance(ctx.getApplicationContext());
		// Casting a non-Activity context throws ClassCastException, which lands in the catch below
		// and leaves both sizes at -1.
		try {
			// defines the banner height based on device resolution.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Converts 50 dp to pixels and truncates the result; for example, density 1.5 gives 75
			// px.
			this.height = (int) (dm.density * BANNER_HEIGHT);
			this.width = dm.widthPixels;
		} catch (Exception e) {
			Log.w(TAG, "Cannot define Banner size");
			this.height = -1;
			this.width = -1;
		}
	}

	
	
	/**
	 * Only the first context of each kind sets the URL, size and HTTP configuration; later
	 * contexts reuse them.
	 */
	public static IAdConfiguration getInstance(Context ctx) {
		// verify if activity is contextAware to return its specific configuration
		if (ctx instanceof IAdBannerCustomUrl) {
			if (contextAwareInstance == null)
				contextAwareInstance = new AdConfiguration(ctx);
			else {
				// update the activity instance
				((AdConfiguration) contextAwareInstance).adBannerCustomUrlActivity = (IAdBannerCustomUrl) ctx;
			}
			return contextAwareInstance;
		}

		if (defaultInstance == null){
			defaultInstance = new AdConfiguration(ctx);
		}

		return defaultInstance;
	}

	@Override
	public IHttpClientConfiguration getHttpClientConfiguration() {
		return this.httpClientConfiguration;
	}

	@Override
	public String getNotificationURI() {
		// The suffix separates the two shared instances, giving ad0 for the default one and ad4
		// for the custom one.
		return "context://pt.sapo.mobile.android.futebol/ad" + this.uniqueId;
	}

	@Override
	public String getURL() {
		String toReturn = null;

		// If the custom activity is missing, this returns null.
		if (this.uniqueId != UNIQUE_ID_CUSTOM) {
			toReturn = this.url;
			Log.d(TAG, "getURL() - Activity has the default URL=" + toReturn);
		} else if (this.adBannerCustomUrlActivity != null) {
			toReturn = this.adBannerCustomUrlActivity.getAdUrl();
			Log.d(TAG, "getURL() - Activity has a custom URL=" + toReturn);
		} else {
			Log.w(TAG, "getURL() - No URL found! Returning NULL.");
		}

		return toReturn;
	}

	@Override
	public int uniqueId() {
		return this.uniqueId;
	}

	@Override
	public int getBannerWidth() {
		return this.width;
	}

	@Override
	public int getBannerHeight() {
		return this.height;
	}

	@Override
	public boolean enableTrafficStatsIfPossible() {
		return false;
	}
}
