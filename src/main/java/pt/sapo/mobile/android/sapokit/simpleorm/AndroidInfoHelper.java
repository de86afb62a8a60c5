/*
 * Records the device's Android API level once at class load, falling back to parsing the older
 * string field, and derives a pre-Donut flag from it.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.os.Build;

public class AndroidInfoHelper {

	public static int SDK_LEVEL = 3;

	static {
		try {
			SDK_LEVEL = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(
					null);
		} catch (IllegalAccessException e) {
			SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);
		} catch (NoSuchFieldException e) {
			SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);
		} catch (NullPointerException e) {
			SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);
		}

	}

	/**
	 * Declared after the static block, so it reads the level already set there rather than the
	 * default 3.
	 */
	public static final boolean IS_PRE_DONUT = SDK_LEVEL < Build.VERSION_CODES.DONUT;

}
