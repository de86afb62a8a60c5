/*
 * Fetches an ad description as JSON, downloads its banner image, stores both in AdCache and then
 * notifies a content URI so observers can reload. A started service and a bound client calling
 * sync() both run init first and then yasync. init loads the IAdConfiguration for the intent's id
 * and opens the preferences that hold the last JSON response. yasync hands the request to a pooled
 * DownloadJSONTask, whose callback runs a second AsyncTask that falls back to the stored response,
 * parses the ad and caches any bitmap it gets.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.net.TrafficStatsCompat;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

/**
 * Base class to be extended from to create services that fetch information
 * asynchronously from the Internet and cache it with/from AdCache.
 * 
 */
public class BaseAdUpdateService extends Service {
	private static final String TAG = "BaseAdUpdateService";

	public static final String EXTRA_CONFIGURATION_UNIQUE_ID = "EXTRA_CONFIGURATION_UNIQUE_ID";

	/**
	 * Path suffix of a placeholder image URL; ads whose image URL contains it are neither
	 * downloaded nor cached.
	 */
	protected static final String IMAGE1X1 = "/1x1.gif";

	private IBinder binder;
	/**
	 * Holds the last downloaded JSON under the key lastAdResponse, reused when a later download
	 * fails; it is set only in init, so init must run before any sync.
	 */
	private SharedPreferencesOperations mLastAdResponsePref;
	protected IAdConfiguration configuration;

	/**
	 * Implementing classes can use IBinder's that extend this interface to call
	 * the sync() method.
	 */
	public interface ISyncService {
		void sync();
	}

	/**
	 * Binder handed to bound clients; its sync passes false, so no stop request is made before the
	 * download starts.
	 */
	public class LocalBinder extends Binder implements ISyncService {
		@Override
		public void sync() {
			serviceSync(false);
		}
	}

	/**
	 * With selfStop true the stop request comes before the download, and the download still
	 * proceeds; the callback in yasync can request a stop again when the task reports stopService.
	 */
	protected void serviceSync(boolean selfStop) {
		if (selfStop)
			stopSelf();
		yasync();
	}

	@Override
	public IBinder onBind(Intent intent) {
		init(intent);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new LocalBinder();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no configuration id, so the service stops without syncing.
		if (intent == null) {
			stopSelf();
			return;
		}
		init(intent);
		serviceSync(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** Download the ad JSON */
	protected void yasync() {
		// Adds the banner size and other request parameters to the configured URL; an empty result
		// ends the sync with nothing downloaded or cached.
		String adUrl = AdsUtils.addAllParametersToUrl(this, configuration.getURL(), configuration.getBannerWidth(),
				configuration.getBannerHeight());
		if (TextUtils.isEmpty(adUrl)) {
			Log.e(TAG, "yasync() - Fatal! URL is null. Exiting.");
			return;
		}
		// The task comes from TasksPool, and the callback set below replaces any callback it
		// already had.
		DownloadJSONTask dt = TasksPool.getInstance().getDownloadJSONTask(adUrl, this, configuration.getHttpClientConfiguration(), true,
				configuration.enableTrafficStatsIfPossible());
		dt.setCallBackAction(new ICallbackAction<DownloadJSONTask, Object>() {
			@Override
			public void callback(DownloadJSONTask task, final Object json, final boolean stopService) {
				// The callback arrives on the main thread from onPostExecute, so preference
				// access, parsing and the bitmap download in onAdInfoParsed are moved to a
				// background task.
				AsyncTask<Void, Void, Void> tarefa = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... notUsed) {
						if (BaseAdUpdateService.this == null)
							return null;
						Object j = json;
						// A null result means the download or parse failed; the stored response is
						// parsed instead, first as an object and then as an array, and j stays
						// null if neither parse succeeds.
						if (j == null) {
							Log.w(TAG, "yasync.DownloadJSONTask.callback() - Fetching cached JSON response.");
							String jsonStr = mLastAdResponsePref.retrieveStringValue("lastAdResponse", "");
							try {
								j = new JSONObject(jsonStr);
							} catch (JSONException e) {
								try {
									j = new JSONArray(jsonStr);
								} catch (JSONException e1) {
									// can't parse... just ignore jsonStr
								}

							}
						} else {
							Log.d(TAG, "yasync.DownloadJSONTask.callback() - Caching JSON response.");
							mLastAdResponsePref.storeValue("lastAdResponse", j.toString(), false);
						}
						
						// Only an object is treated as an ad; an array, whether from the network
						// or from the stored copy, is logged as an error and nothing is cached.
						if (j instanceof JSONObject) {
							Log.d(TAG, "yasync.DownloadJSONTask.callback() - Will parse valid JSON response.");
							parseJsonResponse((JSONObject) j);
						} else {
							Log.e(TAG, "yasync.DownloadJSONTask.callback() - Error fetching JSON response.");
						}
						
						if (stopService) {
							BaseAdUpdateService.this.stopSelf();
						}
						return null;
					}
				};
				tarefa.execute();
			}
		});
		// An AsyncTask can be executed only once, so a pooled task that is already running or
		// finished is not started again; a running task still calls the callback set above when it
		// finishes.
		if (AsyncTask.Status.PENDING.equals(dt.getStatus()))
			dt.execute(adUrl);
	}

	protected void parseJsonResponse(final JSONObject json) {
		// Expects a response like {"ad":{"targetURL":...,"imageURL":...,"TTL":...}}; without an ad
		// object nothing happens, and optString turns each missing key into an empty string.
		JSONObject ad = json.optJSONObject("ad");
		if (ad != null) {
			final String targetURL = ad.optString("targetURL");
			final String imageURL = ad.optString("imageURL");
			final String viewURL = ad.optString("viewURL");
			final String extViewURL = ad.optString("ExtImpression");
			final String expires = ad.optString("TTL"); // time to live
			onAdInfoParsed(targetURL, imageURL, viewURL, extViewURL, expires);
		}
	}

