/*
 * Turns sync calls into Request messages on the shared network Handler taken from EditorialWorker,
 * using a message code derived from the caller's context. A call queues work only when
 * SyncDataTimeControl reports that a short sync is due or force is true. clearQueue drops every
 * pending message under that code.
 */
package ao.unitel.android.desporto.videos.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ao.unitel.android.desporto.news.data.EditorialWorker;
import ao.unitel.android.desporto.team.data.SyncDataTimeControl;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Queues video sync requests on the network handler.
 * 
 */
public class SyncVideosService {
	private static final String TAG = "SyncVideosService";
	
	public static final int ITEMS_PER_PAGE = 30;
	
	Handler networkHandler = EditorialWorker.getNetworkHandler();
	
	int what;
	
	public SyncVideosService(Context appContext) {
		// The code is the context's hash, so clearQueue also removes messages queued by any other
		// instance built from the same context.
		this.what = appContext.hashCode();
	}
	
	public void clearQueue() {
	    if(Log.isDebug()){
	    	Log.d(TAG, "clearQueue " + what);
	    }
	    networkHandler.removeMessages(what);
	}
	
	public void sync(Context appContext, int limit, int page, boolean force, String leagueId) {
		serviceSync(appContext, limit, page, force, leagueId);
	}

	/**
	 * Queues a video sync request when it is time to sync or when forced.
	 * 
	 * @param appContext
	 * @param limit
	 * @param page
	 * @param force
	 * @param leagueId
	 */
	public void serviceSync(Context appContext, int limit, int page, boolean force, String leagueId){
		// The timer check comes first and is keyed by the simple class name and leagueId, so it is
		// still consulted when force is true.
		if (SyncDataTimeControl.timeToShortSync(
			getClass().getSimpleName(), appContext.getApplicationContext(), leagueId)
			|| force) {
			yasync(appContext, limit, page, leagueId);
		}
	}
	
	private void yasync(Context appContext, int limit, int page, String leagueId){
		Request request = new Request(limit, page, leagueId);
		if (Log.isVerbose()) {
			Log.v(TAG, String.format("request = %s", request));
		}
		if (!networkHandler.hasMessages(what, request)) {
			// Set to the application context only at queuing time; SyncVideosRunnable casts it to
			// FutebolApp.
			request.appContext = appContext.getApplicationContext();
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
			
	
	/**
	 * A non-static inner class, so each request keeps a reference to the service that built it;
	 * appContext stays null until yasync queues the request.
	 */
	public class Request {
		int limit;
		int page;
		protected Context appContext;
		String leagueId;
		
		public Request(int limit, int page, String leagueId){
			this.limit = limit;
			this.page = page;
			this.leagueId = leagueId;
		}
	}
}
