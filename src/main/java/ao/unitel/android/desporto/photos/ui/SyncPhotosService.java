/*
 * Queues photo-album sync requests for a user and album on the shared EditorialWorker network
 * handler, using the context's hash as the message code. serviceSync skips unforced calls while
 * the short-sync throttle, keyed by this class's name and the league, says no. yasync builds the
 * Request, attaches the application context and posts it unless a matching message is pending.
 * clearQueue drops all pending messages with that code.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ao.unitel.android.desporto.news.data.EditorialWorker;
import ao.unitel.android.desporto.team.data.SyncDataTimeControl;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncPhotosService {

	private static final String TAG = "SyncPhotosService";

	/**
	 * Page size used by SyncPhotosRunnable; a page returning fewer rows than this ends its loop.
	 */
	public static final int ITEMS_PER_PAGE = 20;

	Handler networkHandler;
	int what;

	public SyncPhotosService(Context appContext) {

		this.networkHandler = EditorialWorker.getNetworkHandler();

		this.what = appContext.hashCode();
	}

	public void clearQueue() {
		if(Log.isDebug())
			Log.d(TAG, "clearQueue " + this.what);
		this.networkHandler.removeMessages(this.what);
	}

	public void sync(Context appContext, String user, String album, boolean isForce, String leagueId) {
		this.serviceSync(appContext, user, album, isForce, leagueId);
	}

	public void serviceSync(Context appContext, String user,String album, boolean isForce, String leagueId) {

		// sincroniza so se forcado ou se ja passou o intervalo curto
		if (isForce == false && SyncDataTimeControl.timeToShortSync(this.getClass().getSimpleName(),
				appContext.getApplicationContext(), leagueId) == false) {
			return;
		}

		this.yasync(appContext, user,album, leagueId);
	}

	private void yasync(Context appContext, String user,String album, String leagueId) {

		SyncPhotosService.Request request = new SyncPhotosService.Request(user,album,
			leagueId);

		if (Log.isVerbose()) {
			Log.v(TAG, String.format("request = %s", request));
		}

		// Posts only when no pending message has this what and this request as its object;
		// appContext is set only on the posted request.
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
	 * Inner class holding user, album and league; appContext stays null until yasync posts the
	 * request.
	 */
	public class Request {
		// request parameters
		String user;
		String album;
		String leagueId;
		
		// app context
		protected Context appContext;

		public Request(String user, String album,
				String leagueId) {
			super();
			this.user = user;
			this.album = album;
			this.leagueId = leagueId;
		}
	}

}
