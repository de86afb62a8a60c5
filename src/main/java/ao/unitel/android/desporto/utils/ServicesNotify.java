package ao.unitel.android.desporto.utils;

import android.content.Context;
import android.net.Uri;

import ao.unitel.android.desporto.provider.FutebolDataTypes;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Sends the job state of the editorial syncs (news, videos, galleries, photos) as content
 * observer notifications on the URIs of a FutebolDataTypes filled with the job's arguments, the
 * ones ListenStartStopUrisActivityAdapter observes.
 */
public class ServicesNotify {

	private static final String TAG = "ServicesNotify";

	/**
	 * The title and text name the job in the log only.
	 */
	public static void notifyStart(Context context, FutebolDataTypes futebolDataTypes, String title, String text, String... args) {
		// Guarded so the message is only built when verbose logging is on.
		if (Log.isVerbose()) {
			Log.v(TAG, "notifyStart: " + title + ": " + text);
		}
		// The job's arguments go into the URI, so each job notifies on its own URI.
		notify(context, futebolDataTypes.getJobStartUri(args));
	}

	/**
	 * May be sent more than once for the same job; observers only hide their progress again.
	 */
	public static void notifyStop(Context context, FutebolDataTypes futebolDataTypes, String title, String text, String... args) {
		if (Log.isVerbose()) {
			Log.v(TAG, "notifyStop: " + title + ": " + text);
		}
		notify(context, futebolDataTypes.getJobStopUri(args));
	}

	/**
	 * Error notices carry no title or text and are not logged.
	 */
	public static void notifyCommError(Context context, FutebolDataTypes futebolDataTypes, String... args) {
		notify(context, futebolDataTypes.getCommErrorUri(args));
	}

	public static void notifyNoNetwork(Context context, FutebolDataTypes futebolDataTypes, String... args) {
		notify(context, futebolDataTypes.getNoNetworkUri(args));
	}

	private static void notify(Context context, Uri uri) {
		// A null observer tells every observer registered for the URI, the caller included.
		context.getApplicationContext().getContentResolver().notifyChange(uri, null);
	}
}
