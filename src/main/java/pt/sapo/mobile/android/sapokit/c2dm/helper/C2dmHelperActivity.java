/*
 * Drives push-messaging registration and unregistration for an Android context that implements the
 * nested Helper interface, and reports each outcome through that interface's callbacks. The host
 * calls calledAfterSuperOnResume after its own onResume, which starts registration unless the user
 * asked to stay unregistered, and calls calledBeforeSuperOnPause before its own onPause, which
 * drops the observers. Requests go out through C2DMessaging, and results come back as change
 * notifications on fixed content URIs, which the observer fields catch. The observer fields are
 * shared state: each launch method first removes the previous set, then replaces and registers new
 * ones, and the first observer to fire removes its siblings before calling back.
 */
package pt.sapo.mobile.android.sapokit.c2dm.helper;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.c2dm.C2DMessaging;
import pt.sapo.mobile.android.sapokit.c2dm.R;
import pt.sapo.mobile.android.sapokit.c2dm.network.receive.BackOfficeResponse;
import pt.sapo.mobile.android.sapokit.common.Log;

public class C2dmHelperActivity {
	private static final String TAG = "C2dmHelperFragmentActivity";

	/**
	 * Callbacks the host supplies. The extras of onRegistrationComplete carry forceNetworkQuery,
	 * userRequest and an optional error message, in that order; onUnregistrationComplete gets
	 * userRequest alone.
	 */
	public interface Helper {

		public String getSenderId();

		public ContentResolver getActivityContentResolver();

		public Handler getHandler();
    	
		public void onRegistrationComplete(boolean success, boolean registeredLocally, Object... extras);

		public void onUnregistrationComplete(boolean success, Object... extras);

	}

    Helper helper;
    ContextWrapper contextWrapper;
	
	/** Events raised by the registration process. Will make UI changes. */
	public ContentObserver contentObserverSuccess;
	public ContentObserver contentObserverFailureForGoogle;
	public ContentObserver contentObserverFailureForBO;
    
    /**
     * helper is set only when the wrapper implements Helper, as C2dmHelperFragmentActivity does by
     * passing itself; registration, unregistration and every observer call helper.
     */
    public C2dmHelperActivity(ContextWrapper wrapper) {
        if(wrapper instanceof Helper)
        	helper = Helper.class.cast(wrapper);
        
        contextWrapper = wrapper;
    }
    protected void calledAfterSuperOnResume(){
    	
        if(!C2DMessaging.getUserRequestedUnregistration(contextWrapper.getApplicationContext())){
        	registerC2DM(false, false);
        } else {
        	// The bypass reports success with registeredLocally true and extras (false, false,
        	// null), so the host treats the stored choice as a finished round and no network
        	// request is made.
        	Log.d(TAG, "onResume() - User requested to be unregistered from Google servers. Do not automatically register him.");
        	// Bypass the registration process.
        	helper.onRegistrationComplete(true, true, false, false, null);
        }
	}
    /**
     * Both launch methods also call this first, so observers from an earlier round do not outlive
     * their replacements; the null checks cover the case where no round has started yet.
     */
    protected void calledBeforeSuperOnPause(){
    	if(contentObserverSuccess != null)
    		contextWrapper.getContentResolver().unregisterContentObserver(contentObserverSuccess);
    	if(contentObserverFailureForGoogle != null)
    		contextWrapper.getContentResolver().unregisterContentObserver(contentObserverFailureForGoogle);
    	if(contentObserverFailureForBO != null)
    		contextWrapper.getContentResolver().unregisterContentObserver(contentObserverFailureForBO);
    }
    
    /**
     * Start the C2DM registration process and register an observer for one of the expected events: registration success, failure at Google, failure at SAPO's BO.
     */
	protected void registerC2DM(boolean forceNetworkQuery, Boolean userRequest){
		Log.d(TAG, "registerC2DM() - Start");
		// There are three outcomes. With no stored id, a full registration starts. A stored id
		// plus a stored back office user id completes at once with registeredLocally true. A
		// stored id without that user id repeats the registration so the back office step runs
		// again.
		String registrationId = C2DMessaging.getRegistrationId(contextWrapper.getApplicationContext());
		if(TextUtils.isEmpty(registrationId)) {
			Log.v(TAG, "registerC2DM() - We have no RegistrationID. Requesting a new one.");
	        // The observers are registered before the request is sent, so a result notification
	        // that arrives right after the request finds them in place.
	        launchContentObserverForRegistration(forceNetworkQuery, userRequest);
			C2DMessaging.registerForC2DM(contextWrapper, helper.getSenderId());
		} else {
			Log.d(TAG, "registerC2DM() - RegistrationId retrieved from stored SharedPreferences=" + registrationId);
			if(BackOfficeResponse.isUserRegisteredInBackOffice(contextWrapper.getApplicationContext())){
				// Complete without side-effects
				helper.onRegistrationComplete(true, true, forceNetworkQuery, userRequest, null);
			}else{
		        launchContentObserverForRegistration(forceNetworkQuery, userRequest);
				C2DMessaging.registerForC2DM(contextWrapper, helper.getSenderId());
			}
		}
	}

