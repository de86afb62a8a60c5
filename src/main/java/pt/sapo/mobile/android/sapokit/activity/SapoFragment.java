package pt.sapo.mobile.android.sapokit.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Class for only kit's owners. Use this for extend fragments you wanna show
 * ads.
 */
public class SapoFragment extends Fragment {

	/**
	 * Stores the reference to ActivityDelegator
	 */
	private ActivityDelegator activityDelegator;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activityDelegator = new ActivityDelegator();

		// getActivity() is non-null in onActivityCreated, and the delegator binds to the host
		// activity's views and content resolver.
		activityDelegator.onCreate(savedInstanceState,
				this.getActivity(), false);
	}

	@Override
	public void onResume() {
		super.onResume();

		activityDelegator.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The fragment passes no input events, so its banner is never hidden by user interaction
		// through this class.
		activityDelegator.onStop();
	}

	/**
	 *              -------------- ACTIVITY DELEGATION METHODS -------------- 
	 */
	
	/**
	 * Fragment that extends SapoFragment uses this method to ask ActivityDelegator
	 * to launch an Ad Banner.
	 */
	public void launchAdBanner() {
		activityDelegator.launchAdBanner();
	}
	
	/**
	 * Fragment to be annotated with AdBanner annotation should notify the rotation counter to
	 * change the ad banner.
	 * @param incValue Step for incrementing the counter.
	 */
	public void incrementCoversCount(int incValue) {
		// Fails with a NullPointerException if called before onActivityCreated or when no
		// AdConfiguration was found.
		activityDelegator.incrementCoversCountSapoActivity(incValue);
	}

}
