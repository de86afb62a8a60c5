package pt.sapo.mobile.android.sapokit.activity;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import pt.sapo.mobile.android.sapokit.ads.AdCache;
import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.ads.IAdBannerManageable;
import pt.sapo.mobile.android.sapokit.ads.IAdConfiguration;
import pt.sapo.mobile.android.sapokit.ads.IAdConfigurationBuilder;
import pt.sapo.mobile.android.sapokit.ads.R;
import pt.sapo.mobile.android.sapokit.annotation.AdBanner;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Delegate class for handling the banner show/hide and ad loading events.
 */
public class ActivityDelegator implements IAdConfigurationBuilder {

	private static final String TAG = "ActivityDelegator";

	// Receive reference loaded from generated AdConfiguration (by
	// IAdConfiguration interface), selectable and managed by SapoKit.
	private AdCache adCache;
	// Receive a reference from current activity.
	private Activity activity;
	// Save rotation value from activity annotation.
	private int rotationValue;
	// Stores if current activity is a SapoListActivity subclass or not.
	private boolean isListActivity;
	// Stores if current activity is a IAdBannerManageable subclass or not.
	private boolean manageableAdBanner;
	// Stores if current activity is a IAdBanner subclass or not.
	private boolean instanceOfAdbanner;

	/**
	 * Receives the Ad Banner ContentObserver from cache.
	 */
	private ContentObserver adContentObserver;

	/**
	 * Flag for know if the banner is hidden. Used to avoid multithread
	 * problems.
	 */
	private AtomicBoolean bannerIsHidden;

	/**
	 * Receive notification of the create event from inheriting class.
	 */
	protected void onCreate(Bundle savedInstanceState, Activity activity,
			boolean isListActivity) {
		// Manageable banners are checked first, so an activity implementing both interfaces is
		// treated only as manageable and never gets the rotation setup below.
		Log.d(TAG, "onCreate() - Start");

		// Receive reference from calling activity.
		this.activity = activity;
		// Calculate if this activity is a instance of SapoListActivity.
		this.isListActivity = isListActivity;

		boolean instanceOfAdBannerSimple = false;
		boolean instanceOfAdBannerManageable = false;

		// Check if current activity is IAdBanner
		if (activity instanceof IAdBannerManageable) {
			instanceOfAdBannerManageable = true;
		} else if (activity instanceof IAdBanner) {
			instanceOfAdBannerSimple = true;
		}

		if (instanceOfAdBannerSimple) {
			// Try to reflectly load AdConfiguration class and recover an
			// instance.
			IAdConfiguration adConfiguration = getAdConfiguration();
			if (adConfiguration != null) {
				// Recover AdCache instance and pass loaded AdConfiguration
				// instance.
				adCache = AdCache.getInstance(adConfiguration);

				/*
				 * If this is a ListActivity, we don't need to fetch rotation
				 * information.
				 */
				if (!isListActivity) {
					// Received activity rotation from annotation set in the
					// current class.
					AdBanner adBanner = activity.getClass().getAnnotation(
							AdBanner.class);
					// Throws a NullPointerException if a simple IAdBanner activity lacks the
					// AdBanner annotation; only list activities skip this lookup.
					rotationValue = adBanner.rotation();
					Log.d(TAG, "onCreate() - Rotation=" + rotationValue);
					// Zero or a negative rotation leaves the cache threshold as it was, and
					// incrementCoversCountSapoActivity then falls back to the default threshold.
					if (rotationValue > 0) {
						adCache.setRotationThresholdValue(rotationValue);
					}
					// Force reset of counter to avoid accidentally new Ad
					// request
					// or banner hidding in the next iteration.
					adCache.resetCount();
				}
				manageableAdBanner = false;
			}
		}

		// Manageable banners take no rotation value and no counter reset; they launch only when
		// launchAdBanner is called.
		if (instanceOfAdBannerManageable) {
			// Try to reflectly load AdConfiguration class and recover an
			// instance.
			IAdConfiguration adConfiguration = getAdConfiguration();
			if (adConfiguration != null) {
				// Recover AdCache instance and pass loaded AdConfiguration
				// instance.
				adCache = AdCache.getInstance(adConfiguration);
				manageableAdBanner = true;
			}
		}

		// When no AdConfiguration is found, this flag is still true but adCache stays null;
		// onResume tries the lookup again.
		if (instanceOfAdBannerSimple || instanceOfAdBannerManageable) {
			instanceOfAdbanner = true;
		} else {
			instanceOfAdbanner = false;
		}
	}

