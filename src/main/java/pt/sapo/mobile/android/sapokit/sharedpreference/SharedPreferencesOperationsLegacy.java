/*
 * Each store method and removeKey puts the change into the inherited editor and passes asChanged
 * to write, which reaches commitOrApply only when asChanged is false. Subclasses that override
 * commitOrApply therefore change how every write ends without touching these methods. The numeric
 * and boolean reads check contains first, and clear always writes at once.
 */
package pt.sapo.mobile.android.sapokit.sharedpreference;

import android.content.Context;

import java.util.Set;

/**
 * Preference storage for platforms older than Froyo. Each change is written with commit().
 * <p>
 * asChanged {@code false} writes the change at once; {@code true} only records it in the editor,
 * and the caller writes it later with {@link #commitOrApply()}.
 */
public class SharedPreferencesOperationsLegacy extends SharedPreferencesOperations {

	public SharedPreferencesOperationsLegacy(Context context, String sharedPreferencesNameKey) {
		super(context, sharedPreferencesNameKey);
	}

	/**
	 * String sets are stored only from Honeycomb on.
	 */
	@Override
	public void storeValue(String keyOfTheValue, Set<String> value, boolean asChanged) {
		throw new UnsupportedOperationException("String sets need Honeycomb or later.");
	}

	@Override
	public void storeValue(String keyOfTheValue, long value, boolean asChanged) {
		editor.putLong(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public void storeValue(String keyOfTheValue, String value, boolean asChanged) {
		editor.putString(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public void storeValue(String keyOfTheValue, int value, boolean asChanged) {
		editor.putInt(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public void storeValue(String keyOfTheValue, float value, boolean asChanged) {
		editor.putFloat(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public void storeValue(String keyOfTheValue, boolean value, boolean asChanged) {
		editor.putBoolean(keyOfTheValue, value);
		write(asChanged);
	}

	@Override
	public Set<String> retrieveStringSetValue(String keyOfTheValue, Set<String> defaultValue) {
		throw new UnsupportedOperationException("String sets need Honeycomb or later.");
	}

	@Override
	public Long retrieveLongValue(String keyOfTheValue, Long defaultValue) {
		// getLong needs a primitive fallback, so contains is checked first: an absent key returns
		// defaultValue, even when that is null, and the 0L is never returned. Example: a missing
		// key with default 5 gives 5.
		return sharedPreferences.contains(keyOfTheValue) ? Long.valueOf(sharedPreferences.getLong(keyOfTheValue, 0L)) : defaultValue;
	}

	@Override
	public String retrieveStringValue(String keyOfTheValue, String defaultValue) {
		return sharedPreferences.getString(keyOfTheValue, defaultValue);
	}

	@Override
	public Integer retrieveIntegerValue(String keyOfTheValue, Integer defaultValue) {
		return sharedPreferences.contains(keyOfTheValue) ? Integer.valueOf(sharedPreferences.getInt(keyOfTheValue, 0)) : defaultValue;
	}

	@Override
	public Float retrieveFloatValue(String keyOfTheValue, Float defaultValue) {
		return sharedPreferences.contains(keyOfTheValue) ? Float.valueOf(sharedPreferences.getFloat(keyOfTheValue, 0f)) : defaultValue;
	}

	@Override
	public Boolean retrieveBooleanValue(String keyOfTheValue, Boolean defaultValue) {
		return sharedPreferences.contains(keyOfTheValue) ? Boolean.valueOf(sharedPreferences.getBoolean(keyOfTheValue, false)) : defaultValue;
	}

	@Override
	public void removeKey(String keyOfTheValue, boolean asChanged) {
		editor.remove(keyOfTheValue);
		write(asChanged);
	}

	@Override
	public void clear() {
		editor.clear();
		// clear has no asChanged and writes at once; changes recorded earlier with asChanged true
		// share the editor and are written along with it.
		commitOrApply();
	}

	@Override
	public boolean commitOrApply() {
		// Returns false when commit fails to write the changes.
		return editor.commit();
	}

	/**
	 * With asChanged true nothing is written here; the change waits for a later call that reaches
	 * commitOrApply, such as a store with asChanged false or clear.
	 */
	protected void write(boolean asChanged) {
		if (!asChanged) {
			commitOrApply();
		}
	}
}
