package pt.sapo.mobile.android.sapokit.ads.interstitials.splash;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.ads.AdCache;
import pt.sapo.mobile.android.sapokit.ads.AdsUtils;
import pt.sapo.mobile.android.sapokit.ads.DownloadJSONTask;
import pt.sapo.mobile.android.sapokit.ads.IAdConfiguration;
import pt.sapo.mobile.android.sapokit.ads.ICallbackAction;
import pt.sapo.mobile.android.sapokit.ads.TasksPool;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * This Service will download the contents for the Splash Image. The logic should be invoked from the
 * Activity that will present the Splash.<br />
 * You must give the EXTRA_CONFIGURATION_UNIQUE_ID Extra Id to the Intent before invoking it.<br />
 * Example: <blockquote>
 * 
 * <pre>
 *  Intent intent = new Intent(InterstitialsForAppsPerMarketAdActivity.this, InterstitialsForAppsPerMarketAdService.class);
 *  intent.putExtra(InterstitialsUpdateService.EXTRA_CONFIGURATION_UNIQUE_ID, this.interstitialAdsConfiguration.getUniqueId());
 *  startService(intent);
 * </pre>
 * 
 * </blockquote>
 * 
 * 
 */
public class InterstitialsUpdateService extends Service {

    private static final String TAG = InterstitialsUpdateService.class.getSimpleName();

    /**
     * Pequeno símbolo para identificar um 1X1
     */
    protected static final String IMAGE1X1 = "/1x1.gif";

    /**
     * The unique identifier for the IAdConfiguration that is needed to create the URL
     * The extra HAS to be sent to this service on an Intent parameter.
     */
    public static final String EXTRA_CONFIGURATION_UNIQUE_ID = "EXTRA_CONFIGURATION_UNIQUE_ID";

    protected IAdConfiguration configuration;

    /**
     * Interface to the binded service (single instance, synchronized).
     * 
     */
    public interface ISyncService {
        /**
         * Starts the sync process.
         */
        void sync();
    }

    /**
     * SyncService wrapper to be binded. Controls every access to the service, so only one instance
     * is running. Requests one async, before calling bind, and then an asyncronized call is made on
     * the service.
     * 
     */
    public class LocalBinder extends Binder implements ISyncService {

        @Override
        public void sync() {
            serviceSync(false);
        }

    }

    private IBinder binder;

    protected void serviceSync(boolean stopService) {
        if (stopService) {
            // stopSelf is requested before the sync starts; the asynchronous download still runs
            // afterwards.
            stopSelf();
        }
        yasync();
    }

