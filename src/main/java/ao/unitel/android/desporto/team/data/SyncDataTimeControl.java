/*
 * Throttles data syncs using timestamps kept in a private SharedPreferences file, keyed by the
 * joined column names, the class name and a suffix. timeToSync checks whether the stored wait has
 * passed since the last recorded time and, if so, records now. timeToShortSync makes the same
 * check without recording. hasNewData records now unconditionally, and removeLastSyncInfo deletes
 * the last-time entry. A stored wait time, when present, overrides both the six-hour and
 * five-minute defaults.
 */
package ao.unitel.android.desporto.team.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SyncDataTimeControl {
	private static final long genereicWaitTime = 6 * 3600 * 1000; // 6 Hours
	private static final long genereicShortWaitTime = 5 * 60 * 1000; // 5 Minutes
	private static final String lastTimeSuffix = "_lasttime";
	private static final String waitTimeSuffix = "_waittime";
	private static final String preferencesName = "synctimecontrol";

	public static boolean timeToSync(final String className, final Context context, String... columns){
		boolean result = false;
		final SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);

		// Keys are the columns joined by underscores, then the class name, then the suffix;
		// columns a and b with class Match give a_bMatch_waittime, and no columns give
		// Match_waittime.
		final String waitTimePreferenceName = TextUtils.join("_", columns)+className+waitTimeSuffix;
		final String lastTimePreferenceName = TextUtils.join("_", columns)+className+lastTimeSuffix;

		long toWaitTime = sharedPreferences.getLong(waitTimePreferenceName, genereicWaitTime);
		// A missing last time reads as 0, so with the default wait the first check for a key
		// passes.
		long lastTime = sharedPreferences.getLong(lastTimePreferenceName, 0);

		long currentTime = System.currentTimeMillis();
		if((currentTime-lastTime) > toWaitTime){
			synchronized(sharedPreferences){
				// commit stores the new last time before true is returned, so the next call
				// measures from now.
				sharedPreferences.edit().putLong(lastTimePreferenceName, currentTime).commit();
				result = true;
			}
		}

		return result;
	}

	public static boolean timeToShortSync(final String className, final Context context, String... columns){

		final SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);

		final String waitTimePreferenceName = TextUtils.join("_", columns)+className+waitTimeSuffix;
		final String lastTimePreferenceName = TextUtils.join("_", columns)+className+lastTimeSuffix;

		long toWaitTime = sharedPreferences.getLong(waitTimePreferenceName, genereicShortWaitTime);
		long lastTime = sharedPreferences.getLong(lastTimePreferenceName, 0);

		long currentTime = System.currentTimeMillis();
		// Nothing is recorded here, so this interval restarts only when hasNewData or timeToSync
		// writes a time.
		return ((currentTime - lastTime) > toWaitTime);
	}

	public static void hasNewData(final String className, final Context context, final String... columns){

		final SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
		final String lastTimePreferenceName = TextUtils.join("_", columns)+className+lastTimeSuffix;

		long currentTime = System.currentTimeMillis();

		// Uses the same last-time key as both checks, so both restart their intervals from now.
		sharedPreferences.edit().putLong(lastTimePreferenceName, currentTime).commit();
	}

	public static void removeLastSyncInfo(String className, Context context) {

		final SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
		// Built from the class name alone, so it matches only keys that were written with no
		// columns.
		final String lastTimePreferenceName = className+lastTimeSuffix;

		sharedPreferences.edit().remove(lastTimePreferenceName).commit();
	}

}
