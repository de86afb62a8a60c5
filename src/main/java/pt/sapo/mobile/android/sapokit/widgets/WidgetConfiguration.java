package pt.sapo.mobile.android.sapokit.widgets;

/**
 * The home-screen widgets whose refresh alarms WidgetsPendingIntentsManager keeps. The arrays are
 * parallel: provider i is refreshed every getAppWidgetProvidersPreferences()[i] milliseconds, read
 * from the shared preferences named getSharedPreferencesName(), or
 * getAppWidgetProvidersPreferencesDefaults()[i] while unset.
 */
public interface WidgetConfiguration {

	/**
	 * All three arrays must have the same length and order, because startWidget reads each of them
	 * at one shared index.
	 */
	Class[] getAppWidgetProviders();

	String[] getAppWidgetProvidersPreferences();

	/**
	 * These values are in milliseconds and are used as the alarm's repeat interval.
	 */
	long[] getAppWidgetProvidersPreferencesDefaults();

	String getSharedPreferencesName();
}
