/*
 * Throttles syncs by remembering, per request, when new data was last stored. The static
 * timeToSync and hasNewData delegate to one shared DefaultSyncDataTimeControl. That instance
 * forwards to a factory instance if one was set, or else keeps a timestamp in the private
 * "synctimecontrol" shared preferences. hasNewData writes the current time, and timeToSync answers
 * true once more than six hours have passed since that write, so a sync that finds no new data
 * leaves the timer unchanged.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncJacksonDataTimeControl {

	// public
	// -----------------------------------------------------------------------------------------------
	public static final DefaultSyncDataTimeControl DataTimeControl = new DefaultSyncDataTimeControl();

	// static
	// ----------------------------------------------------------------------------------------------
	public static boolean timeToSync(Request request, Context context) {

		return DataTimeControl.timeToSync(request, context);
	}

	public static void hasNewData(Request request, Context context) {

		DataTimeControl.hasNewData(request, context);
	}

	public static final class DefaultSyncDataTimeControl implements
			ISyncJacksonDataTimeControl, ISyncJacksonDataTimeControl.Factory {

		// java
		// -----------------------------------------------------------------------------------
		private static final String TAG = "SyncJacksonDataTimeControl";

		// private
		// -------------------------------------------------------------------------------------
		private static final String preferencesName = "synctimecontrol";

		private static final String lastTimeSuffix = "_lasttime";

		/**
		 * 1000 * 60 * 60 * 6 = 21,600,000 ms, six hours; this fits in int before it is widened to
		 * long.
		 */
		private static final long genereicWaitTime = 1000 * 60 * 60 * 6;

		/**
		 * Optional replacement; when non-null, both methods forward to it and the preference store
		 * is not touched.
		 */
		private ISyncJacksonDataTimeControl Factory;

		// implement
		// public---------------------------------------------------------------------------------
		public void setFactory(ISyncJacksonDataTimeControl factory) {

			this.Factory = factory;
		}

		public boolean timeToSync(Request request, Context context) {

			boolean result = false;

			if (this.Factory != null) {

				result = this.Factory.timeToSync(request, context);

			} else {

				String className = request.fjdt.getResponseContainer()
						.getName();

				String[] params = Arrays
						.asList(request.fjdt.toString(), request.urlQuery,
								"" + request.limit, "" + request.offset)
						.toArray(new String[0]);

				if (Log.isDebug()) {

					Log
							.d(this.TAG, "timeToSync: params = "
									+ TextUtils.join(",", params)
									+ "  className: " + className);
				}

				SharedPreferences sharedPreferences = context
						.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

				// The key is the string hash of type, query, limit and offset joined by "_", with
				// the response class name appended, followed by "_lasttime", e.g.
				// "-1234567_lasttime"; hasNewData builds the same string, so both must keep the
				// same parts in the same order.
				String lastPrefName = new StringBuilder()
						.append(
								TextUtils.join("_", params).concat(className)
										.intern().hashCode()).append(
								this.lastTimeSuffix).toString();

				long wait = this.genereicWaitTime;

				// A missing key reads as 0, so a request never recorded is always due: now minus 0
				// exceeds six hours.
				long last = sharedPreferences.getLong(lastPrefName, 0);

				long now = System.currentTimeMillis();

				if (now - last > wait) {

					if (Log.isVerbose()) {

						Log
								.v(this.TAG, String
										.format(
												"timeToSync: true: lastPrefName = %s wait = %d pass = %d",
												lastPrefName, wait, (now - last)));
					}

					result = true;

				} else {

					if (Log.isVerbose()) {

						Log.v(this.TAG, "timeToSync: false");
					}

				}
			}

			return result;
		}

		public void hasNewData(Request request, Context context) {

			if (this.Factory != null) {

				this.Factory.hasNewData(request, context);

			} else {

				String className = request.fjdt.getResponseContainer()
						.getName();

				String[] params = Arrays
						.asList(request.fjdt.toString(), request.urlQuery,
								"" + request.limit, "" + request.offset)
						.toArray(new String[0]);

				if (Log.isDebug()) {

					Log.d(this.TAG, "hasNewData: params = "
							+ TextUtils.join(",", params));
				}

				SharedPreferences sharedPreferences = context
						.getSharedPreferences(this.preferencesName, Context.MODE_PRIVATE);

				// Must match the key built in timeToSync; intern there returns an equal string, so
				// the hash is the same.
				String lastPrefName = new StringBuilder().append(
						TextUtils.join("_", params).concat(className).hashCode())
						.append(this.lastTimeSuffix).toString();

				long now = System.currentTimeMillis();

				synchronized (sharedPreferences) {

					if (Log.isVerbose()) {

						Log.v(this.TAG, String.format(
								"hasNewData: lastPrefName = %s now = %d",
								lastPrefName, now));
					}

					// commit writes synchronously, so the new time is stored before this returns.
					sharedPreferences.edit().putLong(lastPrefName, now)
							.commit();

				}
			}

		}

	}
}