	/***
	 * @param waitForConfirmation whether to observe the unregistration result
	 * @param userRequest stored as the user's unregistration request when confirmation is awaited and it is not null
	 */
	protected void unregisterC2DM(boolean waitForConfirmation, Boolean userRequest){
		Log.d(TAG, "unregisterC2DM() - Start");
		if(C2DMessaging.isUserRegistered(contextWrapper.getApplicationContext())){
			Log.v(TAG, "unregisterC2DM() - Sending unregister request.");
			// Without confirmation no observer is set, userRequest is not stored and no callback
			// follows; the request is only sent.
			if(waitForConfirmation){
				launchContentObserverForUnregistration(userRequest);
			}
		    C2DMessaging.unregisterForC2DM(contextWrapper);
		} else {
			Log.w(TAG, "unregisterC2DM() - User is already unregistered.");
			// userRequest is a Boolean, not an array, so it becomes the single extra even when it
			// is null.
			helper.onUnregistrationComplete(true, userRequest);
		}
	}

	/**
	 * Use an observer to detect and process the registration result.
	 */
	protected void launchContentObserverForRegistration(final boolean forceNetworkQuery, final Boolean userRequest) {
		/**
		 * In case of successful registration (C2DM + SAPO BO and store regId+UID), remove other observers.
		 */
		C2DMessaging.setUserRequestedUnregistration(contextWrapper.getBaseContext(), false);
		calledBeforeSuperOnPause();
		// Each observer runs onChange on the helper's handler. Whichever fires first removes all
		// three, so a later notification on another URI cannot report a second result.
		contentObserverSuccess = new ContentObserver(helper.getHandler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				Log.d(TAG, "contentObserverSuccess.onChange() - Start");
				helper.getActivityContentResolver().unregisterContentObserver(this);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverFailureForGoogle);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverFailureForBO);
				// registeredLocally is false because the result came from a network round, unlike
				// the stored-id shortcut in registerC2DM.
				helper.onRegistrationComplete(true, false, forceNetworkQuery, userRequest, null);
			}
	    };
	    /**
	     * In case of failure at Google, remove other observers and report the failure.
	     */
		contentObserverFailureForGoogle = new ContentObserver(helper.getHandler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				Log.d(TAG, "contentObserverFailure.onChange() - Start");
				helper.getActivityContentResolver().unregisterContentObserver(this);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverFailureForBO);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverSuccess);
				helper.onRegistrationComplete(false, false, forceNetworkQuery, userRequest, null);
			}
		};

		/**
		 * In case of failure at SAPO BO, remove other observers and report a generic error message.
		 */
		contentObserverFailureForBO = new ContentObserver(helper.getHandler()) {
		
			@Override
			public void onChange(boolean selfChange) {
				Log.d(TAG, "contentObserverFailure.onChange() - Start");
				helper.getActivityContentResolver().unregisterContentObserver(this);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverFailureForGoogle);
				helper.getActivityContentResolver().unregisterContentObserver(contentObserverSuccess);
				// Only the back office failure passes an error text, the generic message resource,
				// as the third extra.
				helper.onRegistrationComplete(false, false, forceNetworkQuery, userRequest, contextWrapper.getString(R.string.sapokit_c2dm_error_generic));
			}
		};
		// The fields are replaced before registering; observers from an earlier call were
		// removed first, so calledBeforeSuperOnPause still reaches every registered observer.
		helper.getActivityContentResolver().registerContentObserver(Uri.parse("content://REGISTRATION_URI"), false, contentObserverSuccess);
	    helper.getActivityContentResolver().registerContentObserver(Uri.parse("content://REGISTRATION_FAILURE_GOOGLE_URI"), false, contentObserverFailureForGoogle);	    
	    helper.getActivityContentResolver().registerContentObserver(Uri.parse("content://REGISTRATION_FAILURE_BO_URI"), false, contentObserverFailureForBO);
	}
	    
	/**
	 * Use a content observer to detect and process the unregistration result.
	 * @param userRequest stored as the user's unregistration request when not null
	 */
	protected void launchContentObserverForUnregistration(final Boolean userRequest) {
		// A null userRequest leaves the stored unregistration flag as it was, whereas registration
		// always resets that flag to false.
		if (userRequest != null){
			C2DMessaging.setUserRequestedUnregistration(contextWrapper.getBaseContext(), userRequest);
		}
		calledBeforeSuperOnPause();
		// A main-looper handler is used here instead of the helper's, so these onChange calls run
		// on the main thread.
		Handler looperHandler = new Handler(Looper.getMainLooper());
	    contentObserverSuccess = 
	    	    new ContentObserver(looperHandler) {
	    	        @Override
	    	        public void onChange(boolean selfChange) {
	    				Log.d(TAG, "contentObserverSuccess.onChange() - Start");
	    	        	contextWrapper.getContentResolver().unregisterContentObserver(this);
	    	        	contextWrapper.getContentResolver().unregisterContentObserver(contentObserverFailureForGoogle);
	    	        	helper.onUnregistrationComplete(true, userRequest);
	    	        }
	    	};
	    	contentObserverFailureForGoogle = 
	    	    new ContentObserver(looperHandler) {
	    	        @Override
	    	        public void onChange(boolean selfChange) {
	    				Log.d(TAG, "contentObserverSuccess.onChange() - Start");
	    	        	contextWrapper.getContentResolver().unregisterContentObserver(this);
	    	        	contextWrapper.getContentResolver().unregisterContentObserver(contentObserverSuccess);
	    	        	helper.onUnregistrationComplete(false, userRequest);
	    	        }
	    	};
	    	// Only two URIs are watched for unregistration. The back office observer field keeps
	    	// whatever the earlier round left, and the calledBeforeSuperOnPause call above has
	    	// already removed it.
	    	contextWrapper.getContentResolver().registerContentObserver(Uri.parse("content://UNREGISTRATION_URI"), false, contentObserverSuccess);
	    	contextWrapper.getContentResolver().registerContentObserver(Uri.parse("content://UNREGISTRATION_FAILURE_URI"), false, contentObserverFailureForGoogle);
	}
}
