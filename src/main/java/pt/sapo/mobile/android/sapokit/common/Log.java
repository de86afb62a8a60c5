/*
 * One static level is shared by the whole process. configFromContext overwrites it, and each is*
 * check and each writer compares against it on every call. A resource name that matches no level
 * leaves the previous level in place. The e(Object, ...) overloads derive a tag and pass through
 * the same ERROR check as the tag overloads.
 */
package pt.sapo.mobile.android.sapokit.common;

import android.content.Context;

/**
 * The framework's logger: hands on to android.util.Log, writing only the levels at or above the one
 * that the string resource pt_sapo_mobile_android_sapokit_common_Log_level names (VERBOSE, DEBUG,
 * INFO, WARN, ERROR or ASSERT). Until configFromContext is called, every level is written.
 */
public class Log {

	private static int level = android.util.Log.VERBOSE;

	public static void configFromContext(Context context) {
		String name = context.getString(R.string.pt_sapo_mobile_android_sapokit_common_Log_level);
		// This walks the platform priorities VERBOSE through ASSERT, which are 2 through 7, and
		// keeps the one whose name matches, ignoring case and surrounding spaces.
		for (int i = android.util.Log.VERBOSE; i <= android.util.Log.ASSERT; i++) {
			if (levelName(i).equalsIgnoreCase(name.trim())) {
				level = i;
			}
		}
	}

	private static String levelName(int priority) {
		// The index is the priority minus VERBOSE, so DEBUG (3) gives index 1, which is "DEBUG";
		// any priority outside 2..7 throws ArrayIndexOutOfBoundsException.
		return new String[] { "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT" }[priority - android.util.Log.VERBOSE];
	}

	public static boolean isVerbose() {
		// The check is "at or below the configured level". With the level at WARN (5), isVerbose
		// is false and isWarn is true. With ASSERT (7), even isError is false and e writes
		// nothing.
		return level <= android.util.Log.VERBOSE;
	}

	public static boolean isDebug() {
		return level <= android.util.Log.DEBUG;
	}

	public static boolean isInfo() {
		return level <= android.util.Log.INFO;
	}

	public static boolean isWarn() {
		return level <= android.util.Log.WARN;
	}

	public static boolean isError() {
		return level <= android.util.Log.ERROR;
	}

	public static void v(String tag, String msg) {
		if (isVerbose()) android.util.Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isVerbose()) android.util.Log.v(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		if (isDebug()) android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (isDebug()) android.util.Log.d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (isInfo()) android.util.Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (isInfo()) android.util.Log.i(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (isWarn()) android.util.Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isWarn()) android.util.Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (isError()) android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isError()) android.util.Log.e(tag, msg, tr);
	}

	/**
	 * Logs under the caller's class name.
	 */
	public static void e(Object caller, String msg) {
		// The tag is the simple class name of the caller object, so subclasses log under their own
		// names.
		e(caller.getClass().getSimpleName(), msg);
	}

	public static void e(Object caller, String msg, Throwable tr) {
		e(caller.getClass().getSimpleName(), msg, tr);
	}
}
