/*
 * Listens for four content URIs (job start, job stop, communication error, no network) supplied by
 * a data-type object and maps each notification to an overridable action run on the main thread.
 * Start shows indeterminate progress and locks and spins the title-bar refresh icon; stop reverses
 * this, or refreshes a dashboard. The error actions show short toasts. Every register variant
 * overwrites the same four fields, so unregisterObservers removes only the most recent set and
 * should run before registering again.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolDataTypes;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;

public class ListenStartStopUrisActivityAdapter
{
	protected static final String TAG = "ListenStartStopUrisActivityAdapter";
	/**
	 * These hold the last registered observers and are the only handles unregisterObservers can
	 * remove.
	 */
	private ContentObserver startObserver;
	private ContentObserver stopObserver;
	private ContentObserver commObserver;
	private ContentObserver noNetworkObserver;

	/**
	 * URIs are built from args, and the actions receive null as the data type, so overrides must
	 * accept a null second argument.
	 */
	public void registerObservers(final Activity activity, final FutebolDataTypes futebolDataTypes, String... args)
	{
		// Binding the observers to the main looper makes onChange run on the UI thread, which the
		// view and toast work in the actions needs.
		Handler mHandler = new Handler(Looper.getMainLooper());

		startObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				startAction(activity, null);
			}
		};

		stopObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				stopAction(activity, null);
			}
		};

		commObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				commErrorAction(activity, null);
			}
		};

		noNetworkObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				noNetworkAction(activity, null);
			}
		};

		// With notifyForDescendants false, only changes to these exact URIs fire.
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getJobStartUri(args), false, startObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getJobStopUri(args), false, stopObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getCommErrorUri(args), false, commObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getNoNetworkUri(args), false, noNetworkObserver);
	}

	/**
	 * URIs come from the lget methods, args is ignored, and the configuration object is passed
	 * through to each action.
	 */
	public void registerObservers(final Activity activity, final IAndroidBeanActivitiesUriConfiguration futebolDataTypes, String... args)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());

		startObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				startAction(activity, futebolDataTypes);
			}
		};

		stopObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				stopAction(activity, futebolDataTypes);
			}
		};

		commObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				commErrorAction(activity, futebolDataTypes);
			}
		};

		noNetworkObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				noNetworkAction(activity, futebolDataTypes);
			}
		};

		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetJobStartUri(), false, startObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetJobStopUri(), false, stopObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetCommErrorUri(), false, commObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.lgetNoNetworkUri(), false, noNetworkObserver);
	}

	/**
	 * Start and stop listen with descendants true, so notifications on sub-URIs also fire; the two
	 * error URIs still match exactly.
	 */
	public void registerObserversChildren(final Activity activity, final FutebolDataTypes futebolDataTypes, String... args)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());

		startObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				startAction(activity, null);
			}
		};

		stopObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				stopAction(activity, null);
			}
		};

		commObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				commErrorAction(activity, null);
			}
		};

		noNetworkObserver = new ContentObserver(mHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				noNetworkAction(activity, null);
			}
		};

		activity.getContentResolver().registerContentObserver(futebolDataTypes.getJobStartUri(args), true, startObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getJobStopUri(args), true, stopObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getCommErrorUri(args), false, commObserver);
		activity.getContentResolver().registerContentObserver(futebolDataTypes.getNoNetworkUri(args), false, noNetworkObserver);

	}

	public void unregisterObservers(final Activity activity)
	{
		// Progress is hidden first, so a job still marked as running does not leave the spinner
		// on.
		activity.setProgressBarIndeterminateVisibility(false);

		if (startObserver != null)
		{
			activity.getContentResolver().unregisterContentObserver(startObserver);
		}
		if (stopObserver != null)
		{
			activity.getContentResolver().unregisterContentObserver(stopObserver);
		}
		if (commObserver != null)
		{
			activity.getContentResolver().unregisterContentObserver(commObserver);
		}
		if (noNetworkObserver != null)
		{
			activity.getContentResolver().unregisterContentObserver(noNetworkObserver);
		}
	}

	/**
	 * A title-bar activity gets its refresh icon clickable again with the determinate animation;
	 * the icon may be null when the title bar has none. Only activities without title-bar support
	 * fall through to the IDashboardUpdate branch, so one implementing both gets only the first
	 * branch.
	 */
	public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
	{
		if (Log.isDebug())
		{
			Log.d(TAG, "processo vai acabar");
		}
		activity.setProgressBarIndeterminateVisibility(false);		
		if (activity instanceof ITitleBarSupport)
		{
			ITitleBarSupport iTitleBarSupport = ITitleBarSupport.class.cast(activity);
			final TitleBarBuilder titleBarBuilder = iTitleBarSupport.getTitleBarBuilder();
			if (titleBarBuilder.iv_action_refresh != null)
			{
				titleBarBuilder.iv_action_refresh.startAnimation(titleBarBuilder.determinate_animation);
				titleBarBuilder.iv_action_refresh.setClickable(true);
				titleBarBuilder.iv_action_refresh.setFocusable(true);
			}
		} else if (activity instanceof IDashboardUpdate)
		{
			IDashboardUpdate iDashboardUpdate = IDashboardUpdate.class.cast(activity);
			iDashboardUpdate.updateHighlightEnabledStatus();
		}
	}

	/**
	 * Clicks are disabled before the spinning animation starts, so the refresh icon cannot trigger
	 * a second job while one runs; there is no dashboard branch here.
	 */
	public void startAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
	{
		if (Log.isDebug())
		{
			Log.d(TAG, "processo come\u221a\u00dfou");
		}

		activity.setProgressBarIndeterminateVisibility(true);
		if (activity instanceof ITitleBarSupport)
		{
			ITitleBarSupport iTitleBarSupport = ITitleBarSupport.class.cast(activity);
			final TitleBarBuilder titleBarBuilder = iTitleBarSupport.getTitleBarBuilder();
			if (titleBarBuilder.iv_action_refresh != null)
			{
				titleBarBuilder.iv_action_refresh.setClickable(false);
				titleBarBuilder.iv_action_refresh.setFocusable(false);
				titleBarBuilder.iv_action_refresh.startAnimation(titleBarBuilder.indeterminate_animation);
			}
		}
	}

	/**
	 * Both error actions ignore the data type and only show a short toast.
	 */
	public void commErrorAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
	{
		Toast.makeText(activity, R.string.error_communications, Toast.LENGTH_SHORT).show();
	}

	public void noNetworkAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
	{
		Toast.makeText(activity, R.string.error_no_network, Toast.LENGTH_SHORT).show();
	}
}
