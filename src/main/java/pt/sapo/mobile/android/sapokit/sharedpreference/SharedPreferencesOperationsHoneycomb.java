/*
 * Overrides only the string-set store and read, which the legacy class rejects with
 * UnsupportedOperationException, using the inherited editor and preferences; the store still
 * passes through write(asChanged), so when asChanged is false it ends in the inherited apply().
 */
package pt.sapo.mobile.android.sapokit.sharedpreference;

import android.content.Context;

import java.util.Set;

/**
 * Preference storage for Honeycomb and later, which also stores string sets.
 */
public class SharedPreferencesOperationsHoneycomb extends SharedPreferencesOperationsGingerbread {

	public SharedPreferencesOperationsHoneycomb(Context context, String sharedPreferencesNameKey) {
		super(context, sharedPreferencesNameKey);
	}

	@Override
	public void storeValue(String keyOfTheValue, Set<String> value, boolean asChanged) {
		editor.putStringSet(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public Set<String> retrieveStringSetValue(String keyOfTheValue, Set<String> defaultValue) {
		return sharedPreferences.getStringSet(keyOfTheValue, defaultValue);
	}
}
