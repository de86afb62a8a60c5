package pt.sapo.mobile.android.sapokit.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class for only kit's owners. Use this for extend activities you wanna show
 * ads and you want a list.
 */
public class SapoListActivity extends ListActivity {

	/**
	 * Stores the reference to ActivityDelegator
	 */
	private ActivityDelegator activityDelegator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityDelegator = new ActivityDelegator();

		// Passes false although this is a list activity, so onResume never checks for the ad
		// container and restartBannerAnimation can fail when the layout lacks it.
		activityDelegator.onCreate(savedInstanceState,
				this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after super.onResume, once the list layout is set, which the container lookup
		// depends on.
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

	/**              -------------- ACTIVITY DELEGATION METHODS -------------- 
	 */
	
	public void launchAdBanner() {
		// Only works for IAdBannerManageable activities; otherwise the delegator logs an error.
		activityDelegator.launchAdBanner();
	}
	
	/**
	 * Activity to be annotated with AdBanner annotation should notify the rotation counter to
	 * change the ad banner.
	 * @param incValue Step for incrementing the counter.
	 */
	public void incrementCoversCount(int incValue) {
		// Throws if no AdConfiguration was found, because adCache stays null.
		activityDelegator.incrementCoversCountSapoActivity(incValue);
	}
	
}
