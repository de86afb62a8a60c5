package pt.sapo.mobile.android.sapokit.strictmode;

import android.os.StrictMode;

import pt.sapo.mobile.android.sapokit.strictmode.base.IStrictMode;

/**
 * {@link IStrictMode} for Honeycomb and later: as {@link StrictModeLegacy}, and a thread violation
 * also flashes the screen.
 */
public class StrictModeHoneycomb extends StrictModeLegacy {

	@Override
	protected StrictMode.ThreadPolicy.Builder buildThreadPolicy() {
		// The screen flash is added on top of the log penalty that the superclass sets.
		return super.buildThreadPolicy().penaltyFlashScreen();
	}
}