	/**
	 * Receive notification of the resume event from inheriting class.
	 */
	protected void onResume() {
		// When the activity implements neither banner interface, every lifecycle call here does
		// nothing.
		if (instanceOfAdbanner) {
			// Prevent app crash if there is no R.id.iv_ad_container set in the
			// ListView layout.
			boolean launch = true;
			// Only list activities are checked for the container, and isListActivity is false for
			// every subclass shown.
			if (isListActivity) {
				LinearLayout ll = (LinearLayout) activity
						.findViewById(R.id.iv_ad_container);
				if (ll == null) {
					launch = false;
				}
			}

			// Resetting the hidden flag on every resume lets the first interaction after returning
			// hide the banner again.
			if (launch) {
				// Initialize hiding banner state.
				initBannerState();

				if (adCache == null) {
					// Try to reflectly load AdConfiguration class and recover
					// an instance.
					IAdConfiguration adConfiguration = getAdConfiguration();
					if (adConfiguration != null) {
						// Recover AdCache instance and pass loaded
						// AdConfiguration instance.
						adCache = AdCache.getInstance(adConfiguration);
					}
				}

				// Simple banners launch on each resume; manageable ones wait for launchAdBanner.
				if (!manageableAdBanner) {
					// Build ContentObserver and launch Ad.
					buildAndlaunchAd();
				}
			}
		}
	}

	/**
	 * Receive notification of the stop event from inheriting class.
	 */
	protected void onStop() {
		if (instanceOfAdbanner) {
			// The observer is unregistered but the reference is kept, so the next launch
			// unregisters it again before building a new one.
			if (adCache != null && adContentObserver != null) {
				Log.d(TAG, "onStop() - Unregistering Ad ContentObserver");
				// Unregister contentObserver.
				activity.getContentResolver().unregisterContentObserver(
						adContentObserver);
			}
		}
	}

	/**
	 * Receive notification of a key event from inheriting class.
	 */
	public boolean dispatchKeyEvent(KeyEvent event, boolean result) {
		// The result from the super dispatch is returned unchanged, so hiding the banner never
		// consumes the event.
		hideAdBanner("dispatchKeyEvent");

		// Send a value from super class.
		return result;
	}

	/**
	 * Receive notification of a trackball event from inheriting class.
	 */
	public boolean dispatchTrackballEvent(MotionEvent ev, boolean result) {
		hideAdBanner("dispatchTrackballEvent");

		// Send a value from super class.
		return result;
	}

