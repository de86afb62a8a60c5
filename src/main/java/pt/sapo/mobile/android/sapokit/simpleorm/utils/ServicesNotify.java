/*
 * Broadcasts sync-job events (start, stop, communication error, no network) by calling
 * notifyChange on the application context's content resolver. Each event uses a URI taken from the
 * given configuration, so observers registered on that URI are woken. Every method is static and
 * keeps no state.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.Context;
import android.net.Uri;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;

public class ServicesNotify {

	// java
	// --------------------------------------------------------------------------------------
	private static final String TAG = "ServicesNotify";

	// constructor
	// --------------------------------------------------------------------------------------
	public ServicesNotify() {

	}

	// public
	// --------------------------------------------------------------------------------------
	public static void notifyStart(Context context,
			IAndroidBeanActivitiesUriConfiguration uriBuilder) {

		notify(context, uriBuilder, true);

	}

	public static void notifyStop(Context context,
			IAndroidBeanActivitiesUriConfiguration uriBuilder) {

		notify(context, uriBuilder, false);

	}

	public static void notifyCommError(Context context,
			IAndroidBeanActivitiesUriConfiguration uriBuilder) {

		Context pContext = context.getApplicationContext();

		Uri uri = uriBuilder.lgetCommErrorUri();

		// A null observer means every observer registered for the URI is told of the change.
		pContext.getContentResolver().notifyChange(uri, null);

		return;
	}

	public static void notifyNoNetwork(Context context,
			IAndroidBeanActivitiesUriConfiguration uriBuilder) {

		Context pContext = context.getApplicationContext();

		Uri uri = uriBuilder.lgetNoNetworkUri();

		pContext.getContentResolver().notifyChange(uri, null);

		return;
	}

	/**
	 * Shared by notifyStart and notifyStop; the flag picks the job start URI when true and the job
	 * stop URI when false, and the application context is resolved the same way as in the other
	 * methods.
	 */
	private static void notify(Context context,
			IAndroidBeanActivitiesUriConfiguration uriBuilder, boolean start) {

		Context pContext = context.getApplicationContext();

		Uri uri = null;

		if (start) {

			uri = uriBuilder.lgetJobStartUri();

		} else {

			uri = uriBuilder.lgetJobStopUri();

		}

		pContext.getContentResolver().notifyChange(uri, null);
	}

}
