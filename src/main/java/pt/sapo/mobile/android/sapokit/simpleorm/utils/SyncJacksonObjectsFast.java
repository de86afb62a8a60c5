/*
 * An IntentService that downloads and stores objects for one data type per intent. onHandleIntent
 * turns the extras into a Request, signals job start, and runs performSync when the time control
 * says a sync is due or the force flag is set. performSync checks the network and downloads with
 * one of two synchronous downloaders. It records the time when new items arrived and posts error,
 * no-network and stop notifications through ServicesNotify. onDestroy posts a final stop for the
 * last handled type.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidInfoHelper;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;

public class SyncJacksonObjectsFast extends IntentService {

	// private
	// --------------------------------------------------------------------------------
	private IAndroidBeanDataType dataType;

	// java
	// ----------------------------------------------------------------------------------
	private static final String TAG = "SyncJacksonObjectsFast";

	// pulic static
	// ----------------------------------------------------------------------------------
	public static final String EXTRA_URL_QUERY = "EXTRA_URL_QUERY";

	public static final String EXTRA_JACKSON_DATA_TYPE = "EXTRA_JACKSON_DATA_TYPE";

	public static final String EXTRA_FORCE = "EXTRA_FORCE";

	public static final String EXTRA_DATA = "EXTRA_DATA";

	// constructor
	// --------------------------------------------------------------------------------
	public SyncJacksonObjectsFast() {

		super(TAG);

	}

	// implement
	// IntentService---------------------------------------------------------------
	@Override
	protected void onHandleIntent(Intent intent) {

		String urlQuery = intent.getStringExtra(EXTRA_URL_QUERY);

		this.dataType = IAndroidBeanDataType.Factory.convert(intent
				.getStringExtra(EXTRA_JACKSON_DATA_TYPE));

		String[] data = intent.getStringArrayExtra(EXTRA_DATA);

		boolean forceReload = intent.getBooleanExtra(EXTRA_FORCE, false);

		// Offset and limit are 0, so all intents for the same type and query map to the same
		// time-control key.
		Request request = new Request(0, 0, forceReload, this.dataType,
				urlQuery, data);

		ServicesNotify.notifyStart(getApplicationContext(), this.dataType);

		if (SyncJacksonDataTimeControl.timeToSync(request,
				getApplicationContext()) || forceReload) {

			performSync(request);

		}
	}

	private void performSync(final Request request) {

		Runnable bigStack = new Runnable() {
			public void run() {

				// A hash of 0 matches INVALID_REQUEST, the value a Request built without arguments
				// keeps; such requests are skipped with no notifications.
				if (request.hashCode() != Request.INVALID_REQUEST) {

					ServicesNotify.notifyStart(getApplicationContext(),
							request.fjdt);

					if (isCommDevicesUp()) {

						if (SyncJacksonDataTimeControl.timeToSync(request,
								getApplicationContext()) || request.forceSync) {

							String url = request.fjdt.getEndpoind(null,
									request.urlQuery);

							int newDataCount = 0;

							try {

								// A null middle action selects the fast downloader, which takes
								// only the URL; otherwise the slower downloader also receives the
								// request's extra strings.
								if (request.fjdt.getMiddleAction() == null) {

									if (Log.isDebug()) {

										Log.d(TAG, "fjdt = " + request.fjdt
												+ " is FASSSSST");
									}

									FastDownloadJacksonObjectSynchronous downloader = new FastDownloadJacksonObjectSynchronous(
											getApplicationContext(),
											request.fjdt);

									newDataCount = downloader
											.downloadAndPersist(url);

									// Only a positive count stamps the time, so an empty result
									// leaves the request due on the next intent.
									if (newDataCount > 0) {

										SyncJacksonDataTimeControl
												.hasNewData(request,
														getApplicationContext());
									}

								} else {

									if (Log.isDebug()) {

										Log.d(TAG, "fjdt = " + request.fjdt
												+ " is slow");
									}

									DownloadJacksonObjectSynchronous downloader = new DownloadJacksonObjectSynchronous(
											getApplicationContext(),
											request.fjdt);

									newDataCount = downloader
											.downloadAndPersist(url,
													request.data);

									if (newDataCount > 0) {

										SyncJacksonDataTimeControl
												.hasNewData(request,
														getApplicationContext());
									}
								}

							} catch (CommErrorException e) {

								if (Log.isDebug()) {
									Log.d(TAG, "CommErrorException fjdt = "
											+ request.fjdt, e);
								}

								// A communication error skips the time stamp, so the next intent
								// retries; the stop notification below still follows.
								ServicesNotify.notifyCommError(
										getApplicationContext(),
										request.fjdt);
							}
						}

					} else {

						ServicesNotify.notifyNoNetwork(
								getApplicationContext(), request.fjdt);
					}

					// Sent on every path for a valid request, after success, error or no network.
					ServicesNotify.notifyStop(getApplicationContext(),
							request.fjdt);
				}
			}
		};

		// on old platforms run the sync on a thread with a larger stack
		if (AndroidInfoHelper.IS_PRE_DONUT) {

			// Stack size 32 * 512 = 16,384 bytes; the thread is started without join, so
			// onHandleIntent returns while the sync may still run.
			Thread bigStackThread = new Thread(Thread.currentThread()
					.getThreadGroup(), bigStack, "deeptree-"
					+ Math.random(), 32 * 512);
			bigStackThread.start();

		} else {

			bigStack.run();
		}
	}

	// override
	// service---------------------------------------------------------------------------
	@Override
	public void onDestroy() {

		ServicesNotify.notifyStop(getApplicationContext(), this.dataType);
		super.onDestroy();
	}

	// private
	// ----------------------------------------------------------------------------------
	private boolean isCommDevicesUp() {

		ConnectivityManager cm = ConnectivityManager.class.cast(this
				.getSystemService(Context.CONNECTIVITY_SERVICE));

		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (Log.isVerbose()) {
			Log.v(this.TAG, "ni = " + ni);
		}

		// True only with an active network whose state is CONNECTED; no active network gives
		// false.
		if (ni != null)
			if (NetworkInfo.State.CONNECTED.equals(ni.getState())) {
				return true;
			}

		return false;
	}

}
