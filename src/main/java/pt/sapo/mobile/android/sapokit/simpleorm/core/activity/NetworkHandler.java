/*
 * Processes download requests delivered as handler messages. Each message carries a Request whose
 * application context is detached and then used to check connectivity, to decide whether a sync is
 * due, and to download and persist data from the built endpoint. Start and stop notifications
 * bracket each valid request, with communication-error or no-network notifications in between. The
 * downloader used depends on whether the request's data type has a middle action, and a positive
 * response code records the sync time.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.FastDownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonDataTimeControl;

public class NetworkHandler extends Handler {

	private static final String TAG = "NetworkHandler";

	public NetworkHandler() {
		super();
	}

	public NetworkHandler(Callback callback) {
		super(callback);
	}

	public NetworkHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public NetworkHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(final Message msg) {

		super.handleMessage(msg);

		// msg.obj must hold a Request; its application context is read and then cleared so the
		// request no longer holds a reference to it.
		final Request request = Request.class.cast(msg.obj);

		final Context applicationContext = request.applicationContext;

		request.applicationContext = null;

		if (Log.isDebug()) {
			Log.d(TAG, "what = " + msg.what + " handleRequest " + request);
		}

		this.handleRequest(request, applicationContext);
	}

	// to be called in a thread
	public void handleRequest(final Request request,
			final Context applicationContext) {

		// A request whose hash code equals Request.INVALID_REQUEST is dropped without sending any
		// notification.
		if (request.hashCode() == Request.INVALID_REQUEST) {
			return;
		}

		ServicesNotify.notifyStart(applicationContext, request.fjdt);
		if (this.isCommDevicesUp(applicationContext)) {

			// forceSync downloads even when the sync time control reports that it is not yet time.
			if (SyncJacksonDataTimeControl.timeToSync(request,
					applicationContext)
					|| request.forceSync) {

				// The endpoint is the data type's endpoint for the URL query, followed by the
				// pagination query and then by any URL suffix.
				String endPoint = request.fjdt
						.getEndpoind(null, request.urlQuery);
				endPoint = endPoint.concat(this.getPaginationQuery(request.limit,
						request.offset));

				if (request.urlSuffix != null) {
					endPoint += request.urlSuffix;
				}

				{
					try {
						// Without a middle action the fast downloader is used with the endpoint
						// alone; otherwise the other downloader also receives request.data.
						if (request.fjdt.getMiddleAction() == null) {

							if (Log.isVerbose()) {
								Log.v(TAG, "fjdt = " + request.fjdt
										+ " is FASSSSST");
							}
							final FastDownloadJacksonObjectSynchronous fjdt = new FastDownloadJacksonObjectSynchronous(
									applicationContext, request.fjdt);

							final int responseCode = fjdt
									.downloadAndPersist(endPoint);

							if (responseCode > 0) {

								// register sync time of the structure data
								SyncJacksonDataTimeControl.hasNewData(request,
										applicationContext);
							}
						} else {

							if (Log.isVerbose()) {
								Log.v(TAG, "fjdt = " + request.fjdt
										+ " is slow");
							}
							final DownloadJacksonObjectSynchronous djt = new DownloadJacksonObjectSynchronous(
									applicationContext, request.fjdt);
							final int responseCode = djt.downloadAndPersist(
									endPoint, request.data);

							if (responseCode > 0) {

								// register sync time of the structure data
								SyncJacksonDataTimeControl.hasNewData(request,
										applicationContext);
							}
						}

					} catch (final CommErrorException e) {

						// A communication error is logged only at verbose level and reported
						// through notifyCommError, and notifyStop still follows.
						if (Log.isVerbose()) {
							Log.v(TAG,
									"CommErrorException fjdt = "
											+ request.fjdt, e);
						}
						ServicesNotify.notifyCommError(applicationContext,
								request.fjdt);
					}
				}
			}
		} else {
			ServicesNotify.notifyNoNetwork(applicationContext, request.fjdt);
		}

		ServicesNotify.notifyStop(applicationContext, request.fjdt);
	}

	private String getPaginationQuery(int limit, int offset) {

		final String pagination;
		// Pagination is left out only when both values are zero. Offset is sent as Page and limit
		// as PageSize, so limit 20 and offset 2 give &Page=2&PageSize=20, while limit 0 and offset
		// 3 still give &Page=3&PageSize=0.
		if (limit == offset && limit == 0) {
			pagination = "";
		} else {
			pagination = String.format("&Page=%d&PageSize=%d", offset, limit);
		}
		return pagination;
	}

	private boolean isCommDevicesUp(final Context applicationContext) {
		final ConnectivityManager connMgr = ConnectivityManager.class
				.cast(applicationContext
						.getSystemService(Context.CONNECTIVITY_SERVICE));
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (Log.isVerbose()) {
			Log.v(TAG, "ni = " + networkInfo);
		}
		// The network counts as up only when an active network exists and its state is CONNECTED.
		return networkInfo != null
				&& NetworkInfo.State.CONNECTED.equals(networkInfo
						.getState());
	}
}
