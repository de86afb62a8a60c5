package pt.sapo.mobile.android.sapokit.sharedpreference;

import android.content.Context;

/**
 * Preference storage for Froyo, which stores preferences as the platforms before it did.
 */
public class SharedPreferencesOperationsFroyo extends SharedPreferencesOperationsLegacy {

	/**
	 * Changes here are still written with commit(), as in Legacy.
	 */
	public SharedPreferencesOperationsFroyo(Context context, String sharedPreferencesNameKey) {
		super(context, sharedPreferencesNameKey);
	}
}