    /**
     * Invoked when this service will be bounded.
     * 
     */
    @Override
    public IBinder onBind(final Intent intent) {
        Log.d(TAG, "onBind() - Start");
        init(intent);
        return binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {

        Log.d(TAG, "onCreate() - Start");
        super.onCreate();
        // The binder is built once per service instance, so every bind returns the same
        // LocalBinder.
        binder = new LocalBinder();

    }

    /**
     * Called when the service is started from an Activity.
     */
    @Override
    public void onStart(final Intent intent, final int startId) {
        Log.d(TAG, "onStart() - Start");
        super.onStart(intent, startId);

        init(intent);
        // A started service asks to stop itself once the sync is launched, while a bound one stays
        // alive.
        serviceSync(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The service stops under memory pressure, and any sync in flight loses its owner.
        stopSelf();
    }

    /**
     * Downloads the ad JSON in the background and parses it.
     */
    protected void yasync() {

        // Complete URL with needed parameters
        String completeUrl = AdsUtils.addAllParametersToUrl(this, configuration.getURL(),
                configuration.getBannerWidth(), configuration.getBannerHeight());

        Log.d(TAG, "yasync() - Start with URL=" + completeUrl);
        // An empty URL ends the sync with no download and no stopSelf from the callback.
        if (TextUtils.isEmpty(completeUrl)) {
            Log.e(TAG, "yasync() - Fatal! URL is null. Exiting.");
        } else {
            DownloadJSONTask downloadJSONTask = TasksPool.getInstance().getDownloadJSONTask(
                    completeUrl,
                    this,
                    configuration.getHttpClientConfiguration(),
                    true,
                    configuration.enableTrafficStatsIfPossible());
            downloadJSONTask.setCallBackAction(new ICallbackAction<DownloadJSONTask, Object>() {
                @Override
                public void callback(final DownloadJSONTask task, final Object json,
                                     final boolean stopService) {
                    AsyncTask<Void, Void, Void> tarefa = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(final Void... params) {
                            // An outer-instance reference is never null, so this check always
                            // passes.
                            if (InterstitialsUpdateService.this != null) {
                                if ((json != null)) {
                                    Log.d(TAG, "yasync.DownloadJSONTask.callback() - Will parse valid JSON response.");
                                    // Parsing and storing happen on an AsyncTask background
                                    // thread, not the thread that delivered the callback.
                                    parseJsonResponse(((JSONObject) json));
                                } else {
                                    Log.e(TAG, "yasync.DownloadJSONTask.callback() - Error fetching JSON response.");
                                }
                                // stopService comes from the download callback, not from
                                // serviceSync; a bound sync passes false to serviceSync, yet the
                                // service can still stop here.
                                if (stopService) {
                                    stopSelf();
                                }

                            }
                            return null;
                        }
                    };
                    tarefa.execute();
                }
            });

            // The pool may hand back a task that is already running or finished; execute is only
            // called on a fresh one, since an AsyncTask can run only once.
            if (AsyncTask.Status.PENDING.equals(downloadJSONTask.getStatus())) {
                downloadJSONTask.execute(completeUrl);
            }
        }
    }

    /**
     * Parses the JSON response from the server.
     * 
     * @param jsonObject
     *            the JSON response in a JSONObject form
     */
    protected void parseJsonResponse(JSONObject jsonObject) {
        // A response without an "ad" object is dropped silently and no notification is sent.
        JSONObject adJsonObject = jsonObject.optJSONObject("ad");
        if (adJsonObject != null) {
            // optString returns an empty string for a missing key, so every field here is non-null
            // but may be empty.
            final String targetURL = adJsonObject.optString("targetURL");
            final String imageURL = adJsonObject.optString("imageURL");
            final String viewURL = adJsonObject.optString("viewURL");
            final String extViewURL = adJsonObject.optString("ExtImpression");
            final String expires = adJsonObject.optString("TTL");

            onAdInfoParsed(targetURL, imageURL, viewURL, extViewURL, expires);
        }
    }

    /**
     * Handle the parsed ad info, storing it unless the image is a 1x1.
     * 
     * @param targetURL what targetURL is attached to this ad?
     * @param viewURL what viewURL is attached to this ad?
     * @param extViewURL what extViewURL is attached to this ad?
     * @param imageURL the URL for the image
     * @param expires the TTL for this targetURL
     */
    protected void onAdInfoParsed(String targetURL, String imageURL, String viewURL, String extViewURL, String expires) {
        // An image URL containing "/1x1.gif" is treated as an empty ad, so nothing is stored and
        // observers are not notified.
        if (imageURL.contains(IMAGE1X1)) {
            Log.d(TAG, "onAdInfoParsed - Bitmap is 1x1. Ignoring it.");
        } else {
            Log.d(TAG, "onAdInfoParsed - targetURL=" + targetURL + ", imageURL=" + imageURL + ", viewURL=" + viewURL + ", extViewURL=" + extViewURL
                    + ", expires=" + expires);

            // Values are stored before the notification so observers read the new ad when
            // notified.
            SplashAds.storeInterstitialValues(getApplicationContext(), expires, viewURL, extViewURL, imageURL, targetURL);

            notifyInterstitialContentResolver();
        }
    }

    /**
     * Notifies the content Resolver that we're done.
     * 
     */
    private void notifyInterstitialContentResolver() {
        Log.d(TAG, "notifyInterstitialContentResolver() - Start");

        // A null or malformed notification URI from the configuration reaches Uri.parse unchecked.
        getContentResolver().notifyChange(Uri.parse(configuration.getNotificationURI()), null);
    }

    /**
     * Quick init from the intent.
     * 
     * @param intent
     *            intent with the extra parameter to be initiated
     */
    protected void init(final Intent intent) {
        // A missing extra yields id 0, so the configuration cached under 0 is used.
        int configId = intent.getIntExtra(EXTRA_CONFIGURATION_UNIQUE_ID, 0);
        // Must run before yasync, which dereferences configuration without a null check.
        configuration = AdCache.getInstance(configId).getAdConfiguration();
    }
}
