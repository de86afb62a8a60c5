/*
 * Base for platform-specific SharedPreferences wrappers. getInstance picks the newest variant the
 * running platform supports, checking Honeycomb, then Gingerbread, then Froyo, and otherwise using
 * Legacy, and it builds a new object on every call. The constructor stores the application
 * context, resolves the preferences file and opens one Editor for the instance. Subclasses supply
 * typed storage, retrieval, removal, clearing and commitOrApply. The file name is held in a static
 * field, so all instances share it.
 */
package pt.sapo.mobile.android.sapokit.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.SoftReference;
import java.util.Set;

import pt.sapo.mobile.android.sapokit.common.VersionCodes;

@SuppressWarnings("unused")
public abstract class SharedPreferencesOperations {

	protected static SoftReference<SharedPreferencesOperations> instanceRef = null;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences.Editor editor;
	/**
	 * Static and overwritten by every constructor, so getSharedPreferences on an older instance
	 * resolves the newest instance's name; null selects the default preferences.
	 */
	protected static String sharedPreferencesName;
	protected Context context;
	
	///////////////////////////////////////////////////////
	// Interface Declarations
	///////////////////////////////////////////////////////
	
	public abstract void storeValue(String keyOfTheValue, Set<String> value, boolean asChanged);
	public abstract void storeValue(String keyOfTheValue, long value, boolean asChanged);
	public abstract void storeValue(String keyOfTheValue, String value, boolean asChanged);
	public abstract void storeValue(String keyOfTheValue, int value, boolean asChanged);
	public abstract void storeValue(String keyOfTheValue, float value, boolean asChanged);
	public abstract void storeValue(String keyOfTheValue, boolean value, boolean asChanged);
	
	public abstract Set<String> retrieveStringSetValue(String keyOfTheValue, Set<String> defaultValue);
	public abstract Long retrieveLongValue(String keyOfTheValue, Long defaultValue);
	public abstract String retrieveStringValue(String keyOfTheValue, String defaultValue);
	public abstract Integer retrieveIntegerValue(String keyOfTheValue, Integer defaultValue);
	public abstract Float retrieveFloatValue(String keyOfTheValue, Float defaultValue);
	public abstract Boolean retrieveBooleanValue(String keyOfTheValue, Boolean defaultValue);
	
	public abstract void removeKey(String keyOfTheValue, boolean asChanged);
	public abstract void clear();
	
	public abstract boolean commitOrApply();
	
	///////////////////////////////////////////////////////
	// Class Declarations
	///////////////////////////////////////////////////////
	
	public SharedPreferencesOperations(Context context, String sharedPreferencesNameKey) {
		super();
		// This must come before getSharedPreferences, which reads this static field.
		SharedPreferencesOperations.sharedPreferencesName = sharedPreferencesNameKey;
		// The application context is kept instead of the caller's, so an Activity passed in is not
		// held by this object.
		this.context = context.getApplicationContext();
		this.sharedPreferences = getSharedPreferences();
		this.editor = sharedPreferences.edit();
	}
	
	/**
	 * Although synchronized, nothing is cached: every call returns a fresh subclass instance.
	 */
	public static synchronized SharedPreferencesOperations getInstance(Context context, String sharedPreferencesNameKey) 
	{
		return VersionCodes.SUPPORTS_HONEYCOMB ?
    			new SharedPreferencesOperationsHoneycomb(context, sharedPreferencesNameKey) :
    				VersionCodes.SUPPORTS_GINGERBREAD ?
    						new SharedPreferencesOperationsGingerbread(context, sharedPreferencesNameKey) :
    						VersionCodes.SUPPORTS_FROYO ? 
    								new SharedPreferencesOperationsFroyo(context, sharedPreferencesNameKey) :
    									new SharedPreferencesOperationsLegacy(context, sharedPreferencesNameKey);
	}	 
	
	protected SharedPreferences getSharedPreferences() {
		// For the name settings this opens getSharedPreferences("settings", MODE_PRIVATE); for
		// null it opens the package default file.
		return (sharedPreferencesName != null) ?
		this.context.getSharedPreferences(sharedPreferencesName
                ,Context.MODE_PRIVATE) : PreferenceManager.getDefaultSharedPreferences(this.context);
	}
}
