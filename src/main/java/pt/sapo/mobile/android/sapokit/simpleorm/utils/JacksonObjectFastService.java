package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.Workers;

/**
 * 	Queues download requests on the network worker handler.
 * 
 */
public class JacksonObjectFastService {
	private static final String TAG = "JacksonObjectFastService";
	int what;
	
	Handler networkHandler = null;
	
	/**
	 * Creates a service whose queued jobs are identified by the context's hash code.
	 * @param applicationContet 
	 */
	public JacksonObjectFastService(Context applicationContet) {
		// Every job from this service uses the same what code, so clearQueue removes all of them.
		// Contexts with equal hash codes would share a code.
		this.what = applicationContet.hashCode();
		this.networkHandler = Workers.getNetworkHandler();
	}
	
	/**
	 * Clear work queue of jobs
	 * 
	 */
	public void clearQueue() {
		if (Log.isDebug()) {
			Log.d(TAG, "clearQueue " + what);
		}
		// Drops only messages still waiting; a job already running goes on.
		networkHandler.removeMessages(what);
	}
	
	/**
	 * 
	 * Sends the request to the network handler, unless the same request
	 * is already queued.
	 * 
	 * @param request 
	 * @param applicationContext
	 */
	public void serviceSync(Request request, Context applicationContext) {
		if (request != null) {
			if (Log.isVerbose()) {
				Log.v(TAG, String.format("request = %s query = %s code = %d", request.fjdt, request.urlQuery, request.hashCode()));
			}
			// hasMessages matches the request object by identity, so an equal but separate Request
			// is queued again.
			if (!networkHandler.hasMessages(what, request)) { // plan this network op
				// Keeps the application context rather than an activity, since the message may
				// outlive the caller.
				request.applicationContext = applicationContext.getApplicationContext();
				Message msg = networkHandler.obtainMessage(what, request); 
				if (Log.isDebug()) {
					Log.d(TAG, String.format("added what = %d", what));
				}
				networkHandler.sendMessage(msg);
			} else {
				if (Log.isDebug()) {
					Log.d(TAG, "not added");
				}
			}
			if (Log.isVerbose()) {
				Log.v(TAG, "out serviceSync");
			}
		}
	}
}
