/*
 * An abstract list activity, built on GalleryContextList, that shows an ad banner when the
 * concrete subclass also implements IAdBanner. onCreate decides whether ads are on and gets an
 * AdCache from a configuration found by reflection. Each onResume re-arms a one-shot hide
 * callback, sets the banner's layout animation and registers a fresh content observer from the
 * cache. onStop unregisters that observer. After normal handling, key, trackball and touch
 * dispatch run the hide callback, so the first input after a resume hides a hideable banner.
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
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.GalleryContextList;

public abstract class SapoGalleryListActivity extends GalleryContextList implements IAdConfigurationBuilder {

	/** Tag for Log class **/
	private static final String TAG = "SapoListActivity";

	/**
	 * This field is true when the instance is of IAdBanner class
	 */
	private boolean instanceOfAdbanner;

	/**
	 * Ad Cache instance
	 */
	public AdCache adCache;

	/**
	 * Find definition below
	 */
	private HideAdBannerInterface adBannerInterface;

	/**
	 * Ad Content Observer
	 */
	private ContentObserver adContentObserver;

	/**
	 * Interface which hides Ad Banner
	 */
	private interface HideAdBannerInterface {
		/**
		 * The origin string is only a log prefix naming the dispatch method that triggered the
		 * hide.
		 */
		public void hide(String origin);
	}

	/**
	 * Implementation of interface
	 */
	private HideAdBannerInterface adBannerInterfaceImpl = new HideAdBannerInterface() {
		public void hide(String origin) {
			// Both values exist only after onResume built an observer; otherwise the callback
			// stays armed and the next input event tries again.
			if (adCache != null && adContentObserver != null) {
				Log.v(TAG, origin + "() - Hidding Ad Banner if hideableFlag is true");
				adCache.hideHideableAdContainer(SapoGalleryListActivity.this);
				adCache.setHiddenByMovement(true);
				// Clearing the field disarms hiding, so later input events skip it until onResume
				// calls setInterfaces again.
				adBannerInterface = null;
			} else {
				Log.i(TAG, origin + "() - WARNING - Ad Content Observer is NULL");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The check is on the runtime object, so a subclass implementing IAdBanner turns ads on;
		// otherwise adCache stays null and every ad branch below is skipped.
		if (this instanceof IAdBanner) {
			this.instanceOfAdbanner = true;
			IAdConfiguration adConfiguration = getAdConfiguration();
			if (adConfiguration != null) {
				// A null configuration leaves adCache null, so onResume still sets the animation
				// but never launches an ad.
				adCache = AdCache.getInstance(adConfiguration);
			}
		} else {
			this.instanceOfAdbanner = false;
		}
	}

	/**
	 * Runs on every onResume to re-arm the callback that hide() cleared.
	 */
	private void setInterfaces() {
		// Set Ad Interface if this is instance of Ad Banner activity
		if (instanceOfAdbanner) {
			this.adBannerInterface = adBannerInterfaceImpl;
		}
	}

	@Override
	public IAdConfiguration getAdConfiguration() {
		try {
			// The class name comes from the application package, e.g. package "a.b" looks up
			// "a.b.AdConfiguration".
			Class<?> adConfigurationClass = Class.forName(getApplicationContext().getPackageName() + ".AdConfiguration");
			Method getInstance = adConfigurationClass.getMethod("getInstance", Context.class);
			// The null target means getInstance is called as a static method, with this activity
			// as its Context argument.
			return (IAdConfiguration) getInstance.invoke(null, this);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getAdConfiguration() - ClassNotFoundException. Unable to get an instance of AdCache.", e);
		} catch (SecurityException e) {
			Log.e(TAG, "getAdConfiguration() - SecurityException. Unable to get an instance of AdCache.", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "getAdConfiguration() - NoSuchMethodException. Unable to get an instance of AdCache.", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "getAdConfiguration() - IllegalArgumentException. Unable to get an instance of AdCache.", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "getAdConfiguration() - IllegalAccessException. Unable to get an instance of AdCache.", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "getAdConfiguration() - InvocationTargetException. Unable to get an instance of AdCache.", e);
		}
		// Each caught failure is logged and ends here, so callers must handle a null
		// configuration.
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Armed before the ad work so that input after this resume can hide the banner.
		setInterfaces();

		if (instanceOfAdbanner) {
			// Try to find the IV of ad container
			LinearLayout ll = (LinearLayout) findViewById(R.id.iv_ad_container);

			// If activity still has the ad container, lets try to refresh the ad banner
			if (ll != null) {
				// Drops the observer from an earlier resume before a new one replaces it, so this
				// activity keeps only one observer registered.
				if (adCache != null && adContentObserver != null) {
					Log.d(TAG, "onResume() - Unregistering Ad ContentObserver");
					// Unregister the Content Observer
					getContentResolver().unregisterContentObserver(adContentObserver);
				}

				// Load the animation and set it on the layout
				LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_ad_anim);
				ll.setLayoutAnimation(controller);

				// Build the content observer and launch ad
				if (adCache != null) {
					Log.d(TAG, "onResume() - Building ContentObserver and launch Ad");
					// The returned observer is the one that onStop and the next onResume
					// unregister.
					adContentObserver = adCache.buildContentObserverAndLaunchAd(this);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (instanceOfAdbanner) {
			// The field is not cleared here, so the next onResume unregisters this same observer
			// before it builds a new one.
			if (adCache != null && adContentObserver != null) {
				Log.d(TAG, "onStop() - Unregistering Ad ContentObserver");
				getContentResolver().unregisterContentObserver(adContentObserver);
			}
		}
	}

	/*
	 * CONTROL DO HIDDEN/SHOW AD
	 */

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Normal dispatch runs first, and its handled flag is returned unchanged whether or not
		// the banner is hidden.
		boolean ret = super.dispatchKeyEvent(event);

		if (adBannerInterface != null) {
			adBannerInterface.hide("dispatchKeyEvent");
		}

		return ret;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		// Same one-shot hide as key events, for trackball input.
		boolean ret = super.dispatchTrackballEvent(ev);

		if (adBannerInterface != null) {
			adBannerInterface.hide("dispatchTrackballEvent");
		}

		return ret;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same one-shot hide, for touch input.
		boolean ret = super.dispatchTouchEvent(ev);

		if (adBannerInterface != null) {
			adBannerInterface.hide("dispatchTouchEvent");
		}

		return ret;
	}

}
