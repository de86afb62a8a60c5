package pt.sapo.mobile.android.sapokit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class for only kit's owners. Use this for extend activities you wanna show
 * ads.
 */
public class SapoActivity extends Activity {

	/**
	 * Stores the reference to ActivityDelegator
	 */
	private ActivityDelegator activityDelegator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegator is created only after super.onCreate; input events that arrive before that
		// would hit a null delegator.
		super.onCreate(savedInstanceState);

		activityDelegator = new ActivityDelegator();

		// False is passed as isListActivity, so the container presence check in onResume is
		// skipped.
		activityDelegator.onCreate(savedInstanceState,
				this, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs after super.onResume so the banner setup happens on a resumed activity.
		activityDelegator.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		activityDelegator.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Hide ad banner if user start interact with the app.
		return activityDelegator.dispatchKeyEvent(
				event, super.dispatchKeyEvent(event));
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		// Hide ad banner if user start interact with the app.
		return activityDelegator.dispatchTrackballEvent(ev,
				super.dispatchTrackballEvent(ev));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide ad banner if user start interact with the app.
		return activityDelegator.dispatchTouchEvent(ev,
				super.dispatchTouchEvent(ev));
	}
	
	/**
	 *              -------------- ACTIVITY DELEGATION METHODS -------------- 
	 */
	
	/**
	 * Activity uses this method to ask ActivityDelegator to launch an Ad Banner.
	 */
	public void launchAdBanner() {
		activityDelegator.launchAdBanner();
	}
	
	/**
	 * Activity to be annotated with AdBanner annotation should notify the rotation counter to
	 * change the ad banner.
	 * @param incValue Step for incrementing the counter.
	 */
	public void incrementCoversCount(int incValue) {
		activityDelegator.incrementCoversCountSapoActivity(incValue);
	}

}
