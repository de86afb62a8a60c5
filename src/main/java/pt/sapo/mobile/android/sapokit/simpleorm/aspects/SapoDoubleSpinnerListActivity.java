/*
 * Adds ad-banner support to a gallery activity when the concrete subclass implements IAdBanner.
 * onCreate resolves an ad configuration by reflection and gets a shared AdCache from it. onResume
 * animates the ad container, swaps in a freshly built content observer and arms a one-shot hider,
 * and onStop unregisters that observer. The first key, trackball or touch event after a resume
 * asks the AdCache to hide a hideable banner and disarms the hider, so later events pass through
 * untouched until the next resume.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.aspects;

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

import pt.sapo.mobile.android.sapokit.ads.AdCache;
import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.ads.IAdConfiguration;
import pt.sapo.mobile.android.sapokit.ads.IAdConfigurationBuilder;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.R;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.DoubleSpinnerContextListActivity;

public abstract class SapoDoubleSpinnerListActivity extends
		DoubleSpinnerContextListActivity implements IAdConfigurationBuilder {

	private static final String TAG = "SapoListActivity";

	// ad support

	public AdCache adCache;

	/**
	 * Armed by setInterfaces on each resume and set back to null after one successful hide; while
	 * it is null, the dispatch overrides skip hiding.
	 */
	private HideAdBannerInterface hideAdBannerInterface;

	/**
	 * Hides only when both an AdCache and an observer exist; otherwise it only logs and stays
	 * armed, so each later input event tries again.
	 */
	private HideAdBannerInterface hideAdBannerInterfaceImpl = new HideAdBannerInterface() {

		@Override
		public void hide(String origin) {
			if (adCache != null && adContentObserver != null) {
				Log.v(
						TAG,
						new StringBuilder().append(origin).append(
								"() - Hidding Ad Banner if hideableFlag is true")
								.toString());
				adCache.hideHideableAdContainer(SapoDoubleSpinnerListActivity.this);
				adCache.setHiddenByMovement(true);
				hideAdBannerInterface = null;
			} else {
				Log.i(
						TAG,
						new StringBuilder().append(origin).append(
								"() - WARNING - Ad Content Observer is NULL")
								.toString());
			}
		}
	};

	/**
	 * Set once in onCreate from whether the concrete subclass implements IAdBanner; every ad step
	 * below is skipped when it is false.
	 */
	private boolean instanceOfAdbanner;

	/**
	 * Observer returned by the AdCache when the ad is launched in onResume; it is unregistered in
	 * onStop and again before a replacement is built.
	 */
	private ContentObserver adContentObserver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this instanceof IAdBanner) {
			instanceOfAdbanner = true;
		} else {
			instanceOfAdbanner = false;
		}

		if (instanceOfAdbanner) {
			IAdConfiguration configuration = getAdConfiguration();
			if (configuration != null) {
				// Stays null when no configuration is found, so no observer is built and the hider
				// logs instead of hiding.
				adCache = AdCache.getInstance(configuration);
			}
		}
	}
	
	private void setInterfaces() {
		if (instanceOfAdbanner) {
			hideAdBannerInterface = hideAdBannerInterfaceImpl;
		}
	}

	// Looks up the application's <package>.AdConfiguration class by reflection
	public IAdConfiguration getAdConfiguration() {
		try {
			Class<?> c = Class
					.forName(getApplicationContext().getPackageName()
							+ ".AdConfiguration");
			// Needs a public getInstance(Context) on that class; it is invoked with a null target
			// as a static method, with this activity passed as the Context.
			Method m = c.getMethod("getInstance", new Class[] { Context.class });
			return (IAdConfiguration) m.invoke(null,
					new Object[] { this });
		} catch (ClassNotFoundException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - ClassNotFoundException. Unable to get an instance of AdCache.",
							e);
		} catch (SecurityException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - SecurityException. Unable to get an instance of AdCache.",
							e);
		} catch (NoSuchMethodException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - NoSuchMethodException. Unable to get an instance of AdCache.",
							e);
		} catch (IllegalArgumentException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - IllegalArgumentException. Unable to get an instance of AdCache.",
							e);
		} catch (IllegalAccessException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - IllegalAccessException. Unable to get an instance of AdCache.",
							e);
		} catch (InvocationTargetException e) {
			Log
					.e(TAG,
							"getAdConfiguration() - InvocationTargetException. Unable to get an instance of AdCache.",
							e);
		}
		// Reached after any of the caught reflection failures, so callers must cope with a null
		// configuration.
		return null;
	}

	protected void onResume() {
		super.onResume();
		
		// Re-arms the hider so the first input after each resume can hide the banner again.
		setInterfaces();
		
		if (instanceOfAdbanner) {
			LinearLayout container = (LinearLayout) findViewById(R.id.iv_ad_container);
			// When the layout has no ad container, no observer is built or registered.
			if (container != null) {

				// Drops the observer from an earlier resume so that only the one built below stays
				// registered.
				if (adCache != null && adContentObserver != null) {
					Log.d(TAG, "onResume() - Unregistering Ad ContentObserver");
					getContentResolver().unregisterContentObserver(
							adContentObserver);
				}

				LayoutAnimationController controller = AnimationUtils
						.loadLayoutAnimation(this, R.anim.layout_ad_anim);
				container.setLayoutAnimation(controller);

				Log
						.d(TAG,
								"onResume() - Building ContentObserver and launch Ad");
				if (adCache != null) {
					adContentObserver = adCache.buildContentObserverAndLaunchAd(this);
				}
			}
		}

	};

	@Override
	protected void onStop() {
		super.onStop();

		// Mirrors the registration made in onResume; the field keeps its value afterwards.
		if (instanceOfAdbanner && adCache != null && adContentObserver != null) {
			Log.d(TAG, "onStop() - Unregistering Ad ContentObserver");
			getContentResolver().unregisterContentObserver(adContentObserver);
		}
	}

	// handle the ad cache observer

	public boolean dispatchKeyEvent(KeyEvent event) {
		// The superclass dispatches the event first, so hiding never changes how it is handled,
		// and its result is returned unchanged.
		boolean result = super.dispatchKeyEvent(event);

		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchKeyEvent");
		}
		return result;
	};

	public boolean dispatchTrackballEvent(MotionEvent ev) {
		boolean result = super.dispatchTrackballEvent(ev);

		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchTrackballEvent");
		}

		return result;
	};

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);

		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchTouchEvent");
		}

		return result;
	};

	/**
	 * Single-method callback; a non-null reference in hideAdBannerInterface means a hide is still
	 * pending.
	 */
	private static interface HideAdBannerInterface {

		void hide(String origin);
	}

}
