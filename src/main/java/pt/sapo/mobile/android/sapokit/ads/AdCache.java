package pt.sapo.mobile.android.sapokit.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.net.TrafficStatsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import pt.sapo.mobile.android.sapokit.ads.component.AdLinearLayout;
import pt.sapo.mobile.android.sapokit.ads.interstitials.splash.SplashAds;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfigurationV2;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

/**
 * Cache Ads bitmaps in memory.<br/>
 * Exposes static methods to hide, show and configure Ads shown in the
 * applications in which the library is being used.
 * 
 */
@SuppressLint("UseSparseArrays")
public class AdCache {

	/**
	 * Log tag shared by every message in this class, including those from the nested ping and
	 * timer threads.
	 */
	private static final String TAG = "AdCache";
	/**
	 * Pattern used to parse TTL strings in isWithinTtl, for example "2014-03-01 18:30:00"; the
	 * value is parsed in the device's default time zone.
	 */
	private static final String AD_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * TTL value meaning "never expires"; it is compared as an exact string before any date
	 * parsing.
	 */
	private static final String VALID_TTL_VALUE = "0";
	public static final String TRAFFIC_STATS_TAG = "ADS";
	/**
	 * Clicks or rotation counts needed before a banner hidden by visiting may be shown again, when
	 * no positive threshold has been set.
	 */
	private static final int DEFAULT_THRESHOLD_ROTATION_VALUE = 3;
	/**
	 * Created lazily on first use and shared by all instances. SimpleDateFormat is not
	 * thread-safe, so it is only used under the cachedBitmaps lock taken in getCachedBitmap.
	 */
	private static SimpleDateFormat simpleDateFormat;

	/**
	 * The display flags below are static, so every AdCache instance and configuration shares them.
	 * buildContentObserver and buildContentObserverForComponent overwrite them each time they run.
	 */
	private static boolean hiddenByVisiting;
	private static boolean hiddenByMovement;
	private static boolean transparentFlag;
	private static boolean temporalFlag;
	private static boolean clickableFlag;
	private static boolean hideableFlag;
	private static boolean allowBackground;
	private static int temporalValueInSeconds;
	private static TimerThread timerThread;
	/**
	 * Bound to the looper of the thread that loads this class. TimerThread posts hideAdContainer
	 * through it, so the class has to be loaded on the main thread.
	 */
	private static final Handler mHandler = new Handler();
	/**
	 * Number of TimerThreads currently sleeping. hideAdContainer hides the banner only when this
	 * is 0. The field is changed from several threads without synchronization.
	 */
	private static int runningThread = 0;
	
	private static AdLinearLayout adContainer;
	private static AdLinearLayout adContainerSplash;
	/**
	 * One AdCache per configuration uniqueId. Created lazily in getInstance(IAdConfiguration) and
	 * never emptied.
	 */
	private static Map<Integer, AdCache> adInstaceConfigurations; 

	protected static final Runnable hideAdContainer = new Runnable() {

		@Override
		public void run() {
			hideAdContainer();
		}
	};

	private int rotationValue;
	private int rotationRefreshThresholdValue;
	
	private RelativeLayout interstitialRoot;

	private IAdConfiguration adConfiguration;

	private String lastCachedUrl;
	private String lastCachedViewUrl;
	private String lastCachedExternalImpressionUrl;
	/**
	 * Keyed by image URL. Soft references let the GC reclaim bitmaps under memory pressure, so any
	 * lookup can miss.
	 */
	private Map<String, SoftReference<Bitmap>> cachedBitmaps;
	/**
	 * Same keys as cachedBitmaps. Each value is {viewURL, extImpURL, expiration date}; only index
	 * 2 is read.
	 */
	private Map<String, SoftReference<String[]>> cachedBitmapsExpirationDates;
	private boolean enableTrafficStatsIfPossible;

	private AdCache(IAdConfiguration configuration) {
		this.enableTrafficStatsIfPossible = configuration
				.enableTrafficStatsIfPossible();
		this.cachedBitmaps = new HashMap<String, SoftReference<Bitmap>>();
		this.cachedBitmapsExpirationDates = new HashMap<String, SoftReference<String[]>>();
		this.adConfiguration = configuration;
	}

