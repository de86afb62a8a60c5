package pt.sapo.mobile.android.sapokit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class for only kit's owners. Use this for extend activities you want to show
 * ads and that use Fragments.
 */
public class SapoFragmentActivity extends FragmentActivity {

	/**
	 * Stores the reference to ActivityDelegator
	 */
	private ActivityDelegator activityDelegator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegator exists only after this method, so any calls before onCreate would fail.
		super.onCreate(savedInstanceState);

		activityDelegator = new ActivityDelegator();

		// False is passed as isListActivity, so the container check in onResume is skipped for
		// this activity.
		activityDelegator.onCreate(savedInstanceState,
				this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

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
	 *   	               -------------- ACTIVITY DELEGATION METHODS --------------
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
		// Needs onCreate to have found an AdConfiguration; otherwise adCache is null and this
		// throws.
		activityDelegator.incrementCoversCountSapoActivity(incValue);
	}
	
}
