package pt.sapo.mobile.android.sapokit.ads.interstitials.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import pt.sapo.mobile.android.sapokit.ads.AdCache;
import pt.sapo.mobile.android.sapokit.common.FileUtils;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfigurationV2;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

/**
 * The full-page ad of the splash screen. InterstitialsUpdateService fetches the ad's values and
 * image, which stay stored until the next launch shows them while their TTL lasts.
 */
public class SplashAds {

	private static final String TAG = "SplashAds";

	/**
	 * Its own preferences file, named after the class, so these keys cannot clash with the
	 * application's.
	 */
	private static final String PREFS_NAME = SplashAds.class.getName();
	private static final String KEY_EXPIRES = "expires";
	private static final String KEY_VIEW_URL = "viewURL";
	private static final String KEY_EXT_VIEW_URL = "extViewURL";
	private static final String KEY_IMAGE_URL = "imageURL";
	private static final String KEY_TARGET_URL = "targetURL";
	/**
	 * One file in the application's files directory; each new ad image replaces the last.
	 */
	private static final String IMAGE_FILE_NAME = "splash_interstitial";

	/**
	 * TTL format, e.g. "2014-03-01 18:30:00"; "0" never expires, as in AdCache.
	 */
	private static final String AD_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String VALID_TTL_VALUE = "0";
	private static final int CONNECTION_TIMEOUT = 4000;

	/**
	 * What the shown ad does when it is touched.
	 */
	public interface InterstitialsActions {
		void onClick();
	}

	private final Activity activity;
	private final AdCache adCache;

	private SplashAds(Activity activity, AdCache adCache) {
		this.activity = activity;
		this.adCache = adCache;
	}

	/**
	 * The ad configuration is the one whose unique id the splash was started with, 0 without one,
	 * as in InterstitialsUpdateService; null while no AdCache holds it. It also starts the service,
	 * which fetches the ad of the next launch.
	 */
	public static SplashAds getInstance(Activity activity) {
		int configId = activity.getIntent().getIntExtra(InterstitialsUpdateService.EXTRA_CONFIGURATION_UNIQUE_ID, 0);
		AdCache adCache = AdCache.getInstance(configId);
		if (adCache == null) {
			return null;
		}
		Intent intent = new Intent(activity, InterstitialsUpdateService.class);
		intent.putExtra(InterstitialsUpdateService.EXTRA_CONFIGURATION_UNIQUE_ID, configId);
		// Started whether or not an ad is shown now, so the stored ad is refreshed for the next
		// launch.
		activity.startService(intent);
		return new SplashAds(activity, adCache);
	}

	/**
	 * Shows the stored ad if it is within its TTL and its image is stored; false otherwise.
	 */
	public boolean showSplashInterstitialAd() {
		SharedPreferences preferences = getPreferences(activity);
		// A missing, empty or unparseable TTL counts as expired.
		if (!isWithinTtl(preferences.getString(KEY_EXPIRES, null))) {
			Log.d(TAG, "showSplashInterstitialAd() - No ad within its TTL");
			return false;
		}
		File imageFile = getImageFile(activity);
		// decodeFile returns null for an unreadable file, which is handled as no image.
		Bitmap bitmap = imageFile.exists() ? BitmapFactory.decodeFile(imageFile.getPath()) : null;
		if (bitmap == null) {
			Log.d(TAG, "showSplashInterstitialAd() - No ad image");
			return false;
		}
		// Read before the callback is built, so a touch opens the target of the ad shown even if
		// new values are stored meanwhile.
		final String targetURL = preferences.getString(KEY_TARGET_URL, null);
		adCache.showSplashAd(activity, bitmap, new InterstitialsActions() {
			@Override
			public void onClick() {
				// An ad without a target does nothing when touched.
				if (!TextUtils.isEmpty(targetURL)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
					// BROWSABLE limits the handlers to those that accept links from a browser.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					activity.startActivity(intent);
				}
			}
		}, preferences.getString(KEY_VIEW_URL, null), preferences.getString(KEY_EXT_VIEW_URL, null));
		return true;
	}

	public void hideSplashAd() {
		adCache.hideSplashAdContainerUnconditional();
	}

	/**
	 * Downloads the ad image and then stores the values; an ad whose image fails keeps the one
	 * stored before. Runs off the main thread.
	 */
	public static void storeInterstitialValues(Context context, String expires, String viewURL, String extViewURL,
			String imageURL, String targetURL) {
		// imageURL must not be null. The image is fetched again only when its URL changed or its
		// file is gone.
		if (!imageURL.equals(getPreferences(context).getString(KEY_IMAGE_URL, null)) || !getImageFile(context).exists()) {
			if (!downloadImage(context, imageURL)) {
				return;
			}
		}
		// Written after the image is in place, so a failed download leaves the earlier ad's values
		// and image together.
		getPreferences(context).edit()
				.putString(KEY_EXPIRES, expires)
				.putString(KEY_VIEW_URL, viewURL)
				.putString(KEY_EXT_VIEW_URL, extViewURL)
				.putString(KEY_IMAGE_URL, imageURL)
				.putString(KEY_TARGET_URL, targetURL)
				.commit();
	}

	private static boolean downloadImage(Context context, String imageURL) {
		File imageFile = getImageFile(context);
		// The body goes to a .tmp file that is renamed over the image, so a partial download never
		// replaces the stored one.
		File temporary = new File(imageFile.getPath() + ".tmp");
		HttpEntity entity = null;
		try {
			HttpClient httpClient = MyHttpClient.getInstance(
					HttpClientConfigurationV2.getInstance(context.getApplicationContext(), CONNECTION_TIMEOUT)).getHttpClient(
					imageURL.startsWith("https://"), false);
			HttpResponse response = httpClient.execute(new HttpGet(imageURL));
			entity = response.getEntity();
			// Any status but 200, or no body, keeps the stored image.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
				Log.w(TAG, "downloadImage() - No image at " + imageURL);
				return false;
			}
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(temporary);
			try {
				FileUtils.cp(in, out);
			} finally {
				in.close();
				out.close();
			}
			// An empty body is not kept; a failed rename also returns false.
			return temporary.length() > 0 && temporary.renameTo(imageFile);
		} catch (Exception e) {
			Log.e(TAG, "downloadImage() - Failed to download " + imageURL, e);
			return false;
		} finally {
			// Removed in every case: after a rename it is already gone, otherwise it is the
			// remainder of a failed attempt.
			temporary.delete();
			if (entity != null) {
				try {
					// Releases the connection even when the body was not read.
					entity.consumeContent();
				} catch (IOException e) {
					Log.w(TAG, "downloadImage() - consumeContent", e);
				}
			}
		}
	}

	private static boolean isWithinTtl(String expires) {
		if (TextUtils.isEmpty(expires)) {
			return false;
		}
		if (VALID_TTL_VALUE.equals(expires)) {
			return true;
		}
		try {
			// A new format per call, as SimpleDateFormat is not thread-safe. Parsed in the
			// device's time zone; "2014-03-01 18:30:00" is within its TTL only while now is before
			// that moment.
			return new SimpleDateFormat(AD_TIME_FORMAT).parse(expires).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private static File getImageFile(Context context) {
		return new File(context.getFilesDir(), IMAGE_FILE_NAME);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