	/**
	 * Retrieves a configured AdCache instance from the list of configurations.
	 * @param configuration the desired Ad configuration, instructing the lib how to handle the AdBanner
	 */
	public synchronized static AdCache getInstance(IAdConfiguration configuration) {
		// The lazy map creation is safe only because both getInstance overloads are static
		// synchronized.
		if (adInstaceConfigurations == null) {
			adInstaceConfigurations = new HashMap<Integer, AdCache>();
		}
		// The first configuration registered for an id wins. A later configuration with the same
		// uniqueId gets the existing instance and its configuration is ignored.
		AdCache ret = adInstaceConfigurations.get(configuration.uniqueId());
		if (ret == null) {
			ret = new AdCache(configuration);
			adInstaceConfigurations.put(configuration.uniqueId(), ret);
		}
		return ret;
	}
	
	/**
	 * Retrieves a configured AdCache instance, identified by uniqueID, from the list of configurations.
	 * @param uniqueID the uniqueID of the desired Ad configuration, instructing the lib how to handle the AdBanner
	 */
	public synchronized static AdCache getInstance(int uniqueID) {
		if (adInstaceConfigurations == null) {
			return null;
		}
		return adInstaceConfigurations.get(uniqueID);
	}
	
	public IAdConfiguration getAdConfiguration(){
		return adConfiguration;
	}

	/**
	 * Store in memory, an Ad {@link Bitmap}
	 * @param bitmap the Bitmap to be cached
	 * @param imageUrl the Bitmap url source
	 * @param viewURL the view ping endpoint
	 * @param extImpURL the External Impression ping endpoint
	 * @param dateTime the Bitmap expiration date (TTL), or "0" for no expiration
	 */
	public void cacheBitmap(Bitmap bitmap, String imageUrl, String viewURL, String extImpURL, String dateTime) {
		synchronized (cachedBitmaps) {
			SoftReference<Bitmap> sReferenceBitmap = new SoftReference<Bitmap>(bitmap);
			SoftReference<String[]> sReferenceTags = new SoftReference<String[]>(new String[] { viewURL, extImpURL, dateTime });
			cachedBitmaps.put(imageUrl, sReferenceBitmap);
			cachedBitmapsExpirationDates.put(imageUrl, sReferenceTags);
			
			lastCachedUrl = imageUrl;
			lastCachedViewUrl = viewURL;
			lastCachedExternalImpressionUrl = extImpURL;
		}
	}

	/**
	 * Caller must hold the cachedBitmaps lock. If the tags array was collected by the GC, the
	 * bitmap entry is removed, and returning null makes isWithinTtl treat the ad as expired.
	 */
	private String getCachedBitmapExpirationDate(String bitmapUrl) {
		SoftReference<String[]> sReferenceTags = cachedBitmapsExpirationDates.get(bitmapUrl);
		if (sReferenceTags != null) {
			String[] tags = sReferenceTags.get();
			if (tags != null && tags.length == 3) {
				return tags[2];
			}
			else {
				cachedBitmaps.remove(bitmapUrl);
			}
		}
		return null;
	}

