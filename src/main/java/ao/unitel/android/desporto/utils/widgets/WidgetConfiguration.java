/*
 * Describes the app's widgets to the library's widget manager as three parallel arrays, plus the
 * shared preferences file name taken from SettingsActivity.
 */
package ao.unitel.android.desporto.utils.widgets;

import ao.unitel.android.desporto.news.widgets.NewsWidgetProvider;
import ao.unitel.android.desporto.settings.SettingsActivity;

public class WidgetConfiguration implements pt.sapo.mobile.android.sapokit.widgets.WidgetConfiguration {
	
	/**
	 * The three arrays are read together by index: entry 0 pairs NewsWidgetProvider with the
	 * preference key prf_news_rotation_frequency and the default 20000L. A new provider therefore
	 * needs an entry at the same index in each array.
	 */
	private Class[] appWidgetProviders = {NewsWidgetProvider.class}; 
	private String[] appWidgetProvidersPreferences = {"prf_news_rotation_frequency"};
	private long[] appWidgetProvidersPreferencesDefaults = {20000L};
	private String sharedPreferencesName = SettingsActivity.PREFS_NAME;
	
	/**
	 * The getters return the arrays themselves, so a caller that writes into one changes this
	 * instance's configuration.
	 */
	@Override
	public Class[] getAppWidgetProviders() {
		return appWidgetProviders;
	}

	@Override
	public String[] getAppWidgetProvidersPreferences() {
		return appWidgetProvidersPreferences;
	}

	@Override
	public long[] getAppWidgetProvidersPreferencesDefaults() {
		return appWidgetProvidersPreferencesDefaults;
	}

	@Override
	public String getSharedPreferencesName() {
		return sharedPreferencesName;
	}
	
}
