/*
 * Posts news sync requests as messages to the shared network Handler taken from EditorialWorker.
 * sync forwards to serviceSync, which drops requests with a null tag or a negative row count or
 * start row. Unless the sync is forced, serviceSync also asks SyncDataTimeControl whether enough
 * time has passed. Accepted requests become Request objects posted with a message code equal to
 * the constructing Context's hashCode. clearQueue therefore removes only the messages queued under
 * that code.
 */
package ao.unitel.android.desporto.news.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ao.unitel.android.desporto.team.data.SyncDataTimeControl;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncNewsOtherSportService {
	
	private static final String TAG = "SyncNewsOtherSportService";

	public static final int ITEMS_PER_PAGE = 10;
	
	Handler networkHandler = null;
	/**
	 * Message code shared by every request this instance posts, derived from the Context passed to
	 * the constructor.
	 */
	int what;

	
	public SyncNewsOtherSportService(Context context) {
		networkHandler = EditorialWorker.getNetworkHandler();
		what = context.hashCode();
	}
	
	public void clearQueue() {
		if (Log.isDebug()) Log.d(TAG, "clearQueue " +  what);
		networkHandler.removeMessages(what);
	}
	
	public void sync(final Context appContext, boolean isHighlight, String tag, int numRows, int startRow, boolean forceSync, String leagueId) {
		serviceSync(appContext, isHighlight, tag, numRows, startRow, forceSync, leagueId);
	}
	
	public void serviceSync(final Context appContext, boolean isHighlight, String tag, int numRows, int startRow, boolean forceSync, String leagueId) {
		boolean add = true;
		if (tag == null) {
			add = false;
		}
		else if (numRows <= -1) {
			add = false;
		}
		else if (startRow <= -1) {
			add = false;
		}
		// check the interval between requests unless the sync is forced
		if (add) {
			// The simple class name is the key under which SyncDataTimeControl tracks the sync
			// interval, together with league and tag.
			String requestType = this.getClass().getSimpleName();
			if (!(SyncDataTimeControl.timeToShortSync(requestType, appContext.getApplicationContext(), leagueId, tag) || forceSync)) {
				add = false;
			}
		}
		if (add) {
			yasync(appContext, isHighlight, tag, numRows, startRow, leagueId);
		}
	}
	
	
	private void yasync(final Context appContext, boolean isHighlight, String tag, int numRows, int startRow, String leagueId) {
		
		Request request = new Request(isHighlight, tag, numRows, startRow, leagueId);
		if (Log.isVerbose()) Log.v(TAG, String.format("request = %s", request));
		
		if (!networkHandler.hasMessages(what, request)) {
			
			// Storing the application context keeps the queued message from holding on to the
			// caller's Context.
			request.appContext = appContext.getApplicationContext();
			
			Message message = networkHandler.obtainMessage(what, request);
			if (Log.isDebug()) Log.d(TAG, String.format("added what = %d", what));
			networkHandler.sendMessage(message);
			
		}
		else {
			if (Log.isDebug()) Log.d(TAG, "not added");
		}
		
		
		if (Log.isVerbose()) Log.v(TAG, "out serviceSync");
		
	}

	
	/**
	 * Inner (non-static) class, so each Request also keeps a reference to the service that created
	 * it; -1 and null mark unset values.
	 */
	public class Request {
		
		protected boolean isHighlight = false;
		protected String category = null;
		protected int numRows = -1;
		protected int startRow = -1;
		protected Context appContext = null;
		protected String leagueId = null;
		
		public Request(boolean isHighlight, String tag, int numRows, int startRow, String leagueId) {
			this.isHighlight = isHighlight;
			this.category = tag;
			this.numRows = numRows;
			this.startRow = startRow;
			this.leagueId = leagueId;
		}
		
	}

	
}
