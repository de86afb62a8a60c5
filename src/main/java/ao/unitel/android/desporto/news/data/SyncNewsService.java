/*
 * Queues news sync requests on the network handler from EditorialWorker. Each message is tagged
 * with the calling context's hash code, so clearQueue drops only that caller's pending requests.
 * sync just forwards to serviceSync. serviceSync turns away bad arguments and any request made
 * before the short sync interval has passed, then yasync wraps the arguments in a Request and
 * posts it unless hasMessages reports a match.
 */
package ao.unitel.android.desporto.news.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ao.unitel.android.desporto.team.data.SyncDataTimeControl;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncNewsService {
	private static final String TAG = "SyncNewsService";
	public static final String OLD_VERSION_LEAGUE_ID = "34";
	public static final int ITEMS_PER_PAGE = 10;
	Handler networkHandler;
	/**
	 * Message code for every request this instance posts; it is the hash code of the constructing
	 * Context, so instances built from the same context share it.
	 */
	int what;

	public SyncNewsService(Context context) {
		networkHandler = EditorialWorker.getNetworkHandler();
		this.what = context.hashCode();
	}

	/**
	 * Removes only pending messages queued under this instance's what code; a message the handler
	 * has already dispatched is not affected.
	 */
	public void clearQueue() {
		if (Log.isDebug()) {
			Log.d(TAG, "clearQueue " + what);
		}
		networkHandler.removeMessages(what);
	}

	public void sync(Context context, boolean isHighlight,
			String category, int numRows, int startRow, boolean forceSync,
			String leagueId) {
		serviceSync(context, isHighlight, category, numRows, startRow,
				forceSync, leagueId);
	}

	/**
	 * Non-static inner class that is posted as the message object for one sync; the constructor
	 * leaves appContext unset, and it is filled in only when the request is actually posted.
	 */
	public class Request {
		protected Context appContext;
		protected boolean isHighlight;
		protected String category;
		protected int numRows;
		protected int startRow;
		protected String leagueId;

		public Request(boolean isHighlight, String category, int numRows,
				int startRow, String leagueId) {
			this.isHighlight = isHighlight;
			this.category = category;
			this.numRows = numRows;
			this.startRow = startRow;
			this.leagueId = leagueId;
		}
	}

	public void serviceSync(Context context, boolean isHighlight,
			String category, int numRows, int startRow, boolean forceSync,
			String leagueId) {

		// Negative row counts and a null category are rejected, so later code can assume numRows
		// and startRow are at least zero.
		if (category == null || numRows <= -1 || startRow <= -1) {
			return;
		}

		// Skipped when the short sync interval for this class, league and category has not passed,
		// unless forceSync is set.
		if (!SyncDataTimeControl.timeToShortSync(
				getClass().getSimpleName(), context.getApplicationContext(),
				leagueId, category) && !forceSync) {
			return;
		}

		yasync(context, isHighlight, category, numRows, startRow, leagueId);
	}

	private void yasync(Context context, boolean isHighlight,
			String category, int numRows, int startRow,
			String leagueId) {
		Request request = new Request(isHighlight, category, numRows, startRow,
				leagueId);

		if (Log.isVerbose()) {
			Log.v(TAG, String.format("request = %s", request));
		}

		if (!networkHandler.hasMessages(what, request)) {
			request.appContext = context.getApplicationContext();

			Message msg = networkHandler.obtainMessage(what, request);

			if (Log.isDebug()) {
				Log.d(TAG, String.format("added what = %d", what));
			}

			networkHandler.sendMessage(msg);

		} else if (Log.isDebug()) {
			Log.d(TAG, "not added");
		}

		if (Log.isVerbose()) {
			Log.v(TAG, "out serviceSync");
		}
	}

}
