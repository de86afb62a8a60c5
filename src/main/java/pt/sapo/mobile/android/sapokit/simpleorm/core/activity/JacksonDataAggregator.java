/*
 * Walks the cursor held by a bean, row by row, and collects one value per row into a map keyed by
 * zero-based row position. For the field names Date and Time it stores a long value and uses 0
 * when no Date value is obtained. For any other name it stores whatever the bean's get returns for
 * that name.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.TreeMap;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class JacksonDataAggregator {

	public static final String AGGREGATE_COUNT_COLUMN_NAME = "AGGREGATE_COUNT_COLUMN_NAME";

	private static final String TAG = "JacksonDataAggregator";

	public TreeMap<Integer, Object> aggregateCursor(
			final AndroidBean jacksonBean, final String fn) {

		final TreeMap<Integer, Object> tm = new TreeMap<Integer, Object>();

		// Starts at -1 and is incremented at the top of each row, so a three-row cursor yields the
		// keys 0, 1 and 2 in TreeMap order.
		int index = -1;

		final Cursor cursor = jacksonBean.lgetCursor();
		// A null, closed or empty cursor skips the loop and returns an empty map; fn must be
		// non-null because equals is called on it for each row.
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			do {

				index++;

				if (fn.equals("Date") || fn.equals("Time")) {

					if (Log.isVerbose()) {
						Log.v(TAG, "is Time field");
					}

					Long value = null;

					final Method getTime = null;

					if (getTime != null)
						try {

							if (Log.isVerbose()) {
								Log.v(TAG, "getTime exists");
							}

							if (Date.class.isAssignableFrom(getTime
									.getReturnType())) {

								value = Date.class.cast(
										getTime.invoke(jacksonBean)).getTime();
							}

						} catch (final SecurityException e) {
							if (Log.isWarn()) {
								Log.w(TAG, "aggregate value parse", e);
							}
						} catch (final IllegalArgumentException e) {
							if (Log.isWarn()) {
								Log.w(TAG, "aggregate value parse", e);
							}
						} catch (final IllegalAccessException e) {
							if (Log.isWarn()) {
								Log.w(TAG, "aggregate value parse", e);
							}
						} catch (final InvocationTargetException e) {
							if (Log.isWarn()) {
								Log.w(TAG, "aggregate value parse", e);
							}
						}

					// A missing Date value becomes 0L, so each row in this branch gets a non-null
					// entry.
					if (value == null) {
						value = 0L;
					}

					tm.put(index, value);

					if (Log.isVerbose()) {
						Log.v(TAG, "index " + index + " " + value);
					}
				} else {

					final Object object = jacksonBean.get(fn);

					tm.put(index, object);

					if (Log.isVerbose()) {
						Log.v(TAG, "index = " + index + " value = " + object
								+ " bean = " + jacksonBean + " fn = " + fn);
					}
				}

			} while (cursor.moveToNext());
		}

		return tm;
	}

}