	/**
	 * Retrieve a cached Bitmap if existent, or null otherwise.
	 * 
	 * @param bitmapUrl the Bitmap identifier, which is the original URL from where the Bitmap was downloaded. If it no longer exists in-memory, it is also removed from the cache.
	 */
	public Bitmap getCachedBitmap(String bitmapUrl) {
		synchronized (cachedBitmaps) {
			SoftReference<Bitmap> sReferenceBitmap = cachedBitmaps.get(bitmapUrl);
			if (sReferenceBitmap != null) {
				Bitmap ret = sReferenceBitmap.get();
				if (ret != null) {
					String expirationDate = getCachedBitmapExpirationDate(bitmapUrl);
					if (isWithinTtl(expirationDate)) {
						Log.d(TAG, "getCachedBitmap() - Cached AdBitmap is within its expiration date");
						return ret;
					}
					else {
						Log.d(TAG, "getCachedBitmap() - Cached AdBitmap has passed its expiration date");
						cachedBitmaps.remove(bitmapUrl);
					}
				} else {
					cachedBitmaps.remove(bitmapUrl);
				}
			}
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isWithinTtl(String expirationDate) {
		if (!TextUtils.isEmpty(expirationDate)) {
			if (expirationDate.equals(VALID_TTL_VALUE)) {
				return true;
			}
			if (simpleDateFormat == null) {
				simpleDateFormat = new SimpleDateFormat(AD_TIME_FORMAT);
			}
			Date date;
			try {
				date = simpleDateFormat.parse(expirationDate);
			} catch (ParseException pe) {
				return false;
			}
			Date now = new Date();
			return date.after(now);
		}
		return false;
	}

	/**
	 * 
	 * @return the last Ad image URL cached
	 */
	public synchronized String getLastCachedBitmapUrl(){
		return this.lastCachedUrl;
	}

	/**
	 * Builds the banner from the most recently cached ad only. Returns null if nothing was cached,
	 * or if that bitmap was collected or has expired.
	 */
	private synchronized ImageView getBuildAd(final Context context) {
		if (this.lastCachedUrl != null) {
			Bitmap ret = this.getCachedBitmap(this.lastCachedUrl);
			if (ret != null) {
				ImageView img = new ImageView(context);
				img.setImageBitmap(ret);
				img.setClickable(true);
				img.setFocusable(true);
				if (!allowBackground)
					img.setBackgroundResource(android.R.color.transparent);
				if (transparentFlag) {
					img.setAlpha(200);
				}
		        img.setOnClickListener(new OnClickListener() {
		            // When the container is clickable, a click resets the rotation count and sets
		            // hiddenByVisiting. authToDisplay then holds back later banners until the
		            // count reaches the threshold again.
		            @Override
		            public void onClick(View v) {
		                try {
		                	if (clickableFlag) {
		                		rotationValue = 0;
					            hideAdContainerUnconditional();
					            hiddenByVisiting = true;
		                	}
		                        Intent intent = buildAdIntent(lastCachedUrl);
		                        context.startActivity(intent);
		                } catch (URISyntaxException e) {
		                    Log.e(TAG, "getBuildAd() - Error creating Ad intent for " + lastCachedUrl + ".", e);
		                }
		            }
	        	});
				return img;
			}
		}
		return null;
	}

	/**
	 * Returns {ImageView, OnClickListener} without attaching the listener, so the AdBannerListener
	 * decides where clicks go. The background is always made transparent.
	 */
	private synchronized Object[] getBuildAdForComponent(final Context context) {
		if (this.lastCachedUrl != null) {
			Object[] retContainer = new Object[2];
			Bitmap ret = this.getCachedBitmap(this.lastCachedUrl);
			if (ret != null) {
				ImageView img = new ImageView(context);
				img.setImageBitmap(ret);
				img.setClickable(true);
				img.setFocusable(true);

				img.setBackgroundResource(android.R.color.transparent);

				if (transparentFlag) {
					img.setAlpha(200);
				}
				retContainer[0] = img;
				retContainer[1] = new OnClickListener() {
					@Override
					public void onClick(View v) {
					        try {
					        	if (clickableFlag) {
					        		rotationValue = 0;
						            hideAdContainerUnconditional();
						            hiddenByVisiting = true;
					        	}
					        	Intent intent = buildAdIntent(lastCachedUrl);
					            context.startActivity(intent);
					        } catch (URISyntaxException e) {
					            Log.e(TAG, "getBuildAd() - Error creating Ad intent " + lastCachedUrl, e);
					        }
					}
				};
				return retContainer;
			}
		}
		return null;
	}
	
	/**
	 * The ad URL may be an intent: URI. Forcing the BROWSABLE category, clearing the explicit
	 * component and selector, and removing URI-grant flags limits it to targets a browser link
	 * could open. The selector API only exists from SDK 15.
	 */
	private static Intent buildAdIntent(String url) throws URISyntaxException {
		Intent intent = Intent.parseUri(url, 0);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		if (Build.VERSION.SDK_INT >= 15) {
			intent.setSelector(null);
		}
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return intent;
	}

	/**
	 * Never returns null. The null check in showSplashAd only matters for the layout lookups.
	 */
	private ImageView getBuildAdForSplash(final Activity activity, Bitmap bitmap, final SplashAds.InterstitialsActions interstitialsActions) {
		
		ImageView img = new ImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
	      
		img.setLayoutParams(params);
		img.setScaleType(ScaleType.FIT_XY);
		img.setClickable(true);
		img.setFocusable(true);

		img.setBackgroundResource(android.R.color.transparent);
		img.setImageBitmap(bitmap);
				
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				interstitialsActions.onClick();
			}
		});
		return img;
	}


	/**
	 * Allows the observation of the Ad Bitmap retrieval procedure, by buildind a {@link android.database.ContentObserver}.<br/>
	 * Also launches the Ad discovery event, by registering this ContentResolver to a subscribed channel. 
	 * 
	 * @param activity the Activity that will host the AdBanner
	 * @return the built ContentObserver
	 */
	public ContentObserver buildContentObserverAndLaunchAd(final Activity activity) {
		// Create Observer
		ContentObserver ret = buildContentObserver(activity);
		if (ret != null) {
			this.getAd(activity, ret, adConfiguration.getNotificationURI());
		}
		else {
			Log.w(TAG, "buildContentObserverAndLaunchAd() - ContentObserver is null. No banner.");
		}

		return ret;
	}
	/**
	 * Allows the observation of the Ad Bitmap retrieval procedure, by buildind a {@link android.database.ContentObserver}
	 */
	public ContentObserver buildContentObserverForComponentAndLaunchAd(final AdBannerListener listener) {
		// Create Observer
		ContentObserver ret = buildContentObserverForComponent(listener);
		if (ret != null) {
			this.getAd(listener.getActivity(), ret, adConfiguration.getNotificationURI());
		}
		else {
			Log.w(TAG, "buildContentObserverForComponentAndLaunchAd() - ContentObserver is null. No banner.");
		}

		return ret;
	}

	private void pingImpressions(Context context) {
		Log.d(TAG, "pingImpressions() - viewURL=" + lastCachedViewUrl + ", ExternalImpressionUrl=" + lastCachedExternalImpressionUrl);
		this.pingUrl(context, this.enableTrafficStatsIfPossible, lastCachedViewUrl, lastCachedExternalImpressionUrl);
	}
	
	private void pingUrl(Context context, boolean enableTraffic, String... urls) {
		PingUrlThread t = new PingUrlThread(context, enableTraffic, urls);
		t.start();
	}

	/**
	 * Shows an awesome full screen interstitial Ad
	 */
	public void showSplashAd(final Activity activity, Bitmap bitmap, final SplashAds.InterstitialsActions interstitialsActions, String... urls) {
		Log.d(TAG, "showSplashAd() - Start.");

		// Both views must exist in the activity's layout. Otherwise the splash is not shown and
		// the tracking URLs are not pinged.
		interstitialRoot = (RelativeLayout) activity.findViewById(R.id.iv_ad_full_root);
		adContainerSplash = (AdLinearLayout) activity.findViewById(R.id.iv_ad_full_container);

		ImageView ret = this.getBuildAdForSplash(activity, bitmap, interstitialsActions);

		if (ret != null && adContainerSplash != null && interstitialRoot != null) {
			adContainerSplash.addView(ret);
			
			interstitialRoot.setVisibility(View.VISIBLE);
			
			this.pingUrl(activity.getApplicationContext(), this.enableTrafficStatsIfPossible, urls);
		}
		else {
			Log.d(TAG, "showSplashAd() - Unable to get the Ad.");
		}
	}

	/**
	 * Reads the display flags from the layout's AdLinearLayout into the shared static fields and
	 * hides the container until an ad arrives.
	 */
	public ContentObserver buildContentObserver(final Activity activity) {
		ContentObserver ret = null;
		adContainer = (AdLinearLayout) activity.findViewById(R.id.iv_ad_container);
		if (adContainer != null) {
			transparentFlag = adContainer.isTransparent();
			temporalFlag = adContainer.isTemporal();
			clickableFlag = adContainer.isClickable();
			hideableFlag = adContainer.isHideableFlag();
			allowBackground = adContainer.allowBackground();

			temporalValueInSeconds = adContainer.getTemporalValueInSeconds();
			if (!allowBackground)
				adContainer.setBackgroundResource(android.R.color.transparent);
			adContainer.setVisibility(View.GONE);
			adContainer.setAddStatesFromChildren(true);

			ret = new ContentObserver(new Handler(Looper.getMainLooper())) {
				// The observer unregisters itself first, so it reacts to one notification only.
				// Each new ad needs a new getAd call.
				public void onChange(boolean selfChange) {
					activity.getContentResolver().unregisterContentObserver(this);

					Log.d(TAG, "onChange() - Ad just knock.");

					ImageView ret = getBuildAd(activity);

					// Testar se tem de bloquear
					if (ret != null && authToDisplay()) {
						// adContainer is static and may have been replaced by another activity
						// since this observer was created.
						if (adContainer != null) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							params.gravity = Gravity.CENTER;
						      
							ret.setLayoutParams(params);
							adContainer.removeAllViews();
							adContainer.addView(ret);
							
							if (!allowBackground)
								adContainer.setBackgroundResource(android.R.color.transparent);
							adContainer.setVisibility(View.VISIBLE);

							if (temporalFlag) executeThread(temporalValueInSeconds);
							
							pingImpressions(activity.getApplicationContext());
						}
					}
				}
			};
		}

		return ret;
	}

	public ContentObserver buildContentObserverForComponent(final AdBannerListener listener) {
		// The component path never hides, fades, times out or counts clicks, so these shared flags
		// are cleared. This also affects a banner built earlier through buildContentObserver.
		transparentFlag = false;
		temporalFlag = false;
		clickableFlag = false;
		hideableFlag = false;

		Handler h = new Handler(Looper.getMainLooper());

		ContentObserver ret = new ContentObserver(h) {

			public void onChange(boolean selfChange) {
				listener.getActivity().getContentResolver().unregisterContentObserver(this);

				Log.d(TAG, "buildContentObserverForComponent() - Ad just knock.");

				Object[] ret = getBuildAdForComponent(listener.getActivity());
				if (ret != null) {
					listener.onAdBannerAvailable((ImageView) ret[0], (OnClickListener) ret[1]);
					pingImpressions(listener.getActivity().getApplicationContext());
				}
			}
		};

		return ret;
	}

	/**
	 * Launches an event which eventually downloads from the server the AdBanner bitmap
	 */
	public void getAd(final Activity activity, final ContentObserver observer, final String notificationURI) {
		Log.d(TAG, "getAd() - Getting Ad from URI=" + notificationURI);
		ContentResolver contentResolver = activity.getContentResolver();
		if (contentResolver != null) {
			Log.d(TAG, "getAd() - Starting  AdService");
			Intent i = new Intent(activity, BaseAdUpdateService.class);
			i.putExtra("EXTRA_CONFIGURATION_UNIQUE_ID", this.adConfiguration.uniqueId());
			contentResolver.registerContentObserver(Uri.parse(notificationURI), false, observer);
			activity.startService(i);
		}
		else {
			Log.e(TAG, "getAd() - ContentResolver is NULL");
		}
	}

	/**
	 * Runs on mHandler's thread. It skips hiding while another timer is still sleeping, or if the
	 * container is no longer temporal.
	 */
	private static void hideAdContainer() {
		if (adContainer != null ) {
			if (runningThread == 0 && temporalFlag)
				adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Invoked to hide the AdBanner Component. Not effective if "hideableFlag" is set to false in the XML or when programmatically constructed. <br/>
	 * Only suitable when the implementation involves the use of {@link AdLinearLayout} component. See the {@link AdLinearLayout#isHideableFlag()} reference for more info. 
	 */
	public void hideHideableAdContainer(final Activity activity) {
		if (adContainer != null) {
			if (hideableFlag)
				adContainer.setVisibility(View.GONE);
		}
	}
	
	public void hideAdContainerUnconditional() {
		if (adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}
	}


	public void hideSplashAdContainerUnconditional() {
		if (adContainerSplash != null) {
			adContainerSplash.setVisibility(View.GONE);
		}
		if (interstitialRoot != null) {
			interstitialRoot.setVisibility(View.GONE);
		}
	}
	
	public void showAdContainerUnconditional() {
		if (adContainer != null) {
			adContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only one timer counts at a time. The previous timer is flagged so it does not post a hide,
	 * but it keeps sleeping and still counts in runningThread until it wakes.
	 */
	protected void executeThread(int seconds) {
		Log.d(TAG, "executeThread() - Hidding current AdBanner in "+ seconds + " seconds.");
		if (timerThread != null)
			timerThread.stopTimerThread();
		timerThread = new TimerThread(seconds);
		timerThread.start();
	}

	public void setRotationThresholdValue(int threshold){
		this.rotationRefreshThresholdValue = threshold;
	}
	
	/**
	 * Returns true, and resets the count, once the accumulated count reaches a positive threshold.
	 * For example, with a threshold of 3 and counts of 1, 1, 1, the third call returns true. A
	 * threshold of 0 or less never triggers.
	 */
	public boolean notifyCount(int count) {
		rotationValue += count;
		if (rotationRefreshThresholdValue > 0 && (rotationValue >= rotationRefreshThresholdValue)) {
			rotationValue = 0;
			return true;
		}
		return false;
	}
	
	public int getDefaultThresholdRotationValue() {
		return DEFAULT_THRESHOLD_ROTATION_VALUE;
	}

	public int getCount() {
		return rotationValue;
	}

	/**
	 * When the banner is not hidden by visiting, it is always shown. Otherwise the rotation count
	 * must reach the set threshold, or 3 when none is set.
	 */
	private boolean authToDisplay() {
		if (!isHiddenByVisiting())
			return true;
		
		boolean ret = false;
		if (this.rotationRefreshThresholdValue > 0){
			ret = this.rotationValue >= this.rotationRefreshThresholdValue;
		} else {
			ret = this.rotationValue >= DEFAULT_THRESHOLD_ROTATION_VALUE;
		}
		
		return ret; 
	}

	public void resetCount(){
		this.rotationValue = 0;
	}
	
	/**
	 * Identifies whether last code call stopped the current Ad refreshment policy
	 * @see #setHiddenByMovement(boolean)
	 * @return whether the refreshment of the Ad is disabled
	 */
	public boolean isHiddenByMovement() {
		return hiddenByMovement;
	}
	/**
	 * Stops or releases the currently shown AdBanner refreshment policy
	 * @param hiddenByMovement if true, this prevents Ad refreshment
	 */
	public void setHiddenByMovement(boolean hiddenByMovement) {
		AdCache.hiddenByMovement = hiddenByMovement;
	}
	/**
	 * Identifies whether last code call stopped the current Ad refreshment policy
	 * @see #setHiddenByVisiting(boolean)
	 * @return whether the refreshment of the Ad is disabled
	 */
	public boolean isHiddenByVisiting() {
		return hiddenByVisiting;
	}
	/**
	 * Stops or releases the currently shown AdBanner refreshment policy
	 * @param hiddenByVisiting if true, this prevents Ad refreshment
	 */
	public void setHiddenByVisiting(boolean hiddenByVisiting) {
		AdCache.hiddenByVisiting = hiddenByVisiting;
	}
	
	/**
	 * 
	 * @return true is the AdBanner is currently visible
	 */
	public boolean isAdContainerVisible(){
		return (adContainer != null && adContainer.getVisibility()==View.VISIBLE);
	}
	
	private static class PingUrlThread extends Thread {

		private static final int CONNECTION_TIMEOUT = 4000;
		private boolean enableTCPStats;
		private String[] allURLs;
		private Context ctx;

		public synchronized HttpClient createHttpClient(Context context, boolean secure, boolean ignoreCertificate) {
			Log.d(TAG, "createHttpClient() - Configuring HttpClient");
			MyHttpClient ret = MyHttpClient.getInstance(HttpClientConfigurationV2.getInstance(context.getApplicationContext(), CONNECTION_TIMEOUT));
			return ret.getHttpClient(secure, ignoreCertificate);
		}
		
		public PingUrlThread(Context context, boolean enableTCPStats, String... urls) {
			this.enableTCPStats = enableTCPStats;
			this.allURLs = urls;
			this.ctx = context;
		}
		
		@Override
		public void run() {
			// Each URL is requested in turn on this background thread. Null or empty URLs are
			// skipped, and one failure does not stop the rest.
			for (String url : allURLs) {
				if (!TextUtils.isEmpty(url)) {
					try {
						if (this.enableTCPStats && VersionCodes.SUPPORTS_FROYO) {
							// Tags this thread's sockets so ad traffic can be told apart in
							// TrafficStats. The tag is cleared in finally so it does not leak to
							// the next URL.
							TrafficStatsCompat.setThreadStatsTag(TRAFFIC_STATS_TAG.hashCode());					
							Log.d(TAG, "callWebService() - TrafficStats tag for " + AdCache.TRAFFIC_STATS_TAG + " is: " + Integer.toHexString(AdCache.TRAFFIC_STATS_TAG.hashCode()));
						}
						HttpClient httpClient = createHttpClient(this.ctx.getApplicationContext(), url.startsWith("https://"), false);
						HttpGet httpGet = new HttpGet(url);
			
						HttpResponse httpResponse = httpClient.execute(httpGet);
						if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							Log.w(TAG, "PingUrlThread.run() - URL " + url + " ping FAILED. Response status:" + httpResponse.getStatusLine().toString());
						} else {
							Log.d(TAG, "PingUrlThread.run() - URL " + url + " ping was successfull");
						}
						// The body is read and discarded so the connection can go back to the
						// shared client's pool.
						HttpEntity httpEntity = httpResponse.getEntity();
						if (httpEntity != null) 
							httpEntity.consumeContent();
					}
					catch (ClientProtocolException e) {
						Log.e(TAG, "PingUrlThread.run() - ClientProtocolException. Ping FAILED.", e);
					}
					catch (IllegalStateException e) {
						Log.e(TAG, "PingUrlThread.run() - IllegalStateException. Ping FAILED.", e);
					}
					catch (MalformedURLException e) {
						Log.e(TAG, "PingUrlThread.run() - MalformedURLException. Ping FAILED.", e);
					}
					catch (IOException e) {
						Log.e(TAG, "PingUrlThread.run() - IOException. Ping FAILED.", e);
					}
					catch (Exception e) {
						Log.e(TAG, "PingUrlThread.run() - Exception. Ping FAILED.", e);
					}
					finally {
						if (this.enableTCPStats && VersionCodes.SUPPORTS_FROYO) {
							TrafficStatsCompat.clearThreadStatsTag();
						}
					}
				}
			}
		}
	}

	private static class TimerThread extends Thread {

		private boolean stopThread;
		private int seconds;

		public TimerThread(int seconds) {
			this.seconds = seconds;
			this.stopThread = false;
		}

		public void stopTimerThread() {
			this.stopThread = true;
		}

		@Override
		public void run() {
			// The sleep is in milliseconds, so seconds * 1000 overflows int above about 2147483
			// seconds.
			runningThread++;
			try {
				Thread.sleep(seconds * 1000);
			} catch (InterruptedException e) {
				// caso a thread seja parada a meio
				return;
			} finally {
				runningThread--;
				// Runs even after an interrupt. The container is hidden unless stopTimerThread was
				// called.
				if (!this.stopThread) {
					// pedir ref ao handler definida no acto da chamada
					mHandler.post(hideAdContainer);
				}
			}
		}
	}
	
	/**
	 * Use this interface to allow the Ad Banner (and the entry Ad Banner action) to be constructed on your own Activity/Component
	 * <br/>
	 * The purpose is to provide you a way to programmatically create the AdBanner on your own preferences (ie, your own layout)
	 *
	 */
	public static interface AdBannerListener {
		/**
		 * Once the AdBanner is fully retrieved from the server, this method is called, for you to construct it any way you want. This method is expected to add the Ad Banner to any layout present in your
		 * @param ad_container_view the AdBanner bitmap 
		 * @param onClickListener the AdBanner action on the click event
		 */
		public void onAdBannerAvailable(ImageView ad_container_view, OnClickListener onClickListener);

		public Activity getActivity();
	}
}