	protected void onAdInfoParsed(String targetURL, String imageURL, String viewURL, String extViewURL, String expires) {
		if (imageURL.contains(IMAGE1X1)) {
			Log.d(TAG, "onAdInfoParsed - Bitmap is 1x1. Ignoring it.");
		} else {
			// try to load the ad banner from cache first
			Bitmap bmp = AdCache.getInstance(configuration).getCachedBitmap(targetURL);
			
			if (bmp != null) {
				notifyAdBannerContentResolver(bmp, targetURL, viewURL, extViewURL, expires);
			} else {
				// ad banner is not cached, download from Internet
				int tries = 3;
				while (bmp == null && tries > 0) {
					try {
						bmp = downloadBitmapUri(MyHttpClient.getInstance(configuration.getHttpClientConfiguration()).getHttpClient(), imageURL,
								configuration.enableTrafficStatsIfPossible());
					} catch (ClientProtocolException e) {
						Log.e(TAG, "onAdInfoParsed - Bitmap download error try " + (3 - tries) + "1", e);
					} catch (IllegalStateException e) {
						Log.e(TAG, "onAdInfoParsed - Bitmap download error try " + (3 - tries) + "1", e);
					} catch (IOException e) {
						Log.e(TAG, "onAdInfoParsed - Bitmap download error try " + (3 - tries) + "1", e);
					}
					tries--;
				}
				
				if (bmp != null) {
					notifyAdBannerContentResolver(bmp, targetURL, viewURL, extViewURL, expires);
				} else {
					Log.d(TAG, "onAdInfoParsed - Bitmap is NULL");
				}
			}
		}
	}

	/**
	 * Caching before notifying means an observer that reloads on the notification finds the new
	 * bitmap already in AdCache.
	 */
	private void notifyAdBannerContentResolver(Bitmap b, final String clickUrl, String viewUrl, String extViewUrl, String timeToLive) {
		Log.d(TAG, "notifyAdBannerContentResolver() - Start");
		// first cache the bitmap and the click URL
		AdCache.getInstance(configuration).cacheBitmap(b, clickUrl, viewUrl, extViewUrl, timeToLive);
		// then notify the content provider
		getContentResolver().notifyChange(Uri.parse(configuration.getNotificationURI()), null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// A running download task is not cancelled here.
		stopSelf();
	}

	/**
	 * Download a Bitmap pointed by uri.
	 * 
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	private Bitmap downloadBitmapUri(HttpClient httpClient, String uri, boolean tagTraffic) throws ClientProtocolException, IllegalStateException,
			IOException {
		Log.d(TAG, "downloadBitmapUri() - URI=" + uri);
		HttpEntity entity = null;
		try {
			// Tags this thread's socket traffic with the hash of ADS; the finally block clears it,
			// so the tag does not stay on the pooled worker thread.
			if (tagTraffic && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.setThreadStatsTag("ADS".hashCode());
				Log.d(TAG, "callWebService() - TrafficStats tag for ADS is: " + Integer.toHexString("ADS".hashCode()));
			}

			HttpGet httpget = new HttpGet(uri);
			HttpResponse response = httpClient.execute(httpget);

			final int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200 returns null; the entity is still consumed in the finally
			// block.
			entity = response.getEntity();

			if (statusCode != HttpStatus.SC_OK || entity == null)
				return null;

			Log.d(TAG, "downloadBitmapUri() - For " + uri + ", size = " + entity.getContentLength() + ", enconding = " + entity.getContentEncoding()
					+ ", type = " + entity.getContentType());
			String contentEncoding = getHeaderValue(entity.getContentEncoding());
			long contentLength = entity.getContentLength();
			String contentType = getHeaderValue(entity.getContentType());
			Log.d(TAG, "downloadBitmapUri() - For " + uri + ", contentEncoding=" + contentEncoding + ", contentLength=" + contentLength
					+ ", contentType = " + contentType);
			// Decoding reads the stream before the finally block consumes the entity; bytes that
			// are not a decodable image give a null bitmap.
			InputStream instream = entity.getContent();

			return BitmapFactory.decodeStream(instream);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "downloadBitmapUri() - Out of Memory", e);
		} catch (Exception e) {
			Log.e(TAG, "downloadBitmapUri() - Unexpected Error", e);
		} finally {
			if (tagTraffic && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.clearThreadStatsTag();
			}
			if (entity != null) {
				// Consuming the entity releases the connection; it can still throw IOException,
				// which reaches the caller's catch blocks.
				entity.consumeContent();
			}
		}
		return null;
	}

	/**
	 * Returns null when the entity has no such header.
	 */
	private String getHeaderValue(Header h) {
		String headerValue = null;
		if (h != null) {
			headerValue = h.getValue();
		}
		return headerValue;
	}

	protected void init(Intent i) {
		int adcID = i.getIntExtra(EXTRA_CONFIGURATION_UNIQUE_ID, 0);
		configuration = AdCache.getInstance(adcID).getAdConfiguration();
		if (Log.isDebug()) {
			Log.d(TAG, "init() - Intent=" + i + "; gs=" + configuration);
		}
		// the cached response preferences are keyed by the configured ad URL, before the connection
		// type and the other request parameters are added, so every connection finds the same copy
		String adUrl = configuration.getURL();
		// For an empty URL the name ends in .0, so every such configuration of the same service
		// class shares one stored response.
		mLastAdResponsePref = SharedPreferencesOperations.getInstance(this, getClass().getSimpleName() + "." + 
				(TextUtils.isEmpty(adUrl) ? 0:adUrl.hashCode()));
	}
}
