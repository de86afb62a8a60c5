package pt.sapo.mobile.android.sapokit.sharedpreference;

import android.content.Context;

/**
 * Preference storage for Gingerbread: changes are written with apply(), off the calling thread.
 */
public class SharedPreferencesOperationsGingerbread extends SharedPreferencesOperationsFroyo {

	public SharedPreferencesOperationsGingerbread(Context context, String sharedPreferencesNameKey) {
		super(context, sharedPreferencesNameKey);
	}

	/**
	 * apply() reports no outcome, so this always returns true.
	 */
	@Override
	public boolean commitOrApply() {
		// apply() writes to disk off this thread, so a failed write is never reported.
		editor.apply();
		return true;
	}
}
