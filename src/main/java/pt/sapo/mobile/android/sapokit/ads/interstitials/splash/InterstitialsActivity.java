package pt.sapo.mobile.android.sapokit.ads.interstitials.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import pt.sapo.mobile.android.sapokit.ads.R;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * This is a utility class that holds the logic for the interstitials visibility.
 * By default, the splash will be visible for 2 seconds, or for 5 seconds if there is an interstitials image to show.
 * 
 */
public abstract class InterstitialsActivity extends Activity {

    /**
     * Default time in milliseconds to show the splash interstitial ad.
     * 
     */
    private static final long DEFAULT_TIME_IN_MILLISECONDS_FOR_SPLASH_INTERSTITIAL_VISIBILITY = 5000L;

    /**
     * Default time in milliseconds to show the splash screen.
     * 
     */
    private static final long DEFAULT_SPLASH_DISPLAY_TIME_IN_MILLISECONDS = 2000L;

    private final String TAG = InterstitialsActivity.class.getSimpleName();

    /**
     * Instance of our SplashAds.
     * 
     */
    private SplashAds splashAdsInstance;

    /**
     * Handler used to control the visibility of us.
     * 
     */
    private Handler handler = new Handler();

    /**
     * Posted with the splash delay; it and the close button both go through
     * launchFirstActivityInternal.
     */
    private Runnable launcherRunnable = new Runnable() {

        @Override
        public void run() {
            launchFirstActivityInternal();
        }
    };

    private AtomicBoolean cancelLaunch;

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and so on. This method is passed a Bundle object containing
     * the activity's previous state, if that state was captured. Always followed by onStart().
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_interstitial_fullpage);

        // Created before the handler post and the click listener, which both read it through
        // launchFirstActivityInternal.
        cancelLaunch = new AtomicBoolean(false);

        ImageView buttonCloseAd = (ImageView) findViewById(R.id.buttonCloseAd);
        buttonCloseAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "buttonCloseAd.onClick()");

                // Let's cancel whatever we were waiting for...
                handler.removeCallbacks(launcherRunnable);
                launchFirstActivityInternal();
            }
        });

        // For sure, we'll show the splash at least for this amount of time
        long delayTime = getTimeInMillisecondsForSplashDisplayTime();

        // Get an instance to the SplashAds
        splashAdsInstance = SplashAds.getInstance(this);

        // With no SplashAds instance the splash still closes after the short default delay, and
        // hideSplashAd is skipped on launch.
        if (splashAdsInstance == null) {
            Log.e(TAG, "onCreate() - Unable to get an Instance of SplashAds");
        } else if (splashAdsInstance.showSplashInterstitialAd()) {

            Log.d(TAG, "onCreate() - We have a Splash Interstitial Ad to show");

            // Wait longer, otherwise we wouldn't have time to see the interstitial
            delayTime = getTimeInMillisecondsForSplashInterstitialVisibility();
        } else {
            Log.d(TAG, "onCreate() - No Splash Interstitial Ad to show");
        }

        // At the end of delayTime, we must launch the first activity
        handler.postDelayed(launcherRunnable, delayTime);
    }

    /**
     * Launches the first activity.
     * 
     */
    private synchronized void launchFirstActivityInternal() {
        // Only the first caller flips the flag from false to true, so the close button and the
        // delayed runnable can both fire, yet launchFirstActivity runs once.
        boolean exgangedValues = cancelLaunch.compareAndSet(false, true);

        if (exgangedValues) {
            if (splashAdsInstance != null) {
                splashAdsInstance.hideSplashAd();
            }

            // Clears any still-pending launch so the runnable does not reach this method again
            // after a manual close.
            handler.removeCallbacks(launcherRunnable);
            launchFirstActivity();
        }
    }

    /**
     * Called exactly once per activity instance, on the main thread, when the splash ends.
     */
    public abstract void launchFirstActivity();

    protected long getTimeInMillisecondsForSplashInterstitialVisibility() {
        return DEFAULT_TIME_IN_MILLISECONDS_FOR_SPLASH_INTERSTITIAL_VISIBILITY;
    }

    protected long getTimeInMillisecondsForSplashDisplayTime() {
        return DEFAULT_SPLASH_DISPLAY_TIME_IN_MILLISECONDS;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launcherRunnable);
        super.onDestroy();
    }

    /**
     * Calls Activity.onCreate directly, skipping this class's layout, close button and delayed
     * launch.
     */
    protected void onCreateOverride(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
