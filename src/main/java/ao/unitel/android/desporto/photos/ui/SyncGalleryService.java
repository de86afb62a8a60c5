/*
 * Queues gallery sync requests on the shared network handler taken from EditorialWorker.
 * serviceSync applies a time throttle unless the call is forced. yasync wraps limit, offset and
 * league in a Request, attaches the application context and posts it under a message code taken
 * from the constructor context's hash. clearQueue removes pending messages under that same code.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ao.unitel.android.desporto.news.data.EditorialWorker;
import ao.unitel.android.desporto.team.data.SyncDataTimeControl;
import ao.unitel.android.desporto.utils.DownloadJSONArrayTask;
import ao.unitel.android.desporto.utils.ICallbackAction;

import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncGalleryService {

	private static final String TAG = "SyncGalleryService";

	public static final String EXTRA_LIMIT = "EXTRA_LIMIT";
	public static final String EXTRA_OFFSET = "EXTRA_OFFSET";
	public static final int ITEMS_PER_PAGE = 10;

	Handler networkHandler;
	/**
	 * Message code taken from the constructor context's hashCode. clearQueue removes every pending
	 * message with this code, including those from other instances built with a context of the
	 * same hash.
	 */
	int what;

	ICallbackAction<DownloadJSONArrayTask, JSONObject> callback;

	public SyncGalleryService(Context appContext) {

		this.networkHandler = EditorialWorker.getNetworkHandler();

		this.what = appContext.hashCode();
	}

	public void clearQueue() {
		if(Log.isDebug())
			Log.d(TAG, "clearQueue " + this.what);
		this.networkHandler.removeMessages(this.what);
	}

	public void sync(Context appContext, int limit, int offset, boolean isForce, String leagueId) {
		this.serviceSync(appContext, limit, offset, isForce, leagueId);
	}

	public void serviceSync(Context appContext, int limit, int offset, boolean isForce, String leagueId) {

		// sincroniza so se forcado ou se ja passou o intervalo curto
		if (isForce == false && SyncDataTimeControl.timeToShortSync(this.getClass().getSimpleName(),
				appContext.getApplicationContext(), leagueId) == false) {
			// An unforced call is dropped while the throttle, keyed by this class's simple name
			// and the league, does not allow a short sync.
			return;
		}

		this.yasync(appContext, limit, offset, leagueId);
	}

	private void yasync(Context appContext, int limit, int offset, String leagueId) {

		SyncGalleryService.Request request = new SyncGalleryService.Request(limit, offset, leagueId);

		if (Log.isVerbose()) {
			Log.v(TAG, String.format("request = %s", request));
		}

		// Posts only when no pending message has this what and this request as its object. The
		// application context is attached only to a request that is actually posted.
		if (this.networkHandler.hasMessages(this.what, request) == false) {

			// set app context
			request.appContext = appContext.getApplicationContext();

			// send message to worker
			Message msg = this.networkHandler.obtainMessage(this.what, request);

			if (Log.isDebug()) {
				Log.d(TAG, String.format("added what = %d", this.what));
			}

			this.networkHandler.sendMessage(msg);
		} else {

			if (Log.isDebug()) {
				Log.d(TAG, "not added");
			}
		}

		if (Log.isVerbose()) {
			Log.v(TAG, "out serviceSync");
		}
	}

	/**
	 * Inner class, so each request keeps a reference to the service that created it. appContext
	 * stays null until yasync posts the request.
	 */
	public class Request {
		// request parameters
		int limit;
		int offset;
		String leagueId;
		
		// app context
		protected Context appContext;

		public Request(int limit, int offset, String leagueId) {
			super();

			this.limit = limit;
			this.offset = offset;
			this.leagueId = leagueId;
		}

		
	}

}