	/**
	 * Receive notification of a (touch)screen event from inheriting class.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev, boolean result) {
		hideAdBanner("dispatchTouchEvent");

		// Send a value from super class.
		return result;
	}

	/**
	 * Tries to get a instance of AdConfiguration from app. If app don't have
	 * AdConfiguration, none ad will be showed.
	 * 
	 * @return The ads configuration instance.
	 */
	@Override
	public IAdConfiguration getAdConfiguration() {
		try {
			// The configuration class must be named AdConfiguration in the application's package
			// and expose a static getInstance(Context). Any reflection failure is logged and gives
			// null, which means no ads.
			Class<?> adConfigurationClass = Class.forName(activity
					.getApplicationContext().getPackageName()
					+ ".AdConfiguration");
			Method getInstance = adConfigurationClass
					.getMethod("getInstance", Context.class);
			// A null receiver works because getInstance is static.
			return (IAdConfiguration) getInstance.invoke(null, activity);
		} catch (ClassNotFoundException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - ClassNotFoundException. Unable to get an instance of AdConfiguration.",
							e);
		} catch (SecurityException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - SecurityException. Unable to get an instance of AdConfiguration.",
							e);
		} catch (NoSuchMethodException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - NoSuchMethodException. Unable to get an instance of AdConfiguration.",
							e);
		} catch (IllegalArgumentException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - IllegalArgumentException. Unable to get an instance of AdConfiguration.",
							e);
		} catch (IllegalAccessException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - IllegalAccessException. Unable to get an instance of AdConfiguration.",
							e);
		} catch (InvocationTargetException e) {
			Log
					.e(
							TAG,
							"getAdConfiguration() - InvocationTargetException. Unable to get an instance of AdConfiguration.",
							e);
		}

		// Reached only after one of the caught exceptions has been logged.
		return null;
	}

	/**
	 * Initialize the hiding banner state.
	 */
	private void initBannerState() {
		// Initialize bannerIsHidden.
		bannerIsHidden = new AtomicBoolean(false);
	}

	/**
	 * Hide the ad banner if ad container is visible.
	 */
	private void hideAdBanner(String origin) {
		// Avoid NullPointerExceptions.
		if (bannerIsHidden != null && adCache != null
				&& adContentObserver != null) {
			// Defense against calls from different threads.
			boolean adContainerVisibility = adCache.isAdContainerVisible();
			// Only a visible container is hidden, so input while it is hidden does nothing.
			if (adContainerVisibility) {
				// Check flag set to false, if so, set to true; hide only when
				// the flag was already set.
				boolean updated = !bannerIsHidden.compareAndSet(false, true);
				// compareAndSet returns true on the first call and false after that, so the
				// negation holds the hide back to the second qualifying event. Setting the flag to
				// null afterwards blocks later hides until initBannerState runs again.
				if (updated) {
					Log
							.v(TAG,
									origin
											+ "() - Hidding Ad Banner if hideableFlag is true");
					// Hide ad banner.
					adCache.hideHideableAdContainer(activity);
					// Flag the ad container as hidden by user movement.
					adCache.setHiddenByMovement(true);
					// Clear this flag. Every time this method is called,
					// it will be re-set.
					bannerIsHidden = null;
				}
			}
		}
	}

	/**
	 * Build and launch an Ad banner.
	 */
	private void buildAndlaunchAd() {
		// The old observer is removed before a new one is built so two observers are never
		// registered at once.
		if (adCache != null && adContentObserver != null) {
			// Unregister contentObserver.
			Log
					.d(TAG,
							"buildAndlaunchAd() - Unregistering Ad ContentObserver");
			activity.getContentResolver().unregisterContentObserver(
					adContentObserver);
		}
		Log
				.d(TAG,
						"buildAndlaunchAd() - Building ContentObserver and launch Ad");
		// adCache can be null here when no configuration was found; then no ad is launched.
		if (adCache != null) {
			adContentObserver = adCache.buildContentObserverAndLaunchAd(activity);
		}
	}

	/**
	 * Request a new Ad Banner.
	 */
	private void requestNewAdbanner() {
		// The container is hidden before the observer is replaced so the old banner does not stay
		// visible while the new one loads.
		if (adContentObserver != null) {
			// Unconditional hide.
			adCache.hideAdContainerUnconditional();
			// Unregister contentObserver.
			activity.getContentResolver().unregisterContentObserver(
					adContentObserver);
		}
		// Load banner show animation.
		restartBannerAnimation();
		// Rebuild Content Observer for loading new banner.
		adContentObserver = adCache.buildContentObserverAndLaunchAd(activity);

		// Remove hiddenByMovement and hiddenByVisiting flags.
		adCache.setHiddenByMovement(false);
		// Both hidden flags are cleared only after the new request, so the next counter check
		// starts from a shown banner.
		adCache.setHiddenByVisiting(false);
	}

	/**
	 * Restart banner animation if requesting.
	 */
	private void restartBannerAnimation() {
		// Load banner show animation.
		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(activity, R.anim.layout_ad_anim);
		// Acquire ad container.
		LinearLayout ll = (LinearLayout) activity
				.findViewById(R.id.iv_ad_container);
		// Set load animation.
		ll.setLayoutAnimation(controller);
	}

	/**
	 * Increment covers count. If time for change banner has passed, request to
	 * cache new cover and/or refresh banner.
	 */
	public void incrementCoversCountSapoActivity(int incValue) {
		// No configuration was found, so there is no banner to count for.
		if (adCache == null) {
			return;
		}
		// Init banner state in case of orientation changed or the banner
		// has been hidden.
		initBannerState();
		// Increment cover counter by incValue unit(s).
		if (adCache.notifyCount(incValue)) {
			Log.d(TAG,
					"incrementCoversCountSapoActivity() - Requesting new banner.");
			requestNewAdbanner();
		} else {
			// Recover flag from cache.
			boolean hiddenByVisiting = adCache.isHiddenByVisiting();
			boolean overThreshold = false;
			// A rotation of 0 means none came from the annotation, so the cache default applies.
			// For example, with rotation 5 and count 5, the threshold is reached.
			if (rotationValue == 0) {
				overThreshold = adCache.getCount() >= adCache
						.getDefaultThresholdRotationValue();
			} else {
				overThreshold = adCache.getCount() >= rotationValue;
			}
			/*
			 * User is visiting the banner (hiding it by touching it) and it's
			 * already time to show it again.
			 */
			if (hiddenByVisiting && overThreshold) {
				// A banner hidden by visiting gets a fresh ad rather than the same one.
				Log
						.d(TAG,
								"incrementCoversCountSapoActivity() - Banner is hidden by clicking "
										+ "on it, but it's time to show it again. Requesting new banner.");
				requestNewAdbanner();
				// User not visiting and the banner is hidden by touch event.
			} else if (!hiddenByVisiting && adCache.isHiddenByMovement()) {
				// A banner hidden by movement shows the same ad again without a new request.
				Log
						.d(TAG,
								"incrementCoversCountSapoActivity() - Banner is hidden by movement, "
										+ "but it's time to show it again. Showing the same banner.");
				if (adContentObserver != null) {
					// Restart banner animation.
					restartBannerAnimation();
					// Show the banner on a unconditional mode. (User won't
					// "see" the banner flush)
					adCache.showAdContainerUnconditional();
					// Remove hiddenByMovement flag.
					adCache.setHiddenByMovement(false);
				}
			}
		}
	}

	/**
	 * Activity uses this method to ask AdCache to launch a Ad.
	 */
	public void launchAdBanner() {
		// If this is a simple AdBanner, do nothing.
		if (adCache == null || !manageableAdBanner) {
			// Also reached when the configuration lookup failed, since adCache is then null.
			Log
					.e(TAG,
							"launchAdBanner() - Cannot launch the AdBanner through this method"
									+ " when this is not a manageable AdBanner");
		} else {
			// With an existing observer, the old banner is hidden and replaced; otherwise this is
			// the first launch.
			if (adContentObserver != null) {
				requestNewAdbanner();
			} else {
				buildAndlaunchAd();
			}
		}
	}

}
