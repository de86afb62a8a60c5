package pt.sapo.mobile.android.sapokit.strictmode;

import android.os.Handler;

import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.strictmode.base.IStrictMode;

/**
 * Provide a specific {@link IStrictMode} for the given platform version.
 * 
 */
public class PlatformSpecificImplementationFactory {

	/**
	 * Returns a specific {@link IStrictMode} based on the current OS Version.
	 * 
	 * @return A Platform Specific {@link IStrictMode} or null if the platform
	 *         doesn't support StrictMode features
	 */
	public static IStrictMode getStrictMode(Handler handler) {
		// Stays null when none of the version flags is set, so callers must handle a null result.
		IStrictMode strictMode = null;

		// Checked first, so any platform with the Honeycomb flag set gets StrictModeJellyBean or StrictModeHoneycomb.
		if (VersionCodes.SUPPORTS_HONEYCOMB) {
		
			strictMode = VersionCodes.SUPPORTS_JELLY_BEAN ? new StrictModeJellyBean(handler) : new StrictModeHoneycomb();
		
		} else if (VersionCodes.SUPPORTS_GINGERBREAD) {
		
			strictMode = new StrictModeLegacy();
		
		} else if (VersionCodes.SUPPORTS_JELLY_BEAN) {
		
			strictMode = new StrictModeJellyBean(handler);
		
		}

		return strictMode;
	}
}
