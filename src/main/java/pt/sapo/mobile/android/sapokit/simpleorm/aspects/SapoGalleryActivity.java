/*
 * Gives a gallery activity ad-banner support when the concrete subclass implements IAdBanner.
 * onCreate finds an ad configuration by reflection and takes a shared AdCache from it. Each
 * onResume sets a layout animation on the ad container, replaces the registered content observer
 * with a new one from the AdCache and arms a one-shot hider, and onStop unregisters the observer.
 * The first key, trackball or touch event after a resume hides a hideable banner through the
 * AdCache and then disarms the hider.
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
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.GalleryContextActivity;

public abstract class SapoGalleryActivity extends GalleryContextActivity implements IAdConfigurationBuilder{
	
	private static final String TAG = "SapoListActivity";
	
	// ad support
	

	public AdCache adCache;
	
	/**
	 * Non-null only between a resume and the first successful hide; the dispatch overrides test it
	 * before hiding.
	 */
	private HideAdBannerInterface hideAdBannerInterface;
	
	/**
	 * Hides only when an AdCache and an observer both exist; otherwise it logs a warning and
	 * remains armed for the next input event.
	 */
	private HideAdBannerInterface hideAdBannerInterfaceImpl = new HideAdBannerInterface() {
		
		@Override
		public void hide(String origin) {
			if (adCache != null && adContentObserver != null) {
				Log.v(TAG, new StringBuilder().append(origin)
						.append("() - Hidding Ad Banner if hideableFlag is true")
						.toString());
				adCache.hideHideableAdContainer(SapoGalleryActivity.this);
				adCache.setHiddenByMovement(true);
				hideAdBannerInterface = null;
			} else {
				Log.i(TAG, new StringBuilder().append(origin)
						.append("() - WARNING - Ad Content Observer is NULL")
						.toString());
			}
		}
	};
	
	/**
	 * True only when this object implements IAdBanner; decided in onCreate and checked before any
	 * ad work.
	 */
	private boolean instanceOfAdbanner;

	/**
	 * Kept so that onStop and the next onResume can unregister the observer built when the ad was
	 * launched.
	 */
	private ContentObserver adContentObserver;

	@Override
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
				// Left null if reflection yields no configuration, so later steps skip the launch
				// and the hider only logs.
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
			Class<?> c = Class.forName(getApplicationContext().getPackageName() + ".AdConfiguration");
			// Looks for a public getInstance taking a Context; it is invoked with a null target as
			// a static method, and this activity is passed as the Context.
			Method m = c.getMethod("getInstance", new Class[] { Context.class });
			return (IAdConfiguration) m.invoke(null, new Object[] { this });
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
		// Any of the caught reflection failures ends here, and callers treat null as "no ads".
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-arms the hider on every resume, so each return to the activity allows one more hide.
		setInterfaces();
		
		if (instanceOfAdbanner) {
			LinearLayout container = (LinearLayout) findViewById(R.id.iv_ad_container);
			// Skips all ad setup when the current layout lacks the ad container.
			if (container != null) {

				// Unregisters the previous observer first so that repeated resumes do not leave
				// several observers registered.
				if (adCache != null && adContentObserver != null) {
					Log.d(TAG, "onResume() - Unregistering Ad ContentObserver");
					getContentResolver().unregisterContentObserver(adContentObserver);
				}

				LayoutAnimationController controller = AnimationUtils
						.loadLayoutAnimation(this, R.anim.layout_ad_anim);
				container.setLayoutAnimation(controller);

				Log.d(TAG, "onResume() - Building ContentObserver and launch Ad");
				if (adCache != null) {
					adContentObserver = adCache.buildContentObserverAndLaunchAd(this);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Pairs with the registration in onResume; the field is not cleared here.
		if (instanceOfAdbanner && adCache != null && adContentObserver != null) {
			Log.d(TAG, "onStop() - Unregistering Ad ContentObserver");
			getContentResolver().unregisterContentObserver(adContentObserver);
		}
	}

	// handle the ad cache observer

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Lets normal dispatch run first and returns its result untouched; hiding is only a side
		// effect.
		boolean result = super.dispatchKeyEvent(event);

		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchKeyEvent");
		}
		return result;		
	};
	
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		
		boolean result = super.dispatchTrackballEvent(ev);
		
		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchTrackballEvent");
		}
		
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		boolean result = super.dispatchTouchEvent(ev);
		
		if (hideAdBannerInterface != null) {
			hideAdBannerInterface.hide("dispatchTouchEvent");
		}
		
		return result;
	}

	/**
	 * Single-method callback whose presence in hideAdBannerInterface marks that a hide is still
	 * pending.
	 */
	private static interface HideAdBannerInterface {
		
		public void hide(String origin);
	}
}
