/*
 * Routes work posted to a looper thread. Each message carries a request object, and the handler
 * picks the matching sync runnable by that object's type and runs it directly on the handler's own
 * thread. Requests are therefore processed one after another in arrival order. News, other-sport
 * news, gallery, photo and video requests each map to their own runnable. A message whose obj
 * matches none of these types is ignored, and msg.what appears only in the debug log.
 */
package ao.unitel.android.desporto.news.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ao.unitel.android.desporto.photos.ui.SyncGalleryRunnable;
import ao.unitel.android.desporto.photos.ui.SyncGalleryService;
import ao.unitel.android.desporto.photos.ui.SyncPhotosRunnable;
import ao.unitel.android.desporto.photos.ui.SyncPhotosService;
import ao.unitel.android.desporto.videos.ui.SyncVideosRunnable;
import ao.unitel.android.desporto.videos.ui.SyncVideosService;

import pt.sapo.mobile.android.sapokit.common.Log;

public class EditorialHandler extends Handler {

	private static final String TAG = "EditorialHandler";

	public EditorialHandler() {
	}

	public EditorialHandler(Callback callback) {
		super(callback);
	}

	public EditorialHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public EditorialHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		// run is called inline rather than on a new thread, so a long sync delays every later
		// message on this looper.
		if (msg.obj instanceof SyncNewsService.Request) {

			SyncNewsService.Request request = SyncNewsService.Request.class
					.cast(msg.obj);

			if (Log.isDebug()) {

				Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
			}

			new SyncNewsRunnable(request).run();

		} else if (msg.obj instanceof SyncNewsOtherSportService.Request) {

			SyncNewsOtherSportService.Request request = SyncNewsOtherSportService.Request.class
					.cast(msg.obj);

			if (Log.isDebug()) {

				Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
			}

			new SyncOtherNewsRunnable(request).run();

		} else if (msg.obj instanceof SyncGalleryService.Request) {
			SyncGalleryService.Request request = SyncGalleryService.Request.class
					.cast(msg.obj);

			if (Log.isDebug()) {

				Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
			}

			new SyncGalleryRunnable(request).run();
		} else if (msg.obj instanceof SyncPhotosService.Request) {
			SyncPhotosService.Request request = SyncPhotosService.Request.class
					.cast(msg.obj);

			if (Log.isDebug()) {

				Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
			}

			new SyncPhotosRunnable(request).run();
		} else if (msg.obj instanceof SyncVideosService.Request) {
			SyncVideosService.Request request = SyncVideosService.Request.class
					.cast(msg.obj);

			if (Log.isDebug()) {

				Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
			}

			new SyncVideosRunnable(request).run();
		}
	}

}
