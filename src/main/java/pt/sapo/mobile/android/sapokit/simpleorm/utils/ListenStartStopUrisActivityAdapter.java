/*
 * Mirrors background job state onto an activity by observing four content URIs from the
 * configuration: job start, job stop, communication error and no network. registerObservers
 * creates one observer per URI and registers each with the activity's content resolver. When a URI
 * is notified, the matching action runs on the main thread. Start and stop switch the window's
 * indeterminate progress and, for activities implementing ITitleBarSupport, the title bar's
 * refresh view; the two error URIs show a short toast. unregisterObservers removes the observers
 * from the last registerObservers call and hides progress.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.R;

/**
 * 
 * This class listens to the job start, job stop, communication error and
 * no network uris and reflects them on the activity.
 *
 */
public class ListenStartStopUrisActivityAdapter {
	

	protected static final String TAG = "ListenStartStopUrisAct";

	
	/**
	 * These hold the observers created by the last registerObservers call so that
	 * unregisterObservers can remove them; each stays null until registration.
	 */
	private ContentObserver startObserver;
	private ContentObserver stopObserver;
	private ContentObserver commObserver;
	private ContentObserver noNetworkObserver;

	
	/**
	 * Register observers
	 * 
	 * @param activity
	 * @param futebolDataTypes
	 * @param registerUris
	 */
	
	public void registerObservers(final Activity activity, final IAndroidBeanActivitiesUriConfiguration futebolDataTypes, String... registerUris) {
		// Observers deliver onChange through this handler, so every action below runs on the main
		// thread, where progress, animations and toasts may be touched.
		Handler handler = new Handler(Looper.getMainLooper());
		startObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				startAction(activity, futebolDataTypes);
			}
		};
		stopObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				stopAction(activity, futebolDataTypes);
			}
		};
		commObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				commErrorAction(activity, futebolDataTypes);
			}
		};
		
		noNetworkObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				noNetworkAction(activity, futebolDataTypes);
			}
		};
		
		// notifyForDescendants is false, so only notifications on exactly these URIs trigger the
		// actions, not notifications on URIs beneath them.
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetJobStartUri(), false, startObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetJobStopUri(), false, stopObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetCommErrorUri(), false, commObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetNoNetworkUri(), false, noNetworkObserver);
	}

	/**
	 * Unregister observers
	 * 
	 * @param activity
	 */
	public void unregisterObservers(final Activity activity) {
		// Progress is hidden before removal so a start seen without its matching stop does not
		// leave the indicator on. The observers are null if registerObservers was never called,
		// hence the guards.
		activity.setProgressBarIndeterminateVisibility(false);
		// remove observers
		if (startObserver != null) {
			activity.getContentResolver().unregisterContentObserver(startObserver);
		}

		if (stopObserver != null) {
			activity.getContentResolver().unregisterContentObserver(stopObserver);
		}
		if (commObserver != null) {
			activity.getContentResolver().unregisterContentObserver(commObserver);
		}
		if (noNetworkObserver != null) {
			activity.getContentResolver().unregisterContentObserver(noNetworkObserver);
		}
	}

	/**
	 * This method hides the progress indication 
	 * 
	 * @param activity
	 * @param futebolDataTypes
	 */
	public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
		activity.setProgressBarIndeterminateVisibility(false);
		// Title bar handling applies only to activities implementing ITitleBarSupport; other
		// activities get only the window progress indicator.
		if (activity instanceof ITitleBarSupport) {
			ITitleBarSupport titleSupport = ITitleBarSupport.class.cast(activity);
			TitleBarBuilder titleBarBuilder = titleSupport.getTitleBarBuilder();
			// The refresh view is optional. When it is present, stop restores taps and focus and
			// switches to the determinate animation, reversing startAction.
			if (titleBarBuilder.iv_action_refresh != null) {
				titleBarBuilder.iv_action_refresh.startAnimation(titleBarBuilder.determinate_animation);
				titleBarBuilder.iv_action_refresh.setClickable(true);
				titleBarBuilder.iv_action_refresh.setFocusable(true);
			}
		}
	}

	/**
	 * This method shows the progress indication
	 * 
	 * @param activity
	 * @param futebolDataTypes
	 */
	public void startAction(Activity activity,
			IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
		activity.setProgressBarIndeterminateVisibility(true);
		if (activity instanceof ITitleBarSupport) {
			ITitleBarSupport titleSupport = ITitleBarSupport.class.cast(activity);
			TitleBarBuilder titleBarBuilder = titleSupport.getTitleBarBuilder();
			// The refresh view stops taking taps and focus while the indeterminate animation runs;
			// stopAction restores both.
			if (titleBarBuilder.iv_action_refresh != null) {
				titleBarBuilder.iv_action_refresh.setClickable(false);
				titleBarBuilder.iv_action_refresh.setFocusable(false);
				titleBarBuilder.iv_action_refresh.startAnimation(titleBarBuilder.indeterminate_animation);
			}
		}
	}

	public void commErrorAction(Activity activity,
			IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
		// Toast.makeText needs a looper thread; the observer handler guarantees the main one.
		Toast.makeText(activity, R.string.error_communications, Toast.LENGTH_SHORT).show();
	}

	public void noNetworkAction(Activity activity,
			IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
		Toast.makeText(activity, R.string.error_no_network, Toast.LENGTH_SHORT).show();
	}

}
