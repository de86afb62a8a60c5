package pt.sapo.mobile.android.sapokit.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Keeps one repeating alarm per configured widget provider that sends the provider an update
 * broadcast for its widgets, so home-screen widgets refresh on their own while the screen is on.
 */
public class WidgetsPendingIntentsManager {

	private static final String TAG = "WidgetsPendingIntentsManager";

	private static WidgetsPendingIntentsManager instance;

	private WidgetConfiguration configuration;

	private WidgetsPendingIntentsManager(WidgetConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * The single instance works with the configuration of the latest call.
	 */
	public static synchronized WidgetsPendingIntentsManager getInstance(WidgetConfiguration configuration) {
		// A later call swaps the configuration for everyone who holds the instance.
		if (instance == null) {
			instance = new WidgetsPendingIntentsManager(configuration);
		} else {
			instance.configuration = configuration;
		}
		return instance;
	}

	/**
	 * The ids of the provider's widgets on the home screen, without those deleted.
	 */
	public static int[] getRealWidgetIds(Context context, ComponentName provider, AppWidgetManager appWidgetManager) {
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
		// A null answer from AppWidgetManager is treated as no widgets.
		if (appWidgetIds == null) {
			return new int[0];
		}
		Set<Integer> deleted = DeletedWidgets.getWidgetIds(context, provider.getClassName());
		int count = 0;
		// The array is filled up to count and then trimmed. For ids [4, 7, 9] with 7 deleted, the
		// result is [4, 9].
		int[] realIds = new int[appWidgetIds.length];
		for (int appWidgetId : appWidgetIds) {
			if (!deleted.contains(appWidgetId)) {
				realIds[count++] = appWidgetId;
			}
		}
		int[] ret = new int[count];
		System.arraycopy(realIds, 0, ret, 0, count);
		return ret;
	}

	/**
	 * Updates every configured provider's widgets now and then at its frequency.
	 */
	public void startAllWidgets(Context context) {
		Class[] providers = configuration.getAppWidgetProviders();
		// Providers are walked by index, because startWidget reads the parallel arrays by that
		// index.
		for (int i = 0; i < providers.length; i++) {
			startWidget(context, i);
		}
	}

	public void stopAllWidgets(Context context) {
		for (Class provider : configuration.getAppWidgetProviders()) {
			stopWidget(context, provider);
		}
	}

	/**
	 * Restarts the provider's alarm, so its widgets are updated at once.
	 */
	public void resetAllWidget(Context context, Class provider) {
		Class[] providers = configuration.getAppWidgetProviders();
		for (int i = 0; i < providers.length; i++) {
			// There is no break, so every matching entry restarts. All entries share one
			// PendingIntent, so the last start's frequency holds.
			if (providers[i].equals(provider)) {
				// Cancelling first means the new alarm's first trigger is now, and the update runs
				// at once.
				stopWidget(context, provider);
				startWidget(context, i);
			}
		}
	}

	private void startWidget(Context context, int providerIndex) {
		Class provider = configuration.getAppWidgetProviders()[providerIndex];
		int[] appWidgetIds = getRealWidgetIds(context, new ComponentName(context, provider), AppWidgetManager.getInstance(context));
		// Widgets left only in the deleted list count as none, so the provider's alarm is
		// cancelled.
		if (appWidgetIds.length == 0) {
			// no widget on the home screen, nothing to refresh
			stopWidget(context, provider);
			return;
		}
		// The frequency is read on every start, so a changed preference takes effect on the next
		// start or reset.
		long frequency = context.getSharedPreferences(configuration.getSharedPreferencesName(), Context.MODE_PRIVATE).getLong(
				configuration.getAppWidgetProvidersPreferences()[providerIndex],
				configuration.getAppWidgetProvidersPreferencesDefaults()[providerIndex]);
		if (Log.isVerbose()) {
			Log.v(TAG, "startWidget: " + provider.getSimpleName() + " widgets: " + appWidgetIds.length + " frequency: " + frequency);
		}
		// RTC does not wake the device; the alarms wait while it sleeps.
		getAlarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis(), frequency,
				buildUpdatePendingIntent(context, provider, appWidgetIds));
	}

	private void stopWidget(Context context, Class provider) {
		// PendingIntent matching ignores extras, so passing null ids still finds and cancels the
		// alarm that was set with ids.
		getAlarmManager(context).cancel(buildUpdatePendingIntent(context, provider, null));
	}

	/**
	 * One PendingIntent per provider: the component tells them apart, the widget ids are only
	 * extras.
	 */
	private PendingIntent buildUpdatePendingIntent(Context context, Class provider, int[] appWidgetIds) {
		Intent intent = new Intent(context, provider);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// Request code 0 serves every provider, which the component tells apart.
		// FLAG_UPDATE_CURRENT replaces the stored extras with the latest ids.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
