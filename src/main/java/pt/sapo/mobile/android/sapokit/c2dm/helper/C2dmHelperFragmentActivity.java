package pt.sapo.mobile.android.sapokit.c2dm.helper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity that wires C2dmHelperActivity into the lifecycle; subclasses supply the Helper
 * callbacks.
 */
public abstract class C2dmHelperFragmentActivity extends FragmentActivity implements C2dmHelperActivity.Helper{

    C2dmHelperActivity helperActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before the first onResume uses it.
        helperActivity = new C2dmHelperActivity(this);
    }
	

	@Override
	protected void onResume() {
		// Automatic registration runs only after the activity is fully resumed.
		super.onResume();
    	helperActivity.calledAfterSuperOnResume();
	}
    
	@Override
	protected void onPause() {
		// Observers are removed before the superclass pause so no result callback arrives while
		// pausing.
		helperActivity.calledBeforeSuperOnPause();
		super.onPause();
	}
    
	/**
	 * @param forceNetworkQuery passed on to the registration callback
	 * @param userRequest passed on to the registration callback
	 */
	public void registerC2DM(boolean forceNetworkQuery, Boolean userRequest){
		helperActivity.registerC2DM(forceNetworkQuery, userRequest);
	}
	
	/***
	 * @param waitForConfirmation whether to observe the unregistration result
	 * @param userRequest stored as the user's unregistration request when confirmation is awaited and it is not null
	 */
	public void unregisterC2DM(boolean waitForConfirmation, Boolean userRequest){
		helperActivity.unregisterC2DM(waitForConfirmation, userRequest);
	}

}
